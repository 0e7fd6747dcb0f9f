/*
 * Shared, mutable, initially empty set of request parameter names to encrypt.
 */
package com.bralavex.eWorld.config;

import java.util.HashSet;

public class ConfigurationKey {
    // 配置加密参数列表
    public static HashSet<String> NET_REQ_PARAM_ENCRYPT_LIST = new HashSet<>();
}
