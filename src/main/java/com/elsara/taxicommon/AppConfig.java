/*
 * Holds the app's role, fixed to Driver by its initializer and by init, and the two service phone
 * numbers. Every role query here derives from isDriver, so the aliases always change together.
 */
package com.elsara.taxicommon;

import com.cynemex.base.UserRole;

/**
 * 应用配置：本应用（司机端）的角色标志与客服电话。接口地址不在这里，都写在调用处。
 */
public class AppConfig {

    private static final String SERVICE_PHONE = "400-000-1234";
    private static final String CONTACT_PHONE = "400-000-5678";

    private static UserRole role = UserRole.Driver;

    /**
     * Application.onCreate中调用：本应用是司机端
     */
    public static void init() {
        role = UserRole.Driver;
    }

    public static boolean isDriver() {
        return role == UserRole.Driver;
    }

    public static boolean isPassenger() {
        // This class only ever assigns Driver to role, so here this returns false.
        return role == UserRole.Passenger;
    }

    /**
     * 以司机身份登录（请求参数isDriver）
     */
    public static boolean isDriverAccount() {
        return isDriver();
    }

    /**
     * 位置取自司机定位（DriverLocationManager）
     */
    public static boolean isDriverMode() {
        return isDriver();
    }

    /**
     * 订单详情按司机端（接单方）显示：显示乘客信息，不输入车费、不评价
     */
    public static boolean isOnline() {
        // Returns the same value as isDriver.
        return isDriver();
    }

    /**
     * 请求参数isDriver："1"司机，"0"乘客
     */
    public static String getDriverFlag() {
        // With the role set to Driver this yields "1".
        return isDriver() ? "1" : "0";
    }

    public static String getIsDriver() {
        // Alias of getDriverFlag.
        return getDriverFlag();
    }

    /**
     * 客服电话
     */
    public static String getServicePhone() {
        return SERVICE_PHONE;
    }

    /**
     * 关于页面的联系电话
     */
    public static String getContactPhone() {
        return CONTACT_PHONE;
    }
}
