/*
 * Builds and shows dialogs in two ways. createDialog and its wrappers use AlertDialog.Builder with
 * standard buttons and return a new dialog each time. The other show methods share the static
 * currentDialog: each first cancels the previous one, creates an empty dialog, shows it, widens
 * its window to 85% of the screen and then fills the window from a layout resource, wiring the
 * layout's buttons to the caller's listeners. dismissDialog and showDialog act on whichever dialog
 * was stored last.
 */
package com.cynemex.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynemex.base.R;

import java.util.Random;

/**
 * 对AlertDialog的封装帮助类
 *
 */
public final class AlertDialogUtils {
    /**
     * Dialog most recently made by the layout-based show methods; each of them cancels it before
     * replacing it, so through this field at most one of those dialogs stays open. Dialogs from
     * createDialog are not stored here.
     */
    private static AlertDialog currentDialog;

    /**
     * Called by the progress dialog once the simulated progress has reached 100.
     */
    public interface ProgressFinishCallback {
        void onFinish();
    }


    private AlertDialogUtils() {
    }

    /**
     * 信息
     *
     * @param context context
     * @param msgResId msgResId
     * @return AlertDialog
     */
    public static AlertDialog showMessage(Context context, int msgResId) {
        // Passes no listener, so the confirm button just closes the dialog; because
        // showConfirmDialog passes cancelable false, only that one button appears.
        return showConfirmDialog(context, msgResId, null);
    }

    /**
     * 提示信息弹框
     *
     * @param context context
     * @param text 需要显示的文字
     * @return AlertDialog
     */
    public static AlertDialog showMessageText(Context context, String text) {
        // Only the confirm button is added; with no title and no custom view, an empty text gives
        // a dialog with no message at all.
        return createDialog(context, null, null, text, context.getString(R.string.confirm_level), null, null, false, null);
    }

    /**
     * 带确认按钮的对话框
     *
     * @param context context
     * @param msgResId msgResId
     * @param confirmListener confirmListener
     * @return AlertDialog
     */
    public static AlertDialog showConfirmDialog(Context context, int msgResId,
                                                DialogInterface.OnClickListener confirmListener) {
        // The cancel text is looked up but not shown, since cancelable is false and createDialog
        // adds the negative button only when cancelable is true.
        return createDialog(context, null, null, context.getString(msgResId),
                context.getString(R.string.confirm_level), context.getString(R.string.cancel_level),
                confirmListener, false, null);
    }

    /**
     * Returns the window rather than the dialog so the caller can look up and wire the inflated
     * layout's views; cancelable goes straight to setCancelable, unlike in createDialog.
     */
    public static Window showCustomDialog(Context context, int resId, boolean cancelable) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(cancelable);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 85% of the screen width in pixels, truncated to int: on a 1080 px wide screen this gives
        // 918 px.
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        // Must come after show(): showing installs the dialog's own content into the window, which
        // would replace a layout set earlier.
        window.setContentView(resId);
        return window;
    }

    /**
     * 带可自定义文字按钮的对话框
     *
     * @param context context
     * @param customView customView
     * @param title title
     * @param msg msg
     * @param submitText submitText
     * @param cancelText cancelText
     * @param submitListener submitListener
     * @param cancelable cancelable
     * @param cancelListener cancelListener
     * @return AlertDialog
     */
    public static AlertDialog createDialog(final Context context, View customView, String title, String msg,
                                           String submitText, String cancelText, final DialogInterface.OnClickListener submitListener,
                                           boolean cancelable, final DialogInterface.OnClickListener cancelListener) {
        // A finishing Activity can no longer show a window, so no dialog is made and callers
        // receive null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            ad.setTitle(title);
        }
        if (customView != null) {
            ad.setView(customView);
        }
        if (!TextUtils.isEmpty(msg)) {
            ad.setMessage(msg);
        }
        // Clicking a builder button closes the dialog after its listener runs, so submitListener
        // needs no dismiss call of its own.
        ad.setPositiveButton(submitText, submitListener);
        // cancelable is not passed to setCancelable; it only decides whether the negative button
        // and the cancel forwarding below are attached, and the builder's default cancel behaviour
        // stays in force.
        if (cancelable) {
            ad.setNegativeButton(cancelText, cancelListener);
            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        // A cancel by back key or outside touch reaches cancelListener with which
                        // = 0, while the negative button passes DialogInterface.BUTTON_NEGATIVE
                        // (-2), so the listener can tell the two apart.
                        cancelListener.onClick(dialog, 0);
                    }
                }
            });
        }
        AlertDialog ret = ad.create();
        // Shown before returning, so the caller gets a visible dialog it can dismiss later.
        ret.show();
        return ret;
    }

    /**
     * 带确认按钮和取消按钮的提示对话框
     *
     * @param context context
     * @param resId resId
     * @param listener listener
     * @return AlertDialog
     */
    public static AlertDialog showConfirmCancelDialog(Context context, int resId, OnClickListener listener) {
        // Cancelling the previous dialog first keeps a single layout-based dialog on screen;
        // cancel also fires any cancel listener that dialog had.
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        // The back key and outside touches cannot close it; only the layout's buttons or
        // dismissDialog can.
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        // resId is shown as the title; the layout's content view is left as inflated.
        title.setText(context.getResources().getString(resId));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever currentDialog holds at click time, which is this dialog unless
                // another show method has replaced it since.
                currentDialog.cancel();
            }
        });
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        // The caller's listener does not close the dialog; it must call dismissDialog itself when
        // done.
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showTwoButtonDialog(Context context, int resId, OnClickListener listener, OnClickListener cancelListener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        title.setText(context.getResources().getString(resId));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        // Both buttons run only caller code, so neither closes the dialog by itself.
        cancel.setOnClickListener(cancelListener);
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showSingleButtonDialog(Context context, int resId, OnClickListener listener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        title.setText(context.getResources().getString(resId));
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        // Hiding the cancel button leaves confirm as the only way out, since the dialog is not
        // cancelable; unlike its siblings, the title keeps the layout's text size.
        cancel.setVisibility(View.GONE);
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showTitledButtonDialog(Context context, int resId, int cancelTextId,
                                                     int comfirmTextId, OnClickListener listener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        title.setText(context.getResources().getString(resId));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        // Button texts come from the given string resources, replacing the layout's defaults.
        cancel.setText(context.getResources().getString(cancelTextId));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirm.setText(context.getResources().getString(comfirmTextId));
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showStringTitleDialog(Context context, String title, int cancelTextId,
                                                    int comfirmTextId, OnClickListener listener) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView titleTV = (TextView) window.findViewById(R.id.alert_title);
        // Same as showTitledButtonDialog, but the title is a ready string and keeps the layout's
        // text size.
        titleTV.setText(title);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        cancel.setText(context.getResources().getString(cancelTextId));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.cancel();
            }
        });
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirm.setText(context.getResources().getString(comfirmTextId));
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showInfoDialog(Context context, String title, String info, OnClickListener listener, int gravity) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        // Uses a different layout with a title, an info text and only a confirm button; here the
        // content is set before the width, which still works because both happen after show().
        window.setContentView(R.layout.base_confirm_dialog);
        TextView titleTV = (TextView) window.findViewById(R.id.title);
        titleTV.setText(title);
        TextView infoTV = (TextView) window.findViewById(R.id.info);
        // Lets text longer than the view scroll inside it instead of being cut off.
        infoTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        infoTV.setText(info);
        // gravity is a Gravity constant such as Gravity.CENTER, the value showInfoDialogDefault
        // passes.
        infoTV.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        // As with the other layout dialogs, the listener must close the dialog itself.
        comfirm.setOnClickListener(listener);
        return currentDialog;
    }

    public static AlertDialog showInfoDialogDefault(Context context, String title, String info, OnClickListener listener) {
        return showInfoDialog(context, title, info, listener, Gravity.CENTER);
    }

    public static AlertDialog showCustomButtonsDialog(Context context, String title, String info, String cancelString,
                                                      String confirmString, OnClickListener cancelListner, OnClickListener comfirmListener, int gravity) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);
        TextView titleTV = (TextView) window.findViewById(R.id.alert_title);
        titleTV.setText(title);
        // Unlike the title-only variants, this also fills the layout's content field.
        TextView infoTV = (TextView) window.findViewById(R.id.alert_content);
        infoTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        infoTV.setText(info);
        infoTV.setGravity(gravity);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        cancel.setText(cancelString);
        // Both listeners come from the caller, so closing the dialog is up to them.
        cancel.setOnClickListener(cancelListner);
        TextView comfirm = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirm.setText(confirmString);
        comfirm.setOnClickListener(comfirmListener);
        return currentDialog;
    }

    public static AlertDialog showCustomButtonsDialogDefault(Context context, String title, String info, String cancelString,
                                                             String confirmString, OnClickListener cancelListner, OnClickListener comfirmListener) {
        return showCustomButtonsDialog(context, title, info, cancelString, confirmString, cancelListner, comfirmListener,
                Gravity.CENTER);
    }

    public static AlertDialog showProgressDialog(Context context, int count, final ProgressFinishCallback callback) {
        if (currentDialog != null) {
            currentDialog.cancel();
        }
        currentDialog = new AlertDialog.Builder(context).create();
        currentDialog.setCancelable(false);
        currentDialog.show();

        final Window window = currentDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getScreenWidth(context) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.lost_alert_item);

        TextView title = (TextView) window.findViewById(R.id.alert_title);
        // count is formatted into the title with %d, so it is shown as a whole number.
        title.setText(String.format("推送给%d名出租车司机", count));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ProgressBar mBar = (ProgressBar) window.findViewById(R.id.progressbar_updown);
        // Reset before the first tick because progress is static and may still hold 100 from an
        // earlier dialog, which would fire the callback at once.
        progress = 0;
        mBar.setProgress(progress);
        // One Random is shared by the whole tick chain of this dialog.
        final Random random = new Random();
        scheduleProgress(mBar, random, callback);

        return currentDialog;
    }

    /**
     * Static, so it is shared by every tick chain that showProgressDialog starts.
     */
    private static int progress = 0;

    // 每100毫秒随机推进进度，到100后回调
    private static void scheduleProgress(final ProgressBar bar, final Random random, final ProgressFinishCallback callback) {
        // postDelayed runs the tick on the bar's thread after 100 ms; each tick posts the next one
        // until progress has reached 100.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback fires on the tick after progress reaches 100, so a full bar shows
                // for one last 100 ms pause, and nothing more is posted.
                if (progress >= 100) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                } else {
                    // Adds 0 to 5, about 2.5 on average, so reaching 100 takes around 40 ticks,
                    // roughly 4 seconds; a step of 0 leaves the bar still for one tick.
                    progress += random.nextInt(6);
                    if (progress > 100) {
                        // Clamped so the bar never shows more than full: 98 + 5 gives 100, not
                        // 103.
                        progress = 100;
                    }
                    bar.setProgress(progress);
                    scheduleProgress(bar, random, callback);
                }
            }
        }, 100);
    }

    public static AlertDialog showDialogWithTexts(Context context, int titleId, int contentId,
                                                  int cancelTextId, int confirmTextId, OnClickListener comfirmListener, OnClickListener cancelListener) {
        // Builds the layout dialog with contentId as its title and the confirm listener; the lines
        // below then put the real title and content in place.
        currentDialog = showConfirmCancelDialog(context, contentId, comfirmListener);
        final Window window = currentDialog.getWindow();
        ((TextView) window.findViewById(R.id.alert_title)).setText(titleId);
        ((TextView) window.findViewById(R.id.alert_content)).setText(contentId);
        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        cancel.setText(context.getResources().getString(cancelTextId));
        // Replaces the cancel handler set by showConfirmCancelDialog, so the cancel button no
        // longer closes the dialog unless cancelListener does it.
        cancel.setOnClickListener(cancelListener);
        TextView confirmTV = (TextView) window.findViewById(R.id.comfirm_btn);
        // Only the confirm text changes; its listener stays the one given to
        // showConfirmCancelDialog.
        confirmTV.setText(context.getResources().getString(confirmTextId));
        return currentDialog;
    }

    public static void dismissDialog() {
        if (currentDialog != null) {
            // cancel() fires the dialog's cancel listener and then dismisses it; the reference is
            // kept, so showDialog can show the same dialog again.
            currentDialog.cancel();
        }
    }

    public static void showDialog() {
        if (currentDialog != null) {
            // Re-shows the last stored dialog with its layout and listeners as they were.
            currentDialog.show();
        }
    }

    /**
     * context must be an Activity, because the cast needs its window manager; the width is in
     * pixels for the current orientation.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * Same precondition as getScreenWidth; the height is in pixels for the current orientation.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }
}
