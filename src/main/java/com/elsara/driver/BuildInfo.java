/*
 * Build constants for the driver app's release build: package name, debug flag, empty flavor,
 * version code and version name.
 */
package com.elsara.driver;

public final class BuildInfo {
    public static final String PACKAGE_NAME = "com.elsara.driver";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 133;
    public static final String VERSION_NAME = "1.3.3";
    public static final String BUILD_TYPE = "release";
}
