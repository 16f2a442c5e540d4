/*
 * A single static helper that lets callers read JSON fields without null checks; optString's
 * default covers the missing key.
 */
package com.norratix.vivo;

import org.json.JSONObject;

public class JsonParser {

    /** 取key对应的值，对象为null或没有该key时返回"" */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
