/*
 * Runs RequestManager's plain, stream and upload requests against a local HTTP server started for
 * each test and stopped after it. One handler under /miniapp/ picks its reply by path suffix:
 * /moved redirects to /echo, /auth returns the Authorization header, /echo returns method, referer
 * and body, and anything else gets 404 with a text body. Each test reads the listener's result
 * right after the send call returns, so the assertions expect the listener to have run by then.
 */
package com.pelnefen.app.engine.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.leto.standin.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A mini-program's HTTP request run by RequestManager against the stand-in server: method, body,
 * referer, redirects and an error status.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; tearDown stops it.
        server = StandInServer.start();
        server.onRaw("/miniapp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] reply;
                int status = 200;
                if (path.endsWith("/moved")) {
                    // Redirects to the echo path on the same server with status 302 and no body.
                    exchange.getResponseHeaders().set("Location", server.url() + "/miniapp/echo");
                    status = 302;
                    reply = new byte[0];
                } else if (path.endsWith("/auth")) {
                    // String.valueOf turns a missing header into the text "null" instead of
                    // failing.
                    reply = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes("UTF-8");
                } else if (path.endsWith("/echo")) {
                    // Replies with method, referer and body separated by single spaces, which the
                    // assertions split on.
                    reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("referer")
                            + " " + read(exchange.getRequestBody())).getBytes("UTF-8");
                } else {
                    status = 404;
                    reply = "not here".getBytes("UTF-8");
                }
                // For HttpServer a length of -1 means no response body, while 0 would mean a
                // chunked body of unknown length, so an empty reply is sent as -1.
                exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes the collected bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Builds a request and returns the listener's result. The app id and page path set here are
     * what the echoed referer is built from. The result is still null if the listener has not run
     * by the time send returns.
     */
    private TaskResult send(String path, String method, String body) {
        RequestInfo request = new RequestInfo();
        request.setUrl(server.url() + path);
        request.setMethod(method);
        request.setBody(body);
        request.setAppId("1001");
        request.setPagePath("pages/index/index");
        final TaskResult[] result = new TaskResult[1];
        RequestManager.getInstance().send(request, new RequestTask.ResponseListener() {
            @Override
            public void onResponse(TaskResult taskResult) {
                result[0] = taskResult;
            }
        });
        return result[0];
    }

    @Test
    public void aPostFollowsTheRedirectAndCarriesTheReferer() {
        // The 302 is followed to /echo with the method and body kept, so the echo shows a POST
        // carrying "hello".
        TaskResult result = send("/miniapp/moved", "POST", "hello");
        assertEquals(200, result.getStatusCode());
        assertEquals("POST https://servicewechat.com/1001/pages/index/index/page-frame.html hello", result.getBody());
        // Task ids are expected to start above 100.
        assertTrue(result.getTaskId() > 100);
    }

    @Test
    public void aStreamRequestThatCannotConnectIsReported() {
        RequestInfo request = new RequestInfo();
        // Nothing listens on port 1, so connecting fails and the listener gets a result with an
        // error message.
        request.setUrl("http://127.0.0.1:1/miniapp/echo");
        final TaskResult[] result = new TaskResult[1];
        RequestManager.getInstance().sendStream(request, new StreamRequestTask.ResultListener() {
            @Override
            public void onResult(TaskResult taskResult, Object body) {
                result[0] = taskResult;
            }
        });
        assertTrue(result[0] != null && result[0].getErrMsg() != null);
    }

    @Test
    public void aStreamRequestGoesWithItsMethod() {
        RequestInfo request = new RequestInfo();
        request.setUrl(server.url() + "/miniapp/echo");
        // The method is given in lower case; the echo shows it sent as upper-case PUT.
        request.setMethod("put");
        request.setBody("hello");
        final String[] body = new String[1];
        RequestManager.getInstance().sendStream(request, new StreamRequestTask.ResultListener() {
            @Override
            public void onResult(TaskResult taskResult, Object stream) {
                try {
                    body[0] = read((InputStream) stream);
                } catch (IOException e) {
                    body[0] = e.toString();
                }
            }
        });
        assertTrue(body[0], body[0].startsWith("PUT ") && body[0].endsWith(" hello"));
    }

    @Test
    public void anUploadCarriesTheCallersHeaders() throws IOException {
        // An empty temporary file is enough as the uploaded part.
        File file = File.createTempFile("photo", ".png");
        UploadRequest request = new UploadRequest();
        request.setUrl(server.url() + "/miniapp/auth");
        request.setName("file");
        request.setFilePath(file.getPath());
        // Extra headers are given as a JSON object string; the /auth handler echoes the
        // Authorization value back as the body.
        request.setHeaders("{\"Authorization\":\"Bearer abc\"}");
        final TaskResult[] result = new TaskResult[1];
        RequestManager.getInstance().upload(request, new UploadTask.UploadListener() {
            @Override
            public void onProgress(UploadRequest request, int uploadTaskId, int size, int progress) {
            }

            @Override
            public void onResponse(TaskResult taskResult) {
                result[0] = taskResult;
            }
        });
        assertEquals("Bearer abc", result[0].getBody());
    }

    @Test
    public void anErrorStatusBringsItsBody() {
        // A 404 still delivers its status code and body instead of only an error.
        TaskResult result = send("/miniapp/none", "GET", "{}");
        assertEquals(404, result.getStatusCode());
        assertEquals("not here", result.getBody());
    }
}
