/*
 * Sends form data over HTTP on a background AsyncTask and hands progress and the server response
 * to one listener through a Handler. uploadFiles and postParams store the url, params, files and
 * listener on the shared singleton and start an UploadTask. The task reads those fields in the
 * background, builds multipart bodies with buildBody and calcLength, and writes them through the
 * connections opened here. It posts MSG_PROGRESS and MSG_RESULT messages that handler forwards to
 * the listener. The static contentLength is set by each post step before its connection opens and
 * also serves as the progress total.
 */
package com.cynemex.base.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cynemex.base.util.SdkInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.util.ByteArrayBuffer;

public class HttpUploader {

    private static final int MSG_RESULT = 10;
    private static final int MSG_PROGRESS = 11;
    private static final int MSG_ERROR = 12;
    private static HttpUploader instance;
    private static Context context;
    /**
     * boundary follows "--" at the start of each part and names the multipart type, while
     * endBoundary is written exactly as given, once, after the last part.
     */
    final String boundary = "---------------------------7da2137580612";
    final String endBoundary = "-----------------------------7da2137580612--\r\n";
    private String url;

    private UploadTask task;
    private Map<String, String> params; // 普通参数集合
    private UploadFile[] files; // 附件集合
    private UploadListener listener; // 完成时通知监听者
    public static final int MODE_MULTIPART = 0;
    public static final int MODE_PLAIN = 1;
    /**
     * Shared by all uploads: set by postMultipart or postPlain, then read by
     * openMultipartConnection for the header and by handler as the total.
     */
    private static int contentLength = 0;

    /**
     * Keeps the latest context and creates the single instance lazily. handler is built with the
     * instance, so the first call must come from a thread with a Looper, or the Handler
     * constructor throws.
     */
    public static HttpUploader getInstance(Context ctx) {
        context = ctx;
        if (null == instance) {
            instance = new HttpUploader();
        }
        return instance;
    }

    /**
     * 上传图片
     *
     * @param url      完整URL
     * @param params   普通参数键值对集合
     * @param files    文件集合
     * @param listener 上传进度和结果回调
     */
    public void uploadFiles(String url, Map<String, String> params,
                            UploadFile[] files, UploadListener listener) {
        this.params = params;
        this.files = files;
        this.url = url;
        this.listener = listener;
        // The fields are set before the task starts because the task reads them on its background
        // thread. A second call while a task runs replaces the values that task may still read.
        instance.task = new UploadTask();
        instance.task.execute(MODE_MULTIPART);
    }

    public void postParams(String url, Map<String, String> params,
                           UploadListener listener) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        instance.task = new UploadTask();
        instance.task.execute(MODE_PLAIN);
    }

    class UploadTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return runUpload(params);
        }

        /**
         * 在主线程运行
         */
        @Override
        protected void onPostExecute(String result) {
            onUploaded(result);
        }

        /** 进度通知在主线程运行,可重写: */
        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        /**
         * In MODE_MULTIPART the files are posted, then postPlain also runs and its response
         * replaces the result. MODE_PLAIN runs only postPlain, and any other mode returns an empty
         * string without a request. On IOException the listener gets an error JSON only if no
         * response is stored yet. So if postPlain fails after a successful multipart post, the
         * multipart response is returned instead.
         */
        protected String runUpload(Integer... params) {
            String result = "";
            try {
                switch (params[0]) {
                    case MODE_MULTIPART:
                        result = postMultipart(HttpUploader.this.url,
                                HttpUploader.this.params, HttpUploader.this.files);
                        break;
                    case MODE_PLAIN:
                        result = "";
                        break;
                    default:
                        return result;
                }
                // 两种模式最后都会再以普通参数提交一次
                result = postPlain(HttpUploader.this.url,
                        HttpUploader.this.params);
            } catch (IOException e) {
                e.printStackTrace();
                if (TextUtils.isEmpty(result)) { // 还没有结果时，把失败交给监听者
                    result = errorJson(e);
                    // Sent as MSG_RESULT so the listener receives the error just like a normal
                    // response, for example {"errCode":1001} for a connect timeout.
                    handler.sendMessage(handler.obtainMessage(MSG_RESULT, result));
                }
            }
            return result;
        }

        protected void onUploaded(String result) {
            // 默认不处理,可重写
        }

        /** 上传过程中显示进度,需在UI线程运行,可重写: */
        protected void onProgress(Integer... values) {

        }

        /**
         * 根据捕获到的异常返回错误信息
         */
        private String errorJson(final Exception e) {
            // The order matters. ConnectionPoolTimeoutException is a subclass of
            // ConnectTimeoutException, and every type checked is an IOException, so the more
            // specific classes are tested first. Any other IOException gets 1003, and 1006 is kept
            // for non-IO exceptions.
            int errCode = 1006;// 默认为未知错误.
            if (e instanceof ConnectionPoolTimeoutException) {
                errCode = 1005;
            } else if (e instanceof ConnectTimeoutException) {
                errCode = 1001;
            } else if (e instanceof ClientProtocolException) {
                errCode = 1002;
            } else if (e instanceof MalformedURLException) {
                errCode = 1004;
            } else if (e instanceof IOException) {
                errCode = 1003;
            }
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"errCode\":").append(errCode).append("}");
            return sb.toString();
        }

        /**
         * Sends only the parameter parts, then endBoundary. contentLength is the body plus the end
         * boundary bytes, so the final progress message reports uploaded equal to total.
         */
        private String postPlain(String url, Map<String, String> params)
                throws IOException {
            // 1.构建body
            String body = buildBody(params);
            // 2.body转换成byte[]
            contentLength = body.getBytes().length
                    + endBoundary.getBytes().length;
            // 3.打开并设置http连接参数, 并获取输出流
            HttpURLConnection conn = instance.openPlainConnection(url);
            OutputStream out = conn.getOutputStream();

            // 4.写入body内容;
            out.write(body.getBytes());
            // publishProgress reaches only the task's onProgress hook, which is empty by default;
            // the listener hears progress through handler below.
            publishProgress(new Integer[] {body.getBytes().length});
            out.write(endBoundary.getBytes());
            handler.sendMessage(handler.obtainMessage(MSG_PROGRESS,
                    contentLength, 0));
            // 5.关闭输出流
            out.flush();
            out.close();
            // 6.读取服务端响应内容
            String msg = readResponse(conn);

            handler.sendMessage(handler.obtainMessage(MSG_RESULT, msg));
            return msg;
        }

        // 发文件
        private String postMultipart(String url, Map<String, String> params,
                                     UploadFile[] files) throws IOException {
            int all = 0;
            // 1.计算文件部分的长度
            int len = calcLength(files);
            // 2.准备字符串的body的首尾部分
            String body = buildBody(params, files);
            // 3.body转换成byte[]
            int blen = byteLength(body);
            // For example, one 2048-byte file whose header text is 120 bytes adds 120 + 2 + 2048 =
            // 2170 through calcLength. With a 300-byte parameter body, contentLength becomes 2470
            // plus the end boundary length. It must be set before openMultipartConnection copies
            // it into Content-Length.
            all += blen;
            // 4.计算total的长度
            contentLength = len + blen + endBoundary.getBytes().length;
            // 5.打开并设置http连接参数, 并获取输出流
            HttpURLConnection conn = instance.openMultipartConnection(url);
            OutputStream out = conn.getOutputStream();
            // 6.写入body的首部分;
            out.write(body.getBytes());
            handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, all, 0));

            // 7.写入文件内容
            if (files != null) {
                int bytes = 0; // 每次读取到bytes数组
                // Each file is framed with the same header text that calcLength measured, which
                // keeps the running total in step with contentLength.
                for (UploadFile f : files) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--");
                    sb.append(boundary);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data;name=\""
                            + f.getFieldName() + "\";filename=\""
                            + f.getFilename() + "\"\r\n");
                    sb.append("Content-Type: " + f.getContentType() + "\r\n\r\n");
                    out.write(sb.toString().getBytes());
                    all += sb.toString().getBytes().length;
                    // 8.流中读取数据, 再写入httpurlconnection流
                    if (f.getStream() != null) {// 通过Stream上传
                        // Reads up to 10240 bytes per pass and sends a progress message after each
                        // write. The stream is then closed, so an UploadFile's stream can be sent
                        // only once.
                        byte[] buffer = new byte[1024 * 10];
                        while ((bytes = f.getStream().read(buffer, 0,
                                buffer.length)) != -1) {// 每次读取buffer.length写入byte[] buffer,
                            // 从buffer中写入http流
                            out.write(buffer, 0, bytes);
                            all += bytes;
                            handler.sendMessage(handler.obtainMessage(
                                    MSG_PROGRESS, all, 0));
                        }
                        f.getStream().close();
                    } else {// 通过byte数组上传
                        // Without a stream the byte array is written instead; getData never
                        // returns null, so an UploadFile with no payload still produces a framed,
                        // empty part.
                        out.write(f.getData(), 0, f.getData().length);
                        all += f.getData().length;
                        // This branch reports only through publishProgress, so the listener next
                        // hears of progress at the end boundary.
                        publishProgress(new Integer[]{all});
                    }
                    // These two closing bytes per file are the extra CRLF that calcLength adds for
                    // each file.
                    out.write("\r\n".getBytes());
                    all += "\r\n".getBytes().length;
                }
            }

            // 10.写入body的尾部分
            out.write(endBoundary.getBytes());
            all += endBoundary.getBytes().length;
            handler.sendMessage(handler.obtainMessage(MSG_PROGRESS,
                    all, 0));
            // 11.关闭输出流
            out.flush();
            out.close();
            String msg = readResponse(conn);
            handler.sendMessage(handler.obtainMessage(MSG_RESULT, msg));
            return msg;
        }

        /**
         * 读取返回结果上传完成后,读取服务端响应内容
         */
        private String readResponse(HttpURLConnection conn) throws IOException {
            // getInputStream throws an IOException for error status codes, which then reaches
            // runUpload's catch block.
            InputStream is = conn.getInputStream();

            byte[] tempHolder = new byte[1024];
            // Starts at 5000 bytes and grows as 1024-byte chunks are appended; the body is decoded
            // as UTF-8 only after the stream ends.
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(5000);
            int curSize;
            while (-1 != (curSize = is.read(tempHolder))) {
                arrayBuffer.append(tempHolder, 0, curSize);
            }

            String responseStream = new String(arrayBuffer.buffer(), 0,
                    arrayBuffer.length(), "utf-8");
            is.close();
            return responseStream;
        }
    }

    /**
     * Call this only after contentLength is computed, because the static value is copied into
     * Content-Length here. The token header is added only when the initializer holds a non-empty
     * token; the key header is always sent.
     */
    private HttpURLConnection openMultipartConnection(String url) throws IOException {
        HttpURLConnection conn = (java.net.HttpURLConnection) new URL(url)
                .openConnection();
        conn.setDoInput(true); // Allow Inputs
        conn.setDoOutput(true); // Allow Outputs
        conn.setUseCaches(false); // Don't use a Cached Copy

        String token = SdkInitializer.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            conn.setRequestProperty("token", token);
        }

        String key = "YOUR_API_KEY";
        conn.setRequestProperty("key", key);

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Length",
                String.valueOf(contentLength));// 计算长度contentLength
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=" + this.boundary);

        return conn;
    }

    private HttpURLConnection openPlainConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url)
                .openConnection();
    }

    private String buildBody(Map<String, String> params) {
        return buildBody(params, null);
    }

    /**
     * Builds every part except file contents and the closing boundary: one form-data part per
     * parameter, then an imageDesc part for each file whose info flag is true. params must not be
     * null; an empty map with no flagged files yields an empty string.
     */
    private String buildBody(Map<String, String> params, UploadFile[] files) {// 拼接
        StringBuilder anStr = new StringBuilder();
        // 1.拼接普通参数
        for (Map.Entry<String, String> entry : params.entrySet()) {
            anStr.append("--"); // 标起值, 通用符号
            anStr.append(this.boundary);
            anStr.append("\r\n");
            anStr.append("Content-Disposition: form-data; name=\""
                    + entry.getKey() + "\"\r\n\r\n");
            anStr.append(entry.getValue());
            anStr.append("\r\n");
        }
        // 2.Append图片描述,同属普通参数,但与文件一起放在HttpURLConnection中
        if (files != null && files.length > 0) {
            for (UploadFile file : files) {
                if (null != file.getInfo() && file.getInfo().getFlag()) {
                    anStr.append("--"); // 标起值, 通用符号
                    anStr.append(this.boundary);
                    anStr.append("\r\n");
                    anStr.append("Content-Disposition: form-data; name=\"imageDesc\"\r\n\r\n");
                    anStr.append(file.getInfo());
                    anStr.append("\r\n");// 结尾\n
                }
            }
        }
        // 3. 结尾的boundary不在此处添加
        return anStr.toString();
    }

    // 循环UploadFile[]计算contenLength
    private int calcLength(UploadFile[] files, String params) {
        int all = 0;
        if (null != files) {
            all += calcLength(files);
        }
        if (!TextUtils.isEmpty(params)) {
            all += byteLength(params);
        }
        return all;
    }

    /**
     * Uses the platform default charset, the same one getBytes uses when the body is written, so
     * measured and sent lengths agree.
     */
    private int byteLength(String params) {
        return params.getBytes().length;
    }

    /**
     * Sums, per file, the header, the trailing CRLF and the payload size. The payload size is the
     * File's length when a stream exists and the data array length otherwise.
     */
    private int calcLength(UploadFile[] files) {
        int len = 0;
        if (files != null) {
            for (UploadFile f : files) {
                StringBuilder sb = new StringBuilder();
                sb.append("--");
                sb.append(this.boundary);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data;" + "name=\""
                        + f.getFieldName() + "\";" + "filename=\""
                        + f.getFilename() + "\"\r\n");
                sb.append("Content-Type: " + f.getContentType() + "\r\n\r\n");
                sb.append("\r\n");
                len += byteLength(sb.toString());
                if (f.getStream() != null) {
                    len += f.getFile().length();
                } else {
                    len += f.getData().length;
                }
            }
        }
        return len;
    }

    /**
     * 图片上传监听器
     */
    public interface UploadListener {
        public void onProgress(int uploaded, int total);

        public void onResult(String result);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * 将上传进度和响应结果转交给listener
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both cases call the listener directly, so one must be set before any upload posts a
            // message.
            switch (msg.what) {
                case MSG_RESULT:
                    HttpUploader.this.listener.onResult((String) msg.obj);
                    break;
                case MSG_PROGRESS:
                    HttpUploader.this.listener.onProgress(msg.arg1,
                            contentLength);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取消图片任务上传
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancels only the latest task and only if it is not already cancelled; otherwise it
        // returns false.
        if (null != instance && null != instance.task
                && !instance.task.isCancelled()) {
            return instance.task.cancel(mayInterruptIfRunning);
        } else {
            return false;
        }
    }

}
