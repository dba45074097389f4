/*
 * Runs one-time setup when the process starts: SDKs, the shared toast helper, crash reporting,
 * activity lifecycle tracking and the gallery. super.onCreate runs first so the LitePal base class
 * is set up before the rest.
 */
package com.cynemex.base;

import com.pgyersdk.crash.PgyCrashManager;
import com.cynemex.base.lifecycle.ActivityLifecycleManager;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.util.Toast2;
import com.cynemex.base.bitmap.GalleryConfig;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication { // 继承LitePal的LitePalApplication

    @Override
    public void onCreate() {
        super.onCreate();

        SdkInitializer.init(getApplicationContext());

        Toast2.init(getApplicationContext());

        // 蒲公英日志收集
        PgyCrashManager.register(this);

        // Activity生命周期监听
        ActivityLifecycleManager.getInstance().register(this);

        GalleryConfig.initGallery(this);
    }

    /**
     * 注册登录Activity
     */
    protected void setLoginClass(Class loginClass) {
        // Subclasses call this to choose the screen that LoginManager opens, for example from
        // BaseActivity.onKickedOut.
        LoginManager.setLoginActivity(loginClass);
    }

}
