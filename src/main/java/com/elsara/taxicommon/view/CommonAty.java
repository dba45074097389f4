/*
 * Hosts any Fragment named at launch. start puts the fragment's class name and an optional
 * argument Bundle into the Intent. onCreate then instantiates that class with those arguments into
 * frgContainer, using the class name as its tag. Results from picture picking are offered to
 * ImagePicker before normal handling.
 */
package com.elsara.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.bitmap.ImagePicker;
import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.R;

/**
 * 通用容器：承载任意一个Fragment（类名与参数经Intent传入）
 */
public class CommonAty extends BaseActivity {

    private static final String K_FRAGMENT_CLASS = "K_FRAGMENT_CLASS";
    private static final String K_FRAGMENT_ARGS = "K_FRAGMENT_ARGS";

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, null);
    }

    /**
     * @param args 作为Fragment的getArguments()
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        if (fragmentClass == null) {
            Logger.error("CommonAty --- fragmentClass为空！");
            return;
        }
        Intent intent = new Intent(context, CommonAty.class);
        intent.putExtra(K_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(K_FRAGMENT_ARGS, args);
        }
        // Starting an Activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithArgs(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        start(context, fragmentClass, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common);
        // Adding a fragment here as well would stack a second copy over the restored one.
        if (savedInstanceState != null) {
            return; // FragmentManager已恢复原Fragment
        }
        String className = getIntent().getStringExtra(K_FRAGMENT_CLASS);
        Fragment fragment;
        try {
            // instantiate needs a public no-argument constructor. A missing or unusable class
            // lands in the catch, which logs it and closes the page.
            fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(K_FRAGMENT_ARGS));
        } catch (Exception e) {
            Logger.error("CommonAty --- 无法创建Fragment " + className + ": " + e);
            finish();
            return;
        }
        addFragment(R.id.frgContainer, fragment, className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 承载的Fragment经ImagePicker选图时，结果回到本Activity
        if (!ImagePicker.onActivityResult(this, requestCode, resultCode, data)) {
            // Results that ImagePicker does not claim go on to the base class's handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
