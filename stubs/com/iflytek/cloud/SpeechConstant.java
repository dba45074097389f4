/* Stand-in for the iFlytek MSC SDK's SpeechConstant (not served by any registry): only what the app calls. */
package com.iflytek.cloud;

/** Parameter names and values for SpeechSynthesizer.setParameter. */
public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";
}
