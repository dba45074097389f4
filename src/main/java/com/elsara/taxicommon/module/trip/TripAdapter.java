/*
 * Binds OrderInfo rows of a trip list, and a click on a row opens that order's detail page. Each
 * row shows the order time with a booked-or-immediate tag, a status label, and the start and end
 * addresses. The base adapter inflates item_trip, gets holders from newViewHolder and calls
 * convert for each position.
 */
package com.elsara.taxicommon.module.trip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.util.OrderUtil;
import com.elsara.taxicommon.util.TimeUtil;

public class TripAdapter extends BaseRecyclerAdapter<OrderInfo, TripAdapter.ViewHolder> {

    public TripAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_trip;
    }

    @Override
    protected ViewHolder newViewHolder(View view, boolean isData) {
        return new ViewHolder(view, isData);
    }

    @Override
    protected void convert(int position, OrderInfo order, ViewHolder holder) {
        // isAppoint picks the booked label, otherwise the real-time one; the label is appended
        // after two spaces to the formatted order time.
        String type = order.isAppoint() ? "预约" : "实时";
        holder.timeView.setText(TimeUtil.formatDateTime(OrderUtil.getOrderTime(order)) + "  " + type);
        holder.statusView.setText(statusName(OrderUtil.getStatusCode(order)));
        holder.startView.setText(order.getStartAddr());
        holder.endView.setText(order.getEndAddr());
    }

    @Override
    public void onItemClick(int position, OrderInfo order, ViewHolder holder, View v) {
        // When isClickThrottled reports true the click is dropped and no detail page opens.
        if (!isClickThrottled()) {
            OrderDetailAty.start(context, order);
        }
    }

    /**
     * Maps the code from OrderUtil.getStatusCode to a label. Any code not listed, for example 7,
     * returns an empty string, so the status view goes blank instead of showing the number.
     */
    static String statusName(int status) {
        switch (status) {
            case 2:
                return "已接单";
            case 3:
                return "已到达上车点";
            case 4:
                return "行程中";
            case 5:
                return "待支付";
            case 10:
                return "待评价";
            case 11:
                return "已完成";
            case 22:
                return "已取消";
            case 23:
                return "已关闭";
            default:
                return "";
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView timeView;
        TextView statusView;
        TextView startView;
        TextView endView;

        public ViewHolder(View itemView, boolean isData) {
            // Both base-holder flags are passed as true whatever isData is.
            super(itemView, true, true);
            timeView = (TextView) itemView.findViewById(R.id.trip_item_time);
            statusView = (TextView) itemView.findViewById(R.id.trip_item_status);
            startView = (TextView) itemView.findViewById(R.id.trip_item_start);
            endView = (TextView) itemView.findViewById(R.id.trip_item_end);
        }
    }
}
