/*
 * OkHttp interceptor that writes a call's URL, method, POST body, status line and response text
 * into a buffer for the current thread, then prints the whole block as one Android log entry.
 * intercept drives the order: logRequest opens the block, appendLog adds lines, and logEnd prints
 * the block and removes the buffer. Removing the buffer in logEnd, on both the success and the
 * failure path, keeps the map from growing and stops one call's lines from leaking into the next
 * call on that thread. getLogBuilder creates a buffer the first time a thread logs.
 */
package com.cloud.api.interceptor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Collects each call's log lines in a buffer keyed by thread name and id and prints them once, when the
 * call ends or fails.
 */
public class HttpLogInterceptor implements Interceptor {

    /**
     * Synchronized because several OkHttp threads may add and remove entries at once; each thread
     * reads and writes only the entry under its own key.
     */
    private Map<String, StringBuilder> logBuffers = Collections.synchronizedMap(new HashMap<>());

    private String getThreadName() {
        return Thread.currentThread().getName() + "#" + Thread.currentThread().getId();
    }

    /**
     * Appends the elapsed milliseconds, prints the whole block under the HttpLog tag at logLevel,
     * then drops this thread's entry so the next call starts with an empty buffer.
     */
    private void logEnd(long cousumedTime) {
        getLogBuilder().append("=============================请求结束，耗时")
                .append(cousumedTime)
                .append("毫秒==============================\n")
                .append(" ");
        Log.println(logLevel, "HttpLog", getLogBuilder().toString());
        logBuffers.remove(getThreadName());
    }

    private void logRequest(Request request) {
        String logStr = "null";
        if (!TextUtils.isEmpty(request.url().toString())) {
            logStr = "请求接口 " + request.url();
        }
        getLogBuilder().append(logStr);

        getLogBuilder().append(" ")
                .append("\n==================================请求开始===================================")
                .append("\n")
                .append("请求地址: ")
                .append(request.url())
                .append("\n")
                .append("请求方式: ")
                .append(request.method())
                .append("\n");
    }

    private void appendLog(String str) {
        getLogBuilder().append(str)
                .append("\n");
    }

    /**
     * Returns this thread's buffer, creating and registering one on first use; the key includes
     * the thread id, so two threads with the same name still get separate buffers.
     */
    private StringBuilder getLogBuilder() {
        StringBuilder builder;
        String threadKey = getThreadName();
        if (logBuffers.containsKey(threadKey)) {
            builder = logBuffers.get(threadKey);
        } else {
            builder = new StringBuilder();
            logBuffers.put(threadKey, builder);
        }

        return builder;
    }

    /**
     * Android log priority used when the finished block is printed.
     */
    private int logLevel = Log.DEBUG;

    @NonNull @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long millis = System.currentTimeMillis();
        Charset UTF8 = Charset.forName("UTF-8");
        logRequest(request);
        // Only POST bodies are copied into a scratch buffer and logged; an IOException while
        // copying is printed and skipped, so the request still proceeds.
        if ("POST".equals(request.method())) {
            Buffer requestbuffer = new Buffer();
            try {
                request.body().writeTo(requestbuffer);
                MediaType contentType = request.body().contentType();
                // Decodes with the body's declared charset, falling back to UTF-8 when there is no
                // content type or it names no charset.
                String responseStr =
                        "请求参数: " + requestbuffer.readString((contentType != null ? contentType.charset(UTF8) : UTF8));
                appendLog(responseStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Response response;
        // On a failed call the error is appended and the block flushed before rethrowing, so the
        // buffer is not left in the map.
        try {
            response = chain.proceed(chain.request());
        } catch (Exception e) {
            e.printStackTrace();
            appendLog("发生错误: " + e);
            logEnd(System.currentTimeMillis() - millis);
            throw e;
        }

        // Measured right after proceed returns, so the time spent buffering the body below is not
        // counted.
        long tookMs = System.currentTimeMillis() - millis;

        ResponseBody responseBody = response.body();

        String logRst;
        if (responseBody == null) {
            logRst = "Response: " + response;
        } else {

            appendLog("请求状态: " + response.code() + " " + response.message());

            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer; reading a clone leaves those bytes in
            // place, so the caller can still consume the response body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();

            Charset charset = UTF8;
            String rsp = buffer.clone().readString(charset);

            // Long bodies are cut: a 5000-character response logs its first 3000 characters
            // followed by an ellipsis line.
            if (rsp.length() > 3000) {
                rsp = rsp.substring(0, 3000) + "\n......";
            }

            logRst = "请求结果: " + rsp;
        }
        appendLog(logRst);
        logEnd(tookMs);

        return response;
    }
}
