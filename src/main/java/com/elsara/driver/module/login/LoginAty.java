/*
 * Hosts the login fragment in a container, adding it only when no instance is already known.
 */
package com.elsara.driver.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.elsara.driver.R;

/**
 * 登录页：承载LoginFrg（由LoginManager.startLoginActivity打开）
 */
public class LoginAty extends BaseActivity {

    private LoginFrg loginFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        // After recreation the restored fragment is reported to onAttachFragment during
        // super.onCreate, so this check avoids adding a second one.
        if (loginFrg == null) {
            loginFrg = new LoginFrg();
            addFragment(R.id.frg_container, loginFrg, "login");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (loginFrg == null && fragment instanceof LoginFrg) {
            loginFrg = (LoginFrg) fragment;
        }
    }
}
