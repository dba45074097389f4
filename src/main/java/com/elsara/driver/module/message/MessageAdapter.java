/*
 * Recycler adapter that shows message entries with the item_message layout. The base adapter calls
 * newViewHolder, convert and onItemClick with untyped arguments. Each override casts those
 * arguments and forwards them to a typed method (createViewHolder, bindItem, onMessageItemClick),
 * which subclasses can override. Item clicks reach the OnItemClickListener passed to the
 * constructor.
 */
package com.elsara.driver.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BindView;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.entity.MessageInfo;

public class MessageAdapter extends BaseRecyclerAdapter {

    @Override
    protected BaseViewHolder newViewHolder(View view, boolean isData) {
        return createViewHolder(view, isData);
    }

    @Override
    protected void convert(int position, Object data, BaseViewHolder holder) {
        // The casts assume each data item is a MessageInfo and each holder came from
        // createViewHolder; anything else throws ClassCastException.
        bindItem(position, (MessageInfo) data, (MessageViewHolder) holder);
    }

    public interface OnItemClickListener {
        void onMessageClick(MessageInfo data);
    }


    /**
     * May be null, in which case item clicks are ignored.
     */
    private OnItemClickListener listener2;

    @Override
    public void onItemClick(int position, Object data, BaseViewHolder holder, View view) {
        onMessageItemClick(position, (MessageInfo) data, (MessageViewHolder) holder, view);
    }

    public MessageAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener2 = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_message;
    }

    protected MessageViewHolder createViewHolder(View view, boolean isData) {
        return new MessageViewHolder(view, isData);
    }

    protected void bindItem(int position, MessageInfo data, MessageViewHolder holder) {
        holder.timeView.setText(data.getTime());
        // Shows the content, or falls back to the message when the content is null or empty.
        holder.contentView.setText(!TextUtils.isEmpty(data.getContent()) ? data.getContent() : data.getMessage());
    }

    public void onMessageItemClick(int position, MessageInfo data, MessageViewHolder holder, View view) {
        if (listener2 != null) {
            listener2.onMessageClick(data);
        }
    }


    /**
     * Holds the time and content text views that bindItem writes on each bind.
     */
    public static class MessageViewHolder extends BaseViewHolder {

        @BindView(id = R.id.msg_item_time)
        TextView timeView;
        @BindView(id = R.id.msg_item_content)
        TextView contentView;

        public MessageViewHolder(View view, boolean isData) {
            super(view, isData);
        }
    }
}
