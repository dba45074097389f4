/*
 * Callback that BaseListAdapter.onItemClicked invokes with the clicked item.
 */
package com.cynemex.base;

public interface ItemClickListener<T> {
    public void onItemClick(T item);

}
