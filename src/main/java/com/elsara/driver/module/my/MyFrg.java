/*
 * Shows the driver's profile page: avatar, name, rating, income, order count and a lottery entry.
 * Its content comes from the cached driver in DriverSession. refreshInfo draws it when the view is
 * built and again when an update event arrives on the event bus. On each resume with a token, two
 * silent requests refresh the driver record in the session and the lottery flag and URL kept in
 * the SdkInitializer store. Those stored lottery values are read back when drawing and when the
 * lottery row is tapped.
 */
package com.elsara.driver.module.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.util.StringUtil;
import com.cynemex.base.widget.CircleImageView;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.driver.module.message.MessageFrg;
import com.elsara.driver.module.myincome.MyIncomeFrg;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.CommonReqBean;
import com.elsara.taxicommon.data.bean.DriverBean;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.module.driverinfo.DriverInfoFragment;
import com.elsara.taxicommon.module.trip.TripFragment;
import com.elsara.taxicommon.util.TraceManager;
import com.elsara.taxicommon.view.CommonAty;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyFrg extends BaseFragment {

    @Bind(R.id.img_my_head)
    CircleImageView mImgMyHead;
    @Bind(R.id.tx_my_name)
    TextView mTxMyName;
    @Bind(R.id.rb_my_stars)
    RatingBar mRbMyStars;
    @Bind(R.id.tv_my_stars)
    TextView mTvMyStars;
    @Bind(R.id.tx_evaluate_desc)
    TextView mTxEvaluateDesc;
    @Bind(R.id.tx_my_income)
    TextView mTxMyIncome;
    @Bind(R.id.cell_my_lottery)
    TextView mTvLottery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my, container, false);
        ButterKnife.bind(this, rootView);
        // Registered once per view and paired with the unregister in onDestroyView, so events do
        // not reach a fragment whose views are unbound.
        EventBus.getDefault().register(this);
        refreshInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.hasToken()) {
            // Runs on every resume, not only the first, so data changed elsewhere is picked up;
            // both requests are skipped when there is no token.
            sendRequestSilently("INFO", "http://www.taxiapp.example:8080/api/userinfo/getInfo", HttpMethod.POST,
                    DriverBean.class,
                    new RequestParams.RequestParamsBuilder()
                            .put("isDriver", AppConfig.isDriver())
                            .build()
            );
            // The lottery response carries the on/off flag in data and the page URL in message.
            sendRequestSilently("lottery", "http://www.taxiapp.example:8080/api/common/activity", HttpMethod.POST,
                    CommonReqBean.class,
                    new RequestParams.RequestParamsBuilder()
                            .put("isDriver", AppConfig.isDriver())
                            .build()
            );
        }
    }

    private void refreshInfo() {
        DriverInfo info = DriverSession.getInstance().getDriver();
        // There is nothing to draw without a cached driver, and the views and image loading need
        // the fragment to be attached.
        if (info == null || getActivity() == null) {
            return;
        }
        // Example: a score of 4.76 shows as the text 4.8, and the stars get the score rounded to
        // one decimal by MathUtils.
        float score = (float) info.getScore().doubleValue();
        Glide.with(this)
                .load(info.getUserPic())
                .error(R.drawable.avatar_default)
                .into(mImgMyHead);
        mTxMyName.setText(info.getName());
        mTvMyStars.setText(String.format("%.1f", score));
        mRbMyStars.setRating(MathUtils.roundToFloat(score, 1));
        mTxMyIncome.setText(info.getIncomeStr());
        mTxEvaluateDesc.setText(String.format("订单数%d", info.getSuccessNum()));

        // Uses the value stored by the last lottery response, so the entry keeps its previous
        // state until a new response arrives.
        String lotteryFlag = SdkInitializer.getInstance().getString("lottery");
        setLotteryVisible(lotteryFlag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDriverInfoChanged(DriverSession.DriverUpdateEvent event) {
        // Other event types are ignored; main-thread delivery lets refreshInfo touch views.
        if (DriverSession.DriverUpdateEvent.TYPE_UPDATE == event.getType()) {
            refreshInfo();
        }
    }

    @OnClick({R.id.lay_my_head, R.id.my_indicator, R.id.cell_my_trip, R.id.cell_my_bell, R.id.cell_my_income,
            R.id.cell_my_lottery
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_my_head: {
                // 点击头像，进入司机信息页面（还没有司机信息时不进入）
                DriverInfo driver = DriverSession.getInstance().getDriver();
                if (driver == null) {
                    break;
                }
                Bundle bundle = DriverInfoFragment.newArguments(driver.getId());
                CommonAty.start(getContext(), DriverInfoFragment.class, bundle);
            }
            break;
            case R.id.my_indicator:
            case R.id.cell_my_income: {
                // 点击我的收入的往右箭头，进入我的收入
                CommonAty.start(getContext(), MyIncomeFrg.class);
            }
            break;
            case R.id.cell_my_trip: {
                // 点击行程，进入行程页面
                if (LoginManager.requireLogin(getActivity())) {
                    CommonAty.start(getContext(), TripFragment.class);
                }
            }
            break;
            case R.id.cell_my_bell: {
                // 点击喇叭，进入消息页面
                if (LoginManager.requireLogin(getActivity())) {
                    CommonAty.start(getContext(), MessageFrg.class);
                }
            }
            break;
            case R.id.cell_my_lottery: {
                // 抽奖开启时进入抽奖页面，否则隐藏入口
                String lotteryFlag = SdkInitializer.getInstance().getString("lottery");
                String lotteryUrl = SdkInitializer.getInstance().getString("lotteryUrl");
                // Reads the stored values rather than asking the server; e.g. with stored URL L
                // the page opened is L?isDriver=<flag>&token=<token>. Any other flag hides the
                // row.
                if (lotteryFlag.equals("1")) {
                    String url = lotteryUrl + "?isDriver=" + AppConfig.isDriver()
                            + "&token=" + SdkInitializer.getInstance().getToken();
                    WebAty.start(getContext(), url, "我的抽奖", true);
                } else {
                    mTvLottery.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }
    }

    public void setLotteryVisible(String flag) {
        // INVISIBLE rather than GONE keeps the row's space in the layout. The null check covers
        // calls after onDestroyView has cleared the field, such as a lottery response arriving
        // late.
        int vis = "1".equals(flag) ? View.VISIBLE : View.INVISIBLE;
        if (mTvLottery != null) {
            mTvLottery.setVisibility(vis);
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        switch (response.getRequestTag()) {
            case "INFO":
                DriverBean infoBean = (DriverBean) response;
                // Stores the fresh driver record in the session and persists the token; tracing
                // starts with the driver's id only when not already running, so repeated resumes
                // do not start it twice.
                DriverSession.getInstance().setDriver(infoBean.getData(), infoBean);
                DriverSession.getInstance().persistToken();
                if (!TraceManager.isTracing()) {
                    TraceManager.startTrace(getContext(), infoBean.getData().getId());
                }
                break;
            case "lottery":
                CommonReqBean lotteryBean = (CommonReqBean) response;
                String flag = StringUtil.valueOf(lotteryBean.getData());
                String url = lotteryBean.getMessage();
                // Both values are saved so refreshInfo and the lottery click can use them without
                // another request.
                SdkInitializer.getInstance().putString("lottery", flag);
                SdkInitializer.getInstance().putString("lotteryUrl", url);
                setLotteryVisible(flag);
                break;
        }
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        super.onRequestError(response, callback);

    }

}
