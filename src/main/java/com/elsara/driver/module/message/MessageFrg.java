package com.elsara.driver.module.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.elsara.driver.R;
import com.elsara.driver.view.MyIndicatorLine;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.MessageCountBean;
import com.elsara.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心界面
 */
public class MessageFrg extends BaseFragment {

    @OnClick({R.id.msg_tab_system, R.id.msg_tab_pay})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_tab_system:
                // Tab order must match the fragments list built in initViews: 0 is the system tab
                // and 1 is the pay tab.
                mMsgViewpagerContainer.setCurrentItem(0);
                break;

            case R.id.msg_tab_pay:
                mMsgViewpagerContainer.setCurrentItem(1);
                break;
        }
    }

    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.msg_tab_system)
    View mMsgTabSystem;
    @Bind(R.id.msg_tab_pay)
    View mMsgTabPay;
    @Bind(R.id.my_indicator_line)
    MyIndicatorLine mMyIndicatorLine;
    @Bind(R.id.msg_viewpager_container)
    ViewPager mMsgViewpagerContainer;
    @Bind(R.id.msg_tab_count)
    TextView mMsgTabCount;

    private List<Fragment> fragments;
    private MessagePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_message, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        // The unread count is requested once per view creation. The result only drives the badge
        // in onRequestSuccess.
        sendRequestSilently("TAG", "http://www.taxi-portal.example:8080/api/common/getMessageSum", HttpMethod.POST, MessageCountBean.class,
                new RequestParams.RequestParamsBuilder().add("isDriver", AppConfig.getIsDriver()).build());
        return rootView;
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        MessageCountBean messageCount = (MessageCountBean) response;
        // A null response or a count of zero or less hides the badge.
        if (messageCount != null && messageCount.getData() > 0) {
            mMsgTabCount.setText(messageCount.getData() + "");
            mMsgTabCount.setVisibility(View.VISIBLE);
        } else {
            mMsgTabCount.setVisibility(View.GONE);
        }

    }

    private void initViews() {
        mHeaderView.setTitle("消息中心");
        mHeaderView.bindFragment(this);

        fragments = new ArrayList<>();
        // Index 0 holds the isServiceMessage=true page and index 1 the false page. The tab clicks
        // and onPageSelected both rely on this order.
        fragments.add(createTabFragment(true));
        fragments.add(createTabFragment(false));

        // Pages are nested fragments, so they are managed by the child fragment manager of this
        // fragment.
        pagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
        mMsgViewpagerContainer.setAdapter(pagerAdapter);

        // ViewPager starts on item 0 without calling onPageSelected, so the first tab is marked
        // selected by hand.
        mMsgTabSystem.setSelected(true);
        mMsgViewpagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the current position and fractional scroll offset straight to the
                // indicator so it moves with the drag.
                mMyIndicatorLine.setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one of the two tabs is selected after every page change.
                mMsgTabSystem.setSelected(position == 0 ? true : false);
                mMsgTabPay.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Fragment createTabFragment(boolean isServiceMessage) {
        Fragment fragment = new MessageFrg2();
        fragment.setArguments(MessageFrg2.newArguments(isServiceMessage));
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
