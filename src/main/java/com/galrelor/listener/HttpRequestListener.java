package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * Outcome of one server request, called on the request's worker thread.
 */
public interface HttpRequestListener {
    /**
     * The server answered code 0; the data is parsed into the request's model.
     */
    <T> void onSuccess(RequestResult<T> result);

    /**
     * The server answered another code; obj is its message.
     */
    void onFailure(Object obj);

    /**
     * The request did not complete, or its answer could not be read.
     */
    void onError(String msg);
}
