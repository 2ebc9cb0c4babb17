/*
 * Narrows the return type of Glide's RequestBuilder chaining methods to GlideRequestBuilder, so a
 * chain such as load(url).apply(options).listener(l) keeps the subclass type without casts at the
 * call site. Each override only delegates to the superclass and casts the result, and instances
 * are created by GlideRequestManager.as().
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so builders are created only inside this package, through
     * GlideRequestManager.as() for a chosen transcode class such as Drawable or Bitmap.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequestBuilder) {
        // The casts hold while the superclass returns this builder or a clone() of it.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbRequestBuilder);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(targetListener);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Keeping the typed builder here lets presets from PlaceholderOptions be applied in the
        // middle of a chain without losing access to the narrowed methods.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable File model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Catch-all for models with no more specific overload; Java picks load(String) or load(File)
     * at compile time by static type, so a String held in an Object variable lands here.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * 拷贝当前请求。 The copy is the same typed builder.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
