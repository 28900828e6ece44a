/*
 * Reduces the device locale to a server language code: "zh" when the language is zh, otherwise
 * "en".
 */
package com.dalvivan.utils;

import java.util.Locale;

public class LocaleUtil {
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equalsIgnoreCase("zh"))
            return "zh";
        else
            return "en";
    }
}
