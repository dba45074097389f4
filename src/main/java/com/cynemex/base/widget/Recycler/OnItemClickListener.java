/*
 * Receives a click on a row: data index, item, holder and clicked view.
 */
package com.cynemex.base.widget.Recycler;

import android.view.View;

/**
 * 各小模块RecyclerView的adapter的item点击回调
 */
public interface OnItemClickListener<T, V extends BaseViewHolder> {

    void onItemClick(int position, T item, V holder, View v);

}
