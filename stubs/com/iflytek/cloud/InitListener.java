/* Stand-in for the iFlytek MSC SDK's InitListener (not served by any registry): only what the app calls
 * (the type of SpeechSynthesizer.createSynthesizer's second argument). */
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means success. */
    void onInit(int code);
}
