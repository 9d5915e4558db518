/*
 * Holds the city name of a weather answer's location.
 */
package com.bp.launcher.model.weather;

public class City {
    public String city;
}
