/*
 * Shows one theme makeup category as a three-column grid of its makeups, with the category name, a
 * description that fades as the grid scrolls, and a button that downloads the whole set. The
 * category is looked up by package id from ThemeMakeupCacheManager, copied into concreteList and
 * shown by MaterialAdapter, while refreshUi resets the scroll fade and redraws the download
 * button. A download-all tap shrinks the button to a circle, then starts a CategoryDownloadTask.
 * CategoryEvent, FlagPair and ConcreteHolder events arrive on the main thread through EventBus
 * while the view exists. Category events redraw the button and can play a one-time widen
 * animation, tracked by the category's finish anim state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.GridSpacingDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.ThemeMakeupCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 种类列表中的素材列表
 *
 */

public class MaterialDetailFragment extends BaseFragment {

    /**
     * Log tag made from the class's simple name.
     */
    private static final String TAG = "Debug_" + MaterialDetailFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private TextView groupNameView;
    private TextView descriptionView;
    private Button downloadAllButton;
    private RoundProgressBar progressBar;
    private View insideGridView;
    private MaterialAdapter adapter;
    /**
     * Circle diameter the download button shrinks to, read from resources in onViewCreated before
     * any animation can run.
     */
    private int downloadButtonDiameter;
    private ThemeMakeupCategory category;
    private MaterialDetailExtra extra;
    /**
     * Copied once from the extra in initArguments and used to filter the concretes in
     * loadCategory.
     */
    private boolean onlySupportReal;
    /**
     * Sum of all vertical scroll deltas since the last refreshUi, used to fade the description.
     */
    private int scrollOffset = 0;
    /**
     * Measured widths of the button in its INIT and FINISH looks; 0 means not measured yet, so
     * each is measured at most once per fragment instance.
     */
    private int downloadAllWidth = 0;
    private int finishedWidth = 0;

    // data
    private List<ThemeMakeupConcrete> concreteList = new ArrayList<>();

    /**
     * Stores the extra under the simple class name of MaterialDetailExtra, the same key
     * initArguments reads it back with.
     */
    public static MaterialDetailFragment newInstance(MaterialDetailExtra extra) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(MaterialDetailExtra.class.getSimpleName(), extra);
        MaterialDetailFragment fragment = new MaterialDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Reloads only when the package id changes; an extra with the same id is dropped, so its other
     * fields are not applied.
     */
    public void updateExtra(@NonNull MaterialDetailExtra extra) {
        if (extra.mPackageId != this.extra.mPackageId) {
            this.extra = extra;
            loadCategory();
            refreshUi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroyView, so events only reach the
        // subscriber while the views it touches exist.
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.material_detail_grid_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before any animation, because both button animations use this diameter as
        // an end or start width.
        downloadButtonDiameter = getResources().getDimensionPixelSize(R.dimen.material_download_type_download_btn_diameter);
        bindViews(view);
        loadCategory();
        refreshUi();
    }


    /**
     * After this runs, extra is never null: a missing bundle or missing entry falls back to a
     * default MaterialDetailExtra.
     */
    private void initArguments() {
        if (getArguments() != null) {
            extra = getArguments().getParcelable(MaterialDetailExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new MaterialDetailExtra();
        }
        onlySupportReal = extra.mOnlySupportReal;
    }

    private void bindViews(View view) {

        groupNameView = view.findViewById(R.id.group_name);
        descriptionView = view.findViewById(R.id.material_detail_description_tv);

        insideGridView = view.findViewById(R.id.material_download_inside_grid_v);

        downloadAllButton = view.findViewById(R.id.material_detail_download_all_btn);
        downloadAllButton.setOnClickListener(downloadClickListener);
        progressBar = view.findViewById(R.id.round_progress_bar);

        recyclerView = view.findViewById(R.id.material_detail_rv);
        // Three columns; the spacing decoration below is also built for 3 columns and must match.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given concreteList itself, which loadCategory later refills in place.
        adapter = new MaterialAdapter(concreteList);
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);
        int horizontalSpace = com.renvozo.library.util.c.a_2.b(25.0F);
        int verticalSpace = com.renvozo.library.util.c.a_2.b(20.0F);
        recyclerView.addItemDecoration(new GridSpacingDecoration(1, 3, horizontalSpace, verticalSpace));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero-delta callbacks, such as the one fired after a layout pass, would not
                // change the fade and are skipped.
                if (dy == 0) {
                    return;
                }
                scrollOffset += dy;

                int descriptionHeight = descriptionView.getHeight();
                // The fade is the scrolled distance relative to the description height, e.g.
                // height 200 and offset 50 give ratio 0.25, description alpha 0.75 and inside-grid
                // alpha 0.25. A zero height, before layout, counts as fully scrolled: ratio 1,
                // description hidden, inside grid shown.
                float ratio = descriptionHeight != 0 ? (scrollOffset * 1f / descriptionHeight) : 1f;
                descriptionView.setAlpha(Math.min(1.0f, 1f - Math.abs(ratio)));
                insideGridView.setAlpha(Math.min(1.0f, Math.abs(ratio)));
            }
        });

        // The original paddings are captured once, so repeated layout changes add the description
        // height to the same base instead of piling it up.
        final int paddingTop = recyclerView.getPaddingTop();
        final int paddingLeft = recyclerView.getPaddingLeft();
        final int paddingRight = recyclerView.getPaddingLeft();
        final int paddingBottom = recyclerView.getPaddingLeft();

        descriptionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Pushes the grid's first row below the description, which sits over the list,
                // each time the description's layout changes, for example after new text.
                recyclerView.setPadding(paddingLeft, descriptionView.getHeight() + paddingTop, paddingRight, paddingBottom);
            }
        });
    }

    /**
     * Widens the circle back to the full downloaded width. finishedWidth is measured here if
     * updateDownloadButton has not done so yet.
     */
    private void animateToDownloaded(final Button button, final ThemeMakeupCategory category) {
        if (finishedWidth == 0) {
            finishedWidth = measureButtonWidth(button);
        }

        // No duration is set, so the ValueAnimator default applies; each frame writes the animated
        // int into the button's width.
        ValueAnimator animator = ValueAnimator.ofInt(downloadButtonDiameter, finishedWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                button.setText("");
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Context context = getContext();
                // The animation can end after the fragment is detached; then the text and the
                // final state 3 are left unset.
                if (context == null) {
                    return;
                }
                button.setText(getContext().getString(R.string.downloaded));
                // State 3 marks the widen animation as done; the CategoryEvent handler then stops
                // rebuilding the button for this category.
                category.setFinishAnimState(3);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = button.getLayoutParams();
                params.width = value;
                button.setLayoutParams(params);
            }
        });
        animator.start();

    }

    /**
     * Shrinks the download button to a circle over 500 ms, then starts the download when the
     * animation ends.
     */
    private void animateToProgress(final ThemeMakeupCategory category, final Button button) {
        // With a single target value, ObjectAnimator takes the start from the wrapper's width
        // getter, so the shrink begins at whatever width the button has now.
        ObjectAnimator widthAnimator =
                ObjectAnimator
                        .ofInt(new AnimatorViewWrapper(button),
                                "width",
                                new int[]{downloadButtonDiameter})
                        .setDuration(500);


        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Drawable level 3 switches the button background to its in-progress look while
                // the text is cleared.
                button.getBackground().setLevel(3);
                button.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The download starts only after the shrink ends, so the progress state appears
                // after the button has reached circle size.
                CategoryDownloadTask downloadTask = new CategoryDownloadTask(category);
                downloadTask.setListener(new CategoryDownloadTask.ConcreteCallback() {
                    @Override
                    public void onConcreteDone(ThemeMakeupConcrete concrete) {
                        MaterialCenterAnalytics
                                .CompareEvents
                                .reportCompare("");
                    }
                });
                downloadTask.start();
                downloadTask.setListener(null);

                // Resets the finish animation state to 0 for this new download.
                category.setFinishAnimState(0);

                MaterialCenterAnalytics
                        .DownloadEvents
                        .InsideDownloadEvents
                        .reportDownloadDetail(extra.mFromTabId
                                , category.getCategoryId());

            }
        });

        widthAnimator.start();
    }

    /**
     * Either hands the chosen makeup back to the calling activity or opens the selfie camera with
     * it, depending on how the detail page was started.
     */
    private void openMaterial(ThemeMakeupConcrete concrete) {
        long categoryId = concrete.getCategoryId();
        String makeupId = concrete.getMakeupId();

        MaterialCenterAnalytics
                .UseNowEvents
                .reportUseNow(makeupId);

        // When set, the makeup is passed back through MaterialCenterActivity instead of starting
        // the camera, and no camera-enter event is reported.
        if (extra.mStartWithFutureResult) {
            MaterialCenterActivity.setThemeMakeupResult(getActivity(), categoryId, makeupId);
        } else {
            CameraExtra cameraExtra = new CameraExtra();
            cameraExtra.mWhat = 7;
            cameraExtra.mThemeMakeupExtra.mCategoryId = categoryId;
            cameraExtra.mThemeMakeupExtra.mMakeupId = makeupId;
            SelfieBridge.startSelfieCamera(getActivity(), cameraExtra);
            MaterialCenterAnalytics
                    .CameraEnterEvents
                    .reportCameraEnter();
        }
    }

    /**
     * Adapter callbacks: a use request opens the makeup, a consumed item is reported to analytics,
     * and a version mismatch shows the app update dialog.
     */
    private MaterialAdapter.ItemActionListener adapterListener = new MaterialAdapter.ItemActionListener() {
        @Override
        public void onUse(ThemeMakeupConcrete concrete) {
            openMaterial(concrete);
        }

        @Override
        public void onItemConsumed(ThemeMakeupConcrete concrete) {
            MaterialCenterAnalytics
                    .DownloadEvents
                    .InsideDownloadEvents
                    .reportDownloadSource(concrete.getMakeupId());
            MaterialCenterAnalytics
                    .CompareEvents
                    .reportCompare("");
        }

        @Override
        public void onVersionMismatch() {
            AppModuleBridge.buildUpdateDialog(getActivity(), getString(R.string.app_update_msg));
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps closer together than BaseFragment.isFastClick(300) allows are ignored, so a
            // double tap cannot start two animations and downloads.
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            final ThemeMakeupCategory category = MaterialDetailFragment.this.category;
            // Only the INIT state reacts; taps while downloading or finished do nothing.
            if (category.getDownloadState() == DownloadState.INIT) {
                // If this check on the application returns false, the disconnect message is shown
                // and nothing starts.
                if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                    ToastUtils.show(v.getResources()
                            .getString(R.string.material_download_disconnect));
                    return;
                }

                //检查各个 concrete 是否需要更新版本
                boolean needUpdate = false;
                // One concrete whose version range does not fit is enough to block the whole set
                // and show the update dialog instead.
                for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
                    if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        needUpdate = true;
                        break;
                    }
                }
                if (needUpdate) {
                    AppModuleBridge.buildUpdateDialog(MaterialDetailFragment.this.getActivity(),
                            getString(R.string.app_update_msg));
                    return;
                }

                final Button button = (Button) v;
                animateToProgress(category, button);
            }
        }
    };

    /**
     * Measures the view's natural width by setting WRAP_CONTENT and measuring with no limit. The
     * result is written back into the layout params without a new layout request, so callers apply
     * it with setLayoutParams or cache it.
     */
    private int measureButtonWidth(View view) {
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int width = view.getMeasuredWidth();
        view.getLayoutParams().width = width;
        return width;
    }

    private void loadCategory() {
        long packageId = extra.mPackageId;
        // getValidCategory returns null when no category is found for the package id; the page
        // then closes its activity, since it has nothing to show.
        category = ThemeMakeupCacheManager.getInstance().getValidCategory(packageId);

        if (category == null) {
            Debug.c(TAG, "loadCategory()...mThemeMakeupCategory = null");
            getActivity().finish();
            return;
        }
        // Refilled in place instead of replaced, so refreshUi's notifyDataSetChanged applies to
        // the list the adapter was built with.
        concreteList.clear();
        concreteList.addAll(category.getConcreteList(onlySupportReal));
    }

    /**
     * Does nothing while category is null, for example after loadCategory has closed the activity.
     */
    private void refreshUi() {
        if (category == null) {
            return;
        }

        groupNameView.setText(category.getName());
        descriptionView.setText(category.getDescription());

        adapter.notifyDataSetChanged();
        // Scroll position, both alphas and scrollOffset are reset together; if they got out of
        // step, the next scroll would start the fade from a stale offset.
        recyclerView.scrollToPosition(0);
        descriptionView.setAlpha(1.0f); // 恢复
        insideGridView.setAlpha(0f);
        scrollOffset = 0;

        updateDownloadButton();
    }

    /**
     * 更新套装下载进度。
     */
    private void updateDownloadButton() {
        // Each state sets visibility, colors, icon and width itself, because the button may still
        // carry the width or level left by an earlier animation or state.
        switch (category.getDownloadState()) {
            case INIT: {
                downloadAllButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downloadAllButton.setTextColor(Color.WHITE);
                downloadAllButton.setText(R.string.material_center_inside_download_all);
                // Background level 0 is the start-download look; FINISH uses level 2 and the
                // shrink animation uses level 3.
                downloadAllButton.getBackground().setLevel(0);

                Drawable startDownloadDrawable = getResources().getDrawable(R.drawable.material_download_inside_start);
                startDownloadDrawable.setBounds(0, 0, startDownloadDrawable.getMinimumWidth(), startDownloadDrawable.getMinimumHeight());
                downloadAllButton.setCompoundDrawables(startDownloadDrawable, null, null, null);
                downloadAllButton.setCompoundDrawablePadding(0);

                // The first INIT measures the natural width; later INIT passes restore that width,
                // undoing the circle size left by animateToProgress.
                if (downloadAllWidth == 0) {
                    downloadAllWidth = measureButtonWidth(downloadAllButton);
                } else {
                    ViewGroup.LayoutParams params = downloadAllButton.getLayoutParams();
                    params.width = downloadAllWidth;
                    downloadAllButton.setLayoutParams(params);
                }
                break;
            }
            case DOWNLOADING: {
                downloadAllButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // While downloading, the button is hidden and the round progress bar shows the
                // category's current progress.
                progressBar.setProgress(category.getProgress());
                break;
            }
            case FINISH: {
                downloadAllButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downloadAllButton.setTextColor(Color.BLACK);
                downloadAllButton.setText(getResources().getString(R.string.downloaded));
                downloadAllButton.getBackground().setLevel(2);

                Drawable drawable = getResources().getDrawable(R.drawable.material_download_detail_finished_black);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                downloadAllButton.setCompoundDrawablePadding(com.renvozo.library.util.c.a_2.b(5.0F));

                // State 1 plays the widen animation once and marks it as running with 2. While it
                // runs (state 2) the width is not touched, so the animator is not overridden
                // mid-way.
                if (category.getFinishAnimState() == 1) {
                    category.setFinishAnimState(2);
                    animateToDownloaded(downloadAllButton, category);
                    return;
                } else if (category.getFinishAnimState() == 2) {
                    return;
                }

                // Otherwise the button is set straight to the measured finished width, with no
                // animation.
                if (finishedWidth == 0) {
                    finishedWidth = measureButtonWidth(downloadAllButton);
                }

                ViewGroup.LayoutParams params = downloadAllButton.getLayoutParams();
                params.width = finishedWidth;
                downloadAllButton.setLayoutParams(params);
                break;
            }
            default: {

            }
            break;
        }
    }

    private EventSubscriber eventSubscriber = new EventSubscriber();

    /**
     * Handles the three EventBus event types this page listens for; every handler runs on the main
     * thread, so it can touch views directly.
     */
    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryEvent event) {
            if (event == null) {
                return;
            }

            ThemeMakeupCategory eventCategory = event.getCategory();
            // Compared by identity, so only events carrying the same category object loaded by
            // loadCategory are handled; another instance with the same id is ignored.
            if (eventCategory != category) {
                return;
            }

            // Once the widen animation has completed (state 3), further events for this category
            // leave the button as it is.
            if (eventCategory.getFinishAnimState() == 3) {
                return;
            }
            updateDownloadButton();
        }

        /**
         * 重新加载数据并刷新
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagPair flagPair) {
            // Any FlagPair event reloads the category from the cache and redraws the whole page,
            // no matter what the pair holds.
            loadCategory();
            refreshUi();
        }

        /**
         * 刷新单 item
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder holder) {
            // The adapter is null until bindViews runs, so events that arrive before then are
            // dropped.
            if (adapter == null || holder == null) {
                return;
            }

            adapter.refreshItem(holder.getConcrete());
        }
    }
}
