/*
 * Speaks text aloud through the speech SDK's SpeechSynthesizer. Each speak call may raise the
 * device volume, then sets the voice, speed, volume, cloud engine and audio save path. It then
 * starts synthesis with one shared listener that only logs. stop halts playback only while the
 * synthesizer reports it is speaking.
 */
package com.cynemex.base.speech;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.cynemex.base.GlobalFlags;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.VolumeUtils;

public class SpeechUtil {

    /**
     * Resolves the string resource with the given context and passes it to the text overload, so
     * both entry points share the same setup.
     */
    public static void speak(Context ctx, int resId) {
        String text = ctx.getResources().getString(resId);
        speak(ctx, text);
    }

    public static void speak(Context ctx, String text) {
        // Volume is forced to maximum only when the global debug flag is off; with debug on, the
        // current device volume is left alone.
        if (!GlobalFlags.debugEnabled) {
		    VolumeUtils.setMaxVolume(ctx);
        }

        // 1.创建 SpeechSynthesizer 对象, 第二个参数： 本地合成时传 InitListener
        Logger.debugWithTag("bin-->", "SpeechUtil#speech(): ");
        // A synthesizer is requested on every call; the null second argument means no init
        // listener is attached.
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(ctx,
                null);
        // 2.合成参数设置
        // 设置发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan"); // 设置发音人
        mTts.setParameter(SpeechConstant.SPEED, "80");// 设置语速
        mTts.setParameter(SpeechConstant.VOLUME, "100");// 设置音量，范围 0~100
        // 设置云端
        mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                SpeechConstant.TYPE_CLOUD);
        // 设置合成音频保存路径
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH,
                "./sdcard/iflytek.pcm");

        // 3.开始合成
        mTts.startSpeaking(text, listener);
    }

    /** 合成回调监听。 */
    private static SynthesizerListener listener = new SynthesizerListener() {

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            Logger.debugWithTag("bin-->", "SpeechUtil#onSpeakProgress(): " + percent);

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakBegin() {
            Logger.debugWithTag("bin-->", "SpeechUtil#onSpeakBegin(): ");

        }

        @Override
        public void onCompleted(SpeechError error) {
            // Logs whatever error object arrives at completion; nothing else reacts to the end of
            // speech.
            Logger.debugWithTag("bin-->", "SpeechUtil#onCompleted(): " + error);

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            Logger.debugWithTag("bin-->", "SpeechUtil#onBufferProgress(): " + info);
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }
    };

    // 取消语音朗读
    public static void stop(Context ctx) {
        // Stops only when isSpeaking reports active playback, so calling this while idle does
        // nothing.
        SpeechSynthesizer ss = SpeechSynthesizer.createSynthesizer(ctx, null);
        if (ss.isSpeaking()){
            ss.stopSpeaking();
        }


    }
}
