package com.galrelor.model.response;

/**
 * The server's answer: {code, msg, data}.
 */
public class RequestResult<T> {

    private final int code;
    private final String msg;
    private final T data;

    public RequestResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
