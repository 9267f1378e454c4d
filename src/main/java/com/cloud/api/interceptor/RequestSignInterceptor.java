/*
 * The form's fields go two ways: still encoded into a new FormBody that is sent, and decoded into
 * a map that SignUtils.sign turns into the signature. The extra sr, ts, appId and optional token
 * values are put into both with the same values, so the signature covers exactly the added fields
 * that are sent. The rebuilt body replaces the original only on the request passed down the chain.
 */
package com.cloud.api.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.AppConfigManager;
import com.cloud.api.util.SignUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POST requests with a form body are rebuilt with added sr, ts, appId and sign fields, and a
 * stored token when needed. Other requests pass through unchanged.
 */
public class RequestSignInterceptor implements Interceptor {

    private final Context context;

    public RequestSignInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().equals("POST") && request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < body.size(); i++) {
                // An incoming sign field is left out of both the map and the new body, so it is
                // not signed and the request never carries two of them.
                if (TextUtils.equals("sign", body.encodedName(i))) continue;
                // The body gets the value still encoded; the map gets it decoded as UTF-8.
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                // repeated keys are joined with commas for signing
                if (params.containsKey(body.encodedName(i))) {
                    // Example: fields id=1 and id=2 give the map entry id -> "1,2", while the body
                    // still sends both fields separately.
                    String value = params.get(body.encodedName(i)) + "," + URLDecoder.decode(body.encodedValue(i), "UTF-8");
                    params.put(body.encodedName(i), value);
                } else {
                    params.put(body.encodedName(i), URLDecoder.decode(body.encodedValue(i), "UTF-8"));
                }
            }

            String sr = String.valueOf(SignUtils.randomValue());
            String ts = String.valueOf(System.currentTimeMillis());
            String packageName = context.getPackageName();
            String token = AppConfigManager.getInstance(context).getToken();
            // Checked before the extra fields are added, so a token the caller sent is kept; the
            // stored token is added only when the form has none and the stored one is non-empty.
            boolean containsToken = params.containsKey("token");
            params.put("sr", sr);
            params.put("ts", ts);
            params.put("appId", packageName);
            if (!containsToken && !TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            String sign = SignUtils.sign(context, params);
            // The added fields follow the copied ones and reuse the exact sr, ts and appId values
            // that went into the signature.
            builder.addEncoded("sr", sr);
            builder.addEncoded("ts", ts);
            builder.addEncoded("appId", packageName);
            builder.addEncoded("sign", sign);
            if (!containsToken && !TextUtils.isEmpty(token)) {
                builder.addEncoded("token", token);
            }

            FormBody body2 = builder.build();
            Request.Builder requestBuilder = request.newBuilder();
            // Only the body is replaced; the URL and headers are carried over from the original
            // request.
            requestBuilder.post(body2);
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }
}
