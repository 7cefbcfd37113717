/*
 * Immutable wrapper whose data is fixed at construction. Callers cast getData to the model they
 * expect.
 */
package com.galrelor.model.response;

/**
 * A server answer of code 0, with its data parsed into the request's model (null when it has none).
 */
public class RequestResult<T> {

    private final T data;

    public RequestResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
