/*
 * Lists the lost-item posts the current user has published, page by page, and opens the matching
 * follow-up screen for each action. Each resume refreshes from page 1, and a load request fetches
 * the next page. Replies are told apart by request tag, so they either replace or extend the
 * adapter data. The issue button opens an image picker for drivers and the posting screen for
 * other users, and row taps open a detail screen chosen the same way.
 */
package com.elsara.taxicommon.module.lost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.util.Toast2;
import com.cynemex.base.bitmap.ImagePicker;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.LostListBean;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

import java.util.List;

/**
 * 我发布的失物招领
 */
public class LostListFragment extends RefreshFragment implements ImagePicker.PickCallback, LostAdapter.OnLostClickListener {

    HeaderView headerView;

    TextView issueButton;

    TextView emptyText;


    private LostAdapter adapter;

    /**
     * Last page loaded successfully: 0 before the first reply, and reset to 1 by each first-page
     * reply.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost, container, false);
        initLayoutManager();
        initViews();
        return rootView;
    }

    /**
     * Reloading on every resume shows posts that were added or closed on screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    private void initViews(){
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        issueButton = (TextView) rootView.findViewById(R.id.btn_issue_lost);
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        issueButton.setOnClickListener(this);


        headerView.setTitle(R.string.str_my_issue);
        headerView.bindFragment(this);
        adapter = new LostAdapter(getContext(), this);
        refreshLayout.setAdapter(adapter);
        adapter.addEmptyView(emptyText);




        if (AppConfig.isDriver()) {
            issueButton.setText("发布招领启事");
        }else {
            issueButton.setText("发布寻物启事");
        }

    }

    private void loadFirstPage(){
       if (!isRepeatClick()){
           sendRequest("GET_FIRST_PAGE", "http://www.taxi.example:8080/api/lostArticle/getMyList", HttpMethod.POST,LostListBean.class,
                   new RequestParamsBuilder()
                           .put("isDriver", AppConfig.getDriverFlag())
                           .put("nowPage", 1L)
                           .build(), false);
       }
    }

    private void loadNextPage(){
        if (!isRepeatClick()){
            // Requests the page after the last one received; page advances only when the reply
            // arrives.
            sendRequestSilently("GET_NEXT_PAGE", "http://www.taxi.example:8080/api/lostArticle/getMyList", HttpMethod.POST, LostListBean.class,
                    new RequestParamsBuilder()
                            .put("isDriver", AppConfig.getDriverFlag())
                            .put("nowPage", page + 1)
                            .build());
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        // Both tags read the same list, and the page size is taken as 10, so a shorter page ends
        // loading. For example, with 23 posts the pages hold 10, 10 and 3, and the third reply
        // sets no-more-data and shows the toast.
        List<LostInfo> data = ((LostListBean) response).getData();
        if ("GET_FIRST_PAGE".equals(response.getRequestTag())){
            adapter.setData(data);
            page = 1;
            onRefreshStart();
        }else if ("GET_NEXT_PAGE".equals(response.getRequestTag())){
            adapter.addData(data);
            page++;
            onRefreshEnd();
            if (data.size() < 10){
                Toast2.getInstance().show("没有更多了");
            }
        }

        if (data.size() < 10){
            setNoMoreData(true);
        }else {
            setNoMoreData(false);
        }
    }


    @Override
    public void onLoad() {
        super.onLoad();
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFirstPage();
    }


    @Override
    public void onClick(View v) {
        if (AppConfig.isDriver()){
            ImagePicker.showPhotoSheetWithCallback(getContext(), false, this);
        }else {
            CommonAty.start(getContext(), LostIssueActivity.class);
        }
    }

    @Override
    public void onLostClick(LostInfo lostInfo) {
        // Drivers open their found posts in FoundDetailFragment, and other users open their lost
        // posts in LostInfoFragment; both are keyed by the post id.
        if (AppConfig.isDriver()){
            Bundle data = FoundDetailFragment.newInstance(lostInfo.getId());
            CommonAty.start(getContext(), FoundDetailFragment.class, data);
        }else {
            Bundle data = LostInfoFragment.newInstance(lostInfo.getId());
            CommonAty.start(getContext(), LostInfoFragment.class, data);
        }
    }

    @Override
    public void onPicked(String filePath) {
        CommonAty.start(getContext(), LostSearchResultActivity.class, LostSearchResultActivity.newInstance(filePath));
    }

    @Override
    public void onPickFailed(String message) {
        Toast2.getInstance().show(message);
    }


}
