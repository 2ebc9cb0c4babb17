package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * RequestManager whose load and as methods return GlideRequestBuilder, keeping chained calls on
 * the typed builder.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each override delegates to a typed method that calls super. The typed methods must never
     * call these overrides back, or the pair recurses without end.
     */
    @Override
    @CheckResult
    public RequestBuilder load(@Nullable String model) {
        return this.loadString(model);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable File model) {
        return this.loadFile(model);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        return this.loadObject(model);
    }

    @Override
    @CheckResult
    public <ResourceType> RequestBuilder as(Class<ResourceType> resourceClass) {
        return this.asResource(resourceClass);
    }

    // Options that are not yet GlideRequestOptions are wrapped before being applied
    @Override
    protected void a(@NonNull RequestOptions options) {
        // An argument that is already a GlideRequestOptions is applied as is and never wrapped
        // twice.
        if (!(options instanceof GlideRequestOptions)) {
            options = (new GlideRequestOptions()).apply(options);
        }

        super.a(options);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<Drawable> loadString(@Nullable String model) {
        // The cast depends on the superclass building its requests as GlideRequestBuilder. A plain
        // RequestBuilder fails here with ClassCastException.
        return(GlideRequestBuilder<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<Drawable> loadFile(@Nullable File model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * c() through g() mirror asBitmap through downloadOnly. Each typed method calls the super
     * version so the pair does not loop.
     */
    @Override
    @CheckResult
    public RequestBuilder c() {
        return this.asBitmap();
    }

    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> asResource(Class<ResourceType> resourceClass) {
        // as() routes here, so every builder obtained through as() on this manager is a
        // GlideRequestBuilder.
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    @CheckResult
    public RequestBuilder d() {
        return this.asGif();
    }

    @Override
    @CheckResult
    public RequestBuilder e() {
        return this.asDrawable();
    }

    @Override
    @CheckResult
    public RequestBuilder f() {
        return this.asFile();
    }

    @Override
    @CheckResult
    public RequestBuilder g() {
        return this.downloadOnly();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.c();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.d();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.e();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.f();
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.g();
    }
}
