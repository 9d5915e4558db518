package com.bp.model;

/** An app recommended on exit. */
public class RecommdModel {
    public String pkgName;
    public String name;
    public String icon;
    public String banner;
}
