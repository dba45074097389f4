/*
 * Driver login screen that collects a phone number and password and posts them to the login
 * endpoint. The login button is enabled only while both inputs are non-empty and the agreement box
 * is selected. The request is sent through the base fragment's sendRequest under the LOGIN tag. On
 * success the driver is stored in DriverSession, and a first-time driver goes to the
 * change-password screen while others have their token persisted and open the home screen. Error
 * codes 2001, 2002 and 2004 get their own dialogs or toasts, and any other code uses the base
 * handling. Views are bound in onCreateView and unbound in onDestroyView, so the view getters only
 * work between those calls.
 */
package com.elsara.driver.module.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.AppInfoUtils;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.Toast2;
import com.cynemex.base.util.ViewUtils;
import com.cynemex.base.widget.MyCheckBox;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.bean.DriverBean;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.util.DriverLocationManager;
import com.elsara.taxicommon.view.HeaderView;

public class LoginFrg extends BaseFragment implements MyCheckBox.OnCheckedChangedListener {

    /**
     * Every bound view routes here, and the view id picks the action.
     */
    @OnClick({R.id.btn_login, R.id.tx_login_forgot_password, R.id.tx_login_help, R.id.lay_login_root, R.id.tvItem})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tx_login_forgot_password:
                // Passes the trimmed phone exactly as typed, which can be empty or not yet valid.
                ChangePasswordAty.start(getActivity(), getPhone(), ChangePasswordAty.ShowType.FORGOT_PASSWORD);
                break;

            case R.id.btn_login:
                login();
                break;

            case R.id.tx_login_help:
                WebAty.start(getContext(), "http://www.taxi-portal.example:8080/driHelp.html", "使用帮助");
                break;

            case R.id.tvItem:
                WebAty.start(activity, "http://www.taxi-portal.example:8080/driver.htm", "使用协议");
                break;
        }
        // Runs for every click, including the root layout, which matches no case and only reaches
        // this call.
        ViewUtils.onViewClicked(view);
    }

    @Bind(R.id.headerView)
    HeaderView mHeaderView;
    @Bind(R.id.et_phone)
    EditText mEtLoginPhone;
    @Bind(R.id.et_login_password)
    EditText mEtLoginPassword;
    @Bind(R.id.btn_login)
    TextView mBtnLogin;
    @Bind(R.id.cb_login_agree)
    MyCheckBox mCbLoginAgree;
    @Bind(R.id.tvItem)
    TextView tvItem;

    /**
     * Counts 2002 failures and is reset to 0 on the third, so the forgot-password hint shows on
     * the 3rd, 6th and later multiples of three.
     */
    private int loginFailCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_login, container, false);
        ButterKnife.bind(this, rootView);
        mHeaderView.setTitle(R.string.app_name);
        mHeaderView.hideLeftImage();
        // Registering here lets a toggle of the agreement box re-check whether login is allowed.
        mCbLoginAgree.setCheckedChangedListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the password each time the fragment starts. The text watcher then fires, which
        // disables the login button until a password is typed again.
        mEtLoginPassword.setText(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null.
        ButterKnife.unbind(this);
    }

    private void login() {
        // An invalid number only shows a toast and sends no request.
        if (PhoneUtils.isValidPhone(getPhone())) {
            // devToken comes from getDeviceId and is an empty string when that lookup throws.
            RequestParams params = new RequestParams.RequestParamsBuilder()
                    .add("mobile", getPhone())
                    .add("password", getPassword())
                    .add("registrationId", JPushInterface.getRegistrationID(getContext()))
                    .add("os", "1")
                    .add("devToken", getDeviceId())
                    .add("osVersion", AppInfoUtils.getDeviceModelInfo())
                    .build();
            // Location is optional, and lng and lat are added only when a last fix exists.
            LatLng lng = DriverLocationManager.getInstance().getLastLatLng();
            if (lng != null) {
                params.add("lng", lng.longitude);
                params.add("lat", lng.latitude);
            }
            sendRequest(LOGIN, "http://www.taxi-portal.example:8080/api/driver/driverLogin", HttpMethod.POST, DriverBean.class, params, true);
        } else {
            showInvalidPhoneTip();
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        // The cast holds because the only request this fragment sends asks for DriverBean, so no
        // tag check is made.
        DriverBean driverBean = (DriverBean) response;
        DriverInfo driverInfo = driverBean.getData();
        DriverSession.getInstance().setDriver(driverBean.getData(), driverBean);
        // Only "0" means first login, and a null value takes the else branch. In the first-login
        // branch the driver is set in the session but the token is not persisted.
        if ("0".equals(driverInfo.getIsfirst())) {
            ChangePasswordAty.start(getActivity(), getPhone(), ChangePasswordAty.ShowType.FIRST_LOGIN);
        } else {
            DriverSession.getInstance().persistToken();
            HomeAty.start(getActivity());
        }
    }


    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        // The three handled codes never call super, so the loading indicator is hidden here for
        // every branch.
        hideLoading();
        // 2001：手机号未经公司验证；2002：登录失败，连续三次提示找回密码；2004：账号被封
        if (2001 == response.getErrCode()) {
            AlertDialogUtils.showInfoDialogDefault(getContext(), "您的手机号未经过公司验证",
                    "请检查输入是否正确，或者联系所属公司进行验证。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogUtils.dismissDialog();
                        }
                    });
            Toast2.getInstance().show(response.getMessage());
        } else if (response.getErrCode() == 2002) {
            Toast2.getInstance().show(response.getMessage());
            loginFailCount++;
            // For example, the third 2002 failure shows the hint and resets the count, so the
            // fourth failure counts as 1 again.
            if (loginFailCount >= 3) {
                Toast2.getInstance().show("如忘记密码，请用忘记密码找回");
                loginFailCount = 0;
            }
        } else if (response.getErrCode() == 2004) {
            AlertDialogUtils.showCustomButtonsDialogDefault(getContext(),
                    "账号已被封",
                    "您的账号已被封，如有疑问请联系客服",
                    "联系客服",
                    "我知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.callPhone(getContext(), AppConfig.getServicePhone());
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialogUtils.dismissDialog();
                        }
                    }
            );
        } else {
            // Any code other than 2001, 2002 and 2004 falls through to the base error handling.
            super.onRequestError(response, callback);
        }
    }


    @OnTextChanged(R.id.et_phone)
    public void onPhoneTextChanged(CharSequence text) {
        // Clears any error marker as soon as the user edits the field.
        mEtLoginPhone.setError(null);
        updateLoginButton();
    }

    @OnTextChanged(R.id.et_login_password)
    public void onVerifyTextChanged(CharSequence text) {
        mEtLoginPassword.setError(null);
        updateLoginButton();
    }

    private void updateLoginButton() {
        // All three conditions must hold, and each check re-reads the current view state.
        if (isPhoneFilled() && isPasswordFilled() && isAgreed()) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    private boolean isPhoneFilled() {
        return !TextUtils.isEmpty(getPhone());
    }

    private boolean isPasswordFilled() {
        return !TextUtils.isEmpty(getPassword());
    }

    private void showInvalidPhoneTip() {
        Toast2.getInstance().show("请输入正确的１１位手机号码");
    }

    private String getPhone() {
        // Trimming makes input of spaces only count as empty, and the trimmed value is what gets
        // validated and sent.
        return mEtLoginPhone.getText().toString().trim();
    }

    private String getPassword() {
        return mEtLoginPassword.getText().toString().trim();
    }

    private boolean isAgreed() {
        return mCbLoginAgree.isSelected();
    }

    private String getDeviceId() {
        // Starts as an empty string. Any exception from the lookup is swallowed, so the result is
        // either "" or whatever the service returns.
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {

        }
        return deviceId;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // isChecked is ignored, and the button state is recomputed from the box's selected state.
        updateLoginButton();
    }

    /**
     * Request tag that sendRequest receives for the login call.
     */
    private static final String LOGIN = "LOGIN";
}
