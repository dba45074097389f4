/*
 * Plays the app's page-switch and tip animations from animation resources. Page transitions go
 * through overridePendingTransition, so they must be called just after startActivity or finish.
 * The tip and radar animations run on an ImageView with a linear interpolator until stopAnimation
 * clears them.
 */
package com.cynemex.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cynemex.base.R;

/**
 * 动画工具类
 *
 */
public class AnimUtils {

    public static void overridePageTransition(Activity activity, boolean isIn) {
        if (isIn) {
            // isIn true uses the push-up pair, false the push-down pair.
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }

    public static void disablePageTransition(Activity activity) {
        // Zero resource ids mean no animation for either page.
        activity.overridePendingTransition(0, 0);
    }

    public static void startTipAnimation(ImageView waitCarIV, Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip);
        LinearInterpolator li = new LinearInterpolator();
        // Keeps the speed constant, replacing any interpolator the resource defines.
        anim.setInterpolator(li);
        waitCarIV.startAnimation(anim);
    }

    public static void startRadarAnimation(ImageView waitCarIV, Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip_radar);
        LinearInterpolator li = new LinearInterpolator();
        anim.setInterpolator(li);
        waitCarIV.startAnimation(anim);
    }

    public static void stopAnimation(ImageView waitCarIV) {
        waitCarIV.clearAnimation();
    }

}
