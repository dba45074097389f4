/*
 * Shows a push message as a high-priority system notification that opens HomeAty with the push
 * bundle. Each notification gets an id taken from the clock, and that id serves as both the
 * notification id and the PendingIntent request code. Any exception while building or showing it
 * is logged and swallowed.
 */
package com.elsara.driver.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.cynemex.base.util.Logger;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;

public class NotifyUtils {

    /**
     * 通过Notification通知栏显示Message的通知
     */
    public static void notifyMessage(Context context, Bundle bundle) {
        try {
            int notifyId = generateNotifyId();
            Notification notification = buildNotification(context, bundle, notifyId);
            showNotification(context, notification, notifyId);
        } catch (Exception e) {
            Logger.error("NotifyUtils --- 出现异常！");
        }
    }

    private static Notification buildNotification(Context context, Bundle bundle, int notifyId) {
        Intent intent = new Intent(context, HomeAty.class);
        // Copies the whole push bundle so HomeAty receives the same extras.
        intent.putExtras(bundle);

        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting the
        // extras of earlier, still-visible notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

        long timestamp = System.currentTimeMillis();

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(timestamp)
                .setTicker(message)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        // Assigning rather than OR-ing replaces any flags the builder set, leaving only
        // auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    /**
     * Keeps the last 8 digits of the millisecond clock, so the id stays below 100000000 and fits
     * an int. For example, 1234567890123 gives "67890123". Ids repeat after 10^8 ms, and two calls
     * in the same millisecond reuse an id and replace the earlier notification.
     */
    private static int generateNotifyId() {
        String str = String.valueOf(System.currentTimeMillis());
        String strId = str.substring(str.length() - 8, str.length());
        Logger.debug("NotifyUtils --- getNotifyId()： id=" + strId);
        return Integer.valueOf(strId);
    }

    private static void showNotification(Context context, Notification notification, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notifyId, notification);
    }
}
