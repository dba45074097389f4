/*
 * Joins the pull-to-refresh and load-more callbacks and adds start and end hooks for a refresh.
 */
package com.cynemex.base.widget.Recycler;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新/加载接口
 */
public interface RefreshListener
        extends SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    @Override
    void onRefresh();

    void onRefreshStart();

    void onRefreshEnd();

    /**
     * 触发加载事件
     */
    @Override
    void onLoad();
}
