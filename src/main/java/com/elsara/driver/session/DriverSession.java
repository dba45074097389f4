/*
 * Holds the logged-in driver in a lazily created process-wide singleton, backed by a saved JSON
 * copy so getDriver can restore the driver when the in-memory value is null. setDriver replaces
 * the driver, saves the bean and posts a DriverUpdateEvent on the default EventBus. persistToken
 * writes the last non-empty token seen by setDriver through SdkInitializer.
 */
package com.elsara.driver.session;

import android.text.TextUtils;

import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.SdkInitializer;
import com.elsara.taxicommon.data.bean.DriverBean;
import com.elsara.taxicommon.data.entity.DriverInfo;

import de.greenrobot.event.EventBus;

public class DriverSession {

    public static class DriverUpdateEvent {
        public static final int TYPE_UPDATE = 1;

        private int type;

        public DriverUpdateEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private static DriverSession instance;

    private DriverInfo driverInfo;
    private String userToken;

    public static DriverSession getInstance() {
        if (instance == null) {
            synchronized (DriverSession.class) {
                if (instance == null) {
                    instance = new DriverSession();
                }
            }
        }
        return instance;
    }

    public void setDriver(DriverInfo driverInfo, DriverBean bean) {
        // Passing null clears the saved token, but userToken keeps the value from an earlier call.
        if (driverInfo == null) {
            SdkInitializer.getInstance().saveToken(null);
        }
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getUserToken())) {
            userToken = driverInfo.getUserToken();
        }
        this.driverInfo = driverInfo;
        // A null bean stores null under "DRIVER_BEAN", the key getDriver reads back.
        SdkInitializer.getInstance().putJson("DRIVER_BEAN", bean != null ? bean.beanJson : null);

        EventBus.getDefault().post(new DriverUpdateEvent(DriverUpdateEvent.TYPE_UPDATE));
    }

    public void persistToken() {
        if (!TextUtils.isEmpty(userToken)) {
            SdkInitializer.getInstance().saveToken(userToken);
        }
    }

    public DriverInfo getDriver() {
        // Restores from the saved bean when nothing is in memory; if neither exists, null is
        // returned.
        if (driverInfo == null) {
            DriverBean bean = (DriverBean) SdkInitializer.getInstance().getBean("DRIVER_BEAN", DriverBean.class);
            if (bean != null)
                driverInfo = bean.getData();
        }
        if (driverInfo != null) {
            // Each successful lookup also pushes the driver's token into LoginManager.
            LoginManager.setToken(driverInfo.getUserToken());
        }
        return driverInfo;
    }

}
