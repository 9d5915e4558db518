/*
 * Callbacks a view gives its presenter: a context, a dispose binding for subscriptions, and
 * success, error, message and completion reports.
 */
package lib.mvp.view;

import android.content.Context;

import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {
    Context getContext();

    <T> AutoDisposeConverter<T> bindAutoDispose();

    void onError(ApiException e);

    void onSuccess(Object o);

    void showMessage(String message);

    void onComplete();
}
