package com.elsara.driver.module.home;

public interface CountdownListener {
    void onTick(long millisUntilFinished);

    void onTimeout(long taskId);

    void onRefresh();
}
