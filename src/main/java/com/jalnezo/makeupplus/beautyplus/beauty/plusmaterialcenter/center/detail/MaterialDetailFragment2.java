/*
 * Shows the detail page for one theme makeup category and lets the user download it or open one of
 * its items. onCreate reads the MaterialDetailExtra from the arguments. onViewCreated then binds
 * the views, loads the category from ThemeMakeupCacheManager by package id and fills in the UI,
 * and updateExtra repeats the load and refresh when a different package arrives. The fields
 * category, concreteList and hasAnimated are shared by the pager adapter, the page transformer,
 * the click handler and the EventBus subscriber. The subscriber is registered from onCreateView to
 * onDestroyView and keeps the download button in step with download events.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lancewu.graceviewpager.GraceViewPager;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.display.ScreenUtils;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.CircleIndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.ThemeMakeupCacheManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.widget.DownLoadCombineLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialDetailFragment2 extends BaseFragment {

    private static final String TAG = "Debug_" + MaterialDetailFragment2.class.getSimpleName();
    //data
    private ThemeMakeupCategory category;
    /**
     * Never null once initArguments has run; it supplies the package id, the start-for-result flag
     * and the source tab id used for analytics.
     */
    private MaterialDetailExtra extra;
    //concrete data
    private boolean onlySupportReal;
    /**
     * The adapter is built on this exact list instance, so loadCategory refills it with
     * clear/addAll; assigning a new list here would leave the pager showing stale items.
     */
    private List<ThemeMakeupConcrete> concreteList = new ArrayList<>();
    //event
    private MaterialEventSubscriber eventSubscriber = new MaterialEventSubscriber();
    /**
     * A separate object is registered with EventBus, so only these two handlers receive events,
     * and only while the fragment's view exists.
     */
    public class MaterialEventSubscriber {


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryEvent event) {
            if (event == null) {
                return;
            }
            ThemeMakeupCategory eventCategory = event.getCategory();
            // Compared by reference, so an event carrying another instance of the same category is
            // ignored; this depends on the cache manager handing out the shared instance.
            if (eventCategory != category) {
                return;
            }

            // With finish state 3, a repeat event after the finished display was already played
            // must not refresh the button again.
            if (eventCategory.getFinishAnimState() == 3 && hasAnimated) {
                Debug.e(TAG, "CategoryDownloadUpdateEvent...mHasAnimated=true");
                return;
            }
            updateDownloadState();
        }


        /**
         * Any FlagPair triggers a full refresh; its contents are not inspected.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagPair flagPair) {
            updateDownloadState();
        }
    }

    //view
    private ImageView logoView;
    private TextView categoryNameView;
    private TextView descriptionView;
    private TextView concreteNameView;
    private DownLoadCombineLayout downloadLayout;
    private GraceViewPager viewPager;
    private ConcretePagerAdapter adapter;
    private CircleIndicatorNavigator indicatorNavigator;
    //state
    private boolean hasAnimated = false;
    /**
     * Clicks within 300 ms of the previous one are dropped, so a double tap cannot start two
     * downloads or open the item twice.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.material_download_inside_dlcl) {
                onDownloadClick();
            }
        }
    };

    /**
     * The argument key is the extra's simple class name, and initArguments reads it back with that
     * same key.
     */
    public static MaterialDetailFragment2 newInstance(MaterialDetailExtra extra) {
        Bundle args = new Bundle();
        args.putParcelable(MaterialDetailExtra.class.getSimpleName(), extra);
        MaterialDetailFragment2 fragment = new MaterialDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before refreshUi, which uses the adapter, the indicator and the text views created
     * here.
     */
    private void bindViews(View rootView) {
        logoView = rootView.findViewById(R.id.material_detail_logo_iv);
        categoryNameView = rootView.findViewById(R.id.material_detail_category_name_tv);
        descriptionView = rootView.findViewById(R.id.material_detail_description_tv);

        concreteNameView = rootView.findViewById(R.id.material_detail_concrete_name_tv);
        downloadLayout = rootView.findViewById(R.id.material_download_inside_dlcl);
        downloadLayout.setOnClickListener(clickListener);

        viewPager = rootView.findViewById(R.id.material_detail_vp);
        adapter = new ConcretePagerAdapter(concreteList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        DetailPageTransformer transformer = new DetailPageTransformer(adapter);
        viewPager.a(false, transformer);

        MagicIndicator indicator = rootView.findViewById(R.id.material_detail_circle_indicator);
        indicatorNavigator = new CircleIndicatorNavigator(getContext());
        indicatorNavigator.setFollowTouch(false);
        // Dots are 3 dp in radius with no stroke and 13 dp of spacing; the selected dot is black
        // and the others use the translucent grey color resource.
        int circleRadius = ScreenUtils.dpToPxInt(3);
        indicatorNavigator.setRadius(circleRadius);
        indicatorNavigator.setStrokeWidth(0);
        indicatorNavigator.setCircleSpacing(ScreenUtils.dpToPxInt(13));
        indicatorNavigator.setSelectedCircleColor(Color.BLACK);
        indicatorNavigator.setNormalCircleColor(getResources().getColor(R.color.color_8b8b8b_30));
        indicator.setNavigator(indicatorNavigator);
        // Binding the indicator to the pager makes the selected dot follow page changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Reports "use now" for the item, then either sends the ids back to MaterialCenterActivity as
     * a result or opens the selfie camera with them.
     */
    private void openMaterial(ThemeMakeupConcrete concrete) {
        final long categoryId = concrete.getCategoryId();
        final String makeupId = concrete.getMakeupId();

        MaterialCenterAnalytics.UseNowEvents.reportUseNow(makeupId);
        if (extra.mStartWithFutureResult) {
            MaterialCenterActivity.setThemeMakeupResult(getActivity(), categoryId, makeupId);
        } else {
            CameraExtra cameraExtra = new CameraExtra();
            // The camera extra carries the category id and makeup id so the camera can apply this
            // item.
            cameraExtra.mWhat = 7;
            cameraExtra.mThemeMakeupExtra.mCategoryId = categoryId;
            cameraExtra.mThemeMakeupExtra.mMakeupId = makeupId;
            SelfieBridge.startSelfieCamera(getActivity(), cameraExtra);
            MaterialCenterAnalytics.CameraEnterEvents.reportCameraEnter();
        }
    }

    /**
     * Runs in onCreate, before any view or category work, so extra is already set when
     * loadCategory reads mPackageId.
     */
    private void initArguments() {
        // 1. 参数进行迁移
        if (getArguments() != null) {
            extra = getArguments().getParcelable(MaterialDetailExtra.class.getSimpleName());
        }

        // 2. 兼容Extra为null情况
        if (extra == null) {
            // A missing extra falls back to a default instance, so later reads of its fields do
            // not hit null.
            extra = new MaterialDetailExtra();
        }

        onlySupportReal = extra.mOnlySupportReal;
    }

    /**
     * If the cache has no valid category for the package id, the host activity is finished and
     * category stays null; refreshUi checks for that null and returns.
     */
    private void loadCategory() {
        final long packageId = extra.mPackageId;
        category = ThemeMakeupCacheManager.getInstance().getValidCategory(packageId);
        if (category == null) {
            Debug.log(TAG, "loadCategory()...mThemeMakeupCategory = null");
            getActivity().finish();
            return;
        }

        // A category whose finish state is already 3 starts with hasAnimated set, so reopening it
        // does not replay the finished display.
        hasAnimated = category.getFinishAnimState() == 3;
        concreteList.clear();
        concreteList.addAll(category.getConcreteList(onlySupportReal));
    }

    private void refreshUi() {
        if (category == null) {
            return;
        }

        ThemeMakeupImageLoader.loadCategoryLogo(category, logoView);
        categoryNameView.setText(category.getName());
        descriptionView.setText(category.getDescription());

        adapter.notifyDataSetChanged();
        // Returns to the first item after every refresh, so the name view and the pager index
        // agree.
        viewPager.setCurrentItem(0);

        final int size = concreteList.size();
        // With zero or one item the dots are hidden; for example, three items show three dots.
        if (size <= 1) {
            indicatorNavigator.setVisibility(View.GONE);
        } else {
            indicatorNavigator.setVisibility(View.VISIBLE);
            indicatorNavigator.setCircleCount(size);
            indicatorNavigator.notifyDataSetChanged();
        }
        updateConcreteName();
        updateDownloadState();
    }

    /**
     * Reads the name at the pager's current index; an empty list leaves the previous text in
     * place.
     */
    private void updateConcreteName() {
        if (ListUtils.isEmpty(concreteList)) {
            return;
        }
        ThemeMakeupConcrete concrete = concreteList.get(viewPager.getCurrentItem());
        concreteNameView.setText(concrete.getName());
    }

    /**
     * Maps the category's download state onto the button: INIT resets it, DOWNLOADING shows the
     * category progress, and FINISH may first play the finished display depending on finish state
     * and hasAnimated.
     */
    private void updateDownloadState() {
        switch (category.getDownloadState()) {
            case INIT: {
                downloadLayout.setDownloadState(DownloadState.INIT);
            } break;
            case DOWNLOADING: {
                downloadLayout.setStateLoading(category.getProgress());
            } break;
            case FINISH: {
                int finishAnimState = category.getFinishAnimState();
                // State 1 always plays the finished display once and moves the category to state
                // 2.
                if (finishAnimState == 1) {
                    hasAnimated = true;
                    category.setFinishAnimState(2);
                    downloadLayout.setStateFinished(category);
                } else if (finishAnimState == 2) {
                    // If state 2 was already displayed, this returns early and skips the
                    // setDownloadState(FINISH) call at the end of the branch.
                    if (hasAnimated) {
                        return;
                    }
                    if (finishAnimState == 2
                            || (finishAnimState == 3 && !hasAnimated)) {
                        hasAnimated = true;
                        category.setFinishAnimState(2);
                        downloadLayout.setStateFinished(category);
                    }
                } else if (finishAnimState == 3) {
                    // State 3 plays the finished display only the first time in this fragment,
                    // then sets state 2.
                    if (!hasAnimated) {
                        hasAnimated = true;
                        category.setFinishAnimState(2);
                        downloadLayout.setStateFinished(category);
                    }
                }
                // Reached for finish states 1 and 3, for state 2 not yet shown, and for any other
                // value such as 0, which just marks the button finished without the display.
                downloadLayout.setDownloadState(DownloadState.FINISH);
            } break;
            default: break;
        }
    }

    /**
     * INIT starts a download after network and version checks; FINISH opens the item under the
     * pager; any other state does nothing.
     */
    private void onDownloadClick() {
        ThemeMakeupCategory category = this.category;
        if (category.getDownloadState() == DownloadState.INIT) {
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.material_download_disconnect);
                return;
            }

            boolean update = false;
            // Checks the unfiltered item list, so one item outside the supported version range
            // asks for an app update even when the page's filter hides that item.
            for (ThemeMakeupConcrete item : category.getConcreteList()) {
                if (!VersionUtils.isVersionInRange(item.getMaxVersion(), item.getMinVersion())) {
                    update = true;
                    break;
                }
            }

            if (update) {
                AppModuleBridge.buildUpdateDialog(getActivity(), getString(R.string.app_update_msg));
                return;
            }

            // The button switches to the downloading look right away, before any progress event
            // comes back through CategoryEvent.
            downloadLayout.setDownloadState(DownloadState.DOWNLOADING);
            CategoryDownloadTask task = new CategoryDownloadTask(category);
            task.setListener(new CategoryDownloadTask.ConcreteCallback() {
                @Override
                public void onConcreteDone(ThemeMakeupConcrete concrete) {
                    MaterialCenterAnalytics.CompareEvents.reportCompare("");
                }
            });
            task.start();
            task.setListener(null);
            // The finish state is reset to 0 for the new download, and the CategoryEvent and
            // FlagPair handlers then drive the button from the category's state.
            category.setFinishAnimState(0);
            MaterialCenterAnalytics.DownloadEvents.InsideDownloadEvents.reportDownloadDetail(extra.mFromTabId, category.getCategoryId());
        } else if (category.getDownloadState() == DownloadState.FINISH) {
            // Uses the same filter as concreteList, so the pager index selects the item the user
            // is looking at.
            List<ThemeMakeupConcrete> list = category.getConcreteList(onlySupportReal);
            if (ListUtils.isEmpty(list)) {
                return;
            }

            final ThemeMakeupConcrete concrete = list.get(viewPager.getCurrentItem());
            openMaterial(concrete);
        }
    }

    /**
     * Reloads only when the package id changes; the same id returns at once, so the page is not
     * rebuilt and the pager position is kept.
     */
    public void updateExtra(@NonNull MaterialDetailExtra extra) {
        //---- 1. 如果id不一样时，才进行更新，不然界面重绘
        if (extra.mPackageId != this.extra.mPackageId) {
            this.extra = extra;
        } else {
            return;
        }
        //---- 2. 更新category
        this.loadCategory();
        //---- 3. 更新界面
        this.refreshUi();
    }


    //======================================
    //          Fragment Life Cycle
    //======================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    /**
     * Registering here and unregistering in onDestroyView ties event delivery to the view's
     * lifetime, so handlers never touch views that have been released.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //---- 注册事件处理类
        EventBus.getDefault().register(eventSubscriber);
        //---- 加载主布局
        return inflater.inflate(R.layout.material_detail_page_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //---- 取消注册事件处理类
        EventBus.getDefault().unregister(eventSubscriber);
    }

    /**
     * The order matters: the views must exist before refreshUi, and loadCategory must fill
     * concreteList before the adapter is notified.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadCategory();
        refreshUi();
    }


    /**
     * Scales, shifts and pivots pager pages by their offset from the centre and fades the shared
     * item name as a page nears the centre.
     */
    private class DetailPageTransformer extends com.lancewu.graceviewpager.b_2 {

        private final float minScale;
        private final float pivotRatio;
        private final float translationDistance;

        /**
         * Side pages shrink to 66% and drop by 20 dp; 0.5 is both the pivot ratio and the offset
         * limit for updating the title.
         */
        DetailPageTransformer(@NonNull com.lancewu.graceviewpager.c_2 concreteAdapter) {
            super(concreteAdapter);
            minScale = 0.66F;
            pivotRatio = 0.5F;
            translationDistance = ScreenUtils.dpToPxInt(20);
        }

        @Override
        public void a(@NonNull View page, float position) {
            // Uses the pager's content size without padding, so pivots line up with the visible
            // page area.
            int height = viewPager.getMeasuredHeight() - viewPager.getPaddingTop() - viewPager.getPaddingBottom();
            int width = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();

            page.setPivotY(height / 2);

            // Between -1 and 1 the scale is interpolated: at position 0.5 it is 0.66 + 0.34 × 0.5
            // = 0.83, and at 0 it is 1.
            if (position >= -1.0F && position <= 1.0F) {
                float scale = minScale + (1.0F - minScale) * (1.0F - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);

                // The pivot moves from the right edge at -1, through the centre at 0, to the left
                // edge at 1; at 0.5 it sits at a quarter of the width.
                page.setPivotX(width * ((1.0F - position) * pivotRatio));

                // A page at position 0.5 is shifted 10 dp down, and one at ±1 the full 20 dp.
                page.setTranslationY(translationDistance * Math.abs(position));

                //-- 当前页面是中间位置时，更新名字
                if (Math.abs(position) <= pivotRatio) {
                    int pos = adapter.a(page);
                    // The index from the adapter is range-checked because it can be outside
                    // concreteList.
                    if (pos >= 0 && pos < concreteList.size()) {
                        applyTitleOffset(concreteList.get(pos).getName(), position);
                    }
                }

            } else {
                // Pages beyond one position keep the minimum scale and full drop, pivoted on the
                // edge that faces the centre, so nothing jumps at the boundary.
                page.setScaleX(minScale);
                page.setScaleY(minScale);

                page.setPivotX(position < 0.0F ? width : 0);

                page.setTranslationY(translationDistance);
            }
        }

        /**
         * The offset is doubled: at 0.25 the name moves 6 dp (12 dp × 0.5) with alpha 0.5, and at
         * ±0.5 it is fully transparent while the text changes.
         */
        private void applyTitleOffset(String text, float offset) {
            float x = offset * 2;
            concreteNameView.setTranslationX(ScreenUtils.dpToPxInt(12) * x);
            concreteNameView.setAlpha(1 - Math.abs(x));

            concreteNameView.setText(text);
        }
    }


    /**
     * Holds the shared concreteList, so loadCategory's in-place refill followed by
     * notifyDataSetChanged updates the pages.
     */
    private class ConcretePagerAdapter extends com.lancewu.graceviewpager.c_2<ThemeMakeupConcrete> {

        ConcretePagerAdapter(@NonNull List<ThemeMakeupConcrete> resultList) {
            super(resultList);
        }

        @NonNull
        @Override
        protected View a(@NonNull ViewGroup container, ThemeMakeupConcrete data, int position) {
            // Each page inflates a fresh item layout; nothing is reused between pages here.
            return LayoutInflater.from(container.getContext()).inflate(R.layout.material_detail_page_item, container, false);
        }

        @Override
        protected void a(@NonNull View view, ThemeMakeupConcrete data, int position, boolean centerPoint) {
            ImageView imgView = view.findViewById(R.id.iv_material_download_inside_display);
            RoundProgressBar progressBar = view.findViewById(R.id.pb_item_material_download_inside_image);
            ThemeMakeupImageLoader.loadConcreteCover(data, imgView, progressBar);
        }
    }
}
