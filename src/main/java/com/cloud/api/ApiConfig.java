package com.cloud.api;

/**
 * Server settings. The base URL is the system property "cloud.api.baseUrl" when it is set,
 * otherwise the server on this machine.
 */
public class ApiConfig {

    public static final String BASE_URL_PROPERTY = "cloud.api.baseUrl";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
