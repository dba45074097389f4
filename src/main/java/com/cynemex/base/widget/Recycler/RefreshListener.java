package com.cynemex.base.widget.Recycler;

import android.support.v4.widget.ao;

/**
 * 刷新/加载接口
 */
public interface RefreshListener
        extends ao.a_2, RefreshLayout.OnLoadListener {

    @Override
    void e_();

    void onRefreshStart();

    void onRefreshEnd();

    /**
     * 触发加载事件
     */
    @Override
    void onLoad();
}
