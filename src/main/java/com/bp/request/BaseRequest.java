/*
 * Base for the backend's GET requests. A subclass names its path and may set query parameters.
 * request builds the URL from the base address, path and parameters, fetches it on the shared pool
 * and reports the UTF-8 body or an error code to the callback on that pool thread. fetch is also
 * used directly for downloads and throws HttpException on a non-200 status.
 */
package com.bp.request;

import android.net.Uri;

import com.bp.BpApplication;
import com.bp.helper.core.base.ApiCall;
import com.bp.util.LogUtil;
import com.bp.util.PrefsUtil;
import com.bp.util.ThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import live.wallpaper.hd.background.money.R;

/** A GET of the backend, run on the pool; the answer goes to the callback on that thread. */
public abstract class BaseRequest {
    /**
     * Starts empty, so getUrl works when setParams is never called. setParams replaces the map
     * rather than merging into it.
     */
    private HashMap<String, String> params = new HashMap<>();

    protected abstract String getPath();

    /** The backend's address: the preference "base_url", else the app's setting. */
    public static String getBaseUrl() {
        // A stored "base_url" preference overrides the built-in address without a rebuild.
        return PrefsUtil.get(BpApplication.getAppContext(), "base_url",
                BpApplication.getAppContext().getString(R.string.base_url));
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        // The path is appended with no separator added, so any slash must already be in the base
        // address.
        Uri.Builder builder = Uri.parse(getBaseUrl() + getPath()).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Values are percent-encoded by the builder. Parameter order follows the HashMap and
            // is not fixed.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public ApiCall request(final RequestCallback callback) {
        final ApiCall call = new ApiCall();
        // The URL is built on the caller's thread, before the pool runs, so later setParams calls
        // do not affect this request.
        final String url = getUrl();
        ThreadPoolUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                // Stays -1 when the failure was not an HTTP status, for example a refused
                // connection.
                int code = -1;
                try {
                    body = new String(fetch(url, null), StandardCharsets.UTF_8);
                } catch (HttpException e) {
                    code = e.code;
                } catch (IOException e) {
                    LogUtil.error(e);
                }
                // A cancelled call reports nothing, whether it succeeded or failed.
                if (!call.isCanceled()) {
                    if (body != null) {
                        callback.onSuccess(body);
                    } else {
                        callback.onError(code);
                    }
                }
            }
        });
        return call;
    }

    /** Reports the share received so far, 0 to 100. */
    public interface Progress {
        void onProgress(int percent);
    }

    /**
     * Carries the HTTP status so callers can report it instead of -1.
     */
    public static class HttpException extends IOException {
        final int code;

        HttpException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /** Reads the whole answer to a GET of the url. */
    public static byte[] fetch(String url, Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(code);
            }
            // -1 when the server sends no length; progress is then never reported.
            long length = connection.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    if (progress != null && length > 0) {
                        // For example, 4096 of 16384 bytes read gives 25.
                        progress.onProgress((int) (out.size() * 100 / length));
                    }
                }
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
