/*
 * Checks real-name input: isLegalName tests the length and a Chinese-name pattern, and isLegalId
 * checks an 18-character ID's format, its birth date and its check character.
 */
package com.zenvovel.asdk.union.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 【类注释】实名信息校验
 */
public class CertificationUtils {

    // 2 到 15 个汉字，少数民族姓名的间隔号“·”只能出现在两个汉字之间
    private static final String NAME_REGEX = "[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*";

    // GB 11643 前 17 位的加权因子与校验码
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 姓名：2 到 15 个字符的中文姓名，可含“·”
     */
    public static boolean isLegalName(String name) {
        // Length is checked before the regex, so a null, one-character or 16-character name fails
        // without any matching.
        if (name == null || name.length() < 2 || name.length() > 15) {
            return false;
        }
        return name.matches(NAME_REGEX);
    }

    /**
     * 身份证号：18 位，前 17 位为数字，出生日期真实且不晚于今天，末位校验码符合 GB 11643（X 大小写均可）
     */
    public static boolean isLegalId(String id) {
        if (id == null || !id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20230230 instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(id.substring(6, 14));
            // A birth date of today passes, because it parses to midnight, which is before now;
            // unparseable dates fall through to the catch and are rejected.
            if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, mod 11, indexes ID_CHECK_CODES; for example, a
        // sum of 189 gives 189 % 11 = 2, so the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
