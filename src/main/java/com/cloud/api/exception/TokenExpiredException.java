package com.cloud.api.exception;

/**
 * The server refused the token as expired; AuthRetryHandler logs in again and retries.
 */
public class TokenExpiredException extends ApiException {

    public TokenExpiredException(Integer code, String message) {
        super(code, message);
    }
}
