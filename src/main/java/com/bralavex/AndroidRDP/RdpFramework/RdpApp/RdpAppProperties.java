package com.bralavex.AndroidRDP.RdpFramework.RdpApp;

import java.util.Properties;

/**
 * Class: RdpAppProperties
 * 应用属性（如 "ro.url.connect.param"）
 **/
public class RdpAppProperties {

    /** 属性 */
    private static final Properties sProperties = new Properties();

    /** 设置属性 */
    public static void setProperty(String key, String value) {
        sProperties.setProperty(key, value);
    }

    /** 取属性 */
    public static String getProperty(String key, String defValue) {
        return sProperties.getProperty(key, defValue);
    }

    /** 取布尔属性 */
    public static boolean getBooleanProperty(String key, boolean defValue) {
        String value = sProperties.getProperty(key);
        if (value == null)
            return defValue;
        return Boolean.parseBoolean(value);
    }
}
