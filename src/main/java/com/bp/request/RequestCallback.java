package com.bp.request;

/** Called on the request's own thread: with the body, or with the HTTP status (-1 when none came). */
public interface RequestCallback {
    void onSuccess(String json);

    void onError(int errorCode);
}
