/* Stand-in for the Pgyer SDK's PgyCrashManager (not served by any registry): only what the app calls. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    /** The real SDK uploads crash reports to Pgyer; the stand-in reports nowhere. */
    public static void register(Context context) {
    }
}
