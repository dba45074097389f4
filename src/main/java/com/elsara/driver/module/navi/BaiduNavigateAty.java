/*
 * Shows the Baidu navigation guidance view and forwards the activity's lifecycle and back presses
 * to BNRouteGuideManager. The start node from the "PARAMS" extra is read only for the debug log.
 * If the guide manager returns no view the activity shows a toast and finishes; otherwise it
 * finishes when guidance reports its end.
 */
package com.elsara.driver.module.navi;

import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;

/**
 * 百度导航诱导页：BaiduNaviHelper算路成功后打开，"PARAMS"为起点
 */
public class BaiduNavigateAty extends BaseActivity {

    private BNRoutePlanNode startNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startNode = (BNRoutePlanNode) getIntent().getSerializableExtra("PARAMS");
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        if (view == null) {
            Toast2.getInstance().show("导航启动失败");
            finish();
            return;
        }
        setContentView(view);
        Logger.debug("BaiduNavigateAty --- 导航开始：" + (startNode == null ? "" : startNode.getName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded after the matching super call so the guide view
        // follows the activity's state.
        BNRouteGuideManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BNRouteGuideManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BNRouteGuideManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BNRouteGuideManager.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back presses go only to the guide manager and do not finish the
        // activity here.
        BNRouteGuideManager.getInstance().onBackPressed(false);
    }
}
