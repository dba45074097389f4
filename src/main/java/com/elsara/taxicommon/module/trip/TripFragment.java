/*
 * Lists the user's orders with pull-to-refresh and load-more paging. Each refresh, including one
 * on every resume, posts for page 1 and replaces the list with in-progress orders followed by
 * finished ones. Each load-more asks for the next page and appends its finished orders. Both
 * replies arrive in onRequestSuccess, where the request tag tells them apart. A page of fewer than
 * 10 finished orders turns off further loading.
 */
package com.elsara.taxicommon.module.trip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.PassengerOrderListBean;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程：进行中的订单在前，已结束的订单分页（每页10条）在后
 */
public class TripFragment extends RefreshFragment {

    private static final String URL = "http://www.taxiservice.example:8080/api/order/orderList";

    /**
     * Number of the last page loaded: 0 before any reply, set to 1 by a first-page reply and
     * raised by one for each next-page reply.
     */
    private TripAdapter adapter;
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_trip, container, false);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle("我的行程");
        headerView.bindFragment(this);

        initLayoutManager();
        adapter = new TripAdapter(getContext());
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(rootView.findViewById(R.id.tvEmpty));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从订单详情返回时状态可能已变，重新加载
        onRefresh();
    }

    private void requestFirstPage() {
        // The first page always asks for page 1; its reply replaces the whole list.
        sendRequest("GET_FIRST_PAGE", URL, HttpMethod.POST, PassengerOrderListBean.class,
                new RequestParamsBuilder()
                        .put("isDriver", AppConfig.getDriverFlag())
                        .put("nowPage", 1L)
                        .build(), false);
    }

    private void requestNextPage() {
        // Loaded without visible progress, asking for page + 1, e.g. nowPage 2 after the first
        // page.
        sendRequestSilently("GET_NEXT_PAGE", URL, HttpMethod.POST, PassengerOrderListBean.class,
                new RequestParamsBuilder()
                        .put("isDriver", AppConfig.getDriverFlag())
                        .put("nowPage", page + 1)
                        .build());
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        // Missing data or lists are treated as empty, so the size checks below still work.
        PassengerOrderListBean.ListBean data = ((PassengerOrderListBean) response).getData();
        List<OrderInfo> doing = data == null ? null : data.getOrderDoing();
        List<OrderInfo> done = data == null ? null : data.getOrderDone();
        if (done == null) {
            done = new ArrayList<>();
        }
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())) {
            // In-progress orders only come with the first page; the list starts with them, then
            // the finished orders.
            List<OrderInfo> list = new ArrayList<>();
            if (doing != null) {
                list.addAll(doing);
            }
            list.addAll(done);
            adapter.setData(list);
            page = 1;
            onRefreshStart();
        } else if ("GET_NEXT_PAGE".equals(response.getRequestTag())) {
            // Next pages add only finished orders to the end of the list.
            adapter.addData(done);
            page++;
            onRefreshEnd();
            if (done.size() < 10) {
                Toast2.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        // Fewer than 10 finished orders marks the last page. A next page of 7 shows the toast and
        // stops further loads; a full page of 10 keeps loading enabled.
        setNoMoreData(done.size() < 10);
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        super.onRequestError(response, callback);
        // Both the refresh and load indicators are stopped, because either request may have
        // failed, and the empty view is updated.
        onRefreshStart();
        onRefreshEnd();
        adapter.refreshEmptyState();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestNextPage();
    }
}
