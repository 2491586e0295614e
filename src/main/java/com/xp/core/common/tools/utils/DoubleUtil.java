package com.xp.core.common.tools.utils;

import java.math.BigDecimal;

public class DoubleUtil {

    private DoubleUtil() {
    }

    /**
     * Money text with two decimals, rounded half up: 12.5 gives "12.50".
     */
    public static String toFormatString(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
