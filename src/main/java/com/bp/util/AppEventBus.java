package com.bp.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** App-wide messages, e.g. that the quick-app bindings changed. */
public class AppEventBus {
    private static final Subject<String> BUS = PublishSubject.<String>create().toSerialized();

    public static Subject<String> getInstance() {
        return BUS;
    }
}
