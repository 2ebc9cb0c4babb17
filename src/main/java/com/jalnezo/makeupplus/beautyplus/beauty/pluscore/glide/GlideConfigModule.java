/*
 * Configures the app's Glide instance so that every GlideUrl request is fetched through the shared
 * OkHttp client from ProgressManager, which lets download progress reach listeners registered per
 * url.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressManager;

import java.io.InputStream;

public class GlideConfigModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace() drops Glide's existing GlideUrl-to-InputStream loaders, so this OkHttp loader
        // is the only one used for that pair.
        super.registerComponents(context, glide, registry);
        // Load network images through the progress-reporting client
        registry.replace(
                GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(ProgressManager.getClient())
        );
    }
}
