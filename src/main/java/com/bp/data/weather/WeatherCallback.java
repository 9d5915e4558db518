/*
 * Receives a parsed weather result, or an error code, from WeatherLoader.
 */
package com.bp.data.weather;

import com.bp.launcher.model.weather.Weather;

public interface WeatherCallback {
    void onSuccess(Weather weather);

    void onError(int errorCode);
}
