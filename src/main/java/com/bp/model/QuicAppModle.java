package com.bp.model;

/** A quick-app slot: its index, and the app bound to it (package and label). */
public class QuicAppModle implements Comparable<QuicAppModle> {
    public int index;
    public String pkgName;
    public String app;

    @Override
    public int compareTo(QuicAppModle other) {
        return Integer.compare(index, other.index);
    }
}
