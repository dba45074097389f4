/*
 * Rounds doubles half up to a given number of decimals with BigDecimal, returning plain strings,
 * floats, or strings ending in 元.
 */
package com.cynemex.base.util;

import java.math.BigDecimal;

/**
 * 数值的四舍五入与格式化
 */
public final class MathUtils {

    private MathUtils() {
    }

    private static BigDecimal round(double value, int digits) {
        // NaN and infinity cannot become a BigDecimal, so they give zero at the requested scale,
        // e.g. "0.00" for two digits.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO.setScale(digits);
        }
        // valueOf goes through the double's shortest decimal text, so 2.675 rounds to 2.68 at two
        // digits.
        return BigDecimal.valueOf(value).setScale(digits, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 保留digits位小数，如 formatFloat(12.345, 1) = "12.3"
     */
    public static String formatFloat(double value, int digits) {
        return round(value, digits).toPlainString();
    }

    /**
     * 带单位“元”，如 formatYuan(8, 1) = "8.0元"
     */
    public static String formatYuan(double value, int digits) {
        return formatFloat(value, digits) + "元";
    }

    public static float roundToFloat(double value, int digits) {
        return round(value, digits).floatValue();
    }
}
