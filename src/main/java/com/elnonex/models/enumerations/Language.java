/*
 * Pairs language codes with their native display names.
 */
package com.elnonex.models.enumerations;

public enum Language {
    en("English"),
    fr("Français"),
    el("Ελληνικά"),
    de("Deutsch"),
    es("Español");

    private String language;

    Language(String language) {
        this.language = language;
    }

    /**
     * Matches the display name exactly and with case sensitivity, and returns "en" for any name
     * not listed, including null.
     */
    public static String getLanguageCode(String lang) {
        for (Language language : Language.values()) {
            if (language.language.equals(lang))
                return language.name();
        }
        return Language.en.name();
    }
}
