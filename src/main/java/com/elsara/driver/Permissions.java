/*
 * Holds the custom permission string named for push message broadcasts.
 */
package com.elsara.driver;

public final class Permissions {

    public static final class JPushPermission {
        public final static String MESSAGE_ACTION = "com.elsara.driver.permission.JPUSH_MESSAGE";
    }
}
