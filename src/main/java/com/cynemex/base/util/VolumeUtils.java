/*
 * Raises the media stream to its maximum volume.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {

	/**
	 * 设置音量为最大值
	 */
	public static void setMaxVolume(Context context) {
		try {
			AudioManager mAudioManager = null;
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int currentStreamMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Flag 0 sets the volume without showing the volume indicator.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamMax, 0);
		} catch (Exception ex) {
			// Any exception is logged and swallowed, so callers never see a failure.
			Logger.error("VolumeUtils --- setMaxVolume()出现异常！");
		}
	}

}
