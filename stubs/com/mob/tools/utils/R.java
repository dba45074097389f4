/* Stand-in for MobTools' com.mob.tools.utils.R (not served by any registry): only what the app calls. */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
    /** The app's cache directory (or its subfolder {@code category}), created, with a trailing separator. */
    public static String getCachePath(Context context, String category) {
        File dir = category == null || category.isEmpty() ? context.getCacheDir() : new File(context.getCacheDir(), category);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
