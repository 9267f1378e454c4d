/*
 * OkHttp interceptor that asks the supplied NetworkChecker before every call and throws
 * NoNetworkException instead of proceeding when no connection is reported; otherwise the request
 * passes on unchanged.
 */
package com.cloud.api.interceptor;

import com.cloud.api.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkCheckInterceptor<T extends NetworkChecker> implements Interceptor {
    private final T checker;

    public NetworkCheckInterceptor(T checker) {
        this.checker = checker;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        if (!checker.isConnected()) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }
}
