/*
 * Binds one home-list row to a message, choosing among three layouts in the same item: an order
 * summary, an order reminder and a notice with an icon. setDisplay hides the layouts it does not
 * use, shows the one for the view type and then fills its fields. Type 1 uses the order layout and
 * type 2 the reminder variant. Types 3 to 7 use the icon variant, each with its own icon, title
 * and content source. Rows are recycled, so each branch sets the visibility of every group it
 * relies on rather than trusting an earlier bind.
 */
package com.elsara.driver.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BindView;
import com.cynemex.base.ClickableView;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ValueUtils;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.data.entity.SysMsgInfo;
import com.elsara.taxicommon.util.TimeUtil;

public class HomeMsgViewHolder extends BaseViewHolder {
    @BindView(id = R.id.layNormal) View layNormal;
    @BindView(id = R.id.tvNoticeTitle) TextView tvNoticeTitle;
    @ClickableView @BindView(id = R.id.imgClose) View imgClose;
    @BindView(id = R.id.tvNoticeTime) TextView tvNoticeTime;
    @BindView(id = R.id.imgNoticeType) ImageView imgNoticeType;
    @BindView(id = R.id.tvNoticeContent) TextView tvNoticeContent;

    @BindView(id = R.id.layNotice) View layNotice;
    @BindView(id = R.id.tvStartTime) TextView tvStartTime;
    @BindView(id = R.id.tvNoticeRemain) TextView tvNoticeRemain;
    @BindView(id = R.id.tvStart) TextView tvStart;
    @BindView(id = R.id.tvEnd) TextView tvEnd;

    @BindView(id = R.id.layOrder) View layOrder;
    @BindView(id = R.id.tvOrderTime) TextView tvOrderTime;
    @BindView(id = R.id.tvOrderStart) TextView tvOrderStart;
    @BindView(id = R.id.tvOrderEnd) TextView tvOrderEnd;

    /**
     * Its tap reaches HomeListGrabber.grabOrder through the adapter's onItemClick.
     */
    @ClickableView @BindView(id = R.id.tvGap) View tvGap;

    /**
     * The adapter sets this divider's visibility after setDisplay, from the types of this row and
     * the next.
     */
    @BindView(id = R.id.divider) View divider;

    public HomeMsgViewHolder(View itemView, boolean isData) {
        super(itemView, isData);
    }

    public void setDisplay(HomeMsgInfo data, int viewType) {

        // Type 1 swaps the whole normal layout for the order layout.
        if (viewType == 1) {
            // order info
            hideViews(layNormal);
            showViews(layOrder);

            showOrderSummary(data);
        } else {
            hideViews(layOrder);
            showViews(layNormal);

            if (viewType == 2) {
                // The reminder variant replaces the icon and content line with the times and the
                // start and end addresses.
                hideViews(imgNoticeType, tvNoticeContent);
                showViews(layNotice, tvStart, tvEnd);
                // title
                tvNoticeTitle.setText(R.string.str_notice_title_order_remind);

                // detail
                showOrderDetail(data);
            } else {
                hideViews(layNotice, tvStart, tvEnd);
                showViews(imgNoticeType, tvNoticeContent);

                switch (viewType) {
                    case 3:
                        // img type
                        imgNoticeType.setImageResource(R.drawable.msg_pay);
                        // title
                        tvNoticeTitle.setText(R.string.str_notice_title_pay);
                        // detail
                        showPayMsg(data);
                        break;

                    case 4:
                        // img type
                        imgNoticeType.setImageResource(R.drawable.msg_board);
                        // title
                        tvNoticeTitle.setText(R.string.str_notice_title_lost);
                        // detail
                        showLostMsg(data);
                        break;

                    case 5:
                        // img type
                        imgNoticeType.setImageResource(R.drawable.msg_abuse);
                        // title
                        tvNoticeTitle.setText(R.string.str_notice_title_system_msg);
                        // detail
                        showSysMsg(data);
                        break;

                    // Types 6 and 7 come from HomeListGrabber and use createTime and the message's
                    // own data text instead of a nested object.
                    case 6:
                        // img type
                        imgNoticeType.setImageResource(R.drawable.msg_bell);
                        // title
                        tvNoticeTitle.setText(R.string.str_notice_title_gap_success);
                        // detail
                        setTimeAndContent(data.createTime, data.getData());
                        break;

                    case 7:
                        // img type
                        imgNoticeType.setImageResource(R.drawable.msg_bell);
                        // title
                        tvNoticeTitle.setText(R.string.str_notice_title_gap_fail);
                        // detail
                        setTimeAndContent(data.createTime, data.getData());
                        break;

                    default:
                        // An unknown type still shows the icon layout, with whatever icon, title
                        // and text the recycled views last held.
                        Logger.error("HomeAdapterHolder --- setDisplay()出现异常！");
                        break;
                }
            }
        }
    }

    private void showOrderSummary(HomeMsgInfo data) {
        OrderInfo orderInfo = data.orderInfo;
        // A missing order shows a fixed error label with blank addresses instead of throwing.
        if (orderInfo == null) {
            tvOrderTime.setText("订单异常");
            tvOrderStart.setText("");
            tvOrderEnd.setText("");
        } else {
            // The summary formats with mode 0, while the reminder below uses mode 2.
            tvOrderTime.setText(orderInfo.getStrTime(0));
            tvOrderStart.setText(orderInfo.getStartAddr());
            tvOrderEnd.setText(orderInfo.getEndAddr());
        }
    }

    private void showOrderDetail(HomeMsgInfo data) {
        OrderInfo orderInfo = data.orderInfo;
        if (orderInfo == null) {
            tvStartTime.setText("");
            tvNoticeTime.setText("");
            tvStart.setText("");
            tvEnd.setText("");
        } else {
            tvStartTime.setText(orderInfo.getStrTime(2));
            // The notice time is the order's pre-time computed with argument 30.
            tvNoticeTime.setText(orderInfo.getStrPreTime(30));
            tvStart.setText(orderInfo.getStartAddr());
            tvEnd.setText(orderInfo.getEndAddr());
        }
    }

    private void showPayMsg(HomeMsgInfo data) {
        // payMsgInfo here, like lostInfo and sysMsgInfo below, is read without a null check, so a
        // type 3, 4 or 5 message must carry its matching object.
        MyIncomeInfo.PaymentListEntity payMsg = data.payMsgInfo;
        setTimeAndContent(payMsg.getCreatedOn(), ValueUtils.safeString(payMsg.getMessage()));
    }

    private void showLostMsg(HomeMsgInfo data) {
        LostInfo lostInfo = data.lostInfo;
        setTimeAndContent(lostInfo.getCreatedOn(), ValueUtils.safeString(lostInfo.getMessage()));
    }

    private void showSysMsg(HomeMsgInfo data) {
        SysMsgInfo sysInfo = data.sysMsgInfo;
        // The message is passed as is, since setTimeAndContent turns null into an empty string.
        setTimeAndContent(sysInfo.getCreatedOn(), sysInfo.getMessage());
    }

    private void setTimeAndContent(Long created, String content) {
        // A null creation time gives an empty time line; otherwise it is formatted with mode 0.
        String time = created == null ? "" : TimeUtil.formatDateTimeWithMode(created, 0);
        tvNoticeTime.setText(time);

        content = content == null ? "" : content;
        tvNoticeContent.setText(content);
    }
}
