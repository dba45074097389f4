/*
 * Holds the home screen's message list and turns taps on its rows into navigation, dismissal or an
 * order grab. New messages go in at the head, so the newest shows first. HomeMsgViewHolder binds
 * each row by the message's type, and the adapter sets the divider from the types of the row and
 * the one after it. Tapping a row opens a detail screen chosen by type, and types without a case
 * do nothing.
 */
package com.elsara.driver.module.home;

import android.content.Context;
import android.view.View;

import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ValueUtils;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.driver.R;
import com.elsara.driver.module.message.MessageFrg;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.module.lost.LostInfoFragment;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.view.CommonAty;

public class HomeMsgAdapter extends BaseRecyclerAdapter<HomeMsgInfo, HomeMsgViewHolder> {

    public HomeMsgAdapter(Context context) {
        super(context);
    }

    public void addMessage(HomeMsgInfo newInfo) {
        // Index 0 puts the newest message on top; refreshEmptyState follows because the list may
        // just have gone from empty to one item.
        dataList.add(0, newInfo);
        refreshList();
        refreshEmptyState();
    }

    public void replaceMessage(HomeMsgInfo origin, HomeMsgInfo newInfo) {
        // contains and remove match by equals; a missing origin is not an error, and newInfo is
        // still added, so the call acts as a plain insert.
        if (dataList.contains(origin)) {
            dataList.remove(origin);
        }
        // The replacement goes to the head, not to the old entry's position.
        addMessage(newInfo);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home;
    }

    @Override
    protected HomeMsgViewHolder newViewHolder(View view, boolean isData) {
        // Delegates to newHolder, which a subclass can override.
        return newHolder(view, isData);
    }

    protected HomeMsgViewHolder newHolder(View view, boolean isData) {
        return new HomeMsgViewHolder(view, isData);
    }

    @Override
    protected void convert(int position, HomeMsgInfo data, HomeMsgViewHolder holder) {
        bindHolder(position, data, holder);
    }

    protected void bindHolder(int position, HomeMsgInfo data, HomeMsgViewHolder holder) {
        // set view type
        holder.setDisplay(data, getViewType(position));

        // set divider visible or invisible (type 1: order list item)
        boolean show = getViewType(position) != 1
                && getViewType(position + 1) != 1;
        holder.divider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(int position, HomeMsgInfo data, HomeMsgViewHolder holder, View view) {
        switch (view.getId()) {
            case R.id.layItem:
                openMessageDetail(data);
                break;
            case R.id.imgClose:
                // Removes the item by equals and redraws the list.
                dataList.remove(data);
                refreshList();
                break;
            case R.id.tvGap:
                // The context must be a HomeAty, since grabOrder sends the request through it.
                HomeListGrabber.grabOrder(((HomeAty)context), data);
                break;
        }
    }

    public int getViewType(int position) {
        // Positions past the end report type 1, which the divider check relies on for the last
        // row.
        if (position >= dataList.size()) return 1;
        return dataList.get(position).getType();
    }

    public void openMessageDetail(HomeMsgInfo data) {
        switch (data.getType()) {
            case 2:
                // Type 2 opens from the full order object, while type 6 below opens by id through
                // startByConfig.
                OrderDetailAty.start(context, data.orderInfo);
                break;

            case 3:
                // Parses the pay message's order id as an integer, so a non-numeric id throws
                // NumberFormatException; an id of 0 is logged rather than opened.
                int orderId = ValueUtils.safeInt(Integer.valueOf(data.payMsgInfo.getOrderId()));
                if (orderId != 0) {
                    OrderDetailAty.startByConfig(context, String.valueOf(orderId));
                } else {
                    Logger.error("HomeAdapter --- 未获取到支付消息对应的orderId");
                }
                break;

            case 4:
                 CommonAty.start(context, LostInfoFragment.class, LostInfoFragment.newInstance(data.lostInfo.getId()));
                break;

            case 5:
                // System messages open only with a login token; otherwise the tap does nothing.
                if (LoginManager.hasToken()) {
                    CommonAty.start(context, MessageFrg.class);
                }
                break;

            case 6:
                OrderDetailAty.startByConfig(context, data.orderInfo.getId());
                break;

            default:
                // can't open detail
                break;

        }
    }
}
