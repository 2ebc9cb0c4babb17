/*
 * Runs the makeup editor screen. It reads the launch extra, builds the image view, the theme and
 * part panels and the ad slot, and hands all rendering to a MakeupSeniorPresenter, which reports
 * back through the MakeupCallback and state-listener methods here. Face detection starts after the
 * first window focus, and the face count decides the flow: with no face a tip is shown and render
 * requests open MuAdjustActivity, one face is rendered directly, and several faces bring up a face
 * picker overlay. Loading and progress indicators are driven by messageHandler messages, so a
 * delayed show can be cancelled. EventBus events arrive through an inner subscriber that is
 * registered on first focus and unregistered in onDestroy. Confirm either writes a JPEG and
 * returns its path, or opens the save-and-share screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.storage.FileUtil;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.FactoryMain;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaskBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform.ImageTransformOption;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ExitEditorEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.FaceMakeupHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewAnimUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.AutofitTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.MaterialDownloadEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.OperationHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.PartMakeupEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.HairColorExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.configuration.PartEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.FaceDetectEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.HairMaskEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.MaterialDownloadResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub.MakeupHairColorActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup.FaceLiftMakeup;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairColorMaskPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairSegmenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.TipPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.PartSelectionManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SaveAndShareExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse.MaterialCourseCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload.ImageUploader;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.upload.PicUploader;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.BeautyTipsAnimatorView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.MaskFaceView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.PartSwitchRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as cachedBitmap, messageHandler, unsavedChangeCount, selectedPosition, isFinishOnly
 * and commonExtra are not declared here, so they come from BeautyMakeupCommonActivity. In this
 * class unsavedChangeCount is assigned the detected face count, and the branches on it read as: 0
 * means no face, 1 means a single face, and above 1 means the user picks a face.
 */
@TeemoPage("editoring page")
public class BtMakeupActivity extends BeautyMakeupCommonActivity implements View.OnClickListener,
        BeautyMakeupView.BeautyMakeupListener, MakeupCallback, MakeupContract.MakeupStateListener,
        MaskFaceView.FaceSelectListener {

    private AutofitTextView titleText;
    private ObjectAnimator titleAnimator;
    private MaskFaceView maskFaceView;
    private RelativeLayout maskLayout;
    private TextView maskTipText;
    private String selectFaceTips;
    private String multiFaceTips;
    private BeautyTipsAnimatorView tipsView;
    private MakeupSeniorPresenter presenter;
    private BeautyMakeupExtra extra;
    private PartMakeupFragment partFragment;
    private MakeupThemeFragment themeFragment;
    private BeautyAdjustFragment adjustFragment;
    private ViewGroup rootLayout;
    private PartSwitchRecyclerView partSwitchView;
    private CheckedTextView themeTab;
    private OperationHelper operationHelper;
    private ImageView adImage;
    private Animator adShowAnimator;
    private Animator adHideAnimator;
    private ThemeMakeupConcrete adConcrete;
    private RequestOptions adOptions;
    private PartEntity currentPart;

    private Bitmap displayBitmap;
    private CommonAlertDialog errorDialog;
    private BeautyMakeupView makeupView;
    /**
     * Starts from TipPrefs.isDoubleZoomTip(). While it is false, showTipsDelayed shows the tips
     * overlay once and sets the pref, and touching the overlay sets this field to true.
     * resumeOperation shows the operation dialog only when it is true.
     */
    private boolean showHelpTip = true;
    private boolean themeEditing = false;
    /**
     * Tracks whether the theme panel is the one showing. refreshThemeMenu checks it when its
     * delayed runnable fires, so a switch to the part panel within those 100 ms skips the theme
     * load.
     */
    private boolean themeVisible = false;
    /**
     * Set once face detection has been started, either on first focus or through reloadMaterials,
     * so those paths never start detection twice. Until it is set, onThemePanelOpened shows no
     * progress.
     */
    private boolean initialized = false;
    private List<MaskBean> masks = new ArrayList<>();
    /**
     * Set in the no-face branch of onFaceDetected. While it is set, onImageLoaded skips the
     * first-load path. It then either applies the hair mask, if awaitingMaterialRetry is also set,
     * or re-renders the makeup and clears this flag.
     */
    private boolean awaitingMaterialLoad = false;
    /**
     * Set when a hair material download succeeds while no face is known. onImageLoaded then loads
     * the hair mask from its default path instead of only re-rendering.
     */
    private boolean awaitingMaterialRetry = false;
    /**
     * Holds FaceDetectEvent.getFaceCount() from the last successful detection event. A non-zero
     * value is the scale passed to makeupView.setAnimate and the factor used to rescale the saved
     * hair mask in onImageLoaded; zero skips both.
     */
    private int scaleSize = 0;
    /**
     * Set by setDirty(true) after an adjust session and consumed on confirm. There the face data
     * is uploaded once and the photo is counted as edited.
     */
    private boolean uploadPending = false;
    /**
     * Copied from HairMaskEvent.isFlag(). On confirm the default hair mask is uploaded only when
     * this flag and resumeReady are both true, and the flag is then cleared.
     */
    private boolean hairMaskPending = false;
    /**
     * Becomes true on the UI thread once onFaceRendered has run, and is never cleared in this
     * class.
     */
    private boolean resumeReady = false;
    private BusEventSubscriber busSubscriber = new BusEventSubscriber();
    /**
     * Set in onCreate so that the first focus gain runs the one-time setup in
     * onWindowFocusChanged. It is cleared at once, so later focus changes do nothing.
     */
    private boolean firstFocus = false;
    /**
     * Makes adjustMakeupViewSize run its resize at most once per activity instance.
     */
    private boolean sizeAdjusted = false;
    /**
     * Stays true until the first rendered bitmap reaches makeupView. That first setImage call
     * passes true and also releases the engine bitmap; later calls pass false.
     */
    private boolean firstSetImage = true;
    /**
     * Mirrors whether the original photo is currently shown for comparison, so repeated down or up
     * events do not reset the image.
     */
    private boolean compareShowing = false;
    /**
     * Latest rendered result, taken from presenter.getCurrentBitmap(). The view shows it outside
     * compare mode, the hair and adjust screens receive it, and SaveImageTask writes it.
     */
    private Bitmap effectBitmap;
    /**
     * edited marks a render not yet passed on to save or share. busy blocks clicks, compare mode
     * and closing the face picker with back while detection or the first load runs. faceDataReady
     * is set by a successful detection event and sent with the save statistics. adjustLaunched
     * stops requestRender from opening MuAdjustActivity again until the next FaceDetectEvent.
     */
    private boolean edited, busy, faceDataReady, adjustLaunched, fromOtherApp;

    private void showShareAd() {
        AdHelper.load(getString(R.string.id_save_share));
    }

    /**
     * Runs before super.onCreate, so extra and commonExtra are already set when the base class's
     * onCreate and initViews run. It chooses the first panel by rewriting
     * mPartMakeupExtra.mPartId: a value of -1 makes loadEntryPart open the theme panel, and any
     * other value opens that part.
     */
    private void readExtra() {
        // Clears any theme still held in the shared FaceMakeupCache singleton before this screen
        // builds its state.
        FaceMakeupCache.getInstance().resetTheme();
        extra = getIntent().getParcelableExtra(BeautyMakeupExtra.class.getSimpleName());
        // A missing extra falls back to a default BeautyMakeupExtra, so extra itself is never null
        // after this point.
        if (extra == null) {
            extra = new BeautyMakeupExtra();
        }
        commonExtra = extra;
        // The part id is derived only when none was passed. It comes from the native part id if
        // one was given; otherwise it defaults to the mouth part.
        if (extra.mPartMakeupExtra.mPartId == -1) {
            if (extra.mPartMakeupExtra.mNativePartId == -1) {
                // 默认唇彩
                if (!ThemeMakeupPrefs.hasRecentMakeup() || ThemeMakeupPrefs.isRecentMakeupGuideShown()) {
                    extra.mPartMakeupExtra.mPartId = PartPosition.MOUTH.getValue();
                }
            } else {
                PartPosition partPosition = PartPosition.getByNativeValue(extra.mPartMakeupExtra.mNativePartId);
                // A null or UNKNOWN mapping leaves mPartId at -1, so the theme panel opens.
                if (partPosition != null && partPosition != PartPosition.UNKNOWN) {
                    extra.mPartMakeupExtra.mPartId = partPosition.getValue();
                    // Falls back to the mouth part when the mapped position's own value is -1.
                    if (extra.mPartMakeupExtra.mPartId == -1) {
                        extra.mPartMakeupExtra.mPartId = PartPosition.MOUTH.getValue();
                    }
                }
            }
        }
        // For the blusher colour part, a positive affiliated id is stored under cache key 3; zero
        // or negative ids are ignored.
        if (extra.mPartMakeupExtra.mPartId == PartPosition.BLUSHER_COLOR.getValue()) {
            if (extra.mPartMakeupExtra.mAffiliatedId > 0) {
                FaceMakeupCache.getInstance().setLongValue(3, extra
                        .mPartMakeupExtra.mAffiliatedId);
            }
        }
    }

    /**
     * Binds the views, wires the listeners, and adds the theme and part fragments hidden in one
     * transaction. loadEntryPart later decides which of the two panels to show.
     */
    private void initViews() {
        makeupView = (BeautyMakeupView) findViewById(R.id.v3_beauty_display_v);
        // cachedBitmap, the unedited photo held by the base class, is shown first. Renders replace
        // it later with effectBitmap.
        makeupView.setImage(cachedBitmap, true);
        makeupView.setBeautyMakeupViewListener(this);
        // Holding a finger on the picture shows the photo without makeup until it is lifted.
        makeupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // DOWN shows the original photo, and UP or CANCEL returns to the rendered
                    // image. setCompareMode ignores repeats, and ignores everything while busy.
                    setCompareMode(action == MotionEvent.ACTION_DOWN);
                }
                // Returning false still passes the event to makeupView's own onTouchEvent, so its
                // normal gestures keep working alongside compare mode.
                return false;
            }
        });
        findViewById(R.id.v3_beauty_sure_iv).setOnClickListener(this);
        findViewById(R.id.v3_beauty_back_iv).setOnClickListener(this);

        ViewUtils.applyClickEffect(findViewById(R.id.v3_beauty_sure_iv));
        ViewUtils.applyClickEffect(findViewById(R.id.v3_beauty_back_iv));

        titleText = (AutofitTextView) findViewById(R.id.v3_beauty_title_anim_tv);
        titleAnimator = ViewAnimUtil.createAlphaAnimator(titleText);

        animationView = (ImageView) findViewById(R.id.v3_beauty_makeup_bling_iv);
        // The multiplication runs before the division so integer precision is kept. A 1920-pixel
        // screen height gives 1920*640/480 = 2560, which becomes the height of animationView.
        int makeupLightWidth = ScreenUtil2.getScreenHeight(this) * 640 / 480;
        RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        displayParams.height = makeupLightWidth;
        animationView.setLayoutParams(displayParams);

        maskLayout = (RelativeLayout) findViewById(R.id.v3_beauty_senior_mask_rl);
        maskTipText = (TextView) findViewById(R.id.v3_beauty_senior_mask_tv);
        maskFaceView = (MaskFaceView) findViewById(R.id.v3_beauty_makeup_face_mask_view);
        maskFaceView.setSelectFaceListener(this);
        selectFaceTips = getResources().getString(R.string.v3_beauty_select_face_tips_tv);
        multiFaceTips = getResources().getString(R.string.beauty_multi_face_fine_tuning);

        showHelpTip = TipPrefs.isDoubleZoomTip();
        tipsView = (BeautyTipsAnimatorView) findViewById(R.id.btav_beauty_help_tip_animator);
        // Any touch on the tips overlay stops its animation, hides it, marks the tip as shown and
        // queues the theme list load that showTipsDelayed skipped. The touch is consumed.
        tipsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tipsView.cancelAnimation();
                v.setVisibility(View.GONE);
                showHelpTip = true;
                refreshThemeMenu();
                return true;
            }
        });

        adImage = (ImageView) findViewById(R.id.beauty_senior_ad_civ);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until showAd has stored a concrete with a non-empty ad URL.
                // The URL is then opened with an ACTION_VIEW intent and the click is logged.
                if (adConcrete != null) {
                    if (!TextUtils.isEmpty(adConcrete.getAdUrl())) {
                        Uri uri = Uri.parse(adConcrete.getAdUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        MakeupStatistics.logAdClick(adConcrete.getAdPic(), adConcrete.getMakeupId(),
                                adConcrete.getAdType());
                    }
                }
            }
        });
        adImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // Both animators are rebuilt on every layout change, so their slide distance
                // always matches the current image width. Before the first layout they are null,
                // which showAd and hideAd check. Show moves from the width to 0 while fading in,
                // hide does the reverse, and each takes 500 ms.
                PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);
                PropertyValuesHolder translationXIn = PropertyValuesHolder.ofFloat("translationX", adImage.getWidth(),
                        0.0F);
                adShowAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alphaIn, translationXIn);
                adShowAnimator.setDuration(500);
                adShowAnimator.setInterpolator(new LinearOutSlowInInterpolator());

                PropertyValuesHolder alphaOut = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                PropertyValuesHolder translationXOut = PropertyValuesHolder.ofFloat("translationX", 0.0F, adImage
                        .getWidth());
                adHideAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alphaOut, translationXOut);
                adHideAnimator.setDuration(500);
                adHideAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            }
        });
        // Stays unclickable until an ad image has loaded, and becomes unclickable again after
        // hideAd.
        adImage.setClickable(false);

        themeTab = (CheckedTextView) findViewById(R.id.v3_beauty_theme_tv);
        themeTab.setOnClickListener(this);

        rootLayout = (ViewGroup) findViewById(R.id.beauty_root_rl);
        ViewAnimUtil.applyLayoutAnimation(rootLayout);

        // Fragments are created only when absent, so existing instances are reused. Both go into
        // the same container and are hidden at the end of this transaction.
        if (themeFragment == null) {
            themeFragment = MakeupThemeFragment.newInstance();
            themeFragment.setFragmentContainer(rootLayout);
        }

        FragmentTransaction fdt = getSupportFragmentManager().beginTransaction();
        fdt.add(R.id.v3_beauty_function_fl, themeFragment, MakeupThemeFragment.EMPTY);

        if (partFragment == null) {
            partFragment = new PartMakeupFragment();
        }
        fdt.add(R.id.v3_beauty_function_fl, partFragment, "BeautySeniorFragment");
        partSwitchView = (PartSwitchRecyclerView) findViewById(R.id.v3_beauty_senior_part_switch_v);
        partSwitchView.setPartItemClick(partSwitchListener);
        partSwitchView.setPartItemData(PartSelectionManager.getInstance().getParts());
        // The display height is 4/3 of the screen height, rounded to the nearest pixel by adding
        // 0.5 before the cast. A height of 1000 gives 1333.33 + 0.5 = 1333.83, which becomes 1333.
        int imgDisplayHeight = (int) (ScreenUtil2.getScreenHeight(this) * 4.0F / 3.0F + 0.5F);
        setDisplayHeight(imgDisplayHeight);
        // commitAllowingStateLoss does not throw if the state was already saved; in that case the
        // hide change can be lost.
        fdt.hide(partFragment).hide(themeFragment).commitAllowingStateLoss();
    }

    /**
     * Handles a tap in the part strip: it shows the part panel, selects the part there and resizes
     * the view once. With a face count below 1, the BEAUTY part opens MuAdjustActivity instead of
     * being remembered. Any other case stores the part in currentPart, which the FaceDetectEvent
     * handler restores when detection fails.
     */
    PartSwitchRecyclerView.PartSwitchItemClickListener partSwitchListener = new PartSwitchRecyclerView
            .PartSwitchItemClickListener() {

        @Override
        public void onPartSelected(PartEntity partEntity, int index) {
            MakeupStatistics.logPartSelect(partEntity.getStatisticName());
            showPartFragment();
            partFragment.selectPartById(partEntity.getId());
            adjustMakeupViewSize();
            if (unsavedChangeCount < 1 && partEntity == PartEntity.BEAUTY) {
                MuAdjustActivity.start(BtMakeupActivity.this, -1);
            } else {
                currentPart = partEntity;
            }
        }
    };

    /**
     * Looks the fragment up by tag so it uses the instance the FragmentManager actually holds, and
     * adds a new one only if none exists. The face button appears only with more than one face,
     * and the adjust button with at least one. Any exception is printed and swallowed, but the
     * theme tab is still checked and the part strip selection cleared.
     */
    private void showThemeFragment() {
        try {
            FragmentTransaction fdt = getSupportFragmentManager().beginTransaction();
            themeFragment = (MakeupThemeFragment) getSupportFragmentManager().findFragmentByTag
                    (MakeupThemeFragment.EMPTY);
            if (themeFragment == null) {
                themeFragment = MakeupThemeFragment.newInstance();
                themeFragment.setFragmentContainer(rootLayout);
                fdt.add(R.id.v3_beauty_function_fl, themeFragment, MakeupThemeFragment.EMPTY)
                        .commitAllowingStateLoss();
            }
            themeFragment.refreshState(false);
            themeFragment.refreshTheme();
            if (unsavedChangeCount > 1) {
                themeFragment.showFaceButton();
            }
            if (unsavedChangeCount <= 0) {
                themeFragment.setAdjustButtonVisible(false);
            } else {
                themeFragment.setAdjustButtonVisible(true);
            }
            fdt.hide(partFragment).show(themeFragment).commitAllowingStateLoss();
            themeVisible = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        themeTab.setChecked(true);
        partSwitchView.clearSelection();
    }

    /**
     * Mirrors showThemeFragment for the part panel. The show/hide transaction and the themeVisible
     * change happen only when the part panel is not already visible, so repeated calls add no
     * transaction.
     */
    private void showPartFragment() {
        try {
            FragmentTransaction fdt = getSupportFragmentManager().beginTransaction();
            partFragment = (PartMakeupFragment) getSupportFragmentManager().findFragmentByTag(
                    "BeautySeniorFragment");
            if (partFragment == null) {
                partFragment = new PartMakeupFragment();
                fdt.add(R.id.v3_beauty_function_fl, partFragment, "BeautySeniorFragment").commitAllowingStateLoss();

            }
            if (unsavedChangeCount > 1) {
                partFragment.enableFaceButton();
            }
            if (unsavedChangeCount <= 0) {
                partFragment.setAdjustVisibleFlag(false);
            } else {
                partFragment.setAdjustVisibleFlag(true);
            }
            if (!partFragment.isVisible()) {
                fdt.hide(themeFragment).show(partFragment).commitAllowingStateLoss();
                themeVisible = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        themeTab.setChecked(false);
    }

    /**
     * While showHelpTip is false, the pref is set at once and the overlay appears one second
     * later; the theme list load is then left to the overlay's touch handler. Otherwise the theme
     * list is queued at once.
     */
    private void showTipsDelayed() {
        if (!showHelpTip) {
            TipPrefs.setDoubleZoomTip(true);
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipsView != null) {
                        tipsView.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000L);
        } else {
            refreshThemeMenu();
        }
    }

    private void refreshThemeMenu() {
        // Runs 100 ms later on messageHandler, after fragment transactions that are already
        // queued. It is skipped if the fragment is gone or the theme panel is no longer showing.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (themeFragment != null && themeVisible) {
                    themeFragment.ensureThemeLoaded();
                }
            }
        }, 100L);
    }

    private void loadEntry() {
        loadEntryPart(true);
    }

    private void resumeOperation() {
        // The operation dialog waits until the help tip is no longer pending, meaning showHelpTip
        // is true, and needs the helper created in onCreate.
        if (showHelpTip && !themeEditing && operationHelper != null) {
            operationHelper.showDialog();
        }
    }

    /**
     * Re-applies state to whichever panel is showing after the selected face changes. The theme
     * panel refreshes in place; the part panel re-applies the current part at its default
     * position.
     */
    private void refreshFragments() {
        if (themeFragment != null && themeFragment.isVisible()) {
            themeFragment.refreshState(true);
            themeFragment.refreshTheme();
        }
        if (partFragment != null && partFragment.isVisible()) {
            partFragment.applyPartWithDefaultPosition(partSwitchView.getCurrentPartId());
        }
    }

    /**
     * Sends pending uploads, calls saveFaces for the selected face, then chooses the save route.
     * If any face holds a makeup id other than "-1" and the image was edited, progress is shown
     * and the presenter's saveWatermark is called. Otherwise goToSave runs at once with
     * effectBitmap as the display image. onMakeupFinished is the callback that passes a finished
     * bitmap to goToSave.
     */
    private void onConfirm() {
        if (uploadPending) {
            // The flag comes from setDirty(true). Clearing it uploads the same face data only
            // once, and setting edited makes sure the save flag and save statistics are sent.
            PicUploader.uploadFaceData(commonExtra.mFromAlbum);
            uploadPending = false;
            edited = true;
        }
        // resumeReady confirms that face rendering has finished. Model photos (mIsModel) never
        // upload their hair mask.
        if (hairMaskPending && resumeReady) {
            hairMaskPending = false;
            if (commonExtra != null && !commonExtra.mIsModel) {
                ImageUploader.uploadImage(HairColorMaskPaths.getDefaultMaskPath());
            }
        }
        FaceMakeupCache.getInstance().saveFaces(new int[]{selectedPosition});
        List<MaterialManageExtra.FaceMakeup> faceMakeups = FaceMakeupCache.getInstance().getFaceMakeupList();
        boolean hasMakeup = false;
        if (faceMakeups != null && !faceMakeups.isEmpty()) {
            for (MaterialManageExtra.FaceMakeup makeup : faceMakeups) {
                // The string "-1" marks a face with no makeup. One face with any other id is
                // enough, so the loop stops at the first hit. A null or empty list leaves
                // hasMakeup false.
                if (!"-1".equals(makeup.mMakeupId)) {
                    hasMakeup = true;
                    break;
                }
            }
        }
        if (hasMakeup && edited) {
            setProgress(true, 0L);
            presenter.saveWatermark();
        } else {
            goToSave(effectBitmap);
        }
    }

    private void adjustMakeupViewSize() {
        // Only the first call resizes; later calls from part or theme selection return at once.
        if (sizeAdjusted) {
            return;
        }
        sizeAdjusted = true;
        // Posted to messageHandler so the resize runs after the current message. It uses the same
        // 4/3-of-screen-height value as setDisplayHeight, kept as a float.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                float heightFactor = (float) ScreenUtil2.getScreenHeight(BtMakeupActivity.this) * 4.0F / 3.0F + 0.5F;
                makeupView.setViewSize(heightFactor, true);
            }
        });
    }

    private String getPicSavePath() {
        if (extra != null) {
            return extra.mPicSavePath;
        } else {
            return null;
        }
    }

    /**
     * 启动本Activity的Intent实例对象
     */
    public static Intent createIntent(Activity startingActivity) {
        return new Intent(startingActivity, BtMakeupActivity.class);
    }

    /**
     * 静态方法，启动本Activity。
     * * @param startingActivity 由哪个Activity启动本Activity。
     * * @param requestCode 请求码。如果此参数 >= 0，则本Activity Finish后将调用
     * onActivityResult
     */
    public static void start(Activity startingActivity, BeautyMakeupExtra extra, int requestCode) {
        Intent intent = createIntent(startingActivity);
        intent.putExtra(BeautyMakeupExtra.class.getSimpleName(), extra);
        startingActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Places the original, effect and display bitmaps on the MakeupBitmapHolder singleton; the
     * intent built below carries only a SaveAndShareExtra. In finish-only mode the effect bitmap
     * is written to disk and the activity returns a result; otherwise SASActivity is started.
     */
    private void goToSave(Bitmap image) {
        MakeupBitmapHolder.getInstance().setOriginalBitmap(cachedBitmap);
        MakeupBitmapHolder.getInstance().setEffectBitmap(effectBitmap);
        MakeupBitmapHolder.getInstance().setDisplayBitmap(image);

        // isFinishOnly is read from the other-app extra in onCreate. In this mode SaveImageTask
        // saves effectBitmap, not the image argument.
        if (isFinishOnly) {
            new SaveImageTask(this).executeOnExecutor(ThreadPools.getExecutor());
        } else {
            boolean hasCourse = false;
            MaterialCourseAd course = null;
            // A guide course is attached only when a theme is active and MaterialCourseCache has
            // an entry for its makeup id with both a non-empty picture and a non-empty makeup id.
            ThemeMakeupConcrete theme = FaceMakeupCache.getInstance().getTheme();
            if (theme != null) {
                course = MaterialCourseCache.getInstance().findByMakeupId(theme.getMakeupId());
                if (course != null) {
                    hasCourse = true;
                }
            }
            Intent intent = new Intent(this, SASActivity.class);
            SaveAndShareExtra shareExtra = new SaveAndShareExtra();
            shareExtra.mEntrance = extra.mEntrance;
            // Only an edited image asks the share screen to save. It also logs the save
            // statistics, with the face count and whether a detection event succeeded.
            if (edited) {
                shareExtra.saveImage = true;
                MakeupStatistics.logSave(unsavedChangeCount, extra.mFromAlbum, faceDataReady, extra);
                MakeupStatistics.logFaceSnapshots(BeautyFaceLiftManager.getInstance().getFaceSnapshots());
                MakeupStatistics.logSaveEnd();
                MakeupStatistics.logShareEnd();
            }

            if (hasCourse && !TextUtils.isEmpty(course.getPic()) && !TextUtils.isEmpty(course.getMakeupId())) {
                shareExtra.guideId = String.valueOf(CategoryUtil.getValue(course.getId()));
                shareExtra.guideUrl = course.getUrl();
                shareExtra.guideImageUrl = course.getPic();
            }
            // Cleared before leaving, so confirming again without a new render neither saves nor
            // logs a second time. confirmExit also reads this flag.
            edited = false;
            if (theme != null) {
                shareExtra.makeupId = theme.getMakeupId();
            }
            MakeupStatistics.logEnterShare();
            intent.putExtra(SaveAndShareExtra.class.getSimpleName(), shareExtra);
            startActivity(intent);
        }
    }

    /**
     * Writes the effect bitmap as a JPEG off the UI thread and returns the file path to the
     * caller. Because the class is static, it holds no implicit reference to the activity;
     * BaseAsyncTask passes the activity into onPreExecute and onPostExecute. The path and bitmap
     * are captured in the constructor, on the calling thread.
     */
    private static class SaveImageTask extends BaseAsyncTask<BtMakeupActivity, Void, Void, String> {

        private String savePath;

        private Bitmap bitmap;

        public SaveImageTask(BtMakeupActivity activity) {
            super(activity);
            this.savePath = activity.getPicSavePath();
            this.bitmap = activity.effectBitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            String saveDir = AppSettings.getSaveDirectory();
            FileUtil.createDirs(saveDir);
            // A missing or empty save path falls back to a generated photo name appended to the
            // app save directory, which is created first.
            String picSavePath = savePath;
            if (TextUtils.isEmpty(picSavePath)) {
                picSavePath = saveDir + FileNameUtil.createPhotoName();
            }
            // On success the file is passed to MediaScanUtil's scan and insert calls and its path
            // is returned. A failed write returns null, which onPostExecute reports with a toast.
            if (BitmapUtil.saveBitmap(bitmap, picSavePath, Bitmap.CompressFormat.JPEG)) {
                MediaScanUtil.scanFile(picSavePath, BaseApplication.getApplication());
                MediaScanUtil.insertImage(picSavePath, BaseApplication.getApplication());
                return picSavePath;
            }
            return null;
        }

        @Override
        protected void onPreExecute(BtMakeupActivity activity) {
            super.onPreExecute(activity);
            if (activity != null) {
                activity.setProgress(true, 0);
            }
        }

        @Override
        protected void onPostExecute(@NonNull BtMakeupActivity activity, String result) {
            activity.setProgress(false, 0);
            // A saved path goes back to the caller under "ResultSavePath" with RESULT_OK, and the
            // activity finishes. On failure the activity stays open.
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent();
                intent.putExtra("ResultSavePath", result);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            } else {
                ToastUtils.show(R.string.beauty_makeup_activity_save_failed);
            }
        }
    }

    /**
     * Opens the entry panel chosen by readExtra. It returns silently until initViews has created
     * both fragments and the part strip. Part ids are converted to native ids through
     * PartPosition. A part missing from the strip shows no panel, but the view resize and the
     * operation dialog still run.
     */
    private void loadEntryPart(boolean showTips) {
        if (partFragment == null || partSwitchView == null || themeFragment == null) {
            return;
        }
        int partId = extra.mPartMakeupExtra.mPartId;
        if (partId == -1) {
            showThemeFragment();
            // showTips is false on the no-face path of onFaceDetected, where showTipsDelayed has
            // already run.
            if (showTips) {
                refreshThemeMenu();
            }
        } else {
            MakeupLog.log("线上配置PartId:" + partId);
            PartPosition part = PartPosition.get(partId);
            int nativePartId = part.getNativeValue();
            // Native id 601 is mapped to 3 before the strip lookup; the PartMakeupEvent handler
            // applies the same mapping.
            if (nativePartId == 601) {
                nativePartId = 3;
            }
            int partIndex = partSwitchView.findPositionOfPart(nativePartId);
            if (partIndex != -1) {
                showPartFragment();
                // Marks the part unselected in the shared manager before it is selected in the
                // strip and given the makeup id from the extra.
                PartSelectionManager.getInstance().setPartUnselected(nativePartId);
                partSwitchView.setPartId(nativePartId);
                currentPart = PartEntity.getPartEntity(nativePartId);
                partFragment.applyPart(nativePartId, extra.mPartMakeupExtra.mMakeupId);
            }
        }
        adjustMakeupViewSize();
        resumeOperation();
    }

    private void setDisplayHeight(int height) {
        RelativeLayout makeupLayout = (RelativeLayout) findViewById(R.id.v3_beauty_display_rl);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) makeupLayout.getLayoutParams();
        params.height = height;
        makeupLayout.setLayoutParams(params);
    }

    @Override
    public void refreshFaceLift() {
        int smooth = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
        int whiten = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
        presenter.renderBeauty(smooth, whiten);
        addProcessor(new FaceLiftMakeup(true));
        requestRender(300L);
    }

    @Override
    public void refreshFace(int alpha) {
        if (presenter != null) {
            presenter.renderDefaultFaceLift(alpha);
        } else {
            setProgress(false, 0);
        }
    }

    @Override
    public void onFaceSelected(int position, MaskFaceView.FaceType type) {
        // Taps within 250 ms of the previous click are dropped.
        if (isFastClick(250)) {

        } else {
            // IDENTIFY selects the face in FaceDataManager and renders its default face lift, with
            // progress shown.
            if (type == MaskFaceView.FaceType.IDENTIFY) {
                maskLayout.setVisibility(View.GONE);
                selectedPosition = position;
                setProgress(true, 0L);
                FaceDataManager.getInstance().selectFace(position);
                presenter.renderDefaultFaceLift(position);
            } else if (type == MaskFaceView.FaceType.SELECT) {
                selectedPosition = position;
                maskLayout.setVisibility(View.GONE);
                presenter.clearFace(position);
                makeupView.setFaceRect(FaceDataManager.getInstance().getFaceRegion(position));
                makeupView.invalidate();
                refreshFragments();
            } else if (type == MaskFaceView.FaceType.ADJUST) {
                selectedPosition = position;
                maskLayout.setVisibility(View.GONE);
                presenter.clearFace(position);
                if (adjustFragment == null) {
                    adjustFragment = BeautyAdjustFragment.newInstance(position, !(FaceMakeupCache.getInstance()
                            .getLongValue(7) <= 0));
                }
                FragmentTransaction fdt = getSupportFragmentManager()
                        .beginTransaction();
                fdt.setCustomAnimations(R.anim.slide_bottom_in, 0);
                fdt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fdt.replace(R.id.v3_beauty_fragment_adjust, adjustFragment, "BeautyAdjustFragment")
                        .commitAllowingStateLoss();
            } else {
                // Any other type only hides the picker.
                maskLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPartItemChanged(int position, List<ThemeMakeupMaterial> data) {
    }

    @Override
    public void updatePoints(Bitmap overlay) {
        // Only an available overlay replaces the presenter's mask. The same bitmap is kept as
        // displayBitmap, which is handed to the hair colour screen and recycled in onDestroy.
        if (presenter != null && BitmapUtil.isAvailable(overlay)) {
            presenter.setMaskBitmap(overlay);
            displayBitmap = overlay;
        }
    }

    @Override
    public void onDisplayBitmapsReady(Bitmap draftBitmap, Bitmap overlayBitmap) {
        // Passes the masks last stored by updateMasks together with both bitmaps. Nothing happens
        // when no adjust fragment is open.
        if (adjustFragment != null) {
            adjustFragment.onDataReady(masks, draftBitmap, overlayBitmap);
        }
    }

    @Override
    public void onHairMaskReady(final Bitmap draftBitmap, final float[] mask) {
        setProgress(false, 0L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HairColorExtra hairColorExtra = new HairColorExtra();
                long makeupId = FaceMakeupCache.getInstance().getLongValue(12);
                hairColorExtra.mEffectPlist = MakeupPathUtil.getSmallPartPath(PartPosition.HAIR, makeupId);
                hairColorExtra.mAlpha = FaceMakeupCache.getInstance().getFaceIndex(makeupId);
                hairColorExtra.mPointMask = mask;
                StatisticsLogger.flush();
                MakeupBitmapHolder.getInstance().setEffectBitmap(effectBitmap);
                BitmapHolder.getInstance().setBitmap(draftBitmap);
                BitmapHolder.getInstance().setOverlayBitmap(displayBitmap);
                MakeupHairColorActivity.start(BtMakeupActivity.this, hairColorExtra);
            }
        });
    }

    @Override
    public void onFaceDataReady(MTFaceData faceData) {
        // Stores the face count. Sync in BeautyFaceLiftManager is enabled with one face or none,
        // and disabled with several.
        unsavedChangeCount = faceData.getFaceCounts();
        MakeupStatistics.logFace(extra.mFromAlbum, extra.mIsModel, unsavedChangeCount);
        if (extra.mFromAlbum) {
            MakeupStatistics.logEntrance(extra.mEntrance);
        }
        BeautyFaceLiftManager.getInstance().setSyncEnabled(unsavedChangeCount <= 1);
        boolean hasFaceValue = unsavedChangeCount >= 1;
        // With at least one face, the presenter's source bitmap must be available. If it is not,
        // loading is cancelled and nothing is rendered.
        if (hasFaceValue) {
            Bitmap procBitmap = presenter.getSourceBitmap();
            if (!BitmapUtil.isAvailable(procBitmap)) {
                onCancelLoad();
                return;
            }
            presenter.renderFace(procBitmap, faceData);
            if (CameraPrefs.isAutoBeautyOn()) {
                presenter.removeFlecks();
            }
        }

        // The local flag is true in finish-only mode or when no face was found. renderAdjust is
        // called either way, with this flag and the current smooth and whiten values.
        boolean fromMeiOS = isFinishOnly || !hasFaceValue;

        int smooth = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
        int whiten = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
        presenter.renderAdjust(fromMeiOS, smooth, whiten);
    }

    @Override
    public void showAd(@NonNull ThemeMakeupConcrete concrete) {
        adConcrete = concrete;
        Glide.with(this)
                .load(adConcrete.getAdPic())
                .apply(adOptions)
                .into(new DrawableImageViewTarget(adImage) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        adImage.setClickable(true);
                        if (adShowAnimator != null) {
                            adShowAnimator.start();
                        }
                        MakeupStatistics.logAdShow(adConcrete.getAdPic(), adConcrete.getMakeupId(),
                                adConcrete.getAdType());
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        hideAd();
                    }
                });
    }

    @Override
    public void addProcessor(MakeupResolver resolver) {
        if (presenter != null) {
            presenter.addMakeup(resolver);
        }
    }

    @Override
    public void resetProcessors() {
        if (presenter != null) {
            presenter.clearMakeups();
        }
    }

    @Override
    public void enterRubberMode() {
        if (presenter != null) {
            showLoading();
            presenter.undoEraserLayers();
        }
    }

    @Override
    public void applyFaceLift(BeautyFaceLiftManager.FaceLiftPart part, int value) {
        if (part == BeautyFaceLiftManager.FaceLiftPart.SMOOTH || part == BeautyFaceLiftManager.FaceLiftPart.WHITEN) {
            BeautyFaceLiftManager manager = BeautyFaceLiftManager.getInstance();
            manager.setValue(part, manager.getBaseValue(part));
            setProgress(true, 300L);
            int smooth = manager.getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
            int whiten = manager.getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
            presenter.renderBeauty(smooth, whiten);
        } else {
            addProcessor(new FaceLiftMakeup(part));
            requestRender(300);
        }
        if (partFragment != null) {
            partFragment.setFaceLiftPart(part);
        }
    }

    @Override
    public void updatePartAlpha(HashMap<PartPosition, Integer> alphas) {
        // Null alphas or a missing presenter do nothing. Otherwise progress is shown at once and
        // the per-part alpha map is passed on.
        if (presenter == null || alphas == null) {
            return;
        }
        setProgress(true, 0L);
        presenter.setPartAlphas(alphas);
    }

    @Override
    public void updateMasks(List<MaskBean> maskBeans) {
        // A null or empty list keeps the previous masks. A non-empty list replaces the contents in
        // place, so the masks list object itself never changes.
        if (maskBeans != null && maskBeans.size() > 0) {
            masks.clear();
            masks.addAll(maskBeans);
        }
    }

    @Override
    public void setCompareMode(boolean compare) {
        if (busy) {
            return;
        }
        if (compareShowing == compare) {
            return;
        }
        compareShowing = compare;
        if (compare) {
            if (!BitmapUtil.isAvailable(cachedBitmap)) {
                return;
            }
            makeupView.setImage(cachedBitmap, false);
        } else {
            if (!BitmapUtil.isAvailable(effectBitmap)) {
                return;
            }
            makeupView.setImage(effectBitmap, false);
        }
    }

    @Override
    public void setLoading(boolean loading, long delay) {
        Message message;
        if (loading) {
            if (delay > 0L) {
                messageHandler.sendEmptyMessageDelayed(5, delay);
                return;
            } else {
                message = messageHandler.obtainMessage(5);
            }
        } else {
            messageHandler.removeMessages(5);
            message = messageHandler.obtainMessage(8);
        }
        message.sendToTarget();
    }

    @Override
    public void showTip(boolean windowVisible, String title, boolean visible) {
        titleText.setText(title);
        if (visible) {
            if (!windowVisible) {
                titleText.setAlpha(1.0F);
            }
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setAlpha(0);
        }
        if (windowVisible) {
            titleAnimator.start();
        }
    }

    @Override
    public void requestRender(long delay) {
        if (unsavedChangeCount > 0) {
            if (presenter != null) {
                presenter.refreshMakeup(delay);
            }
        } else {
            if (!adjustLaunched) {
                adjustLaunched = true;
                MuAdjustActivity.start(this, -1);
            }
        }
    }

    @Override
    public void onAdjustClick() {
        if (unsavedChangeCount == 1) {
            if (adjustFragment == null) {
                adjustFragment = BeautyAdjustFragment.newInstance(0, !(FaceMakeupCache.getInstance().getLongValue
                        (7) <= 0));
            }
            FragmentTransaction fdt = getSupportFragmentManager().beginTransaction();
            fdt.setCustomAnimations(R.anim.slide_bottom_in, 0);
            fdt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fdt.replace(R.id.v3_beauty_fragment_adjust, adjustFragment, "BeautyAdjustFragment")
                    .commitAllowingStateLoss();
        } else if (unsavedChangeCount > 1) {
            makeupView.setAnimate(false, true, 0.0F);
            makeupView.invalidate();
            FaceMakeupCache.getInstance().saveFaces(new int[]{selectedPosition});
            SparseArray<RectF> faceMap = new SparseArray<RectF>();
            for (int i = 0; i < unsavedChangeCount; i++) {
                RectF rect = presenter.getFaceRect(i);
                if (rect == null) {
                    continue;
                }
                faceMap.put(i, makeupView.mapRect(rect));
            }
            maskFaceView.setFaceType(MaskFaceView.FaceType.ADJUST);
            maskFaceView.setFaceMap(faceMap);
            maskTipText.setText(multiFaceTips);
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPartAlphaChanged(final int alpha) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (partFragment != null && partFragment.isVisible()) {
                    // A current part id of -2 skips the alpha bar update.
                    if (partSwitchView.getCurrentPartId() != -2) {
                        partFragment.updateAlphaBar(alpha);
                    }
                }
            }
        });
    }

    @Override
    public void onMakeupFinished(final Bitmap bitmap) {
        setProgress(false, 0L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToSave(bitmap);
            }
        });
    }

    @Override
    public void setDirty(boolean adjust) {
        FragmentManager fdm = getSupportFragmentManager();
        Fragment fragment = fdm.findFragmentById(R.id.v3_beauty_fragment_adjust);
        if (fragment != null) {
            FragmentTransaction fdt = fdm.beginTransaction();
            fdt.setCustomAnimations(R.anim.fade_in_400, R.anim.slide_bottom_out);
            fdt.remove(fragment).commitAllowingStateLoss();
            adjustFragment = null;
        }
        if (adjust) {
            uploadPending = true;
        }
        if (unsavedChangeCount > 1) {
            refreshFragments();
        }
    }

    @Override
    public void setProgress(boolean loading, long delay) {
        Message message;
        if (loading) {
            if (delay > 0L) {
                messageHandler.sendEmptyMessageDelayed(17, delay);
                return;
            } else {
                message = messageHandler.obtainMessage(17);
            }
        } else {
            messageHandler.removeMessages(17);
            message = messageHandler.obtainMessage(18);
        }
        message.sendToTarget();
    }

    @Override
    public void onReset() {
        if (presenter != null) {
            setProgress(true, 0L);
            presenter.detectFace();
        }
    }

    /**
     * Calls removeMakeupType on the presenter with the given value; the download handlers below
     * pass 12.
     */
    public void selectFace(int position) {
        if (presenter != null) {
            presenter.removeMakeupType(position);
        }
    }

    @Override
    public void onFaceClick() {
        if (unsavedChangeCount > 1) {
            MakeupStatistics.logSelectFace();
            makeupView.setAnimate(false, true, 0.0F);
            makeupView.invalidate();
            FaceMakeupCache.getInstance().saveFaces(new int[]{selectedPosition});
            SparseArray<RectF> faceMap = new SparseArray<RectF>();
            for (int i = 0; i < unsavedChangeCount; i++) {
                RectF rect = presenter.getFaceRect(i);
                if (rect == null) {
                    continue;
                }
                faceMap.put(i, makeupView.mapRect(rect));
            }
            maskFaceView.setFaceType(MaskFaceView.FaceType.SELECT);
            maskFaceView.setFaceMap(faceMap);
            maskTipText.setText(selectFaceTips);
            maskLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onThemePanelOpened() {
        if (!initialized) {
            return;
        }
        setProgress(true, 0);
    }

    @Override
    public void onThemePanelClosed() {
        setProgress(false, 0L);
    }

    @Override
    public void onAdjustViewReady() {
        if (adjustFragment != null) {
            adjustFragment.setImage(effectBitmap, true);
        }
    }

    @Override
    public void onHairAdjustClick() {
        if (presenter != null) {
            setProgress(true, 0L);
            presenter.undoHairLayers();
        }
    }

    @Override
    public void prepareHairColor() {
        if (BitmapUtil.isAvailable(cachedBitmap)) {
            setProgress(true, 0L);
            HairSegmenter.segmentHairAsync(cachedBitmap);
        } else {
            ToastUtils.show(R.string.picture_read_fail);
        }
    }

    @Override
    public void hideAd() {
        adImage.setClickable(false);
        if (adImage.getAlpha() != 0.0F) {
            if (adHideAnimator != null) {
                adHideAnimator.start();
            }
        }
    }

    @Override
    protected void confirmExit() {
        if (edited && unsavedChangeCount > 0) {
            if (unsaveAlertDialog == null) {
                unsaveAlertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this)
                        .setCancelable(false)
                        .setMessage(R.string.makeup_unsave_tip)
                        .setMessageTextSize(17.0F)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitEditor();
                                MakeupStatistics.logExit(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                unsaveAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MakeupStatistics.logExit(false);
                    }
                });
            }
            unsaveAlertDialog.show();
        } else {
            exitEditor();
        }
    }

    @Override
    public void onClick(View view) {
        if (busy) {
            return;
        }
        if (!isFastClick(500L)) {
            int id = view.getId();
            if (id == R.id.v3_beauty_theme_tv) {
                if (!themeTab.isChecked()) {
                    showThemeFragment();
                    refreshThemeMenu();
                    MakeupStatistics.logPartSelect("主题妆容");
                    adjustMakeupViewSize();
                }
            } else if (id == R.id.v3_beauty_sure_iv) {
                onConfirm();
            } else if (id == R.id.v3_beauty_back_iv) {
                confirmExit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readExtra runs before super.onCreate, so extra and commonExtra are set before the base
        // class's onCreate runs.
        readExtra();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_beauty_makeup_activity);
        FactoryMain.showBannerWithNameView("banner_demo",this,"banner_container_gg");

        initViews();

        // isFinishOnly later decides in goToSave whether to save and return, or to open the share
        // screen.
        fromOtherApp = extra.mFromOtherAppExtra.mFromOtherApp;
        isFinishOnly = extra.mFromOtherAppExtra.mFromMeiOS;

        // recycleEngineBitmap is true for every entrance value except 2.
        recycleEngineBitmap = extra.mEntrance != 2;
        // Finish-only mode sets both the current and the default smooth and whiten values to 0.
        if (isFinishOnly) {
            BeautyFaceLiftManager.getInstance().setValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH, 0);
            BeautyFaceLiftManager.getInstance().setDefaultValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH, 0);
            BeautyFaceLiftManager.getInstance().setValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN, 0);
            BeautyFaceLiftManager.getInstance().setDefaultValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN, 0);
        }
        // The presenter is created after the views exist; detection itself waits for the first
        // window focus.
        presenter = new MakeupSeniorPresenter(this, commonExtra);
        firstFocus = true;

        showShareAd();
        operationHelper = new OperationHelper(this, "MakeupBeautySeniorActivity");
        // showAd applies these options: a transparent placeholder and ImageTransformOption.
        adOptions = PlaceholderOptions.placeholder(R.color.transet).transform(new ImageTransformOption());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsView != null) {
            if (tipsView.getVisibility() == View.VISIBLE) {
                tipsView.cancelAnimation();
                tipsView = null;
            }

        }
        if (presenter != null) {
            presenter.release();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (makeupView != null) {
            makeupView.release();
        }

        ToastUtils.cancel();

        // The overlay kept by updatePoints is recycled here, after the presenter and the view have
        // been released.
        BitmapUtil.recycle(displayBitmap);
        displayBitmap = null;

        EventBus.getDefault().unregister(busSubscriber);
        if (operationHelper != null) {
            operationHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. It first closes an open adjust session, then hides the face
            // picker unless busy, and only then runs the exit prompt.
            if (adjustFragment != null) {
                adjustFragment.finishAdjust(true);
                return true;
            }
            if (maskLayout.getVisibility() == View.VISIBLE) {
                if (!busy) {
                    maskLayout.setVisibility(View.GONE);
                    return true;
                }
            }
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (operationHelper != null) {
            operationHelper.pause();
        }
        // Click counts are logged on pause and cleared on resume, so each log covers one period on
        // screen.
        MakeupStatistics.logClickCounts(FaceMakeupCache.getInstance().getClickCounts());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (operationHelper != null) {
            operationHelper.resume();
        }
        FaceMakeupCache.getInstance().clearClickCounts();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain does setup. The subscriber is registered here rather than in
        // onCreate, so events arrive only once the window has focus.
        if (!hasFocus) {
            return;
        }

        if (!firstFocus) {
            return;
        }
        firstFocus = false;
        EventBus.getDefault().register(busSubscriber);
        if (!initialized) {
            // If prepareLocalMaterials returns false, detection starts now. If it returns true,
            // detection waits for a LocalMaterialEvent, whose success path calls reloadMaterials.
            // busy blocks input until onImageLoaded, the no-face path or onCancelLoad clears it.
            if (!prepareLocalMaterials()) {
                initialized = true;
                busy = true;
                presenter.detectFace();
            }
        }
    }

    public void reloadMaterials() {
        setProgress(false, 0);
        // The initialized flag keeps detection from being started twice.
        if (!initialized) {
            initialized = true;
            presenter.detectFace();
        }
    }

    @Override
    protected void onDataLoaded() {
        setProgress(false, 0);
        if (makeupView != null) {
            // Passes true only while no render has reached the view yet. The material-lost toast
            // follows, and then the open panel is re-applied.
            if (firstSetImage) {
                makeupView.setImage(effectBitmap, true);
            } else {
                makeupView.setImage(effectBitmap, false);
            }
        }

        ToastUtils.show(R.string.v3_beauty_material_lost);
        if (themeFragment != null && themeFragment.isVisible()) {
            themeFragment.refreshState(false);
        }
        if (partFragment != null && partFragment.isVisible()) {
            partFragment.applyPartWithDefaultPosition(partSwitchView.getCurrentPartId());
        }
    }

    @Override
    public void onFaceDetected() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Posted to messageHandler so all view work runs on that handler's thread. The
                // branch depends on the face count stored in unsavedChangeCount.
                effectBitmap = presenter.getCurrentBitmap();
                // No face: shows the plain rendering, clears busy, sends message 7 at once and 8
                // after 600 ms, shows the no-face toast, opens the entry panel and uploads no-face
                // data. awaitingMaterialLoad is set so that a later onImageLoaded takes the
                // material path.
                if (unsavedChangeCount == 0) {
                    makeupView.setImage(effectBitmap, true);
                    awaitingMaterialLoad = true;
                    busy = false;

                    messageHandler.removeMessages(5);
                    messageHandler.obtainMessage(7).sendToTarget();
                    messageHandler.sendEmptyMessageDelayed(8, 600L);
                    ToastUtils.show(getResources().getText(R.string
                            .no_face_tip_to_adjust));
                    showTipsDelayed();
                    loadEntryPart(false);

                    PicUploader.uploadNoFaceData(commonExtra.mFromAlbum);
                } else if (unsavedChangeCount == 1) {
                    selectedPosition = 0;
                    presenter.renderDefaultFaceLift(0);
                } else if (unsavedChangeCount > 1) {
                    messageHandler.obtainMessage(6).sendToTarget();
                    messageHandler.sendEmptyMessageDelayed(8, 550L);
                    SparseArray<RectF> rectFs = new SparseArray<RectF>();

                    for (int i = 0; i < unsavedChangeCount; i++) {
                        RectF rect = presenter.getFaceRect(i);
                        if (rect == null) {
                            continue;
                        }
                        rectFs.put(i, makeupView.mapRect(rect));
                    }
                    maskFaceView.setFaceMap(rectFs);
                    maskLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        messageHandler.post(runnable);
    }

    @Override
    public void onImageLoaded() {
        setProgress(false, 0L);
        // On a first load, meaning awaitingMaterialLoad is false, it shows the tips; 800 ms later
        // it puts effectBitmap on screen, releases the engine bitmap, opens the entry panel and
        // clears busy. After a no-face start it instead loads the hair mask when
        // awaitingMaterialRetry is set, or re-renders the makeup once.
        effectBitmap = presenter.getCurrentBitmap();
        messageHandler.obtainMessage(6).sendToTarget();
        messageHandler.sendEmptyMessageDelayed(8, 550L);
        // The frame animation drawable is loaded and message 9 is sent only on devices not classed
        // as low end.
        if (!DeviceLevel.isLowEndDevice()) {
            frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.beauty_progress);
            messageHandler.obtainMessage(9).sendToTarget();
        }
        if (awaitingMaterialLoad) {
            if (awaitingMaterialRetry) {
                String outputPath = HairColorMaskPaths.getDefaultMaskPath();
                // A missing mask file hides progress, shows a download-failed toast and clears the
                // part selection; no mask is applied.
                if (!FileUtil.isFileExists(outputPath)) {
                    setProgress(false, 0);
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getResources().getString(R.string.material_download_failed));
                            if (partFragment != null) {
                                partFragment.clearPartSelection(false);
                            }
                        }
                    });
                    return;
                }
                // With a non-zero scaleSize, the mask is decoded, scaled by that factor and
                // written back over the same path as a JPEG before use. A scaleSize of 0 uses the
                // file as it is.
                if (scaleSize != 0) {
                    Bitmap bitmap = BitmapUtil.decodeFile(outputPath);
                    bitmap = BitmapUtil.scale(bitmap, (float) scaleSize, true);
                    if (BitmapUtil.isAvailable(bitmap)) {
                        BitmapUtil.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.JPEG);
                    }
                }
                presenter.setHairMask(outputPath);
            } else {
                // Without the retry flag the makeup is re-rendered at once and the flag cleared,
                // so the next onImageLoaded takes the first-load path again.
                presenter.refreshMakeup(0L);
                awaitingMaterialLoad = false;
            }
        } else {
            showTipsDelayed();
            // 延迟修改渲染图
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // firstSetImage is cleared before the image is set, so this call passes true
                    // explicitly and later renders pass false.
                    firstSetImage = false;
                    if (makeupView != null) {
                        makeupView.setImage(effectBitmap, true);
                    }
                    releaseEngineBitmap();
                    loadEntry();
                    busy = false;
                }
            }, 800);

        }
    }

    @Override
    public void onLoadError() {
        setLoading(false, 0L);
        // The read-failure dialog is built once and cannot be cancelled; any dismissal finishes
        // the activity.
        if (errorDialog == null) {
            errorDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setTitle(R.string.picture_read_fail)
                    .setPositiveButton(R.string.alert_know, null)
                    .setCancelable(false)
                    .create();
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        errorDialog.show();
    }

    @WorkerThread
    @Override
    public void onProcessImage() {
        // Runs on a worker thread after a render. Deferred makeups, if any, are flushed and
        // rendered on messageHandler's thread with a delay of -1; otherwise progress is hidden.
        // View updates are posted as well, and they mark the photo as edited.
        effectBitmap = presenter.getCurrentBitmap();
        if (presenter != null) {
            presenter.resetRefreshing();
            if (presenter.hasDeferredMakeups()) {
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.flushDeferredMakeups();
                        presenter.refreshMakeup(-1L);
                    }
                });
            } else {
                setProgress(false, 0L);
            }
        } else {
            setProgress(false, 0L);
        }
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                MakeupLog.log("set Bitmap");
                makeupView.setLock(false);
                // The first rendered bitmap also releases the engine bitmap; later ones only swap
                // the image. An open adjust fragment receives the same bitmap.
                if (firstSetImage) {
                    makeupView.setImage(effectBitmap, true);
                    releaseEngineBitmap();
                } else {
                    makeupView.setImage(effectBitmap, false);
                }
                if (adjustFragment != null) {
                    adjustFragment.setImage(effectBitmap, false);
                }
                edited = true;
                firstSetImage = false; // 完成第一次设置，判断过后，即置为false
            }
        });

    }

    @Override
    public void onCancelLoad() {
        setLoading(false, 0);
        setProgress(false, 0);
        busy = false;
    }

    @Override
    public void onFaceRendered() {
        // On the UI thread, it enables the face button and the wifi-only state on the visible
        // panels, and sets resumeReady so that confirm may upload the hair mask.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (partFragment != null && partFragment.isVisible()) {
                    partFragment.onFaceButtonEnabled(true);
                }
                if (themeFragment != null && themeFragment.isVisible()) {
                    themeFragment.setWifiOnly(true);
                }
                resumeReady = true;
            }
        });
    }

    @Override
    public void onRestoreMakeup() {
        loadMakeupData();
    }

    /**
     * Holds the EventBus handlers as an inner class so they can reach the activity's fields. MAIN
     * methods run on the UI thread, and the BACKGROUND method runs on a bus worker thread.
     */
    public class BusEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher event) {
            if (event == null) {
                return;
            }
            // A ClassMatcher event closes this screen, as ExitEditorEvent does below.
            finish();
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        @WorkerThread
        public void onEventBackgroundThread(MaterialEvent event) {
            if (event == null) {
                return;
            }
            ThemeMakeupMaterial material = event.getMaterial();
            if (material == null) {
                return;
            }
            if (!material.getNeedShow()) {
                return;
            }
            if (DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH) {
                if (MakeupMaterialChecker.isDownloadedAndUpdated(material)) {
                    final int position = material.getNativePosition();
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (partSwitchView != null) {
                                if (partSwitchView.getCurrentPartId() != position) {
                                    partSwitchView.refreshItem(position);
                                } else {
                                    PartSelectionManager.getInstance().setPartUnselected(position);
                                }
                            }
                        }
                    });
                }
                MakeupMaterialManager.getInstance().addMaterial(material);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ExitEditorEvent event) {
            if (event == null) {
                return;
            }
            finish();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FaceMakeupHolder event) {
            if (event == null) {
                return;
            }
            List<MaterialManageExtra.FaceMakeup> faces = event.getFaceMakeups();
            if (faces == null) {
                return;
            }
            for (MaterialManageExtra.FaceMakeup face : faces) {
                // Clears the cached makeup only for faces flagged mDelete; the other faces are
                // kept.
                if (face.mDelete) {
                    FaceMakeupCache.getInstance().clearFace(face.mFace);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialEvent event) {
            if (event == null) {
                return;
            }
            if (event.getMaterial() == null) {
                return;
            }
            if (partFragment != null) {
                partFragment.setMaterial(event.getMaterial());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LocalMaterialEvent event) {
            isLoadingMaterial = false;
            setProgress(false, 0L);
            if (event == null || !event.isSuccess()) {
                ToastUtils.showLong(R.string.material_fail_tip);
                LocalMakeupCache.setState(0);
                AppModuleBridge.launchMainActivity(BtMakeupActivity.this);
                return;
            }
            reloadMaterials();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(PartMakeupEvent event) {
            if (event == null) {
                return;
            }
            try {
                // Both ids are parsed before the null checks. A malformed id throws, the catch
                // prints it, and the screen stays unchanged. A valid part is mapped the same way
                // as in loadEntryPart and, if it is in the strip, opened with the event's makeup
                // id.
                int partId = Integer.parseInt(event.getPartId());
                long makeupId = Long.parseLong(event.getMakeupId());
                if (partFragment == null || partSwitchView == null) {
                    return;
                }
                PartPosition part = PartPosition.get(partId);
                int nativeId = part.getNativeValue();
                if (nativeId == 601) {
                    nativeId = 3;
                }
                int partIndex = partSwitchView.findPositionOfPart(nativeId);
                if (partIndex != -1) {
                    showPartFragment();
                    PartSelectionManager.getInstance().setPartUnselected(nativeId);
                    partSwitchView.setPartId(nativeId);
                    partFragment.applyPart(nativeId, makeupId);
                    adjustMakeupViewSize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialDownloadEvent event) {
            if (event == null) {
                return;
            }
            // Without a network only the network error is shown. The material id is parsed as an
            // int and then widened, so an id outside the int range is dropped by the catch.
            // Otherwise the theme panel opens with that theme.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                showNetworkError();
                return;
            }
            try {
                long materialId = Integer.parseInt(event.getMaterialId());
                String makeupId = event.getMakeupId();
                showThemeFragment();
                themeFragment.setThemeValue(materialId, makeupId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialDownloadResult event) {
            if (event == null) {
                setProgress(false, 0L);
                ToastUtils.show(getResources().getString(R.string.material_download_failed));
                if (partFragment != null) {
                    partFragment.clearPartSelection(false);
                }
                return;
            }
            if (event.isSuccess()) {
                if (unsavedChangeCount <= 0) {
                    messageHandler.obtainMessage(18).sendToTarget();
                    awaitingMaterialRetry = true;
                    MuAdjustActivity.start(BtMakeupActivity.this, -1);
                } else {
                    String outputPath = HairColorMaskPaths.getDefaultMaskPath();
                    if (!FileUtil.isFileExists(outputPath)) {
                        setProgress(false, 0L);
                        ToastUtils.show(getResources().getString(R.string.material_download_failed));
                        if (partFragment != null && partFragment.isVisible()) {
                            partFragment.clearPartSelection(false);
                        }
                        selectFace(12);
                        requestRender(0L);
                    } else {
                        presenter.setHairMask(outputPath);
                    }
                }
            } else {
                messageHandler.obtainMessage(18).sendToTarget();
                ToastUtils.show(getResources().getString(R.string.material_download_failed));
                if (partFragment != null && partFragment.isVisible()) {
                    partFragment.clearPartSelection(false);
                }
                selectFace(12);
                requestRender(0L);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HairMaskEvent event) {
            MakeupLog.log("get hair mask");
            if (event == null) {
                return;
            }
            // A missing mask file only sends message 18, the same message setProgress(false)
            // sends. The event's flag decides whether confirm later uploads the mask.
            if (!FileUtil.isFileExists(event.getMaskName())) {
                messageHandler.obtainMessage(18).sendToTarget();
                return;
            }
            if (presenter != null) {
                presenter.setHairMask(event.getMaskName());
            }
            hairMaskPending = event.isFlag();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FaceDetectEvent event) {
            // Without an available cachedBitmap, it shows the data-lost toast and launches the
            // main activity. Otherwise adjustLaunched is reset, so requestRender may open
            // MuAdjustActivity again.
            if (!BitmapUtil.isAvailable(cachedBitmap)) {
                ToastUtils.showLong(R.string.data_lost);
                AppModuleBridge.launchMainActivity(BtMakeupActivity.this);
                return;
            }
            adjustLaunched = false;
            if (event.isDetected()) {
                scaleSize = event.getFaceCount();
                // A non-zero value sets the view's animation time to 1 and animates it at that
                // scale. It also replaces cachedBitmap with the event's bitmap, which is loaded
                // into the presenter before rendering.
                boolean animateScale = scaleSize != 0;
                if (animateScale) {
                    makeupView.setAnimationTime(1L);
                    makeupView.setAnimate(false, true, scaleSize);
                    makeupView.postInvalidate();
                }
                // The state is forced to one face, selected at index 0, and both panels show the
                // adjust button.
                unsavedChangeCount = 1;
                selectedPosition = 0;
                faceDataReady = true;
                themeFragment.setAdjustButtonVisible(true);
                partFragment.setAdjustButtonVisible(true, true);
                partFragment.removeFaceLiftPart(BeautyFaceLiftManager.getInstance().getCurrentPart());
                if (presenter != null) {
                    setProgress(true, 0L);
                    if (animateScale) {
                        cachedBitmap = event.getBitmap();
                        presenter.loadImage(cachedBitmap, null);
                    }
                    MTFaceData data = FaceDataManager.getInstance().getFaceData();
                    presenter.renderFace(cachedBitmap, data);
                    if (CameraPrefs.isAutoBeautyOn()) {
                        presenter.removeFlecks();
                    }
                    presenter.renderDefaultFaceLift(0);
                    // With a presenter, the detected path ends here; without one it falls through
                    // to the reset below.
                    return;
                }
            } else {
                if (partFragment != null) {
                    // When detection failed, the part fragment may restore currentPart; if it
                    // does, the strip is updated and nothing is reset. With no remembered part,
                    // the theme panel opens before the reset.
                    if (partFragment.handlePartEntity(currentPart)) {
                        partSwitchView.setPartId(currentPart.getId());
                        return;
                    } else {
                        if (currentPart == null) {
                            showThemeFragment();
                        }
                    }
                }
            }
            // Reset path: clears all processors, resets the cache defaults with -1 and re-applies
            // the visible panel. The theme panel also persists its selection.
            if (presenter != null) {
                presenter.clearMakeups();
            }
            FaceMakeupCache.getInstance().resetDefaults(-1L);
            if (partFragment != null && partFragment.isVisible()) {
                partFragment.applyPartWithDefaultPosition(partSwitchView.getCurrentPartId());
            }
            if (themeFragment != null && themeFragment.isVisible()) {
                themeFragment.persistSelection();
                themeFragment.refreshState(false);
            }
        }
    }
}
