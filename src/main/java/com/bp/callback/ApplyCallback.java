package com.bp.callback;

/** The outcome of setting a wallpaper. */
public interface ApplyCallback {
    void onSuccess();

    void onFail();
}
