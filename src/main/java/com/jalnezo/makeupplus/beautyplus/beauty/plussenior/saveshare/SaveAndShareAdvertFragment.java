/*
 * Fills the save-and-share page's slot with either a promotional guide image or the ad path.
 * onViewCreated stores the root view and then calls setupGuideView. When the extra has a guide
 * URL, the guide image is sized to a fixed aspect ratio and loaded with Glide. Tapping it opens
 * that URL in the common web view, with show and click analytics. Otherwise initAdOrGuide picks
 * the ad view when ads are enabled, or looks up the activity's stub. getAdContainer and onShow
 * both read the stored root view, so they rely on onViewCreated having run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.obtelio.hwbusinesskit.core.widget.NativeAdView;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.analytics.ShareAnalytics;

public class SaveAndShareAdvertFragment extends BaseFragment {
    /**
     * Set by setupGuideView: true when the guide image fills the slot, false when the ad path was
     * taken.
     */
    private boolean hasGuide;
    private ImageView guideImageView;
    private SaveAndShareExtra extra;
    private RequestOptions imageOptions = null;
    /**
     * Set by onShow once the page is shown.
     */
    private boolean isResumed = false;
    private View adStubView;
    private View rootView;
    /**
     * Checked by onShow to decide whether to show the ad view on the stored root.
     */
    private boolean isPending = false;

    /**
     * extra is set on the field, not through fragment arguments, so a fragment the system
     * recreates starts with a null extra; setupGuideView handles that case.
     */
    public static SaveAndShareAdvertFragment newInstance(SaveAndShareExtra extra) {
        SaveAndShareAdvertFragment fragment = new SaveAndShareAdvertFragment();
        fragment.extra = extra;
        return fragment;
    }

    private void adjustGuideHeight(ImageView imageView) {
        // The cast requires the guide view's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // keep the guide image at its 1242x814 aspect ratio
        layoutParams.height = 814 * screenWidth / 1242;
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 814*1080/1242 = 707 px.
        imageView.setLayoutParams(layoutParams);
    }

    private void initAdOrGuide(View root) {
        if (!AdHelper.isAdEnabled()) {
            root.findViewById(R.id.save_share_ad_mtb);
            // The stub is looked up on the hosting activity, not on this fragment's root.
            adStubView = getActivity().findViewById(R.id.save_and_share_stub);
        } else {
            showAdView(root);
        }
    }

    /** The native ad container of the fragment's layout. */
    static NativeAdView getAdContainer(SaveAndShareAdvertFragment fragment) {
        // Reads rootView, so it works only after onViewCreated has stored it; AdListener calls it
        // to swap in native ad views.
        return (NativeAdView) fragment.rootView.findViewById(R.id.save_share_ad_mtb);
    }

    private void showAdView(View root) {

    }

    public void onShow() {
        isResumed = true;
        if (isPending) {
            showAdView(rootView);
        }
    }

    protected void setupGuideView(View root) {
        // centerCrop fills the resized guide view and crops whatever overflows.
        imageOptions = new RequestOptions().centerCrop();
        guideImageView = (ImageView) root.findViewById(R.id.save_share_ad_guide_iv);
        // A fragment made without newInstance, or recreated by the system, has no extra; an empty
        // one is created so the field reads below do not dereference null.
        if (extra == null) {
            extra = new SaveAndShareExtra();
        }
        // The guide branch is chosen by guideUrl, while the image shown comes from guideImageUrl.
        if (!TextUtils.isEmpty(extra.guideUrl)) {
            ShareAnalytics.logAdShareShow(extra.guideId);
            guideImageView.setVisibility(View.VISIBLE);
            adjustGuideHeight(guideImageView);
            GlideImageLoader.with(guideImageView).load((Object) extra.guideImageUrl, imageOptions);
            guideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens guideUrl in the common web view and logs the click with guideId.
                    CommonWebViewExtra e = new CommonWebViewExtra();
                    e.mUrl = extra.guideUrl;
                    AppModuleBridge.openCommonWebView(getActivity(), e);
                    ShareAnalytics.logAdShareClick(extra.guideId);
                }
            });
            hasGuide = true;
        } else {
            hasGuide = false;
            // Without a guide, the ad-or-stub path decides what occupies the slot.
            initAdOrGuide(root);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.save_and_share_advert_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before setupGuideView so that getAdContainer and onShow can reach the layout
        // later.
        rootView = view;
        setupGuideView(view);
    }
}
