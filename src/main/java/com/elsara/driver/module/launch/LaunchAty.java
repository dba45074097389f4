/*
 * Shows the splash image and app version, then asks for location and storage permissions. Two
 * seconds after the answer it opens either the guide or the home screen and closes itself. The
 * destination is fixed once in onCreate from the first-open value, and granted and denied outcomes
 * take the same path. Permission and activity results are forwarded to the PermissionHelper
 * created in onCreate, so that helper must exist before either callback arrives.
 */
package com.elsara.driver.module.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.util.AppInfoUtils;
import com.cynemex.base.util.PermissionHelper;
import com.cynemex.base.util.SdkInitializer;
import com.elsara.driver.R;
import com.elsara.driver.module.guide.GuideAty;
import com.elsara.driver.module.home.HomeAty;

public class LaunchAty extends BaseActivity {
    @Bind(R.id.launch_bg)
    ImageView mLaunchBg;
    @Bind(R.id.launch_version)
    TextView mLaunchVersion;

    PermissionHelper.PermissionRequest permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_launch);
        ButterKnife.bind(this);
        // The drawable id is boxed into an Integer so Glide loads it as a resource.
        Glide.with(this).load(Integer.valueOf(R.drawable.splash_bg)).into(mLaunchBg);
        mLaunchVersion.setText("v" + AppInfoUtils.getVersionName(this));
        // An empty stored first-open value routes to GuideAty, any other value to HomeAty; both
        // callbacks use this choice.
        final Class<?> targetClass = "".equals(SdkInitializer.getInstance()
                .getString("first-open")) ? GuideAty.class : HomeAty.class;

        //创建判断权限请求器
        permissionHelper = PermissionHelper.create(new PermissionHelper.PermissionCallback() {
            //当申请到权限会执行
            @Override
            public void onGranted() {
                // Posted on the root view with a 2000 ms delay, so the splash stays up for two
                // seconds after the permission answer.
                findRootLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may already be finishing when the delay ends; starting the
                        // next screen then would open it after the user left.
                        if (isFinishing()) {
                            return; // 用户已离开启动页
                        }
                        Intent intent = new Intent(LaunchAty.this, targetClass);
                        startActivity(intent);
                        // Zero animations make the switch immediate, and finish keeps the launch
                        // screen out of the back stack.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, 2000);
            }

            //未获取到权限时会执行,这里同样继续进入下一页
            @Override
            public void onDenied(String... permsname) {
                // Same delayed navigation as onGranted, so refusing permissions does not stop
                // startup.
                findRootLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return; // 用户已离开启动页
                        }
                        Intent intent = new Intent(LaunchAty.this, targetClass);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, 2000);
            }
        });

        //开始获取权限
        permissionHelper.request(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //将权限回调交给权限请求器处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's permission result on to the helper that issued the request.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are also forwarded, for the helper to handle returns to
        // this activity.
        permissionHelper.onActivityResult(this, requestCode, resultCode);
    }
}
