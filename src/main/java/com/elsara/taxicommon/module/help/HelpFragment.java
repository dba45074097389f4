/*
 * Loads help entries from the server and lists them through HelpAdapter, with an empty view.
 * onCreateView builds the list and starts the request. A reply tagged HELP_LIST replaces the
 * adapter data, and any request error refreshes the empty state instead.
 */
package com.elsara.taxicommon.module.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.HelpListBean;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 使用帮助：服务器返回的帮助条目，点击打开对应网页
 */
public class HelpFragment extends BaseFragment {

    private static final String HELP_LIST_TAG = "HELP_LIST";

    private HelpAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_help, container, false);
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle("使用帮助");
        headerView.bindFragment(this);

        adapter = new HelpAdapter(getContext());
        setupRecyclerView(adapter);
        // Attached before loadHelpList, so it is in place when either callback updates the list.
        adapter.addEmptyView(rootView.findViewById(R.id.tvEmpty));
        loadHelpList();
        return rootView;
    }

    private void loadHelpList() {
        // Sends the driver flag from AppConfig; the reply is matched by HELP_LIST_TAG in
        // onRequestSuccess.
        sendRequest(HELP_LIST_TAG, "http://www.taxiapp.example:8080/api/common/helpList", HttpMethod.POST, HelpListBean.class,
                new RequestParamsBuilder().put("isDriver", AppConfig.getDriverFlag()).build());
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        if (HELP_LIST_TAG.equals(response.getRequestTag())) {
            // The cast holds because the request named HelpListBean as its response class.
            adapter.setData(((HelpListBean) response).getData());
        }
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        super.onRequestError(response, callback);
        // Runs for any failed request, since it does not check the tag; this screen sends only the
        // help-list request.
        adapter.refreshEmptyState();
    }
}
