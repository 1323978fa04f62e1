/*
 * Wraps a Context so callers can start a Glide image request from it. with() captures the context,
 * and every load variant funnels into load(Object), which hands the model to Glide and returns the
 * builder for the caller to finish, for example with into().
 */
package com.commonLib.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Starts a Glide request for a context: a URL or path, a drawable resource or image bytes.
 */
public class GlideUtil {

    private final Context context;

    private GlideUtil(Context context) {
        this.context = context;
    }

    public static GlideUtil with(Context context) {
        return new GlideUtil(context);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return Glide.with(context).load(model);
    }

    public RequestBuilder<Drawable> loadUrl(String url) { return load(url); }

    public RequestBuilder<Drawable> loadResource(int resId) { return load(resId); }

    public RequestBuilder<Drawable> loadBytes(byte[] bytes) { return load(bytes); }
}
