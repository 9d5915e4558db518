/*
 * One shared instance reads and writes the launcher's private settings file through the
 * application context; saves use apply, so they are written in the background and return at once.
 */
package com.bp.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bp.BpApplication;

/** The launcher's settings. */
public class Prefs {
    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BpApplication.getAppContext().getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
    }

    public long getWeatherUpdateTime() {
        // Zero when no update time was ever saved.
        return prefs().getLong("weather_update_time", 0);
    }

    public void saveWeatherUpdateTime(long time) {
        prefs().edit().putLong("weather_update_time", time).apply();
    }

    public String getCity() {
        // Empty when no city was saved.
        return prefs().getString("city", "");
    }

    public void saveCity(String city) {
        prefs().edit().putString("city", city).apply();
    }
}
