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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Builder whose fluent methods return GlideRequestBuilder rather than plain RequestBuilder, so
 * chained calls keep this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The single-letter overrides forward to the typed methods below, and those call super
     * directly. If a typed method called the override instead, the pair would recurse without end.
     */
    @Override
    @CheckResult
    public RequestBuilder a(@Nullable RequestBuilder<TranscodeType> thumbRequestBuilder) {
        return thumbnail(thumbRequestBuilder);
    }

    @Override
    @CheckResult
    public RequestBuilder transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return transitionOptions(transitionOptions);
    }

    @Override
    @CheckResult
    public RequestBuilder a(@Nullable RequestListener<TranscodeType> targetListener) {
        return listener(targetListener);
    }

    @Override
    @CheckResult
    public RequestBuilder apply(@NonNull RequestOptions requestOptions) {
        return requestOptions(requestOptions);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable File model) {
        return loadFile(model);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable String model) {
        return loadString(model);
    }

    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        return loadObject(model);
    }

    /**
     * b() and clone() both route to copy(), which calls super.b(). If copy() called this.b(), the
     * two would loop.
     */
    @Override
    @CheckResult
    public RequestBuilder b() {
        return copy();
    }

    /**
     * 加载缩略图
     *
     * @param thumbRequestBuilder 缩略图builder
     * @return GlideRequestBuilder
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequestBuilder) {
        // The unchecked cast holds only while the superclass returns a GlideRequestBuilder.
        // Anything else fails here with ClassCastException.
        return (GlideRequestBuilder<TranscodeType>) super.a(thumbRequestBuilder);
    }

    /**
     * 加载过度动画
     *
     * @param transitionOptions 特定的过渡动画
     * @return GlideRequestBuilder
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> transitionOptions(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * 加载监听器
     *
     * @param targetListener
     * @return GlideRequestBuilder
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(targetListener);
    }

    /**
     * glide参数设置
     *
     * @param requestOptions
     * @return GlideRequestBuilder
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> requestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * The File, String and Object variants stay separate so each reaches the matching superclass
     * overload rather than the Object one.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadFile(@Nullable File model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Goes through copy(), so a clone is the same typed builder. Callers still have to cast the
     * Object result.
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * 拷贝当前请求。
     *
     * @return GlideRequestBuilder
     */
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
