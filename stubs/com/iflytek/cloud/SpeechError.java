/* Stand-in for the iFlytek MSC SDK's SpeechError (not served by any registry): only what the app calls (its type). */
package com.iflytek.cloud;

/** A speech failure; the stand-in synthesizer never fails, so listeners get null. */
public class SpeechError extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
