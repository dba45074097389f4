/*
 * Withdrawal form with two tabs over a ViewPager. The maximum amount and the account holder's name
 * come from the arguments made by newArguments. The pager holds two WithdrawView pages built the
 * same way; the page change listener keeps the tab selection, the indicator line, currentPage and
 * yizhifuSelected in step with the shown page, and tab clicks just move the pager. When a page's
 * submit button calls onWithdraw, the current page's amount and card number are checked and a
 * "cash_on" POST is sent with type "2" for the first tab or "1" for the second, plus the amount,
 * password and card number. Success opens the completion screen and finishes this activity; errors
 * leave the form as it is.
 */
package com.elsara.driver.module.withdrawals;

import android.os.Bundle;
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
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.R;
import com.elsara.driver.view.MyIndicatorLine;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现 ：默认提现到一直付
 * <p>
 * 银行卡和一直付切换
 */
public class WithdrawalsFrg extends BaseFragment implements WithdrawView.WithdrawListener {


    /**
     * Argument keys shared by newArguments and onCreateView.
     */
    private static final String KEY_MAX_WITHDRAW_MONEY = "K_MAX_WITHDRAW_MONEY";
    private static final String KEY_NAME = "K_NAME";
    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.withdraw_to_yizhifu)
    TextView mWithdrawToYizhifu;
    @Bind(R.id.withdraw_to_bank)
    TextView mWithdrawToBank;
    @Bind(R.id.my_indicator_line)
    MyIndicatorLine mMyIndicatorLine;
    @Bind(R.id.withdraw_viewpager)
    ViewPager mWithdrawViewpager;

    private WithdrawPagerAdapter adapter;
    /**
     * Upper bound for the amount check in onWithdraw.
     */
    private double maxMoney = 0;
    private List<View> pages;
    /**
     * The page whose fields onWithdraw reads; replaced on each page change.
     */
    private WithdrawView currentPage;
    private String name;
    /**
     * Starts true to match page 0, which is shown first.
     */
    private boolean yizhifuSelected = true;


    /**
     * @param maxMoney 可提现的最大金额
     * @return args
     */
    public static Bundle newArguments(double maxMoney, String name) {
        // Pass the returned bundle as this fragment's arguments; onCreateView reads both values
        // back.
        Bundle args = new Bundle();
        args.putDouble(KEY_MAX_WITHDRAW_MONEY, maxMoney);
        args.putString(KEY_NAME, name);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_withdrawals, container, false);
        ButterKnife.bind(this, rootView);

        // A missing maximum defaults to 0, and then every amount fails the check in onWithdraw.
        maxMoney = getArguments().getDouble(KEY_MAX_WITHDRAW_MONEY, 0);
        // name must be read before initPager, because createPage copies it into each page.
        name = getArguments().getString(KEY_NAME);
        initPager();
        return rootView;
    }

    private void initPager() {
        mHeaderView.setTitle("提现");
        mHeaderView.bindFragment(this);

        pages = new ArrayList<>();

        // Page 0 is the yizhifu tab and page 1 the bank tab; they are separate views, each with
        // its own inputs.
        View yizhifuPage = createPage();
        pages.add(yizhifuPage);

        View bankPage = createPage();
        pages.add(bankPage);

        // Matches the pager's first page so onWithdraw works before any swipe.
        currentPage = (WithdrawView) (pages.get(0));

        adapter = new WithdrawPagerAdapter(pages);
        mWithdrawViewpager.setAdapter(adapter);


        // Set by hand because the page change listener is added afterwards and has not run for the
        // first page.
        mWithdrawToYizhifu.setSelected(true);


        mWithdrawViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional scroll position so the indicator line follows the swipe.
                mMyIndicatorLine.setPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one tab is selected for either of the two positions.
                mWithdrawToYizhifu.setSelected(position == 0);
                mWithdrawToBank.setSelected(position == 1);

                // The cast holds because every page comes from createPage.
                currentPage = (WithdrawView) (pages.get(position));
                yizhifuSelected = position == 0;// 标记是否提现到一直付

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 生成一个提现页面
     */
    private View createPage() {
        // The fragment is each page's listener, so either page's submit button reaches onWithdraw.
        WithdrawView v = new WithdrawView(getContext(), this);
        v.setName(name);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the base class tears down the view.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.withdraw_to_yizhifu,
            R.id.withdraw_to_bank})
    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; selection and currentPage are then updated by
        // onPageSelected.
        switch (v.getId()) {
            case R.id.withdraw_to_yizhifu:
                mWithdrawViewpager.setCurrentItem(0);
                break;
            case R.id.withdraw_to_bank:
                mWithdrawViewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 提交提现
     */
    @Override
    public void onWithdraw() {
        // 检查数据


        if (currentPage.getMoney() <= 0
                || currentPage.getMoney() > maxMoney) {
            // The range is (0, maxMoney]: with maxMoney 100, an amount of 0 or 150 is rejected and
            // 100 is accepted.
            Toast2.getInstance().showToast("提现金额应大于0且不能超过"
                    + MathUtils.formatYuan(maxMoney, 1));
            // Nothing is sent while the amount is out of range.
            return;
        }

        // The card number is trimmed, so "12345" or six spaces fails this minimum of six
        // characters.
        if (currentPage.getCardNum() == null
                || currentPage.getCardNum().length() < 6) {
            Toast2.getInstance().showToast("请填写正确的卡号");
            // The password is not checked here and is sent as entered, trimmed.
            return;
        }

        // 发起请求
        sendRequest(
                "cash_on",
                "http://www.taxi-platform.example:8080/api/userinfo/cashOn",
                HttpMethod.POST,
                ApiResponse.class,
                new RequestParams.RequestParamsBuilder()
                        .put("type", yizhifuSelected ? "2" : "1")
                        .put("cash", currentPage.getMoney())
                        .put("password", currentPage.getPassword())
                        .put("cardNo", currentPage.getCardNum())
                        .build(),
                true
        );
    }


    @Override
    public void onRequestSuccess(ApiResponse r, RequestCallback callback) {
        super.onRequestSuccess(r, callback);

        // Success opens the completion screen and finishes this activity so back does not return
        // to the filled form.
        CommonAty.start(getContext(), WithdrawCompleteFrg.class);
        getActivity().finish();
    }

    @Override
    public void onRequestError(ApiResponse r, RequestCallback callback) {
        // No extra handling on error, so the form keeps its input for another try.
        super.onRequestError(r, callback);

    }
}
