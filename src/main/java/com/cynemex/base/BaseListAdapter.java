/*
 * Generic ListView adapter base that keeps its own copy of the items and reuses row views through
 * a holder stored in each row's tag. getView inflates getLayoutId only when no recycled view is
 * offered and builds the holder once with createViewHolder. It then calls bindData followed by
 * bindExtras on every call, so together they must reset everything a row shows. replaceItems swaps
 * the contents and redraws, while isThrottled and onItemClicked let subclasses drop rapid taps and
 * hand a clicked item to the registered listener.
 */
package com.cynemex.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynemex.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListAdapter.ViewHolder> extends BaseAdapter {

    protected List<T> items;
    protected BaseActivity context;
    protected LayoutInflater inflater;
    private ItemClickListener<T> listener;

    public BaseListAdapter(Context context) {
        items = new ArrayList<T>();
        // The cast makes any Context that is not a BaseActivity fail here with a
        // ClassCastException.
        this.context = (BaseActivity) context;
        inflater = LayoutInflater.from(context);

    }

    public BaseListAdapter(Context context, List<T> items) {
        this.items = new ArrayList<T>();
        this.context = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        // Items are copied, so later edits to the caller's list do not reach the adapter until
        // replaceItems is called.
        this.items.addAll(items);
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    protected abstract int getLayoutId();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id, so ids shift whenever the list changes.
        return position;
    }

    protected abstract V createViewHolder(View convertView);

    protected abstract void bindData(int position, T item, V holder);

    protected abstract void bindExtras(int position, T item, V holder);

    public class ViewHolder {

    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder;
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (V) convertView.getTag();
        }
        bindData(position, items.get(position), holder);
        bindExtras(position, items.get(position), holder);
        return convertView;
    }

    private boolean throttled;

    /**
     * Returns false on the first call and true for the next 400 ms, so taps at 0, 150 and 450 ms
     * give false, true, false; the Handler binds to the calling thread's Looper.
     */
    protected boolean isThrottled() {
        if (!throttled) {
            throttled = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    throttled = false;
                }
            }, 400);
            return false;
        }
        return true;

    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void onItemClicked(T item) {
        if (listener != null) {
            listener.onItemClick(item);
        } else {
            Logger.error("MyAdapter --- lis为空, 无法回调！");
        }
    }
}
