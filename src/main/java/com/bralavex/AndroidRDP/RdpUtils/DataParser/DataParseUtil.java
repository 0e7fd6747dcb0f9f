/*
 * Turns response text into values without throwing. A single key lookup goes through org.json and
 * falls back to an empty string. A typed conversion goes through a shared Gson instance and falls
 * back to null.
 */
package com.bralavex.AndroidRDP.RdpUtils.DataParser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Class: DataParseUtil
 * 数据解析工具
 **/
public class DataParseUtil {

    /** Gson */
    private static final Gson sGson = new Gson();

    /**
     * 取 JSON 对象中 key 的字符串值，出错时返回 ""
     **/
    public static String getJsonString(String json, String key) {
        try {
            // optString also yields an empty string when the key is absent.
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把 rs 文本解析为 typeOfResult 类型的对象
     * typeOfResult 为 String 时直接返回原文；设置了 recordKey 时取 rs 中该键的值；
     * 为空、"null" 或解析失败时返回 null
     **/
    public static Object parseData(String json, String recordKey, Type typeOfResult) {
        // This check comes before the emptiness check, so for String the text comes back
        // unchanged, even when it is null or "null".
        if (typeOfResult == String.class)
            return json;
        if (TextUtils.isEmpty(json) || "null".equals(json))
            return null;
        try {
            JsonElement element = JsonParser.parseString(json);
            // The key is applied only when the top level is an object; a top-level array is
            // converted whole. For example, {"list":[1,2]} with recordKey "list" converts [1,2].
            if (!TextUtils.isEmpty(recordKey) && element.isJsonObject())
                element = element.getAsJsonObject().get(recordKey);
            // get returns null when the key is absent, so a missing record key gives null.
            if (element == null || element.isJsonNull())
                return null;
            return sGson.fromJson(element, typeOfResult);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
