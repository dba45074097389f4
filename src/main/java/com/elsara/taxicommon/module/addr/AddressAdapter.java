/*
 * Lists AddressInfo rows for the address picker, either recent history or live search results, in
 * a single item layout. The base adapter calls newViewHolder and convert, which hand off to
 * createViewHolder and bindItem so subclasses can override those. A row click is throttled, passed
 * to the registered callback through dispatch, and then written back to recent-address storage.
 * The saveMode flag, set together with the data, decides how that write happens.
 */
package com.elsara.taxicommon.module.addr;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.util.AddressUtils;

import java.util.List;

/**
 * Address adapter.
 */

public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo, AddressViewHolder> {

    /**
     * True while search results are shown and false while history is shown. It is set in
     * setAddresses before the data changes, so it always matches the list on screen.
     */
    private boolean saveMode;

    @Override
    protected AddressViewHolder newViewHolder(View view, boolean clickable) {
        return createViewHolder(view, clickable);
    }

    @Override
    protected void convert(int position, AddressInfo item, AddressViewHolder holder) {
        bindItem(position, item, holder);
    }

    /**
     * Public entry that forwards to onItemClick with the same arguments, unchanged.
     */
    public void onItemClick2(int position, AddressInfo item, AddressViewHolder holder, View v) {
        onItemClick(position, item, holder, v);
    }

    public AddressAdapter(Context context) {
        super(context);
    }

    public void showHistory(List<AddressInfo> results) {
        setAddresses(results, false);
    }

    public void showSearchResults(List<AddressInfo> results) {
        setAddresses(results, true);
    }

    /**
     * The flag is stored before setData so that any click on the new rows already sees the
     * matching mode.
     */
    public void setAddresses(List<AddressInfo> results, boolean saveMode) {
        this.saveMode = saveMode;
        setData(results);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.lay_address_item;
    }

    @Override
    protected int getDataItemType(int position) {
        // Each row uses the same view type, which fits the single layout from getItemLayoutId.
        return 0;
    }

    protected AddressViewHolder createViewHolder(View view, boolean clickable) {
        return new AddressViewHolder(view, clickable);
    }

    /**
     * The last row hides its divider and shows the bottom layout, and every other row does the
     * reverse. With 3 items, position 2 gets the bottom layout and positions 0 and 1 get dividers.
     * Both views are set in each branch because recycled holders keep their earlier visibility.
     */
    protected void bindItem(int position, AddressInfo item, AddressViewHolder holder) {
        holder.bind(item);
        if (position == getDataCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Throttled clicks are dropped before anything happens. Otherwise the item goes to the
     * callback first and is then stored. A search result is saved as a new recent address, and a
     * history entry is updated in place through updateRecentAddress.
     */
    public void onItemClick(int position, AddressInfo item, AddressViewHolder holder, View v) {
        if (isClickThrottled()) {
            return;
        }
        dispatch(item);
        if (saveMode) {
            AddressUtils.saveRecentAddress(item);
        } else {
            AddressUtils.updateRecentAddress(item);
        }
    }

}
