/* Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (not served by any registry): only what the app calls.
 * Speech is a device: "speaking" records the text (getSpokenTexts) and completes on the main thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer instance;
    private static final List<String> spokenTexts = Collections.synchronizedList(new ArrayList<>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private Runnable pending;

    private SpeechSynthesizer() {
    }

    /** One synthesizer per process, as in the SDK; a non-null InitListener is told it is ready (code 0). */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            instance.mainHandler.post(() -> listener.onInit(0));
        }
        return instance;
    }

    /** Every text given to startSpeaking, oldest first. */
    public static List<String> getSpokenTexts() {
        synchronized (spokenTexts) {
            return new ArrayList<>(spokenTexts);
        }
    }

    public synchronized boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Replaces whatever is being spoken; returns 0 (success). */
    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        spokenTexts.add(text);
        Runnable speech = new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onCompleted(null);
                }
            }
        };
        pending = speech;
        mainHandler.post(speech);
        return 0;
    }

    public synchronized boolean isSpeaking() {
        return pending != null;
    }

    public synchronized void stopSpeaking() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }
}
