// Stand-in for Nuance SpeechKit's recognised text.
package com.nuance.speechkit;

public final class Recognition {
    private final String text;

    Recognition(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
