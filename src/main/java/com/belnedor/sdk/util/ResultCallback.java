/*
 * Callback pair through which each ApiRequests call ends in exactly one of onSuccess or onError,
 * both tagged by the request type.
 */
package com.belnedor.sdk.util;

/**
 * Receives an ApiRequests reply: what is the request type, result the reply text; on a failed
 * request code is the HTTP status, or -1 when there was no answer.
 */
public interface ResultCallback {

    void onSuccess(int what, Object result);

    void onError(int what, int code);
}
