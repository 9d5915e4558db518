/*
 * A sticker pack's identifier, name and icon, made Parcelable so it can be passed in intents or
 * bundles.
 */
package com.bp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String icon;

    public StickerPack() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them: identifier, name, icon.
     * Both orders must change together.
     */
    StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
