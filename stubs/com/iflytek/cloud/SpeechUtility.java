/* Stand-in for the iFlytek MSC SDK's SpeechUtility (not served by any registry): only what the app calls. */
package com.iflytek.cloud;

import android.content.Context;

/** The SDK's global set-up (the app id); the stand-in synthesizer needs no account. */
public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
