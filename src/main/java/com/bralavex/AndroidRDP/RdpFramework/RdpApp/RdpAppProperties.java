/*
 * Reads boolean settings from JVM system properties.
 */
package com.bralavex.AndroidRDP.RdpFramework.RdpApp;

/**
 * Class: RdpAppProperties
 * 应用属性（如 "ro.url.connect.param"），取自系统属性
 **/
public class RdpAppProperties {

    /** 取布尔属性 */
    public static boolean getBooleanProperty(String key, boolean defValue) {
        String value = System.getProperty(key);
        if (value == null)
            return defValue;
        // A missing key returns defValue. A present value is true only for "true" in any letter
        // case, so "yes" gives false.
        return Boolean.parseBoolean(value);
    }
}
