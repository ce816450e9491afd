/*
 * Lenient parsers that never throw: any parse failure gives 0.
 */
package com.zenvovel.asdk.core.util;

/**
 * 数字解析：null、空串或不是数字的文字都得 0，不抛异常。
 */
public class NumberUtil {
    public static double parseDouble(String text) {
        try {
            // trim lets " 12.5 " parse as 12.5. A null text throws on trim, and the catch turns
            // that into 0.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInteger(String text) {
        try {
            // "7" gives 7. "1.5" and "3000000000" (above Integer.MAX_VALUE) both fail to parse, so
            // both give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
