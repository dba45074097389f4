/*
 * Shows an order error page with a back button and a retry button. Back closes the activity. Each
 * retry increments a counter, updates the button's visibility and asks the host to refresh the
 * data. From the third retry on, the button turns invisible but keeps its space in the layout.
 */
package com.elsara.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsara.taxicommon.R;

public class OrderErrorFragment extends OrderDetailFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_error, null);

        rootView.findViewById(R.id.imgTopLeft).setOnClickListener(this);
        rootView.findViewById(R.id.btnAgain).setOnClickListener(this);
        // Must be assigned before updateAgainVisibility, which reads it. If the view is recreated
        // in the same fragment, the kept retryCount decides the initial visibility.
        againButton = rootView.findViewById(R.id.btnAgain);
        updateAgainVisibility(retryCount);

        return rootView;
    }

    int retryCount;
    View againButton;

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before the counter can move.
        if(isRepeatClick()) {
            return;
        }

        int id = v.getId();
        if(id == R.id.imgTopLeft) {
            closeActivity();

        } else if(id == R.id.btnAgain) {
            retryCount ++;
            updateAgainVisibility(retryCount);
            host.refreshData();
        }
    }

    // 重试3次后隐藏按钮
    private void updateAgainVisibility(int retryCount) {
        // A count of 3 or more hides the button. After the second tap the count is 2 and the
        // button stays visible; the third tap makes it 3 and hides it.
        int visibility = retryCount >= 3 ? View.INVISIBLE : View.VISIBLE;
        againButton.setVisibility(visibility);
    }
}
