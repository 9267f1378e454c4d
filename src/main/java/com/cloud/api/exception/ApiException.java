/*
 * Unchecked exception that carries a numeric code beside its message; the message is kept in the
 * public msg field, and getMessage returns that field rather than the value passed to the
 * superclass.
 */
package com.cloud.api.exception;

public class ApiException extends RuntimeException {

    public String msg;

    public Integer code;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public ApiException(Integer code, String message) {
        super(message);
        this.code = code;
        this.msg = message;
    }

    @Override public String getMessage() {
        return msg;
    }
}
