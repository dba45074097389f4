/*
 * Shows the About screen: a header, the app version, a contact phone entry and a copyable ID
 * entry. onCreateView inflates the layout, looks up the views and calls setupViews, which fills in
 * the text and registers this fragment as click listener. onClick then either dials the configured
 * contact phone or copies a fixed ID string to the clipboard and shows a toast. The version text
 * comes from the package manager through getVersionName.
 */
package com.elsara.taxicommon.module.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 关于
 *
 */

public class AboutFragment extends BaseFragment {

    private HeaderView headerView;
    private TextView versionText;
    private TextView callUsText;
    private TextView wechatText;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, since the fragment manager adds the
        // returned view to container itself.
        rootView = inflater.inflate(R.layout.frg_about, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        versionText = (TextView) rootView.findViewById(R.id.about_version);
        callUsText = (TextView) rootView.findViewById(R.id.about_call_us);
        wechatText = (TextView) rootView.findViewById(R.id.about_wechat);
        setupViews();
        return rootView;
    }

    /**
     * Must run after the findViewById lookups in onCreateView, because every field used here is
     * assigned there.
     */
    private void setupViews() {
        headerView.setTitle("关于");
        headerView.bindFragment(this);
        // The "v " prefix is always shown, so a missing version name gives plain "v ".
        versionText.setText("v " + getVersionName(getContext()));
        callUsText.setText("联系我们 " + AppConfig.getContactPhone());
        // Only the two entries registered here reach onClick, so onClick has no other ids to
        // handle.
        callUsText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base fragment handles its own clicks first; only the two About entries are handled
        // below.
        super.onClick(v);
        if (v.getId() == R.id.about_call_us) {
            PhoneUtils.dial(getContext(), AppConfig.getContactPhone());
        } else if (v.getId() == R.id.about_wechat) {
            // ClipboardManager.setText is used here, which places the fixed string on the system
            // clipboard as plain text.
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String wechat = "exampletaxi";
            cmb.setText(wechat);
            Toast2.getInstance().show("微信ID已经复制到剪贴板");
        }
    }


    /**
     * Returns "" when context is null or the package lookup fails, so the caller never gets null
     * from these paths. For example, a versionName of "1.2" becomes "v 1.2" in setupViews.
     */
    private static String getVersionName(Context context) {
        String verName = "";
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                verName = context.getPackageManager()
                        .getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is only logged, and the empty default set above is returned.
                Logger.errorWithTag("dev-->", "AboutFrg#getVerName(): " + e);
            }
        }
        return verName;
    }

}
