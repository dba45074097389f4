/*
 * Adds pull-to-refresh and load-more to a BaseFragment whose RecyclerView sits inside a
 * RefreshLayout. setupRefreshRecyclerView must run after rootView is set and before the refresh
 * methods, which all use refreshLayout. By default onRefresh and onLoad stop their own animation
 * 1000 ms later through onRefreshStart and onRefreshEnd. Subclasses override them to load data and
 * call those two methods when done. autoRefresh and requestRefresh start a refresh from code,
 * waiting for layout when asked.
 */
package com.cynemex.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cynemex.base.widget.Recycler.RefreshLayout;
import com.cynemex.base.widget.Recycler.RefreshListener;

/**
 * 下拉刷新触发onRefresh()，上拉加载触发onLoad()
 * <p/>
 * 默认延迟1s后结束对应的动画
 */
public class RefreshFragment extends BaseFragment implements RefreshListener {

    protected static final String REFRESH_TAG = "Refresh";
    protected static final String LOAD_TAG = "Load";

    protected RefreshLayout refreshLayout;

    protected void initLayoutManager() {
        // Gives a default vertical list.
        setupRefreshRecyclerView(new LinearLayoutManager(activity));
    }

    /**
     * @param layoutManager 若想要网格形式则传入GridLayoutManager
     */
    protected void setupRefreshRecyclerView(RecyclerView.LayoutManager layoutManager) {
        // lm
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        // anim
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setRecyclerView(recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // This fragment receives both pull-down and load-more events.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * 本方法回调时，已经显示动画了
     */
    @Override
    public void onRefresh() {
        // onRefreshStart stops the refresh animation 1000 ms after the gesture; a subclass that
        // replaces this must stop the animation itself.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshStart();
            }
        }, 1000);
    }

    @Override
    public void onLoad() {
        // Same pattern for load-more: after 1000 ms, onRefreshEnd stops the loading footer.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshEnd();
            }
        }, 1000);
    }

    /**
     * 结束下拉刷新动画
     */
    @Override
    public void onRefreshStart() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 结束上拉加载动画
     */
    @Override
    public void onRefreshEnd() {
        refreshLayout.setLoading(false);
    }

    /**
     * 自动刷新方法
     */
    protected void autoRefresh() {
        startRefreshOnLayout(false);
    }

    /**
     * 只显示刷新动画，不触发onRefresh()
     */
    protected void autoRefreshSilently() {
        startRefreshOnLayout(true);
    }

    private void startRefreshOnLayout(final boolean silentRefresh) {
        // Needs the host's content view to exist, because findRootLayout returns null otherwise.
        final View rootLayout = activity.findRootLayout();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first callback, so the refresh starts once and
                // not on every later layout pass.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Runs after the next layout pass, so this works even when called before the views
                // are laid out.
                refreshLayout.setRefreshing(true);
                // In silent mode onRefresh is not called, so the animation keeps running until
                // onRefreshStart is called.
                if (!silentRefresh) {
                    onRefresh();
                }
            }
        });
    }

    public void requestRefresh(boolean refreshEnabled) {
        // true starts the refresh at once; false defers it to the next layout through autoRefresh.
        if (refreshEnabled) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            autoRefresh();
        }
    }

    protected void setLoadDisabled(boolean disabled) {
        // These setters do nothing until setupRefreshRecyclerView has assigned refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.setLoadDisable(disabled);
        }
    }

    protected void setNoMoreData(boolean noMoreData) {
        if (refreshLayout != null) {
            refreshLayout.setHasNoMoreData(noMoreData);
        }
    }

    /**
     * 没有更多数据提示语
     */
    protected void showNoMoreData() {
        if (refreshLayout != null) {
            // INVISIBLE hides the load-more view but keeps its space.
            refreshLayout.setLoadMoreVisibility(View.INVISIBLE);
        }
    }

}
