/*
 * Connectivity check abstraction, so NetworkCheckInterceptor can be given any implementation.
 */
package com.cloud.api.interceptor;

public interface NetworkChecker {
    boolean isConnected();
}
