/*
 * Keeps a long-lived HTTP stream open and fans each received message out to the registered
 * Handlers. connect starts a daemon ReaderThread, which opens the connection, reads lines, turns
 * each non-empty line into a MsgBaseBean and posts it. The reader and connection fields, guarded
 * by this object's lock, identify the current connection. Threads that are no longer current stop
 * reading, and close retires the current one. A main-thread keep-alive task calls connect every
 * RETRY_MILLIS, so a dropped or timed-out stream is reopened while keep-alive is on.
 */
package com.elsara.taxicommon.service;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.SdkInitializer;
import com.elsara.taxicommon.data.bean.MsgBaseBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订单消息的长连接：GET /api/socket（header token），服务端每行推送一个MsgBaseBean的json
 * （空行为心跳），收到后以 what=41, obj=MsgBaseBean 发给所有注册的Handler
 */
public class SocketManager {
    public static final int MSG_SOCKET = 41;
    private static final String SOCKET_URL = "http://www.taxi-service.example:8080/api/socket";
    /** 断线后重连的间隔 */
    private static final long RETRY_MILLIS = 5000;
    /** 这么久没有收到任何一行（包括心跳）就视为断线，由保活重连 */
    private static final int READ_TIMEOUT_MILLIS = 30000;

    private static SocketManager instance;

    /**
     * Copy-on-write so the reader thread can iterate while other threads add or remove handlers.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    /**
     * Keep-alive ticks run on the main thread.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    /**
     * Thread of the current connection, or null when there is none. A thread keeps reading only
     * while it is still this field, which is how close and reconnects retire old threads.
     */
    private Thread reader;
    private HttpURLConnection connection;
    /**
     * Starts one interval in the past so the first non-forced connect is allowed at once: now
     * minus -5000 is at least 5000.
     */
    private long lastAttempt = -RETRY_MILLIS;
    private boolean keepAlive;

    private final Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            connect(false);
            if (keepAlive) {
                timer.postDelayed(this, RETRY_MILLIS);
            }
        }
    };

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public synchronized boolean isConnected() {
        return reader != null;
    }

    /**
     * 没有连接时打开连接；force为true时不等重连间隔（用户操作），false为保活的定时检查
     */
    public synchronized void connect(boolean force) {
        // A running reader thread counts as connected, even while it is still opening the
        // connection.
        if (reader != null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Non-forced attempts are spaced by RETRY_MILLIS: an attempt at 10000 ms blocks keep-alive
        // attempts until 15000 ms. Forced calls skip this check but still record their time.
        if (!force && now - lastAttempt < RETRY_MILLIS) {
            return;
        }
        SdkInitializer sdk = SdkInitializer.getInstance();
        String token = sdk == null ? null : sdk.getToken();
        // Without a token, lastAttempt stays unchanged, so the next tick tries again as soon as a
        // token exists.
        if (TextUtils.isEmpty(token)) {
            Logger.warn("SocketManager --- 没有token，不连接");
            return;
        }
        lastAttempt = now;
        reader = new ReaderThread(token);
        reader.start();
    }

    /**
     * 开始保活：立即检查一次，之后每隔RETRY_MILLIS检查，断线则重连
     */
    public void startKeepAlive() {
        keepAlive = true;
        // Removing first keeps repeated calls from stacking several ticks.
        timer.removeCallbacks(keepAliveTask);
        timer.post(keepAliveTask);
    }

    /**
     * 停止保活并关闭连接
     */
    public void stopKeepAlive() {
        keepAlive = false;
        timer.removeCallbacks(keepAliveTask);
        synchronized (this) {
            lastAttempt = -RETRY_MILLIS; // 下次保活时立即连接
        }
        close();
    }

    private void close() {
        final HttpURLConnection conn;
        synchronized (this) {
            conn = connection;
            // Clearing reader makes the running thread's next isCurrent check fail so it exits,
            // and a later connect can start a new thread at once.
            reader = null;
            connection = null;
        }
        if (conn != null) {
            // JVM的HttpURLConnection在分块读取阻塞时，disconnect要等到这次读返回，所以不在调用者线程做
            Thread closer = new Thread("SocketManager-close") {
                @Override
                public void run() {
                    conn.disconnect();
                }
            };
            closer.setDaemon(true);
            closer.start();
        }
    }

    /**
     * Also publishes the thread's connection so close can disconnect it; a retired thread gets
     * false and stops.
     */
    private synchronized boolean isCurrent(Thread thread, HttpURLConnection conn) {
        if (reader != thread) {
            return false;
        }
        connection = conn;
        return true;
    }

    /**
     * Only the current thread clears the state, so a retired thread finishing later leaves a newer
     * connection untouched.
     */
    private synchronized void onClosed(Thread thread) {
        if (reader == thread) {
            reader = null;
            connection = null;
        }
    }

    private void deliver(String line) {
        JSONObject obj = JSON.parseObject(line);
        // The line must be a JSON object; other text throws here, and the read loop catches and
        // logs it.
        if (TextUtils.isEmpty(obj.getString("type"))) {
            Logger.error("SocketManager --- 不是消息: " + line); // 如token失效时的错误应答
            return;
        }
        MsgBaseBean bean = new MsgBaseBean();
        // type要在data之前设置，setData时按type解析
        bean.setType(obj.getString("type"));
        bean.setReport(obj.getString("report"));
        bean.setData(obj.getString("data"));
        // Every registered handler receives its own message holding the same bean instance.
        for (Handler handler : handlers) {
            handler.obtainMessage(MSG_SOCKET, bean).sendToTarget();
        }
    }

    private class ReaderThread extends Thread {
        private final String token;

        ReaderThread(String token) {
            super("SocketManager");
            this.token = token;
            setDaemon(true);
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(SOCKET_URL).openConnection();
                conn.setRequestProperty("token", token);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(READ_TIMEOUT_MILLIS);
                // Checked after opening and again after getInputStream, which blocks until the
                // server answers, in case close ran meanwhile.
                if (!isCurrent(this, conn)) {
                    return;
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                if (!isCurrent(this, conn)) {
                    return;
                }
                Logger.debug("SocketManager --- 已连接");
                String line;
                // readLine returns null when the server ends the stream, and throws when no line
                // arrives within READ_TIMEOUT_MILLIS. Either way the finally block releases the
                // connection.
                while ((line = in.readLine()) != null && isCurrent(this, conn)) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue; // 空行（心跳）
                    }
                    try {
                        deliver(line);
                    } catch (Exception e) {
                        Logger.error("SocketManager --- 消息解析失败: " + line);
                    }
                }
            } catch (Exception e) {
                Logger.warn("SocketManager --- 连接断开: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Lets connect start a new thread on the next keep-alive tick, unless this thread
                // was already replaced.
                onClosed(this);
            }
        }
    }
}
