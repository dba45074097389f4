/*
 * Shows a pushed order in an OrderInfoFragment on a screen that can appear over the lock screen
 * and wake the display. start launches it; a later order delivered to the running instance
 * replaces the fragment's order through onNewIntent, and each order that is still waiting is read
 * aloud.
 */
package com.elsara.driver.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.speech.SpeechUtil;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.entity.OrderInfo;

/**
 * 应用在后台时推送来的新订单：用OrderInfoFragment显示并抢单，结束后关闭
 */
public class NewOrderAty extends BaseActivity {

    private OrderInfoFragment orderInfoFrg;

    public static void start(Context context, OrderInfo order) {
        Intent intent = new Intent(context, NewOrderAty.class);
        intent.putExtra("PARAMS", order);
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP routes a new order to
        // the instance already on top via onNewIntent instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.aty_new_order);
        if (orderInfoFrg == null) {
            orderInfoFrg = new OrderInfoFragment();
            // The whole extras bundle becomes the fragment's arguments, so the fragment finds the
            // order under the same "PARAMS" key.
            orderInfoFrg.setArguments(getIntent().getExtras());
            addFragment(R.id.frg_container, orderInfoFrg, "OrderInfoFrg");
            speak(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the order now shown.
        setIntent(intent);
        OrderInfo order = (OrderInfo) intent.getSerializableExtra("PARAMS");
        if (order != null && orderInfoFrg != null) {
            orderInfoFrg.setOrderInfo(order);
            speak(intent);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (orderInfoFrg == null && fragment instanceof OrderInfoFragment) {
            orderInfoFrg = (OrderInfoFragment) fragment;
        }
    }

    private void speak(Intent intent) {
        OrderInfo order = (OrderInfo) intent.getSerializableExtra("PARAMS");
        if (order != null && order.isWaiting()) {
            SpeechUtil.speak(this, order.getLocalReport());
        }
    }
}
