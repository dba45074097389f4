/*
 * A SwipeRefreshLayout that also requests the next page when a vertical list is scrolled to its
 * last row. setRecyclerView must come first, because it installs a LinearLayoutManager and the
 * scroll listener. setAdapter then appends a footer holding loading and load-more text views
 * before handing the adapter to the list. At the end of the list the listener sets the loading
 * state and calls onLoad; the caller clears it with setLoading(false) and marks the end with
 * setHasNoMoreData, and both gate further loads through canLoadMore.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.util.Logger;

/**
 * 自动加载更多数据的列表
 * 滚动到最后一条时触发加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private Context context;
    /**
     * 加载更多事件
     */
    private OnLoadListener onLoadListener;
    /** 每页的条数 */
    private int onePageLimit = 10;
    /** 是否禁止自动加载更多 */
    private boolean loadDisabled;
    /** 是否已经加载完 */
    private boolean noMoreData;
    /** 当前是否正在加载中 */
    private boolean loading;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    TextView loadMoreView;
    TextView loadingView;

    /**
     * 列表滑动事件监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //向上滑动时不触发加载更多
            if (dy < 0) {
                return;
            }
            //总的条目数
            int itemCount = layoutManager.getItemCount();
            // The count includes headers and the footer. With 10 data rows plus the footer there
            // are 11 items, and when index 10 is visible, 10 + 1 equals 11 and a load starts; 5
            // rows plus the footer give 6, below the default 10, so nothing loads.
            int position = layoutManager.findLastVisibleItemPosition();
            if (itemCount < onePageLimit) {
                //不够一页，不触发加载更多
                return;
            }
            // loading is set before onLoad, so the scroll events still arriving at the end fail
            // canLoadMore.
            if (position + 1 == itemCount) {
                //当前滚动到最后一条了
                if (onLoadListener != null && canLoadMore()) {
                    //触发加载事件
                    setLoading(true);
                    onLoadListener.onLoad();
                }
            }
        }
    };

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The footer is added before the list receives the adapter, so the first count already
        // includes it.
        addFooter(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void addFooter(BaseRecyclerAdapter adapter) {
        try {
            //添加尾部布局，里面有个加载更多的View
            int footer = adapter.getFooterLayout();
            if (footer == 0) {
                footer = R.layout.lay_refresh_footer;
            }
            // Inflated without a parent. The layout needs TextViews tvLoadMore and tvLoading; if
            // they are missing, the exception is logged and no footer is added.
            View footerView = LayoutInflater.from(context).inflate(footer, null);
            loadMoreView = (TextView) footerView.findViewById(R.id.tvLoadMore);
            loadingView = (TextView) footerView.findViewById(R.id.tvLoading);
            //默认隐藏这两个view
            loadMoreView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.setText(R.string.base_loading);
            adapter.addFooterView(footerView);
        } catch (Exception e) {
            Logger.error("RefreshLayout --- addFooterView出现异常！");
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Replaces any layout manager on the list, and the scroll listener depends on this one for
        // findLastVisibleItemPosition.
        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnePageLimit(int onePageLimit) {
        // A limit of zero or less becomes one row.
        this.onePageLimit = onePageLimit < 1 ? 1 : onePageLimit;
    }

    /**
     * 是否可以触发加载更多事件
     */
    private boolean canLoadMore() {
        return !isRefreshing() && !loadDisabled && !loading && !noMoreData;
    }

    public void setLoadDisable(boolean loadDisable) {
        this.loadDisabled = loadDisable;
        if (loadDisable) {
            // Disabling removes the scroll listener, so no end-of-list checks run; enabling adds
            // it back.
            recyclerView.removeOnScrollListener(scrollListener);
        } else {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop(){
        layoutManager.scrollToPosition(0);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            // Uses the footer views without a null check, so addFooter must have succeeded.
            loadingView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已经没有更多数据
     */
    public void setHasNoMoreData(boolean hasNoMoreData) {
        this.noMoreData = hasNoMoreData;
        //显示没有更多数据了
        if (loadMoreView != null) {
            int txtId = hasNoMoreData ? R.string.base_has_nomore_data : R.string.base_load_more;
            loadMoreView.setText(txtId);
        }
    }

    /**
     * 设置加载更多提示的可见性
     */
    public void setLoadMoreVisibility(int visible) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(visible);
        }
    }

    public interface OnLoadListener {
        /**
         * 触发加载更多事件
         */
        void onLoad();
    }
}
