/*
 * Shows the driver's income: a header with a five-value graph, the total, monthly and extra
 * amounts and a withdraw button, above a paged list of payments. Each onResume calls onRefresh,
 * which requests page 1, and onLoad requests the page after currentPage. onRequestSuccess tells
 * the two replies apart by request tag. It then replaces or extends the list and uses the size of
 * the page to decide whether more can load.
 */
package com.elsara.driver.module.myincome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynemex.base.RefreshFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.driver.module.withdrawals.WithdrawalsFrg;
import com.elsara.driver.view.MyIncomeGraph;
import com.elsara.taxicommon.data.bean.MyIncomeBean;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

import java.util.Collections;
import java.util.List;

public class MyIncomeFrg extends RefreshFragment {
    @Bind(R.id.headerView)
    HeaderView mTitleView;

    private MyIncomeAdp adapter;
    private MyIncomeGraph incomeGraph;
    private TextView extText;
    private TextView allIncomeText;
    private TextView monthIncomeText;
    private TextView withdrawButton;
    private View headerView;
    /**
     * Number of the last page loaded: 0 until the first page arrives, then 1, and one higher after
     * each next-page reply.
     */
    private int currentPage = 0;
    /**
     * Extra income from the latest first-page reply; it is passed to the withdrawals screen when
     * the button is tapped.
     */
    private double extIncome = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_income, container, false);
        ButterKnife.bind(this, rootView);
        initLayoutManager();
        initViews(container);
        return rootView;
    }

    private void initViews(ViewGroup container) {
        mTitleView.setTitle(R.string.str_my_income_online);
        mTitleView.bindFragment(this);
        adapter = new MyIncomeAdp(getContext());
        // The header is inflated against container without being attached, then added to the
        // adapter, so its child views are looked up on headerView and not on rootView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.lay_my_income_header, container, false);
        incomeGraph = (MyIncomeGraph) headerView.findViewById(R.id.my_income_graph);
        extText = (TextView) headerView.findViewById(R.id.my_income_ext);
        allIncomeText = (TextView) headerView.findViewById(R.id.my_income_all);
        monthIncomeText = (TextView) headerView.findViewById(R.id.my_income_month);
        adapter.addHeaderView(headerView);
        withdrawButton = (TextView) headerView.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The driver's name is read from DriverSession at click time, together with the
                // current extIncome.
                CommonAty.start(getContext(), WithdrawalsFrg.class, WithdrawalsFrg.newArguments(extIncome, DriverSession.getInstance().getDriver().getName()));
            }
        });
        refreshLayout.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    private void requestFirstPage() {
        // Both requests depend on the base class's isRepeatClick, and a call it flags sends
        // nothing.
        if (!isRepeatClick()) {
            // onRequestSuccess matches the tag GET_FIRST_PAGE to treat the reply as a full reload.
            sendRequest("GET_FIRST_PAGE", "http://api.example:8080/api/driver/myIncome",
                    HttpMethod.POST, MyIncomeBean.class, new RequestParams.RequestParamsBuilder().put("nowPage", (long) 1).build(), false);
        }
    }

    private void requestNextPage() {
        if (!isRepeatClick()) {
            // With currentPage 3 this asks for nowPage 4, and the GET_NEXT_PAGE tag makes the
            // reply append instead of replace.
            sendRequest("GET_NEXT_PAGE", "http://api.example:8080/api/driver/myIncome"
                    , HttpMethod.POST, MyIncomeBean.class, new RequestParams.RequestParamsBuilder().put("nowPage", currentPage + 1).build(), false);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onRequestSuccess(ApiResponse result, RequestCallback callback) {
        super.onRequestSuccess(result, callback);
        MyIncomeBean bean = (MyIncomeBean) result;
        MyIncomeInfo info = bean.getData();
        List<MyIncomeInfo.PaymentListEntity> list = bean.getData().getPaymentList();
        if ("GET_FIRST_PAGE".equals(result.getRequestTag())) {
            // The five values are reversed in place before they reach the graph, so the graph
            // shows them in the opposite order from the reply.
            Collections.reverse(info.getFiveIncome());
            incomeGraph.setNumbers(info.getFiveIncome());
            allIncomeText.setText(info.getIncomeSumStr());
            monthIncomeText.setText(info.getIncomeMonStr());
            extText.setText(info.getIncomeExtValue());
            adapter.setData(list);
            extIncome = info.getIncomeExt();
            // Setting the page back to 1 on every refresh makes the next onLoad ask for page 2.
            currentPage = 1;
            onRefreshStart();
        } else if ("GET_NEXT_PAGE".equals(result.getRequestTag())) {
            adapter.addData(list);
            currentPage++;
            onRefreshEnd();
            if (list.size() < 10) {
                Toast2.getInstance().show(R.string.base_has_nomore_data);
            }
        }
        // A page with fewer than 10 entries counts as the last one: 7 entries turn loading off and
        // exactly 10 leave it on. For next pages, a short page also shows a no-more-data toast.
        if (list.size() < 10) {
            setNoMoreData(true);
        } else {
            setNoMoreData(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
