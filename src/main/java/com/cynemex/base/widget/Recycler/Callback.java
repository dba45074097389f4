package com.cynemex.base.widget.Recycler;

/**
 * 回调接口
 */
public interface Callback<T> {
    /**
     * 返回结果
     */
    void onResult(T t);
}
