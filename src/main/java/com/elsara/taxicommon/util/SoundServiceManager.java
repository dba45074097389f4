/*
 * Singleton that starts and binds SoundService, then plays sounds through the binder it receives.
 * play works only after startAndBind has been called and the connection callback has delivered the
 * binder. Until then, calls are logged and dropped.
 */
package com.elsara.taxicommon.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.service.SoundService;

public class SoundServiceManager {
    private static SoundServiceManager instance;
    private SoundService.SoundBinder soundBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Bound asynchronously, so this stays null until the system calls back after
            // bindService.
            soundBinder = (SoundService.SoundBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void startAndBind(Context context){
        Intent intent = new Intent(context, SoundService.class);
        // The service is started as well as bound, so it can outlive this binding.
        context.startService(intent);

        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private SoundServiceManager(){

    }

    public static SoundServiceManager getInstance(){
        if (instance == null){
            synchronized (SoundServiceManager.class){
                if (instance == null){
                    instance = new SoundServiceManager();
                }
            }
        }
        return instance;
    }
    public void playDefault(){
        // Passes zero as the resource id; what the service plays for it is decided in
        // SoundService.
        play(0);
    }
    public void play(int resId){
        if (soundBinder == null) {
            Logger.warn("请检查是否初始化");
            return;
        }
        soundBinder.stopSound();
        soundBinder.playSound(resId);
    }
}
