package com.cloud.api.interceptor;

import com.cloud.api.exception.NoNetworkException;

import h.g0;
import h.y;

import java.io.IOException;

public class NetworkCheckInterceptor<T extends NetworkChecker> implements y {
    private final T checker;

    public NetworkCheckInterceptor(T checker) {
        this.checker = checker;
    }

    @Override public g0 intercept(a chain) throws IOException {
        // Offline calls fail with NoNetworkException and are never sent.
        if (!checker.isConnected()) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }
}
