package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import com.bumptech.glide.request.RequestOptions;

/** The request options type of GlideRequestManager; plain options are copied into one. */
public class GlideRequestOptions extends RequestOptions {
}
