/*
 * Each request runs the network check, then signing, then logging, in the order the interceptors
 * are added, and the Gson result passes the envelope converter before the call completes. Services
 * come from createService, and callers compose their Singles with one of the two transformers,
 * which either unwrap the data or fail with ApiException, then deliver on the main thread.
 */
package com.cloud.api;

import android.content.Context;

import com.cloud.api.bean.LoginInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.TokenExpiredException;
import com.cloud.api.interceptor.HttpLogInterceptor;
import com.cloud.api.interceptor.NetworkCheckInterceptor;
import com.cloud.api.interceptor.NetworkConnectionChecker;
import com.cloud.api.interceptor.RequestSignInterceptor;
import com.cloud.api.proxy.AuthRetryHandler;
import com.cloud.api.response.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp (network check, sign and log interceptors), with every service call going
 * through AuthRetryHandler. Answers are unwrapped from ApiResponse on the main thread.
 */
public class BaseApiClient {

    /** The server's answer for a token that has expired */
    public static final int CODE_TOKEN_EXPIRED = 10004;

    /**
     * unwrap treats a null code as this value, so an answer without a code counts as success.
     */
    private static final int CODE_SUCCESS = 0;

    private final Context context;
    private final ApiConfig apiConfig = new ApiConfig();
    /**
     * Built once, and the base URL is read from ApiConfig only here, so a later change to the
     * property needs a new client.
     */
    private final Retrofit retrofit;

    public BaseApiClient(Context context) {
        this.context = context;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkCheckInterceptor<>(new NetworkConnectionChecker(context)))
                .addInterceptor(new RequestSignInterceptor(context))
                .addInterceptor(new HttpLogInterceptor())
                .build();
        // The call adapter subscribes calls on the io scheduler, so services need no subscribeOn.
        retrofit = new Retrofit.Builder()
                .baseUrl(apiConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    @SuppressWarnings("unchecked")
    protected <T> T createService(Class<T> service) {
        // The proxy below forwards every method to this real service through AuthRetryHandler.
        T target = retrofit.create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new AuthRetryHandler(context, target, apiConfig));
    }

    protected <T> SingleTransformer<ApiResponse<T>, T> defaultTransformer() {
        // Example: code 0 with data "x" emits "x", while code 5 fails the Single with
        // ApiException(5, msg).
        return upstream -> upstream.map(BaseApiClient::<T>unwrap).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like defaultTransformer; the login is saved as the session before the caller sees it.
     */
    protected SingleTransformer<ApiResponse<LoginInfo>, LoginInfo> loginTransformer() {
        // The save runs before observeOn, on the io thread, and finishes before the main thread
        // sees the LoginInfo; a failed unwrap skips it.
        return upstream -> upstream.map(BaseApiClient::<LoginInfo>unwrap)
                .doOnSuccess(loginInfo -> AppConfigManager.getInstance(context).saveLoginInfo(loginInfo))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * If the code is 0 and data is null, RxJava's map fails the Single with a
     * NullPointerException.
     */
    private static <T> T unwrap(ApiResponse<T> response) {
        int code = response.getCode() == null ? CODE_SUCCESS : response.getCode();
        if (code != CODE_SUCCESS) {
            throw new ApiException(code, response.getMsg());
        }
        return response.getData();
    }

    /**
     * Gson, and an expired token fails the service call itself, where AuthRetryHandler sees it.
     */
    private static final class EnvelopeConverterFactory extends Converter.Factory {

        private final GsonConverterFactory gson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Gson's own converter for the declared type; this wrapper only inspects what it
            // returns.
            Converter<ResponseBody, ?> delegate = gson.responseBodyConverter(type, annotations, retrofit);
            return body -> {
                Object value = delegate.convert(body);
                if (value instanceof ApiResponse) {
                    ApiResponse<?> response = (ApiResponse<?>) value;
                    // A null code passes, and any other code, error or not, is left for unwrap to
                    // judge.
                    if (response.getCode() != null && response.getCode() == CODE_TOKEN_EXPIRED) {
                        throw new TokenExpiredException(response.getCode(), response.getMsg());
                    }
                }
                return value;
            };
        }
    }
}
