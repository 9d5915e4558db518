package com.bp.request;

/** The launcher notify page's data: wallpapers, emoji, icons and apps. */
public class NotifyRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "notify";
    }

    public void load(RequestCallback callback) {
        request(callback);
    }
}
