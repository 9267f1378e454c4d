package com.cloud.api.response;

/**
 * The envelope of every server answer: code 0 carries data, any other code carries the reason in msg.
 */
public class ApiResponse<T> {

    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
