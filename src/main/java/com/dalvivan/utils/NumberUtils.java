/*
 * Formats a float to exactly two decimals with the default locale's symbols, so 2.5 becomes
 * "2.50".
 */
package com.dalvivan.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String converterFloat(float number) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }
}
