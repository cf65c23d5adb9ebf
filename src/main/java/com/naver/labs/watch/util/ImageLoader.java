/*
 * Thin Glide wrappers. Glide ties each load to the given context's lifecycle and replaces any
 * earlier request into the same view. String loads with an empty URL clear the view instead of
 * loading anything.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into image views with Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL shows nothing, and no Glide request is made.
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * A profile picture, cropped to fill its view.
     */
    public static void loadProfileImage(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        // centerCrop scales the picture to fill both dimensions of the view and cuts off what
        // overflows.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
