/* Stand-in for the Baidu Map SDK's BitmapDescriptor (not served by any registry): only what the app calls. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An image for the map (e.g. the my-location icon); holds its own copy of the bitmap. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
