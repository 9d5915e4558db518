package com.bp.model;

/** A wallpaper type: its code is the list request's type. */
public class ClassifyModel {
    public String code;
    public String name;
    public String icon;
}
