/*
 * A notify-page icon item with a numeric id that can travel in a Parcel. It writes and reads id,
 * name and icon through CREATOR.
 */
package com.bp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IconModel extends NotifyResModel implements Parcelable {
    public int id;

    public IconModel() {
    }

    /**
     * Reads in the same order writeToParcel writes (id, name, icon). Changing one order without
     * the other shifts the fields.
     */
    IconModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
        @Override
        public IconModel createFromParcel(Parcel in) {
            return new IconModel(in);
        }

        @Override
        public IconModel[] newArray(int size) {
            return new IconModel[size];
        }
    };
}
