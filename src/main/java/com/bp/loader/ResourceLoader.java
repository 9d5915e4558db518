/*
 * Fetches one kind of backend resource from the "resource" path and hands the parsed list to a
 * ResourceCallback. load sends the target as a query parameter, runs the request on the shared
 * pool and parses the body with Gson into icon or wallpaper models. A failed request, a parse
 * error or a null result all end in onFailed with the target. cancel is passed to the last started
 * call, which BaseRequest checks before reporting.
 */
package com.bp.loader;

import com.bp.helper.core.base.ApiCall;
import com.bp.model.IconModel;
import com.bp.model.WallpaperModel;
import com.bp.request.BaseRequest;
import com.bp.request.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/** Loads the backend's resources of one kind: target 0 icons, 1 wallpapers. */
public class ResourceLoader<T> {
    public static final int TARGET_ICON = 0;
    public static final int TARGET_WALLPAPER = 1;
    /**
     * Only the latest call is kept, so a second load replaces the first one's handle for cancel.
     */
    private ApiCall call;

    public void load(final int targetId, final ResourceCallback<T> callback) {
        // Target 0 parses into IconModel; any other target parses into WallpaperModel. The
        // caller's T must match.
        final Type type = targetId == TARGET_ICON ? new TypeToken<List<IconModel>>() {
        }.getType() : new TypeToken<List<WallpaperModel>>() {
        }.getType();
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getPath() {
                return "resource";
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // For example, a load of wallpapers becomes the query "target=1".
        params.put("target", String.valueOf(targetId));
        request.setParams(params);
        call = request.request(new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                List<T> list;
                try {
                    list = new Gson().fromJson(json, type);
                } catch (RuntimeException e) {
                    list = null;
                }
                // Gson returns null for an empty or "null" body, so that case is reported as a
                // failure too.
                if (list != null) {
                    callback.onLoaded(list);
                } else {
                    callback.onFailed(targetId);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onFailed(targetId);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
