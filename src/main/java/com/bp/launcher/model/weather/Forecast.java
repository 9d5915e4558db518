package com.bp.launcher.model.weather;

/** One day's forecast; its icon is a full address unless a prefix is given. */
public class Forecast {
    public String day;
    public int low;
    public int high;
    public String text;
    public String icon;
    public String iconPrefix;

    public String getIconUrl() {
        return iconPrefix == null ? icon : iconPrefix + icon;
    }
}
