package com.bp.model;

/** An item of the notify page: its name and picture. */
public class NotifyResModel {
    public String name;
    public String icon;
}
