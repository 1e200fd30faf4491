// Stand-in for Nuance SpeechKit's end-of-speech detection.
package com.nuance.speechkit;

public enum DetectionType {
    Long, Short, None
}
