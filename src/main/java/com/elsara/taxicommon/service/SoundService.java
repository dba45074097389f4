/*
 * Plays one sound at a time through a single MediaPlayer kept in the player field, and clients
 * reach it through SoundBinder after binding. Each play releases any current player first. A
 * player is also released when it finishes or when the service is destroyed.
 */
package com.elsara.taxicommon.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.R;

/**
 * 播放应用的提示音（raw资源），由SoundServiceManager启动并绑定
 */
public class SoundService extends Service {

    private final SoundBinder binder = new SoundBinder();
    private MediaPlayer player;

    public class SoundBinder extends Binder {
        /**
         * resId为raw资源id，0为默认提示音
         */
        public void playSound(int resId) {
            play(resId == 0 ? R.raw.tone_notification : resId);
        }

        public void stopSound() {
            release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the service does
        // no work of its own on start.
        return START_STICKY;
    }

    private void play(int resId) {
        // Releasing first stops the sound that is playing, so a new sound cuts off the old one.
        release();
        try {
            player = MediaPlayer.create(this, resId);
        } catch (Exception e) {
            player = null;
        }
        if (player == null) {
            Logger.error("SoundService --- 无法播放声音: " + resId);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player releases itself, so a finished player that was already
                // replaced cannot release its successor.
                if (mp == player) {
                    release();
                }
            }
        });
        player.start();
    }

    private void release() {
        if (player != null) {
            try {
                // stop can throw when the player is not in a stoppable state; the exception is
                // ignored so release still runs.
                player.stop();
            } catch (Exception ignore) {
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
