/* Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry): only what the app calls. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The real SDK loads its native engine and checks the API key here; the stand-in needs nothing. */
    public static void initialize(Context context) {
    }
}
