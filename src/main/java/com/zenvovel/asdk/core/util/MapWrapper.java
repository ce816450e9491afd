package com.zenvovel.asdk.core.util;

import java.util.Map;

/**
 * 从事件参数 Map 里取值。key 不存在、值为 null 或 map 为 null 时，getStr 得 ""，getInt 得 0；
 * 数字按 int 取，文字按 NumberUtil 解析。
 */
public class MapWrapper {
    public static String getStr(String key, Map<String, Object> map) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInt(String key, Map<String, Object> map) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : NumberUtil.parseInteger(String.valueOf(value));
    }
}
