/*
 * A checked exception carrying a numeric error code beside its message.
 */
package com.lwp.mvp.exception;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
