/*
 * Request for the backend's "version" path.
 */
package com.bp.request;

public class VersionRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "version";
    }
}
