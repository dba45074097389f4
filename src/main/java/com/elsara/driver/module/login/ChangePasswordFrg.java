/*
 * Screen for setting, recovering or changing the driver's password, picking its mode from the
 * hosting activity's intent and hiding the inputs that mode does not use. Clicks run sendSmsCode
 * or submit, which validate input and send a POST under a mode-specific request tag;
 * onRequestSuccess routes the reply by that tag. A successful SMS request starts a once-per-second
 * countdown on the fragment's Handler that keeps the resend button disabled until it reaches zero.
 */
package com.elsara.driver.module.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.MessageCodes;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.util.PhoneUtils;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.login.ChangePasswordAty.ShowType;
import com.elsara.driver.session.DriverSession;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 设置密码（首次登录）/ 找回密码（短信验证码）/ 修改密码（设置页），由ChangePasswordAty的SHOW_TYPE决定
 */
public class ChangePasswordFrg extends BaseFragment {
    private static final String HOST = "http://www.taxi-portal.example:8080/api/driver/";
    private static final String SMS_CODE = "SMS_CODE";
    private static final String SET_PWD = "SET_PWD";
    private static final String RESET_PWD = MessageCodes.RESET_PWD_CODE;
    private static final String CHANGE_PWD = "CHANGE_PWD";
    /**
     * Resend lockout length in seconds, counted down by codeTick.
     */
    private static final int CODE_SECONDS = 60;

    HeaderView headerView;
    EditText etPhone, etCode, etOldPwd, etNewPwd, etNewPwd2;
    TextView tvGetCode;
    ShowType showType;

    Handler handler = new Handler();
    /**
     * Seconds left in the resend lockout; only codeTick decrements it.
     */
    int codeSeconds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_change_password, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        etPhone = (EditText) rootView.findViewById(R.id.etPhone);
        etCode = (EditText) rootView.findViewById(R.id.etCode);
        etOldPwd = (EditText) rootView.findViewById(R.id.etOldPwd);
        etNewPwd = (EditText) rootView.findViewById(R.id.etNewPwd);
        etNewPwd2 = (EditText) rootView.findViewById(R.id.etNewPwd2);
        tvGetCode = (TextView) rootView.findViewById(R.id.tvGetCode);
        tvGetCode.setOnClickListener(this);
        rootView.findViewById(R.id.tvSubmit).setOnClickListener(this);

        showType = (ShowType) activity.getIntent().getSerializableExtra(ChangePasswordAty.EXTRA_SHOW_TYPE);
        // A missing extra falls back to the change-password mode, which is also what the default
        // branches below handle.
        if (showType == null) {
            showType = ShowType.CHANGE_PASSWORD;
        }
        etPhone.setText(activity.getIntent().getStringExtra(ChangePasswordAty.EXTRA_PHONE_NUM));
        headerView.bindFragment(this);
        View phoneLayout = rootView.findViewById(R.id.layPhone);
        switch (showType) {
            case FIRST_LOGIN:
                headerView.setTitle("设置新密码");
                // First login keeps only the new-password fields; the phone number still comes
                // from the intent extra above and is sent by submit.
                hideViews(phoneLayout, etCode, etOldPwd);
                break;
            case FORGOT_PASSWORD:
                headerView.setTitle("找回密码");
                hideViews(etOldPwd);
                break;
            default:
                headerView.setTitle("修改密码");
                hideViews(phoneLayout, etCode);
                break;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running countdown so codeTick does not post again or update views of the
        // destroyed layout.
        handler.removeCallbacks(codeTick);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps reported by isRepeatClick are ignored before dispatching to either action.
        if (isRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.tvGetCode) {
            sendSmsCode();
        } else if (v.getId() == R.id.tvSubmit) {
            submit();
        }
    }

    private void sendSmsCode() {
        String phone = getText(etPhone);
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("请输入正确的11位手机号码");
            return;
        }
        RequestParams params = new RequestParams.RequestParamsBuilder().add("mobile", phone).build();
        sendRequest(SMS_CODE, HOST + "sendSmsCode", HttpMethod.POST, ApiResponse.class, params, true);
    }

    private void submit() {
        String phone = getText(etPhone);
        String code = getText(etCode);
        String oldPwd = getText(etOldPwd);
        String pwd = getText(etNewPwd);
        String pwd2 = getText(etNewPwd2);
        String error = null;
        // Checks run in order and only the first failure is shown; phone and code are checked only
        // when recovering, the old password only when changing.
        if (showType == ShowType.FORGOT_PASSWORD && !PhoneUtils.isValidPhone(phone)) {
            error = "请输入正确的11位手机号码";
        } else if (showType == ShowType.FORGOT_PASSWORD && TextUtils.isEmpty(code)) {
            error = "请输入验证码";
        } else if (showType == ShowType.CHANGE_PASSWORD && TextUtils.isEmpty(oldPwd)) {
            error = "请输入原密码";
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            error = "请输入新密码";
        } else if (!pwd.equals(pwd2)) {
            error = "两次输入的新密码不一致";
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            error = "密码长度为6-16位";
        }
        if (error != null) {
            showToast(error);
            return;
        }

        // Every mode sends the new password; the switch adds that mode's own fields and picks the
        // endpoint and tag.
        RequestParams params = new RequestParams.RequestParamsBuilder().add("password", pwd).build();
        switch (showType) {
            case FIRST_LOGIN:
                // 首次登录时token尚未保存，随参数带上
                DriverInfo driver = DriverSession.getInstance().getDriver();
                params.add("mobile", phone);
                // Without a session driver an empty token is sent rather than null.
                params.add("userToken", driver == null ? "" : driver.getUserToken());
                sendRequest(SET_PWD, HOST + "setPassword", HttpMethod.POST, ApiResponse.class, params, true);
                break;
            case FORGOT_PASSWORD:
                params.add("mobile", phone);
                params.add("code", code);
                sendRequest(RESET_PWD, HOST + "resetPassword", HttpMethod.POST, ApiResponse.class, params, true);
                break;
            default:
                params.add("oldPassword", oldPwd);
                sendRequest(CHANGE_PWD, HOST + "changePassword", HttpMethod.POST, ApiResponse.class, params, true);
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        switch (response.getRequestTag()) {
            case SMS_CODE:
                showToast("验证码已发送");
                // One above the limit because codeTick decrements before showing, so the first
                // label reads 60.
                codeSeconds = CODE_SECONDS + 1;
                tvGetCode.setEnabled(false);
                codeTick.run();
                break;
            case SET_PWD:
                showToast("密码设置成功");
                // The token is persisted only after the password is set, then home opens and this
                // screen closes.
                DriverSession.getInstance().persistToken();
                HomeAty.start(activity);
                closeActivity();
                break;
            case RESET_PWD:
                showToast("密码已重置，请重新登录");
                closeActivity();
                break;
            case CHANGE_PWD:
                showToast("密码修改成功");
                closeActivity();
                break;
        }
    }

    private final Runnable codeTick = new Runnable() {
        @Override
        public void run() {
            // Each tick counts down first; above zero it shows the remaining seconds and reposts
            // itself one second later, at zero it re-enables the button and restores its label.
            codeSeconds--;
            if (codeSeconds > 0) {
                tvGetCode.setText(codeSeconds + "秒后重发");
                handler.postDelayed(this, 1000);
            } else {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.lbl_get_code);
            }
        }
    };

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private String getText(EditText editText) {
        // Input is trimmed, so whitespace-only fields count as empty in the checks.
        return editText.getText().toString().trim();
    }
}
