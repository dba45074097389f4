/*
 * Shows a driver's evaluation list as rows of a recycler, one evaluation row layout per
 * CommentInfo, each with a star rating, a name, the comment text, and a heading that appears only
 * above the first row. The overridden newViewHolder and convert pass straight on to the
 * overridable newHolder and bindView hooks. Item clicks go to onInfoClick, which only logs the
 * position. The holder looks up its child views only for data rows, so other holders keep null
 * view fields.
 */
package com.elsara.taxicommon.module.driverinfo;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.util.Logger;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.CommentInfo;

/**
 * 司机信息 - 评价/印象.. Adp
 */
public class DriverInfoAdapter extends BaseRecyclerAdapter<CommentInfo,
        DriverInfoAdapter.DriverInfoHolder> {

    private static String TAG = "bin-->";

    public DriverInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.lay_driver_info_evaluation;
    }

    @Override
    protected DriverInfoHolder newViewHolder(View itemView, boolean isData) {
        return newHolder(itemView, isData);
    }

    protected DriverInfoHolder newHolder(View itemView, boolean isData) {
        return new DriverInfoHolder(itemView, isData);
    }

    @Override
    protected void convert(int position, CommentInfo bean, DriverInfoHolder holder) {
        bindView(position, bean, holder);
    }

    protected void bindView(int position, CommentInfo info, DriverInfoHolder holder) {
        // The score goes through MathUtils.roundToFloat with 1 as its second argument before it
        // reaches the RatingBar, the same rounding that DriverInfoHeader.setStars uses for the
        // overall rating.
        holder.starsView.setRating(MathUtils.roundToFloat(info.getScore(), 1));
        holder.phoneView.setText(info.getName());
        holder.descView.setText(info.getComment());
        // Only position 0 shows the heading: position 0 gives VISIBLE and position 3 gives GONE.
        // Both states are set on every bind, so a recycled row never keeps a visibility left over
        // from an earlier position.
        holder.headView.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, CommentInfo bean, DriverInfoHolder holder, View view) {
        onInfoClick(position, bean, holder, view);
    }

    public void onInfoClick(int position, CommentInfo info, DriverInfoHolder holder, View view) {
        Logger.debugWithTag(TAG, "DriverInfoAdp#onItemClick(): click" + position);
    }

    public static class DriverInfoHolder extends BaseViewHolder {

        TextView headView;
        TextView phoneView;
        RatingBar starsView;
        TextView descView;

        public DriverInfoHolder(View itemView, boolean isData) {
            super(itemView, isData);
            // bindView reads these four fields without checks, so it depends on being called only
            // for holders built with isData true.
            if (isData) {
                headView = (TextView) itemView.findViewById(R.id.driver_info_eval_head);
                phoneView = (TextView) itemView.findViewById(R.id.driver_info_eval_phone);
                starsView = (RatingBar) itemView.findViewById(R.id.driver_info_eval_stars);
                descView = (TextView) itemView.findViewById(R.id.driver_info_eval_desc);
            }
        }
    }
}
