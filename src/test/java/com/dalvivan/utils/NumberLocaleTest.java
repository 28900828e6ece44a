/*
 * Checks locale-dependent helpers, setting the JVM default locale in each test and restoring it
 * afterwards.
 */
package com.dalvivan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class NumberLocaleTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void twoDecimals() {
        Locale.setDefault(Locale.US);
        // Two decimal places, padding as needed: 3.14159 gives "3.14" and 2 gives "2.00".
        assertEquals("3.14", NumberUtils.converterFloat(3.14159f));
        assertEquals("2.00", NumberUtils.converterFloat(2));
    }

    @Test
    public void chineseOrElseEnglish() {
        // Only Chinese maps to "zh". Any other language, such as German, falls back to "en".
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh", LocaleUtil.getLocale());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("en", LocaleUtil.getLocale());
    }
}
