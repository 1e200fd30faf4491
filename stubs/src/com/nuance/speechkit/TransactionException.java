// Stand-in for Nuance SpeechKit's transaction error.
package com.nuance.speechkit;

public class TransactionException extends Exception {
    public TransactionException(String message) {
        super(message);
    }
}
