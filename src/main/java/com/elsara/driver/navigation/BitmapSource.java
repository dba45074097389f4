/*
 * Single-method contract for any object that can supply a Bitmap.
 */
package com.elsara.driver.navigation;

import android.graphics.Bitmap;

public interface BitmapSource {

    Bitmap getBitmap();

}
