/*
 * Fills an order-detail screen from an OrderInfo, with the layout chosen by the app mode and the
 * order's status code. bindOrder reads AppConfig.isOnline() once and binds the shared data: time,
 * addresses, person card, complaint badge and overtime icon. It then runs one status binder (pay,
 * evaluate, completed, canceled or closed), and each binder hides the other status panels and
 * shows its own. The mode decides whether the card shows the passenger or the driver, and whether
 * the price input and rating bar are editable. getInputPrice reads back the amount typed into the
 * pay panel.
 */
package com.elsara.taxicommon.module.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.text.SpanType;
import com.cynemex.base.text.StyledTextBuilder;
import com.cynemex.base.util.ImageLoader;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.data.entity.OrderComment;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.data.entity.PassengerInfo;
import com.elsara.taxicommon.util.OrderUtil;
import com.elsara.taxicommon.util.TimeUtil;
import com.elsara.taxicommon.view.HeaderView;
import com.elsara.taxicommon.view.TagDividerView;

import java.util.List;

public class OrderDetailHolder extends BaseViewHolder {

    HeaderView headerView;
    TextView statusText;
    TextView timeText;
    TextView startText;
    TextView endText;

    View userInfoLayout;
    View moreInfoLayout;
    // 未支付
    View needPayLayout;
    View alreadyPayView;
    View payNextView;
    // 评价
    View needEvaluateLayout;
    // 待支付
    View inputLayout;
    EditText inputEdit;
    View payNoticeView;

    // 用户信息
    ImageView avatarImage;
    TextView plateText;
    TextView detailText;
    RatingBar scoreBar;
    TextView countText;
    ImageView overtimeIcon;
    TextView complaintText;

    Context context;

    /**
     * The context is kept for image loading, the tag adapter, the grid layout manager and the
     * styled cancel text. initViews runs here, so every view field is set before any bind method
     * is called.
     */
    public OrderDetailHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews(itemView);
    }

    /**
     * Looks up all view fields by id and fixes the header's back icon, title and black right-hand
     * text. It ends by passing seven views to the base class's setClickableViews, so their clicks
     * are handled there rather than in this holder.
     */
    private void initViews(View view) {
        headerView = (HeaderView)view.findViewById(R.id.headerView);
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setTitle(R.string.str_order_detail_title);
        headerView.setRightTextWithColor(R.string.qx_complain, R.color.clr_black);

        timeText = (TextView)view.findViewById(R.id.tvTime);
        statusText = (TextView)view.findViewById(R.id.tvStatus);
        startText = (TextView)view.findViewById(R.id.tvStart);
        endText = (TextView)view.findViewById(R.id.tvEnd);

        userInfoLayout = view.findViewById(R.id.layUserInfo);
        moreInfoLayout = view.findViewById(R.id.layMoreInfo);
        needPayLayout = view.findViewById(R.id.layNeedPay);
        inputLayout = view.findViewById(R.id.layInput);
        payNextView = view.findViewById(R.id.tvPayNext);
        payNoticeView = view.findViewById(R.id.tvPayNotice);
        alreadyPayView = view.findViewById(R.id.tvAlreadyPay);
        needEvaluateLayout = view.findViewById(R.id.layNeedEvaluate);
        cancelLayout = view.findViewById(R.id.layCancel);

        avatarImage = (ImageView)view.findViewById(R.id.imgAvatar);
        plateText = (TextView)view.findViewById(R.id.tv1);
        detailText = (TextView)view.findViewById(R.id.tv2);
        scoreBar = (RatingBar)view.findViewById(R.id.rScore);
        countText = (TextView)view.findViewById(R.id.tvCount);
        overtimeIcon = (ImageView)view.findViewById(R.id.imgPhone);
        complaintText = (TextView)view.findViewById(R.id.tvComplaint);
        inputEdit = (EditText)view.findViewById(R.id.edInput);

        fareLayout = view.findViewById(R.id.layFare);
        fareText = (TextView)view.findViewById(R.id.tvFare);
        fareYuanView = view.findViewById(R.id.tvYuan);
        fareDetailView = view.findViewById(R.id.tvFareDetail);
        evalTagView = view.findViewById(R.id.tvTagEval);
        evalRatingBar = (RatingBar)view.findViewById(R.id.rEvalScore);
        evalTagRecycler = (RecyclerView)view.findViewById(R.id.recyclerEval);
        evalContentText = (TextView)view.findViewById(R.id.tvEvalContent);
        cancelTagView = (TagDividerView)view.findViewById(R.id.tvCancelTag);
        cancelReasonText = (TextView)view.findViewById(R.id.tvCancelReason);

        // 设置公用点击事件
        setClickableViews(userInfoLayout, overtimeIcon, payNextView, fareLayout, fareDetailView,
                evalRatingBar, alreadyPayView);
    }

    /**
     * Holds the mode read by the last bindOrder call; the private binders receive it as a
     * parameter as well.
     */
    boolean isOnline;
    public void bindOrder(OrderInfo model) {
        // The mode is read once per bind, so the common part and the status panel always agree on
        // driver or passenger layout.
        isOnline = AppConfig.isOnline();
        // 订单状态
        int status = OrderUtil.getStatusCode(model);
        // Keeps the last bound status code on the holder.
        this.orderStatus = status;

        bindCommon(model, isOnline);

        String statusName = "";
        // Codes from OrderUtil.getStatusCode map as 5 pay, 10 evaluate, 11 completed, 22 canceled
        // and 23 closed. Any other code hides all three status panels, logs an error and leaves
        // statusName empty. For example, status 7 shows a blank status text.
        switch (status) {
            // waitPay
            case 5 :
                statusName = "待支付";
                bindPayState(model, isOnline);
                break;
            // waitEval
            case 10 :
                statusName = "待评价";
                bindEvalState(model, isOnline);
                break;
            // completed
            case 11 :
                statusName = "已完成";
                bindCompletedState(model, isOnline);
                break;
            // canceled
            case 22 :
                statusName = "已取消";
                bindCanceledState(model, isOnline, false);
                break;
            case 23 :
                statusName = "已关闭";
                bindCanceledState(model, isOnline, true);
                break;

            default:
                hideViews(needPayLayout, needEvaluateLayout, cancelLayout);
                Logger.error("OrderDetailHolder --- 订单状态异常！");
                break;
        }
        statusText.setText(statusName);
    }

    // 显示公共信息项
    private void bindCommon(OrderInfo model, boolean isOnline) {
        // 时间
        Long oTime = OrderUtil.getOrderTime(model);
        String time = TimeUtil.formatDateTime(oTime);
        timeText.setText(time);
        // 起终点
        OrderUtil.setAddressText(model.getOrigin(), startText);
        OrderUtil.setAddressText(model.getDest(), endText);

        // Online shows the passenger card and the driver-side complaint state, and hides the extra
        // info block. Offline shows the driver card and the passenger-side complaint state.
        if(isOnline) {
            hideViews(moreInfoLayout);
            bindPassenger(model.getPassenger());
            bindComplaint(model.getDriverCom().intValue());
        } else {
            showViews(moreInfoLayout);
            bindDriver(model.getDriver());
            bindComplaint(model.getPassengerCom().intValue());
        }

        // The icon's selected state mirrors the order's overtime flag, so the selector drawable
        // decides its look.
        overtimeIcon.setSelected(model.getIsOverTime());
    }

    // 投诉状态
    private void bindComplaint(int status) {
        // 1 means the complaint is being handled and 2 means it is done. Any other value, such as
        // 0, hides the badge.
        switch (status) {
            case 1 :
                showViews(complaintText);
                complaintText.setText(R.string.str_complait_dealing);
                break;
            case 2:
                showViews(complaintText);
                complaintText.setText(R.string.str_complait_done);
                break;

            default:
                hideViews(complaintText);
                break;
        }
    }

    // 司机信息
    DriverInfo driverInfo;
    private void bindDriver(DriverInfo info) {
        // Stored before the null check, so the field holds the last bound driver even when that is
        // null.
        this.driverInfo = info;

        if(info == null || info.isNull()) {
            hideViews(userInfoLayout);
            return;
        }

        showViews(userInfoLayout);
        String plate = ValueUtils.safeString(info.getPlateNum());
        plateText.setText(plate);
        String displayName = OrderUtil.getDriverDisplayName(info);
        detailText.setText(displayName);
        double score = ValueUtils.safeDouble(info.getScore());
        scoreBar.setRating((float)score);
        // The completed-order count is shown with a 单 suffix; for example, 12 becomes "12单".
        String num = ValueUtils.safeString(info.getSuccessNum()) + "单";
        countText.setText(num);

        String avatarUrl = ValueUtils.safeString(info.getUserPic());
        ImageLoader.getInstance(context).showImage(avatarImage, avatarUrl);
    }

    // 乘客信息
    private void bindPassenger(PassengerInfo info) {
        // The passenger card reuses the plate and detail text views for the name and the formatted
        // mobile number. scoreBar and countText are not touched, so they keep whatever an earlier
        // bind or the layout left.
        if(info == null || info.isNull()) {
            hideViews(userInfoLayout);
            return;
        }

        showViews(userInfoLayout);
        String name = ValueUtils.safeString(info.getName());
        plateText.setText(name);
        String mobile = PhoneUtils.formatMobile(info.getMobile());
        detailText.setText(mobile);

        String avatarUrl = ValueUtils.safeString(info.getUserPic());
        ImageLoader.getInstance(context).showImage(avatarImage, avatarUrl);
    }

    int orderStatus;

    // 待支付
    private void bindPayState(OrderInfo model, boolean isOnline) {
        hideViews(needEvaluateLayout, cancelLayout);
        showViews(needPayLayout);

        // Online shows the notice and already-paid view in place of the amount input and next
        // button. Offline does the reverse and prefills the input.
        if(isOnline) {
            // 隐藏输入栏 + 下一步，显示提示
            hideViews(inputLayout, payNextView);
            showViews(payNoticeView, alreadyPayView);
        } else {
            // 显示输入栏 + 下一步
            showViews(inputLayout, payNextView);
            hideViews(payNoticeView, alreadyPayView);

            // 显示金额
            double price = ValueUtils.safeDouble(model.getPrice());
            // A price of zero or less, or a missing one (safeDouble), leaves the input empty.
            // Otherwise the price is shown with one decimal place.
            String priceStr = price <= 0 ? "" : MathUtils.formatFloat(price, 1);
            inputEdit.setText(priceStr);
            Editable editable = inputEdit.getEditableText();
            // Puts the cursor after the prefilled text, so typing appends to it.
            Selection.setSelection(editable, priceStr.length());
        }
    }

    View fareDetailView;
    RatingBar evalRatingBar;
    View evalTagView;
    RecyclerView evalTagRecycler;
    TextView evalContentText;
    CommentAdapter tagAdapter;
    View fareLayout;
    TextView fareText;
    View fareYuanView;

    /**
     * The fare is shown while the tag grid and remark text are hidden. Offline, the rating bar
     * becomes editable and resets to 0 for a new score. Online, the rating label and bar are
     * hidden.
     */
    private void bindEvalState(OrderInfo model, boolean isOnline) {
        hideViews(needPayLayout, cancelLayout);
        showViews(needEvaluateLayout);

        // 显示费用
        bindFare(model);

        hideViews(evalTagRecycler, evalContentText);
        if(isOnline) {
            hideViews(evalTagView, evalRatingBar);
        } else {
            showViews(evalTagView, evalRatingBar);
            evalRatingBar.setIsIndicator(false);
            evalRatingBar.setRating(0);
        }
    }

    // 已完成（显示费用 + 评分 + 评价）
    private void bindCompletedState(OrderInfo model, boolean isOnline) {
        hideViews(needPayLayout, cancelLayout);
        showViews(needEvaluateLayout, evalTagView, evalRatingBar);

        // 显示费用
        bindFare(model);
        // A completed order's rating is display-only.
        evalRatingBar.setIsIndicator(true);
        // comment
        bindComment(model.getComment());
    }

    /**
     * With a null comment, setRating is skipped, so the shown rating bar keeps its previous value.
     */
    private void bindComment(OrderComment comment) {
        if(comment == null) {
            hideViews(evalTagRecycler, evalContentText);
            return;
        }
        showViews( evalContentText);
        evalRatingBar.setRating(parseScore(comment.getScore()));
        evalContentText.setText(ValueUtils.safeString(comment.getRemark()));

        // The tag string is split into a list. The grid's column count is min(size, 3): 5 tags
        // give 3 columns over 2 rows, and 2 tags give 2 columns. The adapter is created once and
        // reused, but a new layout manager is set each time.
        List<String> list = OrderUtil.splitToList(comment.getComment());
        if(list.isEmpty()) {
            evalTagRecycler.setVisibility(View.GONE);
        } else {
            evalTagRecycler.setVisibility(View.VISIBLE);
            if(tagAdapter == null) {
                tagAdapter = new CommentAdapter(context);
                evalTagRecycler.setAdapter(tagAdapter);
            }
            // 每行最多3个标签
            int length = list.size() <= 3 ? list.size() : 3;
            GridLayoutManager gridManager = new GridLayoutManager(context, length);
            evalTagRecycler.setLayoutManager(gridManager);
            tagAdapter.setData(list);
        }
    }
    /**
     * A null or empty score gives 0, and an unparsable score is swallowed and also gives 0. For
     * example, "4.5" gives 4.5f and "abc" gives 0f.
     */
    private float parseScore(String score) {
        float result = 0;
        if(TextUtils.isEmpty(score)) {
            return result;
       }

        try {
            result = Float.valueOf(score);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shows the fare with one decimal place, together with the yuan label and the fare-detail
     * link.
     */
    private void bindFare(OrderInfo model) {
        showViews(fareYuanView, fareDetailView);
        double fare = ValueUtils.safeDouble(model.getFare());
        fareText.setText(MathUtils.formatFloat(fare, 1));
    }

    View cancelLayout;
    TagDividerView cancelTagView;
    TextView cancelReasonText;

    // 已取消 / 已关闭（取消时显示取消原因 cancelmsg）
    private void bindCanceledState(OrderInfo model, boolean isOnline, boolean closed) {
        hideViews(needPayLayout, needEvaluateLayout);
        showViews(cancelLayout);
        
        // Only used in the canceled branch; the closed branch sets fixed texts.
        int noticeRes = 0;
        
        // Closed shows fixed texts. Canceled picks the driver or passenger notice by mode and
        // appends the order's cancel message in green.
        if(closed) {
            cancelTagView.setText(R.string.order_status_closed);
            cancelReasonText.setText(R.string.str_order_notice_closed);
            
        } else {
            cancelTagView.setText(R.string.order_status_canceled);
            if(isOnline) {
                noticeRes = R.string.str_order_notice_cancel_driver;
            } else {
                noticeRes = R.string.str_order_notice_cancel;
            }
            CharSequence subTitle = new StyledTextBuilder(noticeRes)
                    .appendStyled(ValueUtils.safeString(model.getCancelmsg()),
                            SpanType.Color, R.color.clr_green).applyTo(context);
            cancelReasonText.setText(subTitle);
        }
        
    }

    /**
     * Trims the typed text and parses it. Empty or invalid input gives 0, and " 18.5 " gives
     * 18.5f.
     */
    public float getInputPrice() {
        String input = inputEdit.getEditableText().toString().trim();
        float result = 0;
        try {
            result = Float.valueOf(input);
        } catch (Exception e) {
        }
        return result;
    }
    
}
