/*
 * JavaScript bridge for sharing: initShareAwards stores a static Context, shareAwards uses it, and
 * finishShareAwards clears it, so shareAwards belongs between the two.
 */
package com.elsara.taxicommon.data;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.elsara.taxicommon.util.ShareUtil;

public class NativeObject {

    private static Context mContext;

    public static void initShareAwards(Context context){
        mContext = context;
    }

    @JavascriptInterface
    public static void shareAwards(String... values) {
        // Needs at least four values in the order image, title, content, url; fewer throw
        // ArrayIndexOutOfBoundsException.
        String img = values[0];
        String title = values[1];
        String content = values[2];
        String url = values[3];
        ShareUtil.shareFromUrl(mContext, title, content, url, img);
    }

    public static void finishShareAwards(){
        mContext = null;
    }
}
