/*
 * Request for the backend's "wallpaper/types" path.
 */
package com.bp.request;

public class TypeListRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "wallpaper/types";
    }
}
