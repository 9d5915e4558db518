package com.bp.launcher.model.weather;

/** A place to show the weather of. */
public class LocationModel {
    public String city;

    public LocationModel(String city) {
        this.city = city;
    }
}
