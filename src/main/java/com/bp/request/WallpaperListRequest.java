/*
 * Request for the backend's "wallpaper/list" path.
 */
package com.bp.request;

public class WallpaperListRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "wallpaper/list";
    }
}
