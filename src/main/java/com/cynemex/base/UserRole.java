/*
 * Two user roles with integer codes, Driver 0 and Passenger 1; setCode changes the code for every
 * user of that constant.
 */
package com.cynemex.base;

public enum UserRole {
    Driver(0),
    Passenger(1);
    private int code;

    UserRole(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
