// Stand-in for Nuance SpeechKit's recognition transaction.
package com.nuance.speechkit;

public final class Transaction {
    boolean cancelled;

    /**
     * Does nothing here, and the session ends after its own delay, while SpeechKit's stopRecording
     * ends the recording.
     */
    public void stopRecording() {
    }

    public void cancel() {
        cancelled = true;
    }

    public static class Listener {
        public void onStartedRecording(Transaction transaction) {
        }

        public void onFinishedRecording(Transaction transaction) {
        }

        public void onRecognition(Transaction transaction, Recognition recognition) {
        }

        public void onSuccess(Transaction transaction, String suggestion) {
        }

        public void onError(Transaction transaction, String suggestion, TransactionException e) {
        }
    }

    public static final class Options {
        private RecognitionType recognitionType;
        private DetectionType detection;
        private Language language;

        public void setRecognitionType(RecognitionType type) {
            recognitionType = type;
        }

        public void setDetection(DetectionType type) {
            detection = type;
        }

        public void setLanguage(Language language) {
            this.language = language;
        }

        public Language getLanguage() {
            return language;
        }
    }
}
