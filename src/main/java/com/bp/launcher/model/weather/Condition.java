/*
 * Current conditions: a temperature number and a text description.
 */
package com.bp.launcher.model.weather;

public class Condition {
    public int temperature;
    public String text;
}
