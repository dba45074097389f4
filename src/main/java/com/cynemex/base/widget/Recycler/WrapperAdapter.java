/*
 * Keeps header views, a data list and footer views behind an InnerAdapter that does the
 * RecyclerView work, so callers pass getInnerAdapter() to the list rather than this object.
 * InnerAdapter reads the outer lists directly. getItemViewType tags headers from HEADER_TYPE_BASE
 * and footers from FOOTER_TYPE_BASE, and createHolder turns those tags back into the stored views
 * or inflates a data row by type. bindViewHolder converts positions to data indexes for convert
 * and the click wiring. setData notifies the inner adapter and refreshes the empty and content
 * views; header and footer changes do not notify.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装适配器
 * 目的是将 header 和 footer 整合到一个地方
 */
public abstract class WrapperAdapter<T, V extends BaseViewHolder> implements OnItemClickListener<T, V> {
    // ---------------------------- 数据源 ----------------------------------
    /** 内部真正的Adapter */
    private RecyclerView.Adapter innerAdapter;
    /** 列表数据 */
    protected List<T> dataList = new ArrayList<>();

    // ---------------------------- 拥有的控件 ----------------------------------
    /** 当列表没有数据时显示的Views（空布局）*/
    protected List<View> emptyViews = new ArrayList<>();
    /** 当列表有数据时，理应显示的Views */
    protected List<View> contentViews = new ArrayList<>();
    /** 在列表数据前面的控件 */
    private final List<View> headerViews = new ArrayList<>();
    /** 在列表数据后面的控件 */
    private final List<View> footerViews = new ArrayList<>();

    // ---------------------------- 事件相关 ----------------------------------
    /** 条目点击事件的回调 */
    private OnItemClickListener<T, V> itemClickListener;
    /** 条目点击事件的锁，防止连续点击触发多次事件 */
    protected boolean clickLocked;

    // ---------------------------- 其它 ----------------------------------
    private static final int HEADER_TYPE_BASE = 10000;
    /**
     * Tags stay unambiguous only while getDataItemType returns values below 10000 and there are
     * fewer than 10000 headers; createHolder tests the footer bound first.
     */
    private static final int FOOTER_TYPE_BASE = 20000;
    private static String logTag = "bin-->";
    protected BaseActivity activity;

    /**
     * 构造方法
     * @param context 需为BaseActivity
     */
    public WrapperAdapter(Context context) {
        innerAdapter = new InnerAdapter();
        // The context must be a BaseActivity or this cast throws ClassCastException; it is also
        // the inflater context for data rows.
        this.activity = (BaseActivity) context;
        // Clicks go to this object's own onItemClick.
        itemClickListener = this;
    }

    /**
     * 获得内部的真正的Adapter
     */
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /**
     * 获取条目数
     */
    protected int getDataCount() {
        return dataList.size();
    }

    /**
     * 设置数据源
     * @param dataList 数据源列表
     */
    public void setData(List<T> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            // A null list leaves the adapter empty; the notify goes to the inner adapter, which is
            // the one attached to the list.
            this.dataList.addAll(dataList);
        }
        innerAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /**
     * 获取数据源
     * @return 数据源列表
     */
    public List<T> getData() {
        // The live list is returned, and direct changes show only after a notify on
        // getInnerAdapter().
        return dataList;
    }

    /**
     * 添加头部view
     */
    public boolean addHeaderView(View view) {
        // Only updates the list; call notifyDataSetChanged on getInnerAdapter() if it is already
        // attached.
        return headerViews.add(view);
    }

    public boolean removeHeaderView(View view) {
        // Removes the first equal entry and reports whether one was found.
        return headerViews.remove(view);
    }

    public void clearHeaderViews() {
        headerViews.clear();
    }

    public boolean addFooterView(View view) {
        return footerViews.add(view);
    }

    public boolean removeFooterView(View view) {
        return footerViews.remove(view);
    }

    public void clearFooterViews() {
        footerViews.clear();
    }

    /**
     * 添加空布局view
     */
    public void addEmptyView(View view) {
        // Duplicates are skipped; call refreshEmptyState to apply visibility to a newly added
        // view.
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    /**
     * 去掉空布局view
     */
    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }

    /**
     * 判断数据源是否为空
     * @return true为空 false为非空
     */
    public boolean isEmpty() {
        return dataList.size() == 0;
    }

    /**
     * 刷新空布局的状态。即如果数据源不是空，显示正常的内容view，隐藏空布局view，反之亦然
     */
    public void refreshEmptyState() {
        //空布局相关处理
        if (dataList.isEmpty()) {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加正常的内容view
     */
    public void addContentView(View view) {
        if (!contentViews.contains(view)) {
            contentViews.add(view);
        }
    }

    /**
     * 移除正常的内容view
     */
    public void removeContentView(View view) {
        if (contentViews.contains(view)) {
            contentViews.remove(view);
        }
    }

    /**
     * 判断按钮是否被连击，条目点击事件的锁方法
     * @return true表示400毫秒内重复点击，应忽略；false表示可以响应
     */
    protected boolean isClickThrottled() {
        // The first call locks and returns false; later calls return true until the Handler on the
        // calling thread's Looper clears the lock after 400 ms.
        if (!clickLocked) {
            clickLocked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 400);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取条目类型，默认返回0
     */
    public int getItemType(int position) {
        return 0;
    }

    /**
     * 获取数据条目的类型，默认返回0
     * @param position 数据源中的位置
     */
    public int getDataItemType(int position) {
        // The result is used directly as the view type and passed to getItemLayoutId and
        // newViewHolder, so it must stay below HEADER_TYPE_BASE.
        return 0;
    }

    /**
     * 获取item布局的id
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * 生成viewHolder
     */
    protected abstract V newViewHolder(View view, int viewType);

    /**
     * 绑定数据
     */
    protected abstract void convert(int position, T item, V holder);

    /**
     * 设置空布局View的列表
     */
    public void setEmptyViews(List<View> views) {
        emptyViews.clear();
        if (views != null) {
            emptyViews.addAll(views);
        }
    }

    /**
     * 设置内容View
     */
    public void setContentViews(List<View> views) {
        contentViews.clear();
        if (views != null) {
            contentViews.addAll(views);
        }
    }

    /**
     * 绑定条目点击事件（一般不需要重写）
     * @param position position
     * @param item 条目对应的数据
     * @param holder 条目布局对应的ViewHolder
     */
    protected void bindItemClick(final int position, final T item, final V holder) {
        // Each bind sets new listeners that capture this bind's position and item, replacing those
        // from the holder's previous row.
        List<View> clickableViews = holder.getClickableViews();
        for (int i = 0; i < clickableViews.size(); i++) {
            clickableViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item, holder, v);
                    }
                }
            });
        }
    }

    /**
     * 显示Toast
     */
    protected void showToast(int resId) {
        Toast2.getInstance().show(resId);
    }

    /**
     * 显示Toast
     */
    protected void showToast(String text) {
        Toast2.getInstance().show(text);
    }

    /**
     * 头部、底部控件使用的ViewHolder
     */
    private static class SimpleViewHolder extends BaseViewHolder {

        public SimpleViewHolder(View view, boolean injected) {
            // No injection runs, so the holder's clickable list stays empty; header and footer
            // rows are never bound anyway.
            super(view, injected);
        }
    }

    /**
     * 适配器
     */
    private class InnerAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            int ret = getDataCount() + headerViews.size() + footerViews.size();
            Logger.debugWithTag(logTag, "InnerAdapter#getItemCount(): " + ret);
            return ret;
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            Logger.debugWithTag(logTag, "InnerAdapter#onCreateViewHolder(): viewTyp" + viewType);
            BaseViewHolder holder = null;
            // Footer types are also at or above HEADER_TYPE_BASE, so their bound is checked first;
            // type 20001 is footer index 1 and type 10001 is header index 1.
            if (viewType >= FOOTER_TYPE_BASE) {
                // 如果是footer，不触发子类的布局绑定调用
                holder = new SimpleViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE), false);
            } else if (viewType >= HEADER_TYPE_BASE) {
                // 如果是header，不触发子类的布局绑定调用
                holder = new SimpleViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE), false);
            } else {
                // 如果是正常的数据条目，触发子类的绑定布局
                View view = LayoutInflater.from(activity).inflate(getItemLayoutId(viewType), parent, false);
                // Data rows inflate the layout chosen for their type, and newViewHolder receives
                // the same type.
                holder = newViewHolder(view, viewType);
            }
            return holder;
        }

        /**
         * 绑定数据，只处理数据条目
         */
        public void bindViewHolder(BaseViewHolder holder, int position) {
            Logger.debugWithTag(logTag, "InnerAdapter#onBindViewHolder(): position:" + position);
            // Only data positions are bound; with 2 headers, position 4 is data index 2, which
            // goes to both convert and bindItemClick.
            if (position >= headerViews.size() && position < headerViews.size() + getDataCount()) {
                // 条目的绑定
                T item = dataList.get(position - headerViews.size());
                convert(position - headerViews.size(), item, (V) holder);
                // 设置每个条目的点击事件
                bindItemClick(position - headerViews.size(), item, (V) holder);
            }
        }

        /**
         * 获取条目布局视图的类型
         * @param position 在整个列表中的位置
         * @return 头部为 HEADER_TYPE_BASE 起，底部为 FOOTER_TYPE_BASE 起，数据条目为 getDataItemType 的值
         */
        @Override
        public int getItemViewType(int position) {
            int ret = 0;
            // Header position i becomes HEADER_TYPE_BASE + i, so each header gets its own type and
            // createHolder can fetch that exact view.
            if (position < headerViews.size()) {
                ret = position + HEADER_TYPE_BASE;
            } else if (position < headerViews.size() + getDataCount()) {
                ret = getDataItemType(position - headerViews.size());
            } else {
                // Footer positions subtract the header and data counts; with 2 headers, 3 data
                // items and 1 footer, position 5 gives 5 + 20000 - 5 = 20000, footer index 0.
                ret = position + FOOTER_TYPE_BASE - (headerViews.size() + getDataCount());
            }
            Logger.debugWithTag(logTag, "InnerAdapter#getItemViewType(): position:" + position + " viewType:" + ret);
            return ret;
        }
    }
}
