/*
 * Callbacks a countdown reports to: each tick, its timeout and a refresh.
 */
package com.elsara.driver.module.home;

public interface CountdownListener {
    void onTick(long duration);

    void onTimeout(long duration);

    void onRefresh();
}
