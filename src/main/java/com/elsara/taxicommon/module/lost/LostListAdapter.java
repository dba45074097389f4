/*
 * Binds LostInfo items into item_lost_center rows and forwards item clicks to the LostInfoCallback
 * passed in at construction. Header, footer and empty views come from BaseRecyclerAdapter.
 */
package com.elsara.taxicommon.module.lost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.LostInfo;

public class LostListAdapter extends BaseRecyclerAdapter<LostInfo, LostListAdapter.ViewHolder> {

    private LostInfoCallback itemListener;

    public LostListAdapter(Context context, LostInfoCallback listener) {
        super(context);
        itemListener = listener;
    }




    @Override
    protected int getItemLayoutId() {
        return R.layout.item_lost_center;
    }

    @Override
    protected ViewHolder newViewHolder(View view, boolean isData) {
        return new ViewHolder(view,isData);
    }

    @Override
    protected void convert(int position, LostInfo info, ViewHolder holder) {
        holder.titleView.setText(info.getTitle());
        holder.timeView.setText(info.getLostDateStr());
        // Recycled rows need the visibility set in both branches. A gold of 0 hides the label, and
        // any positive value shows it with getGoldStr.
        if(info.getGold() <=0 ) {
            holder.goldView.setVisibility(View.GONE);
        }else {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText("感谢金 "+info.getGoldStr());
        }
    }


    @Override
    public void onItemClick(int position, LostInfo info, ViewHolder holder, View v) {
        // With a null listener, clicks do nothing.
        if(itemListener != null) {
            itemListener.onLostSelected(info);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView timeView;
        TextView goldView;

        public ViewHolder(View itemView,boolean isData) {
            // The isData argument is not forwarded, and both base flags are passed as true.
            super(itemView,true,true);
            titleView = (TextView) itemView.findViewById(R.id.item_lost_title);
            goldView = (TextView) itemView.findViewById(R.id.item_lost_gold);
            timeView = (TextView) itemView.findViewById(R.id.item_lost_time);
        }
    }
}
