// Stand-in for Nuance SpeechKit's recognition types.
package com.nuance.speechkit;

public enum RecognitionType {
    DICTATION, SEARCH, TV
}
