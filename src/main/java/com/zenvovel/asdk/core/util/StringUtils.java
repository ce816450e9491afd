/*
 * Blank check: null, "" and whitespace-only strings are blank.
 */
package com.zenvovel.asdk.core.util;

public class StringUtils {
    /**
     * null、空串或只有空白字符时为 true。
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
