/*
 * Builds an AutoDispose converter from a completable subject. The subject completes when an
 * application-wide lifecycle callback sees one given activity destroyed. That callback then
 * unregisters itself.
 */
package lib.mvp.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

/** Disposes a subscription when the activity it is bound to is destroyed. */
public class LifecycleBinder {
    public static <T> AutoDisposeConverter<T> bind(final Activity activity) {
        // One subject per call; every stream converted with the returned value is disposed at the
        // same moment.
        final CompletableSubject destroyed = CompletableSubject.create();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Compared by identity, so a new instance of the same activity class, such as
                // after a recreate, does not trigger it.
                if (a == activity) {
                    // Unregistering here stops the application from holding the callback, and
                    // through it the activity, after destruction.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    destroyed.onComplete();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        // Binding to an activity that is already destroyed never completes, since its destroy
        // callback has passed.
        return AutoDispose.autoDisposable(() -> destroyed);
    }
}
