/*
 * Holds the single text view of one comment row.
 */
package com.elsara.taxicommon.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;

public class CommentViewHolder extends BaseViewHolder {

    TextView tvContent;

    public CommentViewHolder(View itemView, boolean isItem) {
        super(itemView, isItem, true);
        // The text view is looked up only for item rows; for any other row tvContent stays null.
        if (isItem)
            tvContent = (TextView) itemView.findViewById(R.id.tvItem);
    }
}
