/*
 * Base for the fragments the order detail activity shows. It finds the host on attach and gives
 * no-op hooks for order updates and host events.
 */
package com.elsara.taxicommon.module.order;

import android.app.Activity;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.data.entity.OrderInfo;

public class OrderDetailFragmentBase extends BaseFragment {

    protected OrderDetailHost host;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity is not a host, host stays null.
        if (this.activity instanceof OrderDetailHost)
            host = (OrderDetailHost) this.activity;
        else Logger.error("MyOrderFrg --- 所在Activity需要实现IOrderDetail");
    }

    public void updateOrder(OrderInfo orderInfo){}

    public void onHostEvent(String type, Object param){}
}
