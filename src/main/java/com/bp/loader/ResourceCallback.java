/*
 * Receives a resource load's outcome: the parsed list, or the target that failed.
 */
package com.bp.loader;

import java.util.List;

public interface ResourceCallback<T> {
    void onLoaded(List<T> list);

    void onFailed(int targetId);
}
