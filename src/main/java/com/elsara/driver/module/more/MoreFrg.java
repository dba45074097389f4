/*
 * Shows the More menu, whose rows open SettingFrg, LostCenterFragment, FeedbackFragment,
 * HelpFragment and AboutFragment inside CommonAty. The share row is shown only while the remote
 * config has open equal to 1. onResume re-checks this each time the screen returns, and a tap
 * checks again before opening the share page. The shop row only shows a toast.
 */
package com.elsara.driver.module.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynemex.base.BaseFragment;
import com.elsara.driver.R;
import com.elsara.driver.session.DriverSession;
import com.elsara.driver.module.settting.SettingFrg;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.data.entity.MyConfig;
import com.elsara.taxicommon.helper.config.ConfigManager;
import com.elsara.taxicommon.module.about.AboutFragment;
import com.elsara.taxicommon.module.help.HelpFragment;
import com.elsara.taxicommon.module.feedback.FeedbackFragment;
import com.elsara.taxicommon.module.common.WebAty;
import com.elsara.taxicommon.module.lost.LostCenterFragment;
import com.elsara.taxicommon.view.CommonAty;

public class MoreFrg extends BaseFragment {

    /**
     * Required binding: the share row must exist in lay_more_new, unlike the click-only rows.
     */
    @Bind(R.id.item_more_share)
    View mShare;

    public MoreFrg() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_more_new, container, false);
        // Binding must happen here, before onResume reads mShare.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyConfig config = ConfigManager.getInstance().getConfig();
        if (config != null && config.getOpen() == 1) {
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mShare so the fragment does not keep the destroyed view alive.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.item_more_setting, R.id.item_more_lost_conter, R.id.item_more_feedback,
            R.id.item_more_help, R.id.item_more_about,
            R.id.item_more_share,
            R.id.item_more_shop
    })
    @Nullable
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_more_setting:
                CommonAty.start(getContext(), SettingFrg.class);
                break;
            case R.id.item_more_lost_conter:
                CommonAty.start(getContext(), LostCenterFragment.class);
                break;
            case R.id.item_more_feedback:
                CommonAty.start(getContext(), FeedbackFragment.class);
                break;
            case R.id.item_more_help:
                CommonAty.start(getContext(), HelpFragment.class);
                break;
            case R.id.item_more_about:
                CommonAty.start(getContext(), AboutFragment.class);
                break;
            case R.id.item_more_shop:
                showToast("即将开通");
                break;
            case R.id.item_more_share:
                // The config can change after onResume, so it is checked again; if sharing was
                // closed in the meantime the row is hidden instead of opening a page.
                MyConfig config = ConfigManager.getInstance().getConfig();
                if (config != null && config.getOpen() == 1) {
                    // Example: with host H the page opened is H?isDriver=<flag>&mobile=<driver
                    // mobile>; this needs a driver in the session.
                    String url = config.getHost() + "?isDriver=" + AppConfig.isDriver()
                            + "&mobile=" + DriverSession.getInstance().getDriver().getMobile();
                    WebAty.start(getContext(), url, config.getTitle());
                } else {
                    mShare.setVisibility(View.GONE);
                }
                break;
        }
    }
}
