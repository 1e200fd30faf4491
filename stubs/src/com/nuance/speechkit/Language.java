// Stand-in for Nuance SpeechKit's language (a code such as eng-GBR).
package com.nuance.speechkit;

public final class Language {
    private final String code;

    public Language(String code) {
        this.code = code;
    }

    public String getWhich() {
        return code;
    }
}
