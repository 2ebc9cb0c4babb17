/*
 * Default load-more footer: it inflates a layout holding an image view and maps each state to a
 * visibility and an image. S_LOADING shows the view and plays a frame animation. S_READY and
 * S_NO_MORE show it with the end icon. S_LOAD_FINISHED stops the animation, sets the end icon and
 * hides the view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class TryMakeupLoadMoreLayout extends LinearLayout implements LoadMoreLayout {
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    public TryMakeupLoadMoreLayout(Context context) {
        this(context, null);
    }

    public TryMakeupLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.footer_list_nomore_view, this, true);

        loadingImage = (ImageView) findViewById(R.id.iv_loadmore);

        // Full-width RecyclerView params so the footer spans the list; LoadMoreRecyclerView later
        // rewrites their height.
        setLayoutParams(new RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void startAnimation() {
        // A running animation is left alone, so repeated S_LOADING calls don't restart it.
        if (loadingAnimation != null && loadingAnimation.isRunning())
            return;

        loadingImage.setImageResource(R.drawable.v3_referesh_progress);
        // The cast requires the progress drawable resource to be an AnimationDrawable.
        loadingAnimation = ((AnimationDrawable) loadingImage.getDrawable());
        loadingAnimation.start();
    }

    public void stopAnimation() {
        // Only a running animation is stopped and dropped, but the end icon replaces the image on
        // every call.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingImage.clearAnimation();
            loadingAnimation = null;
        }
        loadingImage.setImageResource(R.drawable.list_icon_end);
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public void setState(int state) {
        // Values other than the four constants match no case and leave the view unchanged.
        switch (state) {
            case LoadMoreLayout.S_LOADING:
                setVisibility(VISIBLE);
                startAnimation();
                break;
            case LoadMoreLayout.S_NO_MORE:
                setVisibility(VISIBLE);
                stopAnimation();
                break;
            case LoadMoreLayout.S_READY:
                stopAnimation();
                setVisibility(VISIBLE);
                break;
            case LoadMoreLayout.S_LOAD_FINISHED:
                stopAnimation();
                setVisibility(GONE);
                break;
        }

    }
}
