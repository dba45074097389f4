/* Stand-in for the Baidu Map SDK's BaiduMapNavigation (not served by any registry): only what the app calls. */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    /**
     * Hands the route to the Baidu Map app through its "baidumap://map/direction" URI; throws
     * IllegalArgumentException without an end point and ActivityNotFoundException when no app takes the URI.
     */
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        if (option == null || option.endPoint == null || context == null) {
            throw new IllegalArgumentException("navigation option, end point and context are required");
        }
        Uri.Builder uri = Uri.parse("baidumap://map/direction").buildUpon();
        if (option.startPoint != null) {
            uri.appendQueryParameter("origin", place(option.startPoint, option.startName));
        }
        uri.appendQueryParameter("destination", place(option.endPoint, option.endName))
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String place(LatLng point, String name) {
        String latLng = "latlng:" + point.latitude + "," + point.longitude;
        return name == null || name.isEmpty() ? latLng : latLng + "|name:" + name;
    }
}
