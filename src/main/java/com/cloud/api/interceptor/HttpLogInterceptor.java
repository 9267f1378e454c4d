package com.cloud.api.interceptor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import h.e0;
import h.g0;
import h.h0;
import h.y;
import h.z;

import i.f_2;
import i.h_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects each call's log lines in a buffer keyed by thread name and prints them once, when the
 * call ends or fails.
 */
public class HttpLogInterceptor implements y {

    private Map<String, StringBuilder> logBuffers = new HashMap<>();

    private String getThreadName() {
        return Thread.currentThread().getName();
    }

    private void logEnd(long cousumedTime) {
        getLogBuilder().append("=============================请求结束，耗时")
                .append(cousumedTime)
                .append("毫秒==============================\n")
                .append(" ");
        Log.println(logLevel, "HttpLog", getLogBuilder().toString());
        // Removing the buffer means the next call on this thread starts with an empty log.
        logBuffers.remove(getThreadName());
    }

    private void logRequest(e0 request) {
        String logStr = "null";
        if (!TextUtils.isEmpty(request.h().toString())) {
            logStr = "请求接口 " + request.h();
        }
        getLogBuilder().append(logStr);

        getLogBuilder().append(" ")
                .append("\n==================================请求开始===================================")
                .append("\n")
                .append("请求地址: ")
                .append(request.h())
                .append("\n")
                .append("请求方式: ")
                .append(request.f())
                .append("\n");
    }

    private void appendLog(String str) {
        getLogBuilder().append(str)
                .append("\n");
    }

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

    private int logLevel = Log.DEBUG;

    @NonNull @Override public g0 intercept(a chain) throws IOException {
        e0 request = chain.request();
        long millis = System.currentTimeMillis();
        Charset UTF8 = Charset.forName("UTF-8");
        logRequest(request);
        if ("POST".equals(request.f())) {
            f_2 requestbuffer = new f_2();
            try {
                // The body is written into a separate buffer, and the request passed on below is
                // the one from the chain.
                request.a().writeTo(requestbuffer);
                z contentType = request.a().contentType();
                // Without a content type, the request body is decoded as UTF-8.
                String responseStr =
                        "请求参数: " + requestbuffer.a((contentType != null ? contentType.a(UTF8) : UTF8));
                appendLog(responseStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g0 response;
        try {
            // On failure, the partial log is printed and the same exception is rethrown.
            response = chain.proceed(chain.request());
        } catch (Exception e) {
            e.printStackTrace();
            appendLog("发生错误: " + e);
            logEnd(System.currentTimeMillis() - millis);
            throw e;
        }

        // The time covers the call up to its response, not the reading of the body for the log.
        long tookMs = System.currentTimeMillis() - millis;

        h0 responseBody = response.j();

        String logRst;
        // With no body, the whole response object is logged instead.
        if (responseBody == null) {
            logRst = "Response: " + response;
        } else {

            appendLog("请求状态: " + response.m() + " " + response.r());

            h_2 source = responseBody.source();
            source.a(Long.MAX_VALUE);
            f_2 buffer = source.a();

            Charset charset = UTF8;
            // Reading from a clone leaves the original buffer's contents in place.
            String rsp = buffer.clone().a(charset);

            // Long bodies are cut, e.g. 5000 characters log as the first 3000 followed by a
            // "......" line.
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
