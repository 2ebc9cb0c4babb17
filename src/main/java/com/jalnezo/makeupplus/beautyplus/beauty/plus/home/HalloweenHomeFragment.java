/*
 * Builds the Halloween variant of the home screen on top of BaseHomeFragment. initViews finds the
 * tab containers and texts, adds an overlay layout to the activity's content frame for tab-press
 * animations, configures each AnimComponentView's animation and wires the top banner to a
 * BannerController. The first time the fragment becomes visible, it fades in the texts and
 * background for 700 ms and then starts all five container animations. Selecting a tab lazily
 * creates a ShrinkAnimator that shares the one overlay icon and background, sets the icon's image
 * and size, and runs it; releaseTabs resets whichever animators exist. The flags guideAnimating,
 * guideHidden and bannerHidden coordinate the banner indicator with the guide animation.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.CropTransformation;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HalloweenAnimConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.ShrinkAnimator;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween.AnimComponentView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Banner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.BannerNavigator;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HalloweenHomeFragment extends BaseHomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.home_halloween_fragment;
    }

    /**
     * Overlay views shared by every tab's ShrinkAnimator, which is why each tab handler sets the
     * icon's image and size again before starting its animator.
     */
    private View animLayout;
    private View animBackground;
    private ImageView animIcon;

    @Override
    protected void initViews(View rootView) {
        // The overlay is added last to the activity's content FrameLayout, so it is drawn above
        // the fragment's views and is not limited to the fragment's bounds; this needs
        // getActivity() to be non-null when initViews runs.
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);
        // Inflating with a null parent drops the layout root's XML layout params, so addView below
        // gives it FrameLayout's default params.
        animLayout = View.inflate(getActivity(), R.layout.home_halloween_anim_layout, null);
        layout.addView(animLayout);
        animBackground = animLayout.findViewById(R.id.home_halloween_anim_bg_iv);
        animIcon = (ImageView) animLayout.findViewById(R.id.home_halloween_anim_icon_iv);

        settingContainer = (AnimComponentView) rootView.findViewById(R.id.home_setting_rl);
        selfieContainer = (AnimComponentView) rootView.findViewById(R.id.home_icon_selfie_container_rl);
        makeupContainer = (AnimComponentView) rootView.findViewById(R.id.home_halloween_makeup_acv);
        tryonContainer = (AnimComponentView) rootView.findViewById(R.id.home_halloween_tryon_acv);
        guideContainer = (AnimComponentView) rootView.findViewById(R.id.home_recommend_guide);
        selfieText = (TextView) rootView.findViewById(R.id.home_halloween_selfie_tv);
        makeupText = (TextView) rootView.findViewById(R.id.home_halloween_makeup_tv);
        tryonText = (TextView) rootView.findViewById(R.id.home_halloween_tryon_tv);
        recommendText = (TextView) rootView.findViewById(R.id.home_makeup_recommend_tv);

        // One config sets up every container's animation here, but playback waits until
        // startEntranceAnimation starts the containers.
        HalloweenAnimConfig animConfig = new HalloweenAnimConfig();
        animConfig.applyMainAnim(settingContainer);
        animConfig.applySelfieAnim(selfieContainer);
        animConfig.applyMakeupAnim(makeupContainer);
        animConfig.applyTryonAnim(tryonContainer);
        animConfig.applyGuideAnim(guideContainer);
        // onStart clears guideAnimating and onEnd sets it, so the flag is true only after a guide
        // run has ended and before the next one starts; onBannersLoaded hides the indicator only
        // while it is false.
        guideContainer.setAnimationListener(new AnimComponentView.AnimationListener() {
            @Override
            public void onStart() {
                guideAnimating = false;
            }

            @Override
            public void onFrame(int frame) {

            }

            @Override
            public void onEnd() {
                guideAnimating = true;
                // Visibility is settled at the end of each run: GONE when guideHidden is set,
                // otherwise VISIBLE.
                if (guideHidden) {
                    guideContainer.setVisibility(View.GONE);
                } else {
                    guideContainer.setVisibility(View.VISIBLE);
                }
                // Show the indicator that was held back while the guide animation ran
                if (bannerHidden) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        bannerIndicator = (MagicIndicator) rootView.findViewById(R.id.home_banner_navigator);
        BannerView bannerView = (BannerView) rootView.findViewById(R.id.home_top_banner);
        // The indicator uses the Halloween selected and unselected drawables and does not animate
        // selection changes.
        BannerNavigator indicatorConfig = new BannerNavigator.Builder(getContext())
                .setSelectedIcon(getContext().getResources().getDrawable(R.drawable.home_halloween_banner_indicator_select))
                .setUnselectedIcon(getContext().getResources().getDrawable(R.drawable.home_halloween_banner_indicator_unselect))
                .setIndicatorSize((int) com.renvozo.library.util.c.a_2.b(6))
                .setAnimated(false)
                .build();
        // Must be built here, before any onBannersLoaded call, because that call uses it through
        // updateBannerRect.
        bannerController = new BannerController(bannerView, bannerIndicator, indicatorConfig);
    }

    /**
     * Refreshes the clickable region, lets the base class show the banners, and then, while
     * guideAnimating is false, hides the indicator for lists of more than one banner and records
     * this in bannerHidden so the guide's onEnd can show it again. A null, empty or single-banner
     * list leaves the indicator as it is. Example: three banners arriving before the guide
     * animation ends hide the indicator until that onEnd.
     */
    @Override
    public void onBannersLoaded(List<Banner> banners) {
        updateBannerRect();
        super.onBannersLoaded(banners);
        if (!guideAnimating) {
            if (banners != null && banners.size() > 1) {
                bannerIndicator.setVisibility(View.GONE);
                bannerHidden = true;
            }
        }
    }

    /**
     * Each is created on the first selection of its tab and then reused; null until then, which
     * releaseTabs checks.
     */
    private ShrinkAnimator selfieTabHelper;
    private ShrinkAnimator makeupTabHelper;
    private ShrinkAnimator tryonTabHelper;
    private ShrinkAnimator guideTabHelper;

    /**
     * Found in initViews; their animations are configured there and started together 700 ms after
     * the fragment first becomes visible.
     */
    private AnimComponentView settingContainer;
    private AnimComponentView selfieContainer;
    private AnimComponentView makeupContainer;
    private AnimComponentView tryonContainer;
    private AnimComponentView guideContainer;

    /**
     * Alpha goes from 0 to 1 during the entrance animation.
     */
    private TextView selfieText;
    private TextView makeupText;
    private TextView tryonText;
    private TextView recommendText;

    @Override
    public void updateTabLayout(boolean show3Tabs) {
        View shortConatiner = tabBar.findViewById(R.id.home_makeup_tryon_fl);
        int itemWidth;
        int paddingWidth;
        if (show3Tabs) {
            paddingWidth = (int) com.renvozo.library.util.c.a_2.b(8.25f);
            itemWidth = (com.renvozo.library.util.c.a_2.j() - paddingWidth * 2) / 3;
        } else {
            paddingWidth = (int) com.renvozo.library.util.c.a_2.b(28);
            itemWidth = (com.renvozo.library.util.c.a_2.j() - paddingWidth * 2) / 2;
        }
        shortConatiner.setVisibility(show3Tabs ? View.VISIBLE : View.GONE);
        tabBar.findViewById(R.id.senior_space_left).setVisibility(show3Tabs ? View.VISIBLE : View.GONE);
        tabBar.setPadding(paddingWidth, 0, paddingWidth, 0);
        // Half of what is left of one item after the button is the base gap unit. Example with
        // three tabs, if j() returns 1080 and b(8.25f) gives 24: itemWidth = (1080 - 48) / 3 =
        // 344, and with a 200 px button shortItemWidth = (344 - 200) / 2 = 72.
        int shortItemWidth =  itemWidth - getResources().getDimensionPixelSize(R.dimen.home_main_btn_size);
        shortItemWidth = shortItemWidth / 2;
        // Spaces beside the try-on and recommend tabs get a single gap, all others a double one
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View child = tabBar.getChildAt(i);
            if (child instanceof Space) {
                child.getLayoutParams().width = shortItemWidth;
                // With shortItemWidth 72, the two named spaces get 72 and every other Space gets
                // 144.
                if (child.getId() != R.id.home_tryon_space_left && child.getId() != R.id.home_recommend_space_right) {
                    child.getLayoutParams().width = shortItemWidth * 2;
                } else {
                    child.getLayoutParams().width = shortItemWidth;
                }
            }
        }
    }

    @Override
    protected boolean isBannerEnabled() {
        return true;
    }

    /**
     * Hidden by onBannersLoaded while guideAnimating is false, and shown again by the guide's
     * onEnd.
     */
    private MagicIndicator bannerIndicator;

    @Override
    protected void onSelfieTabSelected() {
        if (selfieTabHelper == null) {
            selfieTabHelper = new ShrinkAnimator(selfieContainer, animIcon, animBackground, 1);
            selfieTabHelper.setEndCallback(new ShrinkAnimator.ShrinkEndCallback() {
                @Override
                public void onFinished() {
                    updateSelfieState(false);
                }
            });
        }
        animIcon.setImageResource(R.drawable.home_halloween_selfie_ic_1_2);
        // The selfie icon uses its own size dimension; the makeup, try-on and guide tabs share
        // home_halloween_tab_size.
        animIcon.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_selfie_size);
        animIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_selfie_size);
        selfieTabHelper.start();
    }

    @Override
    protected void onMakeupTabSelected() {
        if (makeupTabHelper == null) {
            makeupTabHelper = new ShrinkAnimator(makeupContainer, animIcon, animBackground);
            makeupTabHelper.setEndCallback(new ShrinkAnimator.ShrinkEndCallback() {
                @Override
                public void onFinished() {
                    onMakeupAnimEnd();
                }
            });
        }
        animIcon.setImageResource(R.drawable.home_halloween_makeup_ic_1_2);
        animIcon.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        animIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        makeupTabHelper.start();
    }

    @Override
    protected void onTryonTabSelected() {
        if (tryonTabHelper == null) {
            tryonTabHelper = new ShrinkAnimator(tryonContainer, animIcon, animBackground);
            tryonTabHelper.setEndCallback(new ShrinkAnimator.ShrinkEndCallback() {
                @Override
                public void onFinished() {
                    onTryonAnimEnd();
                }
            });
        }
        animIcon.setImageResource(R.drawable.home_halloween_tryon_ic_1_2);
        animIcon.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        animIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        tryonTabHelper.start();
    }

    /**
     * Makes the entrance animation run only the first time the fragment becomes visible; later
     * visibility changes reach only the base class.
     */
    private boolean animPlayed = false;
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (!animPlayed && isVisibleToUser) {
            startEntranceAnimation();
            animPlayed = true;
        }
    }

    /**
     * A linear 0-to-1 value over 700 ms drives the alpha of the four tab texts. The container
     * animations are posted with the same 700 ms delay, so they begin at about the time the fade
     * ends.
     */
    private void startEntranceAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                selfieText.setAlpha(alpha);
                makeupText.setAlpha(alpha);
                tryonText.setAlpha(alpha);
                recommendText.setAlpha(alpha);
                // Once the background has loaded, it is held at full alpha and scale. Otherwise it
                // fades in with the texts and grows from 0.8 scale, reaching 1 at alpha 0.2 and
                // clamped after that. Example: alpha 0.1 gives scale 0.9, and alpha 0.5 gives 1.3,
                // clamped to 1.
                if (backgroundLoaded) {
                    backgroundView.setAlpha(1F);
                    backgroundView.setScaleX(1);
                    backgroundView.setScaleY(1);
                } else {
                    backgroundView.setAlpha(alpha);
                    float scale = alpha + 0.8F;
                    if (scale > 1F) {
                        scale = 1F;
                    }
                    backgroundView.setScaleX(scale);
                    backgroundView.setScaleY(scale);
                }
            }
        });
        animator.start();
        // All five containers start in one runnable after the 700 ms delay.
        settingContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                settingContainer.start();
                selfieContainer.start();
                makeupContainer.start();
                tryonContainer.start();
                guideContainer.start();
            }
        }, 700);
    }

    @Override
    protected void onGuideTabSelected() {
        if (guideTabHelper == null) {
            guideTabHelper = new ShrinkAnimator(guideContainer, animIcon, animBackground);
            guideTabHelper.setEndCallback(new ShrinkAnimator.ShrinkEndCallback() {
                @Override
                public void onFinished() {
                    onGuideAnimEnd();
                }
            });
        }
        animIcon.setImageResource(R.drawable.home_halloween_guide_ic_1_2);
        animIcon.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        animIcon.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        guideTabHelper.start();
    }

    @Override
    protected void onTabDeselected() {

    }

    /**
     * guideAnimating gates indicator hiding in onBannersLoaded, guideHidden picks the guide's
     * visibility at the end of its animation, and bannerHidden records that the indicator was
     * hidden.
     */
    private boolean guideAnimating = false;
    private boolean guideHidden = false;
    private boolean bannerHidden = false;

    @Override
    protected void releaseTabs() {
        if (selfieTabHelper != null) {
            selfieTabHelper.reset();
        }
        if (makeupTabHelper != null) {
            makeupTabHelper.reset();
        }
        if (tryonTabHelper != null) {
            tryonTabHelper.reset();
        }
        if (guideTabHelper != null) {
            guideTabHelper.reset();
        }
    }

    @Override
    protected void loadBackground() {
        int bgResId = getBackgroundResId();
        com.bumptech.glide.request.RequestOptions requestOptions = PlaceholderOptions.placeholder(R.color.color070707)
                .transform(new CropTransformation());
        GlideImageLoader.with(backgroundView)
                .load(bgResId, requestOptions);
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.home_halloween_bg;
    }

     /**
      * Builds the banner's clickable rectangle: from x 0 to j(), and from the status bar height
      * plus b(50) down to i() minus b(332) plus 20 pixels. Example: with i() at 1920, b(332) at
      * 996, a 72 px status bar and b(50) at 150, the rectangle spans y 222 to 944. It is called at
      * the start of every onBannersLoaded.
      */
     public void updateBannerRect() {
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = com.renvozo.library.util.c.a_2.j();
        rect.top = ViewUtils.getStatusBarHeight(BaseApplication.getApplication()) + (int) com.renvozo.library.util.c.a_2.b(50);
        rect.bottom =  com.renvozo.library.util.c.a_2.i() - (int) com.renvozo.library.util.c.a_2.b(332) + 20;
        bannerController.setClickableRegion(rect);
    }

}
