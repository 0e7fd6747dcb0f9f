/*
 * Checks phone-number and password input against fixed patterns and formats, adds and multiplies
 * money amounts through BigDecimal. The double overloads go through each double's decimal string,
 * so they avoid binary rounding noise in sums and products.
 */
package com.bralavex.eWorld.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 常用工具：输入校验、金额格式化与计算
 */
public class Utils {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** 密码：8-20 位字母/数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{8,20}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty, because of the trim.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobile(String mobile) {
        // The text is not trimmed, so a leading or trailing space makes the match fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    // region <金额>

    /**
     * 金额格式化，保留两位小数，如 12.50
     */
    public static String formatMoneyStr(double money) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 12.5 becomes "12.5" and
        // then "12.50".
        return formatDecimal(BigDecimal.valueOf(money));
    }

    public static String formatMoneyStr(String money) {
        return formatDecimal(money);
    }

    public static String formatDecimal(String value) {
        if (isEmpty(value)) {
            // Null or blank input gives the default text instead of throwing. Other non-numeric
            // text still throws NumberFormatException in the BigDecimal constructor.
            return Constants.DEFAULT_DECIMAL;
        }
        return formatDecimal(new BigDecimal(value.trim()));
    }

    public static String formatDecimal(BigDecimal value) {
        // HALF_UP rounds 2.345 to "2.35" and 2.344 to "2.34".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double add(double v1, double v2) {
        // add(0.1, 0.2) gives 0.3 rather than 0.30000000000000004, because each operand is
        // converted through its decimal string first.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static BigDecimal add(String v1, String v2) {
        // The String overloads return the exact result with no rounding. Text that is null, blank
        // or padded with spaces is not accepted by the BigDecimal constructor.
        return new BigDecimal(v1).add(new BigDecimal(v2));
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static BigDecimal mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2));
    }

    // endregion
}
