/*
 * A notify-page app item: the shared name and picture, plus the app's package name.
 */
package com.bp.model;

public class APPCommModel extends NotifyResModel {
    public String packName;
}
