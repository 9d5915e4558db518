/*
 * Loads an image address into a view with Glide, tied to that view's lifecycle.
 */
package com.bp.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtil {
    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
