/* Stand-in for the Baidu Map SDK's MapView (not served by any registry): only what the app calls. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map renderer's view: a plain FrameLayout that owns a BaiduMap holding what the app sets on it. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final BaiduMapOptions options;

    public MapView(Context context) {
        this(context, new BaiduMapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = new BaiduMapOptions();
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        this.options = options != null ? options : new BaiduMapOptions();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
