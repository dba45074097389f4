/*
 * Holds the views of one address row and fills in its name and detail text. The adapter toggles
 * divider and bottomLayout for the last row.
 */
package com.elsara.taxicommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.util.StringUtil;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.AddressInfo;

public class AddressViewHolder extends BaseViewHolder {

    TextView addressText;
    TextView detailText;
    View divider;
    View bottomLayout;

    /**
     * register is passed to the base holder unchanged, which receives it as the adapter's
     * clickable flag.
     */
    public AddressViewHolder(View itemView, boolean register) {
        super(itemView, register);
        addressText = (TextView) itemView.findViewById(R.id.tvAddr);
        detailText = (TextView) itemView.findViewById(R.id.tvDetail);
        divider = itemView.findViewById(R.id.divider);
        bottomLayout = itemView.findViewById(R.id.layBottom);
    }

    /**
     * Null address or detail values are shown as empty text, so a recycled row never keeps the
     * text of an earlier item.
     */
    public void bind(AddressInfo info) {
        addressText.setText(StringUtil.nullToEmpty(info.getAddress()));
        detailText.setText(StringUtil.nullToEmpty(info.getDetail()));
    }

}
