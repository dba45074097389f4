/*
 * Checks a server endpoint for a newer app build and, when one is offered, prompts the user and
 * then downloads and opens the installer package. checkUpgrade stores the context and posts the
 * request through a lazily built Volley queue. The response listener parses the JSON reply and
 * decides whether to show a dialog; the dialog's button starts DownloadTask. That task creates an
 * ongoing notification, streams the file to a fixed path while publishing progress, and on success
 * opens the package installer. One singleton holds the context, the notification objects, the
 * download URL and the expected size for the whole flow, so checkUpgrade must run before any later
 * step.
 */
package com.cynemex.base.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.R;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.AppHelper;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件升级
 */
public final class UpgradeManager {

    /**
     * Created by createNotification and reused by updateProgress, notifyDownloadComplete and
     * setInstallIntent.
     */
    private RemoteViews notificationView;
    private Notification notification;
    private NotificationManager notificationManager;

    /**
     * Expected download size taken from the server reply; it is the divisor for every progress
     * percentage.
     */
    private int fileSize;
    private Context context;
    private RequestQueue queue;
    /** apk的下载地址 */
    private String downloadUrl;
    /** 为true时，非强制升级版本也弹出提示 */
    private boolean suppressPrompt;
    /** 是否显示没有升级时的toast */
    private boolean showNoUpdateToast = false;

    /**
     * Fixed destination, so each download overwrites the previous package at this path.
     */
    private static final String apkPath = Environment.getExternalStorageDirectory() + "/elsaRa/互联打的.apk";
    /**
     * Eagerly created single instance; all callers share its fields and flags.
     */
    private static UpgradeManager instance = new UpgradeManager();


    private UpgradeManager() { }

    public static UpgradeManager getInstance() {
        return instance;
    }

    /**
     * Returns 0 when the package cannot be looked up.
     */
    private int getVersionCode() {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public void setSuppressPrompt(boolean suppressPrompt) {
        this.suppressPrompt = suppressPrompt;
    }

    public void setShowNoUpdateToast(boolean showNoUpdateToast) {
        this.showNoUpdateToast = showNoUpdateToast;
    }

    /**
     * 检测是否需要执行升级
     * @param apiUrl
     * @param params
     */
    public void checkUpgrade(Context context, String apiUrl, final Map<String, String> params) {
        Logger.debug("执行checkUpgrade");

        // The context is kept for later dialogs, notifications and the installer launch, so it
        // must stay usable until the download finishes.
        this.context = context;

        if (queue == null) {
            // Built once on the application context and reused by later checks.
            queue = Volley.newRequestQueue(this.context.getApplicationContext());
        }
        Logger.debug("url: " + apiUrl);
        StringRequest request = new StringRequest(Request.Method.POST, apiUrl, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is sent as the POST form body.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Every check request carries a fixed header named "key".
                headers.put("key", "YOUR_API_KEY");

                return headers;
            }
        };

        queue.add(request);
    }

    /**
     * 请求升级的响应回调
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.debug("response=" + response);

            try {
                JSONObject responseJo = new JSONObject(response);
                // Any nonzero errCode only logs the server message; no dialog appears.
                int errCode = responseJo.getInt("errCode");
                if (errCode != 0) {
                    Logger.error("UpgradeManager：" + responseJo.getString("message"));
                } else {
                    String data = responseJo.getString("data");
                    // The data field is read as a string and parsed again, so the server must send
                    // it as a JSON-encoded string or object text.
                    responseJo = new JSONObject(data);
                    boolean isUpdate = responseJo.getBoolean("update");
                    if (!isUpdate) {    // 该用户已是最新版本
                        if (showNoUpdateToast) {
                            Toast2.getInstance().show("已是最新版本");
                            // Reset after showing, so the up-to-date toast appears at most once
                            // per call to setShowNoUpdateToast(true).
                            showNoUpdateToast = false;
                        }
                        Logger.debug("已是最新版本");
                    } else {
                        boolean isUsed = responseJo.getBoolean("isUsed");   // 是否是非强制升级的版本
                        // 非强制升级版本, 不重复弹出提示
                        if (!isUsed || suppressPrompt) {
                            suppressPrompt = false;
                            showUpdateDialog(responseJo, isUsed);
                        } else {
                            Logger.debug("非强制升级版本，不重复弹出提示");
                        }
                    }
                }
            } catch (JSONException e) {
                // Missing fields or malformed JSON end the check silently after a stack trace.
                e.printStackTrace();
            }
        }
    };

    /**
     * 请求升级的错误回调
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.warn("请求失败");
        }
    };

    private void showUpdateDialog(JSONObject jo, boolean isUsed) {
        try {
            downloadUrl = jo.getString("updUrl");
            // Multiplies the server's fileSize by 1024 and truncates, e.g. 2.5 becomes 2560.
            fileSize = (int) (jo.getDouble("fileSize") * 1024);
            String message = jo.getString("updContent");
            // 非强制升级，可以以后再说
            if (isUsed) {
                // Optional update: the first button starts the download, the second only closes
                // the dialog.
                AlertDialogUtils.showCustomButtonsDialog(context, "软件版本更新", message, "后台下载", "以后再说", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downloadApk(downloadUrl);
                        AlertDialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.dismissDialog();
                    }
                }, Gravity.LEFT);
            } else {    // 强制升级
                AlertDialogUtils.showInfoDialog(context, "软件版本更新", message, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downloadApk(downloadUrl);
                        // Forced update: the single button starts the download and also calls
                        // AppHelper.onForcedUpgrade.
                        AppHelper.onForcedUpgrade(context);
                        AlertDialogUtils.dismissDialog();
                    }
                }, Gravity.LEFT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * 开启下载文件的异步任务
     * @param downloadUrl
     */
    private void downloadApk(String downloadUrl) {
        // Each click starts a new task; all tasks write to the same apkPath and use the same
        // notification id.
        new DownloadTask().execute(downloadUrl);
    }

    /**
     * 下载文件
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download and must come first, because the
            // progress and completion methods use the notification fields it sets.
            createNotification();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(25000);
                conn.setReadTimeout(25000);

                // Any status other than 200 skips the download and falls through to return null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    byte buf[] = new byte[1024];
                    int progressSteps = 0;
                    int totalSize = 0;
                    int updateSize = 0;

                    File apkFile = new File(apkPath);
                    if (!apkFile.exists()) {
                        // Creates the parent folder when the file is absent.
                        apkFile.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(apkPath);
                    do {
                        int numread = is.read(buf);
                        if (-1 == numread) {
                            break;
                        }
                        totalSize += numread;
                        fos.write(buf, 0, numread);
                        // 每增加8%更新一次进度
                        updateSize = (int) (totalSize * 100L / fileSize);
                        // The threshold rises by 8 each time progress is published, so at most one
                        // update is sent per read; with fileSize 1000, the first read publishes at
                        // 0%, and the next publishes once 80 or more bytes (8%) have been read.
                        if (updateSize >= progressSteps * 8) {
                            progressSteps++;
                            publishProgress(totalSize);
                        }
                    } while (true);
                    // Marks the notification complete before the task returns the path.
                    notifyDownloadComplete();
                    return apkPath;
                }
            } catch (MalformedURLException e) {
                // 下载失败，忽略
            } catch (IOException e) {
                // 下载失败，忽略
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after a non-200 reply or a swallowed exception, which makes onPostExecute
            // show the failure toast.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) { // 下载失败，不安装
                Toast2.getInstance().show("下载失败");
                return;
            }
            // Runs on the main thread only after a successful download.
            installDownloadedApk(result);
        }
    };

    /**
     * 通知软件下载完毕
     */
    private void notifyDownloadComplete() {
        // Forces the bar to full, since the last published progress may be below 100%.
        notificationView.setProgressBar(R.id.progressBar1, 100, 100, false); // 更新进度
        notificationView.setTextViewText(R.id.textView1, "100%");
        notificationView.setTextViewText(R.id.textView2, "已完成下载");
        // The shared id 12345 makes each notify replace the same notification instead of adding a
        // new one.
        notificationManager.notify(12345, notification);
    }

    /**
     * 更新下载进度
     * @param data
     */
    private void updateProgress(int data) {
        // Percent of fileSize, e.g. 1280 bytes of 2560 gives 50%; the bar itself uses fileSize as
        // its maximum and the byte count as its position.
        int percent = (int) (data * 100L / fileSize);
        notificationView.setProgressBar(R.id.progressBar1, fileSize, data, false); // 更新进度
        notificationView.setTextViewText(R.id.textView1, percent + "%");
        notificationView.setTextViewText(R.id.textView2, "正在下载最新版本");
        notificationManager.notify(12345, notification);
    }

    private void setInstallIntent() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // 点击通知时安装
        notification.contentIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
        // Replaces the ongoing flag with auto-cancel, so the notification can be dismissed and
        // disappears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(12345, notification);
    }

    /**
     * 安装下载好的apk文件
     * @param result
     */
    private void installDownloadedApk(String result) {
        // Updates the notification first, so it still offers installation if the user leaves the
        // installer screen.
        setInstallIntent();
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the installer directly from the file path the download wrote.
        i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    private void createNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.upgrade_icon)
                .setTicker("下载新版本")
                .setWhen(System.currentTimeMillis())
                .setContent(notificationView)
                .build();
        // Ongoing, so the user cannot swipe it away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(12345, notification);
    }
}
