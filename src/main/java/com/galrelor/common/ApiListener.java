/*
 * Callback with one method that takes a result of any type.
 */
package com.galrelor.common;

public interface ApiListener {
    void onSuccess(Object result);
}
