/*
 * Lifecycle hooks a presenter receives when its fragment forwards its own lifecycle events.
 */
package com.elsara.taxicommon.module;

public interface LifecycleCallbacks {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

}
