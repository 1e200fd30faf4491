package com.elnonex.helpers;

import java.util.Locale;

/**
 * The language the app is shown in.
 */
public class LocaleUtils {
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
    }
}
