/*
 * Loads the "more" tab's recommended apps from the backend's "more" path. It sends the given
 * package name as a query parameter and parses the body into RecommdModel items. Either the list
 * or an error code goes to the Callback, on the request's pool thread.
 */
package com.bp.module.themestore.data;

import com.bp.model.RecommdModel;
import com.bp.request.BaseRequest;
import com.bp.request.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/** The "more" tab's apps: the backend's other apps than the given one. */
public class MoreTabModel {
    /**
     * A single shared instance, created with the class and holding no state of its own.
     */
    private static final MoreTabModel INSTANCE = new MoreTabModel();

    public interface Callback {
        void onLoaded(List<RecommdModel> apps);

        void onError(int errorCode);
    }

    public static MoreTabModel getInstance() {
        return INSTANCE;
    }

    public void load(String pkgName, final Callback callback) {
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getPath() {
                return "more";
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // For example, a package name of "a.b" is sent as "pkgName=a.b".
        params.put("pkgName", pkgName);
        request.setParams(params);
        request.request(new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // An empty or "null" body parses to a null list, which is passed to onLoaded
                    // as it is.
                    List<RecommdModel> apps = new Gson().fromJson(json, new TypeToken<List<RecommdModel>>() {
                    }.getType());
                    callback.onLoaded(apps);
                } catch (RuntimeException e) {
                    // -1 marks a body that could not be parsed, as distinct from an HTTP status.
                    callback.onError(-1);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }
}
