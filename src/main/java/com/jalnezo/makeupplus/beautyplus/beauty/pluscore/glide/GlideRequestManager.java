/*
 * Supplies request builders and default options typed for this package's Glide subclasses. as() is
 * the single place a builder is built, and Glide's RequestManager routes the inherited load,
 * asBitmap, asGif, asDrawable, asFile and downloadOnly methods through it, so each override can
 * cast the result to GlideRequestBuilder. setRequestOptions converts plain RequestOptions into
 * GlideRequestOptions before they become the manager's defaults.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
    /**
     * Arguments are passed unchanged to Glide's RequestManager, which ties the manager's requests
     * to the given lifecycle.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> load(@Nullable String model) {
        // The cast depends on as() below building every request as a GlideRequestBuilder.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> load(@Nullable File model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Covers model types without a dedicated overload; like the other load methods it goes through
     * asDrawable(), hence the Drawable result type.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder obtained through as() on this manager is a GlideRequestBuilder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    // Options that are not yet GlideRequestOptions are wrapped before being applied
    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions options) {
        // A plain RequestOptions is copied by applying it onto a fresh GlideRequestOptions, while
        // options already of that type pass through untouched; for example, a plain preset from
        // PlaceholderOptions.defaultPlaceholder() would be wrapped here.
        if (!(options instanceof GlideRequestOptions)) {
            options = (new GlideRequestOptions()).apply(options);
        }

        super.setRequestOptions(options);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    /**
     * Like asFile(), this yields a File builder, but Glide adds its download-only options to it.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }
}
