package com.cloud.api.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.AppConfigManager;
import com.cloud.api.util.SignUtils;

import h.e0;
import h.g0;
import h.u;
import h.y;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST requests with an h.u body are rebuilt with added sr, ts, appId and sign fields, and a
 * stored token when needed. Other requests pass through unchanged.
 */
public class RequestSignInterceptor implements y {

    private final Context context;

    public RequestSignInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public g0 intercept(y.a chain) throws IOException {
        e0 request = chain.request();
        if (request.f().equals("POST") && request.a() instanceof h.u) {
            h.u.a builder = new h.u.a();
            h.u body = (h.u) request.a();
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < body.a(); i++) {
                // Any incoming sign field is dropped, so the signature computed below is the only
                // one sent.
                if (TextUtils.equals("sign", body.a(i))) continue;
                // The builder keeps each value as it arrived, while the signing map stores it
                // URL-decoded.
                builder.b(body.a(i), body.b(i));
                // repeated keys are joined with commas for signing
                if (params.containsKey(body.a(i))) {
                    String value = params.get(body.a(i)) + "," + URLDecoder.decode(body.b(i), "UTF-8");
                    params.put(body.a(i), value);
                } else {
                    params.put(body.a(i), URLDecoder.decode(body.b(i), "UTF-8"));
                }
            }

            String sr = String.valueOf(SignUtils.randomValue());
            String ts = String.valueOf(System.currentTimeMillis());
            String packageName = context.getPackageName();
            String token = AppConfigManager.getInstance(context).getToken();
            boolean containsToken = params.containsKey("token");
            params.put("sr", sr);
            params.put("ts", ts);
            params.put("appId", packageName);
            // A token already in the body is kept as is. The stored token is added only when none
            // was sent and it is non-empty.
            if (!containsToken && !TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // The signature covers exactly the fields appended below, so this condition and the
            // one at the token append must stay identical.
            String sign = SignUtils.sign(context, params);
            builder.b("sr", sr);
            builder.b("ts", ts);
            builder.b("appId", packageName);
            builder.b("sign", sign);
            if (!containsToken && !TextUtils.isEmpty(token)) {
                builder.b("token", token);
            }

            h.u body2 = builder.a();
            e0.a requestBuilder = request.g();
            requestBuilder.a(body2);
            request = requestBuilder.a();
        }
        return chain.proceed(request);
    }
}
