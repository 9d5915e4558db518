/*
 * Uses the base loader's request but asks for the city of the location set beforehand, so
 * setLocation must come before load.
 */
package com.bp.data.weather;

import com.bp.launcher.model.weather.LocationModel;

/** Loads the weather of a given place. */
public class LocationWeatherLoader extends WeatherLoader {
    private LocationModel location;

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    @Override
    protected String getCity() {
        return location.city;
    }
}
