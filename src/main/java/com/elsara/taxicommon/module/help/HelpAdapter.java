/*
 * Binds help entries to list rows that show each entry's title, and opens the entry's URL in
 * WebAty when a row is tapped.
 */
package com.elsara.taxicommon.module.help;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.HelpInfo;
import com.elsara.taxicommon.module.common.WebAty;

public class HelpAdapter extends BaseRecyclerAdapter<HelpInfo, HelpAdapter.ViewHolder> {

    public HelpAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_help;
    }

    @Override
    protected ViewHolder newViewHolder(View view, boolean isData) {
        return new ViewHolder(view, isData);
    }

    @Override
    protected void convert(int position, HelpInfo info, ViewHolder holder) {
        // Shows only the title; the URL is used just on click.
        holder.titleView.setText(info.getTitle());
    }

    @Override
    public void onItemClick(int position, HelpInfo info, ViewHolder holder, View v) {
        // Opens the page only when isClickThrottled returns false, so a click it reports as
        // throttled does nothing.
        if (!isClickThrottled()) {
            // Passes the entry title on as the page title, so the header matches the row that was
            // tapped.
            WebAty.start(context, info.getUrl(), info.getTitle());
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView titleView;

        public ViewHolder(View itemView, boolean isData) {
            super(itemView, true, true);
            titleView = (TextView) itemView.findViewById(R.id.help_item_title);
        }
    }
}
