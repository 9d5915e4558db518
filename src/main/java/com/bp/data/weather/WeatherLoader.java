/*
 * Builds a request to the weather path with the city as its only parameter and parses the reply
 * with Gson. It then checks the result and saves the current time as the update time before
 * passing the weather on.
 */
package com.bp.data.weather;

import com.bp.data.helper.Prefs;
import com.bp.launcher.model.weather.Weather;
import com.bp.request.BaseRequest;
import com.bp.request.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;

/** Loads the weather of the last place shown (the backend picks one the first time) and records the time. */
public class WeatherLoader {
    /**
     * Subclasses override this to pick another city; an empty saved city is sent as is.
     */
    protected String getCity() {
        return Prefs.getInstance().getCity();
    }

    public void load(final WeatherCallback callback) {
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getPath() {
                return "weather";
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("city", getCity());
        request.setParams(params);
        request.request(new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                Weather weather;
                try {
                    weather = new Gson().fromJson(json, Weather.class);
                } catch (RuntimeException e) {
                    weather = null;
                }
                if (weather == null || weather.current_observation == null || weather.location == null) {
                    // -1 is this loader's code for a reply with no usable weather, because it
                    // lacks the current observation or the location.
                    callback.onError(-1);
                    return;
                }
                Prefs.getInstance().saveWeatherUpdateTime(System.currentTimeMillis());
                callback.onSuccess(weather);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }
}
