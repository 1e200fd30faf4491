// Stand-in for Nuance SpeechKit (not served; a speech server): a session whose recognitions answer with the text
// the system property elnonex.voice.text names, standing in for the microphone and the server.
package com.nuance.speechkit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class Session {
    private Session() {
    }

    public Transaction recognize(Transaction.Options options, Transaction.Listener listener) {
        Transaction transaction = new Transaction();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (transaction.cancelled) return;
            listener.onStartedRecording(transaction);
            String text = System.getProperty("elnonex.voice.text");
            handler.postDelayed(() -> {
                if (transaction.cancelled) return;
                listener.onFinishedRecording(transaction);
                if (text == null || text.isEmpty()) {
                    listener.onError(transaction, "No speech detected", new TransactionException("no speech"));
                } else {
                    listener.onRecognition(transaction, new Recognition(text));
                    listener.onSuccess(transaction, null);
                }
            }, 1500);
        });
        return transaction;
    }

    public static final class Factory {
        public static Session session(Context context, Uri serverUri, String appKey) {
            return new Session();
        }
    }
}
