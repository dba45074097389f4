/*
 * Shows one driver's profile and their pages of comments. onCreateView reads the driver id from
 * the arguments, picks up any cached first page stored under a key built from that id, and sets up
 * the comment adapter with a DriverInfoHeader as its header. onResume shows the cached data first
 * and then calls onRefresh, which asks for page 1; onLoad asks for the page after the last one
 * loaded. onRequestSuccess tells the two kinds of reply apart by request tag: it caches and shows
 * the first page, appends later pages, and marks the end of the data when a page holds fewer than
 * 10 comments.
 */
package com.elsara.taxicommon.module.driverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.DriverImpressBean;
import com.elsara.taxicommon.data.entity.CommentInfo;
import com.elsara.taxicommon.data.entity.CommentTag;
import com.elsara.taxicommon.data.entity.DriverImpress;
import com.elsara.taxicommon.view.HeaderView;

import java.util.List;

/**
 * 司机信息页
 */
public class DriverInfoFragment extends RefreshFragment {

    /**
     * Argument key that newArguments writes and onCreateView reads.
     */
    public static final String DRIVER_ID_KEY = "K_DRIVER_ID";

    /**
     * Last page loaded: 0 until a first-page reply arrives, 1 after it, and one more for each
     * next-page reply.
     */
    private int page;

    private String driverId;

    private DriverInfoAdapter adapter;

    private DriverImpress driverImpress;

    private DriverInfoHeader driverHeader;


    private HeaderView header;

    public static Bundle newArguments(String driverId) {

        Bundle arg = new Bundle();
        arg.putSerializable(DRIVER_ID_KEY, driverId);
        return arg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Expects arguments built by newArguments; if the fragment has no arguments,
        // getArguments() returns null and this line throws.
        driverId = (String) getArguments().get(DRIVER_ID_KEY);
        // Uses the same key that onRequestSuccess writes the first-page JSON under, so each driver
        // has a cache entry of their own.
        DriverImpressBean cachedBean =
                SdkInitializer.getInstance().getObject("K_DRIVER_INFO_FIRST_PAGE" + driverId, DriverImpressBean.class);
        if (cachedBean != null) {
            driverImpress = cachedBean.getData();
        }

        rootView = inflater.inflate(R.layout.lay_driver_info, container, false);

        initLayoutManager();

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests to the info endpoint, the only URL this fragment requests,
        // once the fragment is destroyed.
        cancelRequestByUrl("http://www.service.example:8080/api/userinfo/getInfo");
    }

    private void initViews() {
        adapter = new DriverInfoAdapter(getContext());
        refreshLayout.setAdapter(adapter);
        driverHeader = new DriverInfoHeader(getContext());
        // Adding the head as an adapter header view makes it scroll together with the comment
        // rows.
        adapter.addHeaderView(driverHeader);

        header = (HeaderView) rootView.findViewById(R.id.headerView);
        header.setTitle(R.string.str_driver_info);
        header.bindFragment(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        Logger.debugWithTag("bin-->", "DriverInfoFrg#onRefresh(): ");
        requestFirstPage();
    }

    private void requestFirstPage() {
        // page is reset to 0 here and set to 1 only when the reply arrives, so a failed refresh
        // leaves it at 0.
        page = 0;
        // The "first_page" tag is what routes the reply to the first-page branch of
        // onRequestSuccess.
        sendRequest("first_page", "http://www.service.example:8080/api/userinfo/getInfo", HttpMethod.POST, DriverImpressBean.class,
                new RequestParams.RequestParamsBuilder()
                        .put("driverId", driverId)
                        .put("isDriver", "1")
                        .put("nowPage", 1L).build(),
                false);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Repeated triggers caught by isRepeatClick send no request, so the same next page is not
        // asked for twice.
        if (isRepeatClick()) {
            return;
        }

        // Asks for the page after the last one loaded: with page at 2, nowPage is sent as 3.
        sendRequest("next_page", "http://www.service.example:8080/api/userinfo/getInfo", HttpMethod.POST, DriverImpressBean.class,
                new RequestParams.RequestParamsBuilder()
                        .put("driverId", driverId).put("isDriver", "1")
                        .put("nowPage", page + 1).build());
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        DriverImpressBean bean = (DriverImpressBean) response;
        DriverImpress personalInfoBean = bean.getData();
        List<CommentInfo> list = personalInfoBean.getCommentList();
        if ("first_page".equals(response.getRequestTag())) {
            // 缓存第一页数据
            SdkInitializer.getInstance().putString("K_DRIVER_INFO_FIRST_PAGE" + driverId, response.beanJson);
            // A refresh restarts paging, so the next onLoad asks for page 2.
            page = 1;
            // 第一页数据由2部分组成：个人信息+评价信息
            showDriverInfo(personalInfoBean);
            onRefreshStart();
        } else if ("next_page".equals(response.getRequestTag())) {
            // page counts up only on a successful reply, so a failed next-page request is retried
            // with the same page number.
            page++;
            adapter.addData(list);
            // Fewer than 10 comments, or none, is taken as the last page: the user gets a "no more
            // data" toast and loading stops.
            if (list == null || list.size() < 10) {
                Toast2.getInstance().show(R.string.base_has_nomore_data);
                setNoMoreData(true);
            }
            onRefreshEnd();
        }
        // Worked out again for both tags, so a full first page of 10 turns loading back on after
        // an earlier end, and a first page of 7 turns it off.
        setNoMoreData(list == null || list.size() < 10);
    }

    /**
     * 显示司机信息
     */
    private void showDriverInfo(DriverImpress info) {

        if (info != null) {
            driverHeader.loadAvatar(this, info.getUserPic());
            driverHeader.setDriverName(info.getName());
            driverHeader.setIsMale(info.isMale());
            driverHeader.setGroup(info.getCompanyName());
            driverHeader.setCarNum(info.getPlateNum());
            driverHeader.setOrderCount(info.getSuccessNum());
            // getScore returns a boxed number, which is unboxed to a double and narrowed to float
            // for the rating bar.
            driverHeader.setStars((float) info.getScore().doubleValue());
            List<CommentTag> impressList = info.getMstList();
            driverHeader.setImpressList(impressList);
        }

        List<CommentInfo> commentInfos = info.getCommentList();
        if (commentInfos != null) {
            // The first page's comments go through setData, while later pages go through addData
            // in onRequestSuccess.
            adapter.setData(commentInfos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this fragment, so the cached first page shows at once
        // and onRefresh then fetches fresh data each time.
        if (driverImpress != null) {
            Logger.debugWithTag("bin-->", "DriverInfoFrg#onResume(): load data from cache.");
            showDriverInfo(driverImpress);
        }
        onRefresh();
    }
}
