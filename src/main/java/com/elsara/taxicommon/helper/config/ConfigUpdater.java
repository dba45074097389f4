/*
 * Downloads a remote XML config into a fixed file on external storage and then hands it to
 * ConfigManager. update keeps the context and starts an AsyncTask. The background download writes
 * the HTTP 200 body to CONFIG_PATH and posts MSG_DOWNLOAD_OK. The handler then calls
 * ConfigManager.load on that same path, so parsing starts only after the read loop has finished.
 * Failures post MSG_DOWNLOAD_FAIL, which the handler ignores.
 */
package com.elsara.taxicommon.helper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 远程配置更新器
 */
public final class ConfigUpdater {
    /**
     * The download target and the file ConfigManager reads are the same path, so the two must stay
     * in sync.
     */
    private static final String CONFIG_PATH = Environment.getExternalStorageDirectory()+"/sampleapp/NewConfig.xml";
    private static final int MSG_DOWNLOAD_OK = 1;
    private static final int MSG_DOWNLOAD_FAIL = 2;
    private Context context;
    /**
     * Messages are handled on the looper of the thread that created this handler, not on the
     * download thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DOWNLOAD_OK:
                    ConfigManager.getInstance().load(context,CONFIG_PATH);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    break;
            }
        }
    };

    class DownloadTask extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadConfig(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onDownloaded(s);
        }

        protected String downloadConfig(String... params){
            HttpURLConnection httpUrlConnection = null;
            InputStream is = null;
            FileOutputStream output = null;
            try {
                URL url = new URL(params[0]);
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                // Uses 25-second limits for both connecting and reading.
                httpUrlConnection.setConnectTimeout(25000);
                httpUrlConnection.setReadTimeout(25000);
                // Any non-200 response sends no message at all, so neither handler branch runs.
                if(httpUrlConnection.getResponseCode() == 200)
                {
                    //get的输入流
                    is = httpUrlConnection.getInputStream();
                    byte[] buff=new byte[1024];
                    File file = new File(CONFIG_PATH);
                    // Creates the parent directories on the first download; an existing file is
                    // overwritten in place.
                    if (!file.exists()) {
                        File dir = file.getParentFile();
                        dir.mkdirs();
                    }
                    output=new FileOutputStream(CONFIG_PATH);
                    int hasRead=0;
                    while((hasRead=is.read(buff))!=-1){
                        output.write(buff,0,hasRead);
                    }
                    handler.sendEmptyMessage(MSG_DOWNLOAD_OK);
                }
            } catch(MalformedURLException e){
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            } catch (IOException e) {
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
            } finally {
                if (is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null){
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
            // Always returns null, so onPostExecute passes null to onDownloaded.
            return null;
        }
        protected void onDownloaded(String text){

        }
    }


    private static ConfigUpdater instance = new ConfigUpdater();
    public static ConfigUpdater getInstance(){
        return instance;
    }

    private ConfigUpdater(){};
    public void update(Context context){
        this.context = context;
        // Each call starts a new download task; the context is kept for the handler's later load
        // call.
        new DownloadTask().execute("http://config.example:8080/api/download/config/android");
    }
}
