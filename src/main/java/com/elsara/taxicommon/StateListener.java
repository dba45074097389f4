package com.elsara.taxicommon;

/**
 * 页面内有可退回的状态（如展开的面板）时，返回键先交给它处理
 */
public interface StateListener {

    /**
     * 当前是否处于需要先退出的状态
     */
    boolean isActive();

    /**
     * 退出该状态
     */
    void onStateChanged();
}
