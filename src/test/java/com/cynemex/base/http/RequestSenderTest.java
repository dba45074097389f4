/*
 * Runs RequestSender against a local HTTP server, one per test. The server records the form body,
 * the token header and the query string of each request, and answers with whatever JSON the test
 * put in answer. send issues the request through a new Volley queue, then keeps idling the
 * Robolectric main looper until one of the three callbacks records an outcome or 15 seconds pass.
 * The tests check which callback each response code reaches, what that callback carries, how GET
 * places parameters, the null response when the server is down, and how the parameter builder
 * turns values into strings.
 */
package com.cynemex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.util.SdkInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    private HttpServer server;
    private String answer;
    private String receivedForm;
    private String receivedToken;
    private String receivedQuery;
    /**
     * Starts as POST; getCarriesTheParamsInTheUrl switches it to GET before sending.
     */
    private HttpMethod method = HttpMethod.POST;

    /** What RequestSender handed to the listener. */
    private String outcome;
    private ApiResponse response;
    private String kickedOutMessage;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the real port back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            receivedToken = exchange.getRequestHeaders().getFirst("token");
            receivedQuery = exchange.getRequestURI().getQuery();
            // The handler reads answer on every request, so each test sets it before calling send.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(String url, HashMap<String, String> params) {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        RequestSender.send(queue, "LOGIN", url, method, ApiResponse.class, params, new RequestCallback2() {
            @Override
            public void onRequestSuccess(ApiResponse r, RequestCallback callback) {
                outcome = "success";
                response = r;
            }

            @Override
            public void onRequestError(ApiResponse r, RequestCallback callback) {
                outcome = "error";
                response = r;
            }

            @Override
            public void onKickedOut(String errMsg, RequestCallback callback) {
                outcome = "kickedOut";
                kickedOutMessage = errMsg;
            }
        });
        long deadline = System.currentTimeMillis() + 15000;
        // Idling the shadowed main looper runs any callbacks posted to it. The loop stops at the
        // first outcome or at the deadline, whichever comes first.
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Stopping the queue ends its worker threads, so no queue keeps running into the next
        // test.
        queue.stop();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/driver/driverLogin";
    }

    @Test
    public void successCarriesTagBodyTokenAndForm() {
        SdkInitializer.getInstance().saveToken("tok-1");
        answer = "{\"errCode\":0,\"message\":\"ok\",\"data\":{\"name\":\"张三\"}}";
        send(url(), new RequestParams.RequestParamsBuilder().put("mobile", "13800000001").build());

        assertEquals("success", outcome);
        assertEquals("LOGIN", response.getRequestTag());
        assertEquals(answer, response.beanJson);
        assertEquals("tok-1", receivedToken);
        // startsWith only requires the caller's own parameter to come first, so any fields added
        // after it do not break the check.
        assertTrue(receivedForm.startsWith("mobile=13800000001"));
    }

    @Test
    public void getCarriesTheParamsInTheUrl() {
        answer = "{\"errCode\":0}";
        method = HttpMethod.GET;
        send(url(), new RequestParams.RequestParamsBuilder().put("name", "张 三").build());

        assertEquals("success", outcome);
        // URI.getQuery returns the decoded query, so the space and the non-ASCII value are
        // compared in the form they were given.
        assertEquals("name=张 三", receivedQuery);
    }

    @Test
    public void errorCodeGoesToOnRequestError() {
        answer = "{\"errCode\":2002,\"message\":\"密码错误\"}";
        send(url(), new HashMap<String, String>());

        assertEquals("error", outcome);
        assertEquals(2002, response.getErrCode());
        assertEquals("密码错误", response.getMessage());
        assertEquals("LOGIN", response.getRequestTag());
    }

    @Test
    public void kickOutCodeGoesToOnKickedOut() {
        // The reply uses the sender's own KICKED_OUT_CODE, so it reaches onKickedOut rather than
        // onRequestError.
        answer = "{\"errCode\":" + RequestSender.KICKED_OUT_CODE + ",\"message\":\"请重新登录\"}";
        send(url(), new HashMap<String, String>());

        assertEquals("kickedOut", outcome);
        assertEquals("请重新登录", kickedOutMessage);
    }

    @Test
    public void networkFailureGivesNullResponse() {
        int port = server.getAddress().getPort();
        // Stopping the server first makes the connection fail; the expected result is
        // onRequestError with a null response.
        server.stop(0);
        send("http://127.0.0.1:" + port + "/api/driver/driverLogin", new HashMap<String, String>());

        assertEquals("error", outcome);
        assertNull(response);
    }

    @Test
    public void builderTurnsValuesIntoFormStrings() {
        RequestParams params = new RequestParams.RequestParamsBuilder()
                .put("nowPage", 2).add("isDriver", true).put("lng", 116.5).put("id", 7L).build();
        // add also works on the built params. The double is stored as its Double.toString form, so
        // 25.0 becomes "25.0", not "25".
        params.add("cash", 25.0);

        assertEquals("2", params.get("nowPage"));
        assertEquals("true", params.get("isDriver"));
        assertEquals("116.5", params.get("lng"));
        assertEquals("7", params.get("id"));
        assertEquals("25.0", params.get("cash"));
    }
}
