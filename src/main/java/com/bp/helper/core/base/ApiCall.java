package com.bp.helper.core.base;

/** A request under way; once cancelled, its callback is not called. */
public class ApiCall {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
