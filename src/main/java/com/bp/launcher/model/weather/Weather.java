/*
 * A weather answer: its location, the current observation with its condition, and day forecasts.
 */
package com.bp.launcher.model.weather;

import java.util.List;

public class Weather {
    public City location;
    public Observation current_observation;
    public List<Forecast> forecasts;

    public static class Observation {
        public Condition condition;
    }
}
