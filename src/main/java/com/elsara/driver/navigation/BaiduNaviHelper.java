/*
 * Wraps the Baidu navigation SDK as a lazily created singleton. init prepares a folder on external
 * storage, starts the engine and applies fixed settings once it succeeds. launchNavi picks the
 * target from the order status, builds a two-node route from the driver's last known location, and
 * hands a RoutePlanCallback to the SDK. That callback starts BaiduNavigateAty from the activity
 * saved in mActivity and then clears it. The order is init first, then launchNavi, then a single
 * callback.
 */
package com.elsara.driver.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.module.navi.BaiduNavigateAty;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.util.DriverLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度导航辅助类
 */
public class BaiduNaviHelper {
    private static BaiduNaviHelper sInstance = null;
    /**
     * Folder created under the external storage root and given to the SDK as its app folder name.
     */
    private static final String NAVI_DIR_NAME = "BNSDKSimpleDemo";

    private String mSdkDirPath = null;
    /**
     * Set by launchNavi only after validation passes, and cleared by either callback outcome.
     */
    private Activity mActivity;

    public static BaiduNaviHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduNaviHelper();
        }
        return sInstance;
    }

    private BaiduNaviHelper() {
    }

    /**
     * When no external storage path is found, the engine is never initialised.
     */
    public void init(Activity activity) {
        if (!initDirs()) {
            Logger.error("----------initDirs失败！");
            return;
        }

        BaiduNaviManager.getInstance().init(activity, mSdkDirPath, NAVI_DIR_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                Logger.error("----------authinfo = " + result);
            }

            @Override
            public void initStart() {
                Logger.error("----------百度导航引擎初始化开始");
            }

            @Override
            public void initSuccess() {
                Logger.error("----------百度导航引擎初始化成功");
                // Settings are applied only after the engine reports success.
                setNaviSettings();
            }

            @Override
            public void initFailed() {
                Logger.error("----------百度导航引擎初始化失败");
            }
        }, null, mHandler, null);
    }

    /**
     * Returns true when a storage path exists and creating the folder did not throw. A missing
     * path returns false.
     */
    private boolean initDirs() {
        boolean result = false;
        mSdkDirPath = getExternalDir();
        if (mSdkDirPath != null) {
            File f = new File(mSdkDirPath, NAVI_DIR_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private String getExternalDir() {
        String sDcardPath = null;
        // Storage counts as available only in the mounted state; any other state leaves the path
        // null.
        boolean existSD = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        // 获取到SD卡路径
        if (existSD) {
            sDcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sDcardPath;
    }

    private void setNaviSettings() {
        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
    }

    public void launchNavi(Activity activity, OrderInfo order) {
        if (order == null) {
            Toast2.getInstance().show("未获取到订单详情，无法跳转导航页");
            return;
        }

        // 获取当前位置
        LatLng myLL = DriverLocationManager.getInstance().getLastLatLng();
        if (myLL == null) {
            Toast2.getInstance().show("未获取到您当前的位置");
            return;
        }

        double endX, endY;
        String endName;
        // Status 2 routes to the order origin. Any other status, including unknown ones, routes to
        // the destination. For example, status 2 uses getOriginLL and the origin address.
        switch (order.getIntStatus()) {
            case 2:
                if (order.getOriginLL() == null) {
                    Toast2.getInstance().show("未获取到起点信息，无法跳转导航页");
                    return;
                }
                // X holds longitude and Y holds latitude, matching the BNRoutePlanNode constructor
                // order used below.
                endX = order.getOriginLL().longitude;
                endY = order.getOriginLL().latitude;
                endName = order.getOrigin().getAddress();
                break;
            default:
                if (order.getDestLL() == null) {
                    Toast2.getInstance().show("未获取到终点信息，无法跳转导航页");
                    return;
                }
                endX = order.getDestLL().longitude;
                endY = order.getDestLL().latitude;
                endName = order.getDest().getAddress();
                break;
        }

        mActivity = activity;

        // Both nodes are declared BD09LL, so the stored location and the order points are expected
        // in Baidu coordinates.
        BNRoutePlanNode.CoordinateType coordinateType = BNRoutePlanNode.CoordinateType.BD09LL;
        BNRoutePlanNode sNode = new BNRoutePlanNode(myLL.longitude, myLL.latitude, "当前位置", null, coordinateType);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endX, endY, endName, null, coordinateType);

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<>();
            list.add(sNode);
            list.add(eNode);
            // The list order is start, then end. The callback keeps the start node so it can be
            // handed to the navigation screen.
            BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new RoutePlanCallback(sNode));
        }

        // Called right after requesting the route plan, whether or not planning later succeeds.
        SpeechUtil.stop(activity);
    }

    /**
     * Inner class, so it reads and clears the helper's shared mActivity rather than holding its
     * own activity.
     */
    public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mStartNode = null;

        public RoutePlanCallback(BNRoutePlanNode startNode) {
            mStartNode = startNode;
        }

        @Override
        public void onJumpToNavigator() {
            if (mActivity == null) {
                Logger.error("----------mAty为空！");
                return;
            }

            Intent intent = new Intent(mActivity, BaiduNavigateAty.class);
            Bundle bundle = new Bundle();
            // BaiduNavigateAty receives the start node under the key "PARAMS".
            bundle.putSerializable("PARAMS", mStartNode);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            // Clearing this makes any later callback log and return instead of launching again.
            mActivity = null;
        }

        @Override
        public void onRoutePlanFailed() {
            Logger.error("----------算路失败！");
            mActivity = null;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only codes 1 and 2 are logged; other codes are ignored.
            switch (msg.what) {
                case 1: // TTS 播放开始
                    Logger.error("----------Handler : TTS play start");
                    break;
                case 2:
                    Logger.error("----------Handler : TTS play end");
                    break;
            }
        }
    };
}
