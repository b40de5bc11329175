package com.ixbefen.kangxu.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money formatting.
 */
public class MathUtil {

    /** The amount with two decimals, rounded half up: 12.5 gives "12.50", 1.005 gives "1.01". */
    public static String GettwoXS(float amount) {
        return new BigDecimal(Float.toString(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
