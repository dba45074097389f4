/*
 * Application startup for the driver app. After the base setup it initialises shared config, sets
 * the login and home screens used by LoginManager, and starts the map, push and speech SDKs. It
 * also registers the driver order fragment with the order detail screen.
 */
package com.elsara.driver;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.cynemex.base.BaseApplication;
import com.cynemex.base.util.LoginManager;
import com.elsara.driver.jpush.MyReceiver;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.login.LoginAty;
import com.elsara.driver.module.order.OrderDriverFragment;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.module.order.OrderDetailAty;

public class AndroidApplication extends BaseApplication {

    private static String TAG = "bin-->155";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init();
        LoginManager.setLoginActivity(LoginAty.class);
        LoginManager.setHomeActivity(HomeAty.class);
        // Login state is set to true on every process start.
        LoginManager.setLoggedIn(true);
        SDKInitializer.initialize(this);
        //极光推送
        JPushInterface.init(this);
        // The push receiver starts out treating the home screen as not in the foreground.
        MyReceiver.sHomeInForeground=false;
        OrderDetailAty.setDriverFragmentClass(OrderDriverFragment.class);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    }
}
