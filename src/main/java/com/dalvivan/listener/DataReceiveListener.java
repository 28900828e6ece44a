/*
 * Callback pair for one request: onSuccess receives the response text and onFailed receives an
 * error message.
 */
package com.dalvivan.listener;

public interface DataReceiveListener {
    void onSuccess(String data);

    void onFailed(String message);
}
