/*
 * Displays one feedback picture through Glide inside a clickable container and reports taps on
 * that container to a listener. The host must call setImage before the view is created, since
 * onCreateView reads the path and the width flag only once. With no path, the image view is left
 * as inflated.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;

/**
 * 图片查看fragment
 */
public class PictureShowFragment extends Fragment {
    public static final String TAG = "a";

    private String imagePath;
    private ImageView imageView;
    private LinearLayout rootLayout;
    private OnContainerClickListener listener;
    private boolean limitWidth;

    /**
     * Only stores the values; the path and the flag are read in onCreateView, so calling this
     * later does not change the shown image, though the listener is still read at tap time.
     */
    public void setImage(String path, boolean limitWidth, OnContainerClickListener containerClickListener) {
        this.imagePath = path;
        this.limitWidth = limitWidth;
        this.listener = containerClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback_picture_show_fragment, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.img_show);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.llayout_root);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; a tap with none set does nothing.
                if (listener != null) {
                    listener.onContainerClick();
                }
            }
        });

        if (!TextUtils.isEmpty(imagePath)) {
            // The placeholder shows until loading finishes, and fitCenter keeps the whole picture
            // visible.
            RequestOptions options = PlaceholderOptions.placeholder(R.drawable.feedback_default_img).fitCenter();
            // With limitWidth, override(640) is added to the options and the String overload of
            // load is used; otherwise the path is passed as an Object.
            if (limitWidth) {
                options.override(640);
                GlideImageLoader.with(imageView).load(imagePath, options);
            } else {
                GlideImageLoader.with(imageView).load((Object) imagePath, options);
            }
        }
        return rootView;
    }

    public interface OnContainerClickListener {
        public void onContainerClick();
    }

}
