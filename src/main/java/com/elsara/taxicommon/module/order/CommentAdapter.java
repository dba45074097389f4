/*
 * Recycler adapter that shows a list of comment strings, one per item_ordercomment row, through
 * CommentViewHolder. Tapping a row does nothing.
 */
package com.elsara.taxicommon.module.order;

import android.content.Context;
import android.view.View;

import com.cynemex.base.util.FormatUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.taxicommon.R;

public class CommentAdapter extends BaseRecyclerAdapter<String, CommentViewHolder> {

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ordercomment;
    }

    @Override
    protected CommentViewHolder newViewHolder(View itemView, boolean isItem) {
        return new CommentViewHolder(itemView, isItem);
    }

    @Override
    protected void convert(int position, String item, CommentViewHolder holder) {
        // Each string is passed through FormatUtil.format before it reaches the row's text view.
        holder.tvContent.setText(FormatUtil.format(item));
    }

    @Override
    public void onItemClick(int position, String item, CommentViewHolder holder, View itemView) {
    }

    public CommentAdapter(Context context){
        super(context);
    }
}
