/*
 * Does double arithmetic through BigDecimal values built from each operand's Double.toString text,
 * so 0.1 is used as exactly 0.1 rather than its binary value, and converts the result back to
 * double. Division and rounding round half up at a given scale, and a negative scale raises
 * IllegalArgumentException.
 */
package com.torrerio.services.util;

import java.math.BigDecimal;

public final class LargeDouble {

    private static final int defaultScale = 16;

    private LargeDouble() {
    }

    public static double add(double v1, double v2) {
        // Building from the string keeps short decimals exact, so add(0.1, 0.2) sums 0.1 + 0.2 =
        // 0.3 before converting back.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double divide(double v1, double v2) {
        return divide(v1, v2, defaultScale);
    }

    public static double divide(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(" Argument scale must be a positive Integer or zero.");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double multi(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(" Argument scale must be a positive Integer or zero.");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = BigDecimal.ONE;
        // Dividing by one at the given scale just rounds; round(2.345, 2) gives 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

}
