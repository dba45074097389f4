/* Stand-in for LitePal's LitePalApplication (not served by any registry): only what the app uses, its superclass role. */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
