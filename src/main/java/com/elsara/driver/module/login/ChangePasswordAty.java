/*
 * Hosts ChangePasswordFrg and is opened through start with a phone number and a ShowType: first
 * login, forgotten password or password change. The fragment is added once on a fresh create.
 * After recreation, onAttachFragment picks up the restored fragment, so a second one is not added.
 */
package com.elsara.driver.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.elsara.driver.R;

import java.io.Serializable;

public class ChangePasswordAty extends BaseActivity {
    /**
     * Extra keys under which start stores the show type and the phone number.
     */
    public static final String EXTRA_SHOW_TYPE = "SHOW_TYPE";
    public static final String EXTRA_PHONE_NUM = "PHONE_NUM";

    /**
     * Goes into the intent as a Serializable extra.
     */
    public static enum ShowType implements Serializable {
        FIRST_LOGIN, FORGOT_PASSWORD, CHANGE_PASSWORD
    }

    private ChangePasswordFrg changePasswordFrg;

    public static void start(Activity activity, String phoneNum, ShowType showType) {
        Intent intent = new Intent(activity, ChangePasswordAty.class);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        intent.putExtra(EXTRA_PHONE_NUM, phoneNum);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_password);
        if (changePasswordFrg == null) {
            changePasswordFrg = new ChangePasswordFrg();
            // Tagged first_login whatever the ShowType is.
            addFragment(R.id.frg_container, changePasswordFrg, "first_login");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps only the first ChangePasswordFrg seen; on recreation that is the restored one,
        // attached during super.onCreate before the null check above runs.
        if (changePasswordFrg == null && fragment instanceof ChangePasswordFrg) {
            changePasswordFrg = (ChangePasswordFrg) fragment;
        }
    }

}
