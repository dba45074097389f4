/*
 * Driver settings screen: it inflates the layout, binds views through the generated binder, and
 * shows the stored screen-no-sleep preference on a switch with two yes/no labels. Four clickable
 * rows lead to the profile page, the password change screen, a manual upgrade check, and a logout
 * confirmation dialog. Logout stops tracing and then posts a request tagged "LOGOUT". The success
 * and error callbacks both clear the SDK alias and the driver session, open the login screen and
 * finish the activity, so the local logout completes even when the server call fails.
 */
package com.elsara.driver.module.settting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.upgrade.UpgradeManager;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.AppInfoUtils;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.SdkInitializer;
import com.cynemex.base.util.Toast2;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.driver.module.login.ChangePasswordAty;
import com.elsara.driver.module.myInfo.MyInfoFrg;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.util.TraceManager;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

/**
 * Implements the checked-change listener so the switch can write the preference and refresh the
 * labels.
 */
public class SettingFrg extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    /**
     * These fields are filled by the binder in bind and nulled in unbind, so they are valid only
     * between onCreateView and onDestroyView.
     */
    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.swItem)
    Switch mSwItem;
    @Bind(R.id.tvYes)
    View mTvYes;
    @Bind(R.id.tvNo)
    View mTvNo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is an inherited field; it is returned below as this fragment's view.
        rootView = inflater.inflate(R.layout.frg_setting, container, false);
        // Must run before any bound field is used, or the calls below would hit null fields.
        ButterKnife.bind(this, rootView);

        mHeaderView.setTitle("设置");
        mHeaderView.bindFragment(SettingFrg.this);

        // activity is an inherited field used as the context for reading preferences.
        boolean screenNoSleep = DriverPrefs.isScreenNoSleep(activity);
        // setChecked runs before the listener is attached, so restoring the stored value does not
        // fire onCheckedChanged and write it back.
        mSwItem.setChecked(screenNoSleep);
        // Called directly because the listener is not attached yet and would not update the labels
        // itself.
        updateSwitchState(screenNoSleep);
        mSwItem.setOnCheckedChangeListener(this);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so updateSwitchState must not be called until the
        // view is recreated.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.setting_my_info,
            R.id.setting_reset_pwd,
            R.id.setting_update,
            R.id.btn_logout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_my_info:
                CommonAty.start(getContext(), MyInfoFrg.class);
                break;
            case R.id.setting_reset_pwd:
                // The password change screen is opened with the mobile number of the driver held
                // in the session.
                DriverInfo driver = DriverSession.getInstance().getDriver();
                ChangePasswordAty.start(getActivity(), driver.getMobile(),
                        ChangePasswordAty.ShowType.CHANGE_PASSWORD);
                break;
            case R.id.setting_update:
                // Both flags are set on the shared singleton before checkUpgrade, so this
                // user-triggered check runs with them.
                UpgradeManager.getInstance().setSuppressPrompt(true);
                UpgradeManager.getInstance().setShowNoUpdateToast(true);
                // The check sends the platform, the driver flag and the installed version code.
                UpgradeManager.getInstance().checkUpgrade(getContext(),
                        "http://www.taxi-platform.example:8080/api/common/version",
                        new RequestParams.RequestParamsBuilder()
                                .put("platform", "android")
                                .put("isDriver", AppConfig.getDriverFlag())
                                .put("versionNo", AppInfoUtils.getVersionCode(getContext()))
                                .build());
                break;
            case R.id.btn_logout:
                // Confirm runs logout and then dismisses the dialog; cancel only dismisses it.
                AlertDialogUtils.showCustomButtonsDialogDefault(getContext(),
                        "提示", "确定退出登录？", "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout();
                                AlertDialogUtils.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialogUtils.dismissDialog();
                            }
                        });
                break;
        }
    }

    private void logout() {
        // Tracing stops before the request is sent, so it stays stopped whatever the request's
        // outcome.
        TraceManager.stopTrace();
        // The "LOGOUT" tag is what onRequestSuccess and onRequestError switch on; the request
        // carries no parameters.
        sendRequest(
                "LOGOUT",
                "http://www.taxi-platform.example:8080/api/common/logout",
                HttpMethod.POST,
                ApiResponse.class,
                new RequestParams.RequestParamsBuilder().build(),
                true
        );
    }

    @Override
    public void onRequestSuccess(ApiResponse r, RequestCallback requestCallback) {
        // super runs first so the base class handles the response before the tag-specific steps.
        super.onRequestSuccess(r, requestCallback);

        // Only the "LOGOUT" tag is handled here; responses with any other tag are ignored.
        switch (r.getRequestTag()) {
            case "LOGOUT":
                SdkInitializer.getInstance().setAlias("");
                DriverSession.getInstance().setDriver(null, null);
                Toast2.getInstance().showToast("退出成功");
                LoginManager.startLoginActivity(getActivity());
                // Finishing the hosting activity keeps the back button from returning to settings
                // after logout.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRequestError(ApiResponse r, RequestCallback requestCallback) {
        super.onRequestError(r, requestCallback);
        // A null response is treated as a logout, so a failed call without a response still ends
        // the session locally and shows the same toast as success.
        switch (r == null ? "LOGOUT" : r.getRequestTag()) {
            case "LOGOUT":
                SdkInitializer.getInstance().setAlias("");
                DriverSession.getInstance().setDriver(null, null);
                Toast2.getInstance().showToast("退出成功");
                LoginManager.startLoginActivity(getActivity());
                getActivity().finish();
                break;
        }
    }

    /**
     * INVISIBLE keeps each label's space in the layout, so switching never shifts the row; for
     * example, true shows mTvYes and hides mTvNo.
     */
    public void updateSwitchState(boolean isSwitch) {
        if (isSwitch) {
            mTvYes.setVisibility(View.VISIBLE);
            mTvNo.setVisibility(View.INVISIBLE);
        } else {
            mTvYes.setVisibility(View.INVISIBLE);
            mTvNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is stored first and the labels then follow it, so the screen and the
        // preference stay in step.
        DriverPrefs.setScreenNoSleep(activity, isChecked);
        updateSwitchState(isChecked);

    }
}
