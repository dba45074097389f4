/*
 * Binds a list of lost-item entries into recycler rows and reports row taps to a listener supplied
 * by the owner. The base adapter inflates the row layout from getItemLayoutId, builds holders
 * through newViewHolder, calls convert for each bound position and calls onItemClick on taps. This
 * class fills in the title, date, optional reward and finished state, then passes the tapped entry
 * on.
 */
package com.elsara.taxicommon.module.lost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.LostInfo;

public class LostAdapter extends BaseRecyclerAdapter<LostInfo, LostAdapter.ViewHolder> {

    private OnLostClickListener clickListener;

    @Override
    protected ViewHolder newViewHolder(View view, boolean isData) {
        return new ViewHolder(view, isData);
    }

    /**
     * Looks up the three row text views once per holder, so convert only has to set their
     * contents.
     */
    public static class ViewHolder extends BaseViewHolder{

        TextView titleView;
        TextView goldView;
        TextView timeView;


        public ViewHolder(View itemView, boolean isData) {
            super(itemView, isData, true);

            titleView = (TextView) itemView.findViewById(R.id.item_lost_title);
            goldView = (TextView) itemView.findViewById(R.id.item_lost_gold);
            timeView = (TextView) itemView.findViewById(R.id.item_lost_time);
        }

    }

    public LostAdapter(Context context, OnLostClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_lost_center;
    }

    @Override
    protected void convert(int position, LostInfo data, ViewHolder holder) {
        holder.titleView.setText(data.getTitle());
        holder.timeView.setText(data.getLostDateStr());
        if (data.getGold() > 0D){
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText(data.getGoldStr());
        }else {
            holder.goldView.setVisibility(View.GONE);
        }
        if (data.isFinish()){
            holder.itemView.setEnabled(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_aaa));
        }else {
            holder.itemView.setEnabled(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    @Override
    public void onItemClick(int position, LostInfo data, ViewHolder viewHolder, View view) {
        // With a null listener, taps do nothing.
        if (clickListener != null){
            clickListener.onLostClick(data);
        }
    }


    public interface OnLostClickListener{
        void onLostClick(LostInfo lostInfo);
    }
}
