/*
 * Lists lost-article posts in a pull-to-refresh, load-more list, with a search box as the list
 * header and buttons chosen by role. The text in the search box decides the endpoint: list when it
 * is empty, findLostByTitle otherwise. Both endpoints share the tags GET_FIRST_PAGE and
 * GET_NEXT_PAGE, so one success handler serves both. Every load first cancels pending requests
 * under both tags. A first-page response replaces the data and resets currentPage to 1. A
 * next-page response appends and increments currentPage. Fewer than 10 items marks the end of the
 * data. A tapped item opens a driver or passenger detail screen by its id.
 */
package com.elsara.taxicommon.module.lost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams.RequestParamsBuilder;
import com.cynemex.base.bitmap.ImagePicker;
import com.cynemex.base.util.ScreenUtils;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.LostListBean;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

import java.util.List;

public class LostCenterFragment extends RefreshFragment implements TextView.OnEditorActionListener,ImagePicker.PickCallback ,LostInfoCallback{
    private View passengerButton;
    private View passengerTipView;
    private TextView driverButton;
    HeaderView headerView;
    private LostListAdapter adapter;
    private View searchContainerView;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_center, container, false);
        initLayoutManager();
        // Must run before addEmptyView below, because initHeader assigns emptyText.
        initHeader();
        adapter = new LostListAdapter(getContext(),this);

        // Inflated on its own and added as an adapter header, so the search box scrolls with the
        // list.
        searchContainerView = inflater.inflate(R.layout.item_lost_center_search,container,false);
        searchEdit = (EditText) searchContainerView.findViewById(R.id.et_lost_center_search);
        searchEdit.setOnEditorActionListener(this);
        TextView typeView = (TextView) searchContainerView.findViewById(R.id.tx_lost_search_type);
        typeView.setText(AppConfig.isDriver() ? "寻物启事" : "招领启事");

        adapter.addHeaderView(searchContainerView);
        View footerView = new View(getContext());
        footerView.setBackgroundColor(0xffffff);
        // The blank footer is 100dp for drivers and 150dp otherwise. For example, at density 2
        // that is 200px or 300px.
        int height = AppConfig.isDriver() ? 100 : 150;
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(height,getContext())));
        adapter.addFooterView(footerView);
        refreshLayout.setAdapter(adapter);

        adapter.addEmptyView(emptyText);
        loadFirstPage();
        return rootView;
    }

    private void initHeader() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);

        passengerButton = rootView.findViewById(R.id.btn_issue_lost_for_passenger);
        passengerTipView = rootView.findViewById(R.id.lost_center_tip_for_passenger);
        driverButton = (TextView) rootView.findViewById(R.id.btn_issue_lost_for_driver);
        emptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        // Both buttons share onClick, which branches on the role and not on which view was
        // clicked.
        driverButton.setOnClickListener(this);


        passengerButton.setOnClickListener(this);


        //判断是否是乘客还是司机
        boolean isDriver = AppConfig.isDriver();

        // Only one issue button is visible: the driver button for drivers, and the passenger
        // button with its tip otherwise.
        driverButton.setVisibility(isDriver? View.VISIBLE : View.GONE);
        passengerButton.setVisibility(isDriver? View.GONE : View.VISIBLE);
        passengerTipView.setVisibility(isDriver? View.GONE : View.VISIBLE);

        headerView.setTitle(AppConfig.isDriver() ? "失物招领" : "失物招领");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setRightText(R.string.str_lost_my_issue, R.color.sel_lost_my_issue);
        headerView.setListener(headerListener);
    }

    /**
     * Left closes the activity. Right opens the list of the user's own posts.
     */
    HeaderView.OnHeaderClickListener headerListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public void onLeftClick() {
            getActivity().finish();
        }

        @Override
        public void onRightClick() {
            CommonAty.start(getContext(),LostListFragment.class);
        }
    };

    /**
     * Stays 0 until the first page succeeds. Next-page requests ask for currentPage + 1.
     */
    private int currentPage = 0;

    private void loadFirstPage() {
        // Returns early whenever the base isRepeatClick check reports true.
        if(isRepeatClick()) {
            return;
        }
        cancelRequests();
        sendRequest("GET_FIRST_PAGE", "http://www.taxiapp.example:8080/api/lostArticle/list", HttpMethod.POST, LostListBean.class, new RequestParamsBuilder().put("isDriver", AppConfig.isDriverAccount()).put("nowPage", 1L).build(), false);
    }

    private void loadNextPage() {
        if(isRepeatClick()) {
            return;
        }
        cancelRequests();
        // Later pages are sent silently, while the first page uses sendRequest. The tag is shared
        // with searchNextPage.
        sendRequestSilently("GET_NEXT_PAGE","http://www.taxiapp.example:8080/api/lostArticle/list", HttpMethod.POST, LostListBean.class, new RequestParamsBuilder().put("isDriver", AppConfig.isDriverAccount()).put("nowPage", currentPage + 1).build());
    }

    private void searchFirstPage() {
        if(isRepeatClick()) {
            return;
        }
        cancelRequests();
        // Same tag as loadFirstPage, with the trimmed keyword as the title, so its response is
        // handled the same way.
        sendRequest("GET_FIRST_PAGE", "http://www.taxiapp.example:8080/api/lostArticle/findLostByTitle", HttpMethod.POST, LostListBean.class, new RequestParamsBuilder().put("isDriver", AppConfig.isDriverAccount()).put("nowPage", 1L).put("title",getKeyword()).build(), false);
    }

    private void searchNextPage() {
        if(isRepeatClick()) {
            return;
        }
        cancelRequests();
        sendRequestSilently("GET_NEXT_PAGE","http://www.taxiapp.example:8080/api/lostArticle/findLostByTitle", HttpMethod.POST, LostListBean.class, new RequestParamsBuilder().put("isDriver", AppConfig.isDriverAccount()).put("nowPage",currentPage + 1).put("title",getKeyword()).build());
    }

    @Override
    public void onRequestSuccess(ApiResponse apiResponse, RequestCallback requestCallback) {
        super.onRequestSuccess(apiResponse, requestCallback);
        // Casts every successful response, since each request here expects LostListBean.
        LostListBean bean = (LostListBean) apiResponse;
        List<LostInfo> dataList = bean.getData();
        if("GET_FIRST_PAGE".equals(apiResponse.getRequestTag())) {
            if(dataList != null && dataList.size() == 0) {

            }
            currentPage = 1;
            // Replaces the adapter data rather than appending to it, so a refresh or a new search
            // starts the list over.
            adapter.setData(dataList);
            onRefreshStart();
        }else if("GET_NEXT_PAGE".equals(apiResponse.getRequestTag())) {
            adapter.addData(dataList);
            // For example, if currentPage is 1 and page 2 returns 7 items, currentPage becomes 2,
            // the toast shows, and no more data is set.
            currentPage++;
            if(dataList.size() < 10) {
                Toast2.getInstance().showToast(R.string.base_has_nomore_data);
            }
            onRefreshEnd();
        }

        // A full page of exactly 10 items keeps loading enabled, so the next load may return zero
        // items.
        if(dataList.size() < 10) {
            setNoMoreData(true);
        }else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onRequestError(ApiResponse apiResponse, RequestCallback requestCallback) {
        super.onRequestError(apiResponse, requestCallback);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The search state is read from the edit text at load time. Text typed without pressing
        // search still switches the endpoint for the next load.
        if(isSearching()) {
            searchNextPage();
        }else {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if(isSearching()) {
            searchFirstPage();
        }else {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        if(isRepeatClick()) {
            return;
        }
        // A driver first picks a photo, and onPicked opens the issue form with its path. A
        // passenger goes straight to the issue activity.
        if(AppConfig.isDriver()) {
            ImagePicker.showPhotoSheetWithCallback(getContext(), false, this);
        }else {
            CommonAty.start(getContext(),LostIssueActivity.class);
        }
    }



    @Override
    public void onLostSelected(LostInfo lostInfo) {
        if(AppConfig.isDriver()) {
            // Drivers open LostInfoFragment and others open FoundDetailFragment. Each is passed
            // the item id through its newInstance Bundle.
            CommonAty.start(getContext(), LostInfoFragment.class, LostInfoFragment.newInstance(lostInfo.getId()));
        }else {
            CommonAty.start(getContext(), FoundDetailFragment.class, FoundDetailFragment.newInstance(lostInfo.getId()));
        }
    }

    private EditText searchEdit;
    private String getKeyword() {
        // Trimming makes whitespace-only input count as no search.
        return searchEdit.getText().toString().trim();
    }

    private boolean isSearching() {
        return !TextUtils.isEmpty(getKeyword());
    }

    private void cancelRequests() {
        // Clears both tags so that a response from an earlier page or endpoint cannot reach
        // onRequestSuccess after a new load.
        cancelRequest("GET_FIRST_PAGE");
        cancelRequest("GET_NEXT_PAGE");
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(TextUtils.isEmpty(getKeyword())) {
                loadFirstPage();
            }else {
                searchFirstPage();
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public void onPicked(String path) {
        CommonAty.start(getContext(), DriverLostIssueFragment.class, DriverLostIssueFragment.newInstance(path));
    }

    @Override
    public void onPickFailed(String message) {
        Toast2.getInstance().showToast(message);
    }
}
