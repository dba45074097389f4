/*
 * Sends string requests through a Volley queue and routes each reply to the RequestCallback2
 * listener. send optionally cancels earlier requests with the same tag and moves GET parameters
 * into the URL. It also attaches the current token header and disables caching and retries.
 * Successful bodies go through dispatch, which parses them into the caller's response class and
 * picks success, kicked-out or error by errCode. The RequestCallback object is passed back
 * unchanged so the listener knows the call's context.
 */
package com.cynemex.base.http;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.SdkInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过Volley发送请求，按返回的errCode分发到RequestCallback2
 */
public class RequestSender {

    /**
     * 登录已失效（账号在其他地方登录）
     */
    public static final int KICKED_OUT_CODE = 4001;
    /**
     * Timeout of the single attempt: the retry policy below uses it with 0 retries and backoff
     * multiplier 1, so a request gives up after one 10-second try.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Convenience overload that passes a fresh default RequestCallback as the per-request context.
     */
    public static void send(RequestQueue queue, String tag, String url, HttpMethod method,
                            Class<? extends ApiResponse> responseClass, HashMap<String, String> params,
                            RequestCallback2 listener) {
        send(queue, tag, url, method, responseClass, params, listener, new RequestCallback());
    }

    public static void send(RequestQueue queue, final String tag, String url, HttpMethod method,
                            final Class<? extends ApiResponse> responseClass, final HashMap<String, String> params,
                            final RequestCallback2 listener, final RequestCallback callback) {
        // With auto-cancel on, queued or running requests under the same tag are cancelled, so
        // only the newest one reaches the listener.
        if (callback.isAutoCancel()) {
            queue.cancelAll(tag);
        }
        int volleyMethod = method == HttpMethod.GET ? Request.Method.GET : Request.Method.POST;
        // Volley sends getParams only as a POST/PUT body, so for GET each parameter is appended as
        // an encoded query parameter, e.g. url?page=1&size=10.
        if (method == HttpMethod.GET && params != null && !params.isEmpty()) {
            // GET不带body，参数放进url
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        StringRequest request = new StringRequest(volleyMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                dispatch(body, tag, responseClass, listener, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("RequestSender --- " + tag + " 网络错误: " + error);
                // Network errors and timeouts reach the listener as onRequestError with a null
                // response, just like unparsable bodies, so listeners must accept null.
                listener.onRequestError(null, callback);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<String, String>() : params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley builds the headers when it performs the request, so the token is read
                // then and not at send time; without a token no header is sent.
                Map<String, String> headers = new HashMap<>();
                String token = SdkInitializer.getInstance().getToken();
                if (token != null) {
                    headers.put("token", token);
                }
                return headers;
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        queue.add(request);
    }

    /**
     * Parses the body with fastjson into the caller's class. A parse exception or a null result is
     * reported as an error with a null response. Otherwise errCode 0 means success,
     * KICKED_OUT_CODE calls onKickedOut with the server message, and any other code is an error
     * carrying the parsed response.
     */
    static void dispatch(String body, String tag, Class<? extends ApiResponse> responseClass,
                         RequestCallback2 listener, RequestCallback callback) {
        ApiResponse response;
        try {
            response = JSON.parseObject(body, responseClass);
        } catch (Exception e) {
            Logger.error("RequestSender --- " + tag + " 解析失败: " + e);
            listener.onRequestError(null, callback);
            return;
        }
        if (response == null) {
            listener.onRequestError(null, callback);
            return;
        }
        // The raw JSON and the tag are kept on the response, so listeners can read extra fields
        // and tell which request it answers.
        response.beanJson = body;
        response.setRequestTag(tag);
        if (response.getErrCode() == 0) {
            listener.onRequestSuccess(response, callback);
        } else if (response.getErrCode() == KICKED_OUT_CODE) {
            listener.onKickedOut(response.getMessage(), callback);
        } else {
            listener.onRequestError(response, callback);
        }
    }
}
