/*
 * Shows the device's images as up to two expandable, always-open sections with floating headers,
 * plus a drop-down popup for switching the image bucket shown in the second section. onAttach
 * takes the host activity as image loader and album controller, and onCreate registers a media
 * observer. onViewCreated builds the top bar, grid, popup and ad area, then creates the presenter
 * and asks for permission. Once permission is granted, the presenter loads buckets and calls back
 * onBucketChanged, which rebuilds both adapters. A bucket picked in the popup is loaded only after
 * the popup's exit animation ends, and media changes are reloaded on the next resume.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.obtelio.hwbusinesskit.core.bean.AdData;
import com.obtelio.hwbusinesskit.core.listener.OnAdListener;
import com.obtelio.hwbusinesskit.core.widget.NativeAdView;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.adapter.AlbumBucketAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.adapter.AlbumExpandableAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.BucketManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.ImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model.BucketData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.ImageItem;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.animation.SimpleAnimationListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.TipDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PermissionHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the top bar buttons, title and popup mask, and as the view the
 * presenter calls back with loaded bucket data.
 */
public class AlbumBucketImageFragment extends BaseAlbumFragment implements View.OnClickListener, AlbumContract.AlbumView{

    public static final String TAG = "";

    /**
     * Same object as albumActivity, cast in onAttach, and shared by both adapters to load
     * thumbnails.
     */
    private ImageLoader imageLoader;

    /**
     * Built in initPresenter; permission results are forwarded to it, and it calls
     * permissionCallback on a grant.
     */
    private PermissionHelper permissionHelper;

    private MDTopBarView topBar;

    private FloatingGroupExpandableListView listView;

    /**
     * Created in initPresenter with this fragment as its view; it answers through onBucketChanged
     * and serves the popup list through getBuckets.
     */
    private AlbumContract.AlbumPresenter presenter;

    private AlbumExpandableAdapter imageAdapter;

    /** Grid adapter data set */
    private List<BucketData> groups;

    /**
     * True only when the host activity is not in model mode; passed on every presenter load and
     * refresh.
     */
    private boolean includeModel;

    /**
     * True when the activity extra's mFrom is 1; enables the scroll listener that drives the right
     * button, and is passed to every load.
     */
    private boolean fromBeautyMakeup;

    /**
     * Its visibility is the popup's open state, checked by onClick, handleBackPressed and
     * hideBucketPopup; it becomes GONE only when the exit animation ends.
     */
    private View bucketRootView;
    private View maskView;
    private View bucketContentView;

    private RecyclerView bucketRecyclerView;
    private AlbumBucketAdapter bucketAdapter;
    /**
     * Backing list of bucketAdapter, refilled in place by updateBuckets; popup item positions
     * index into it.
     */
    private List<Album> buckets;

    /**
     * Bucket of the second group's data; null means the title shows no arrow and ignores taps. The
     * popup compares taps against it by reference.
     */
    private Album currentBucket;

    // The bucket to load once the popup has been hidden.
    private Album pendingBucket;

    // Whether a bucket switch is waiting for the popup to hide.
    private boolean pendingSelect;

    /**
     * Set by the exit animation listener so hideBucketPopup won't restart an exit that is already
     * running.
     */
    private boolean popupAnimating;

    private Animation popupEnterAnim;
    private Animation popupExitAnim;
    private Animation maskShowAnim;
    private Animation maskHideAnim;

    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;

    /**
     * Read once in onCreate and cleared the first time the scroll-to-top guide is scheduled, so it
     * runs at most once per fragment.
     */
    private boolean shouldShowGuide;

    /**
     * Created lazily and reused; onDestroy removes it from the list so a pending scroll does not
     * run late.
     */
    private ScrollToTopRunnable scrollToTopTask;

    private AlbumActivity albumActivity;

    /**
     * Set by ImageObserver and cleared by onResumeAfterPause after one refresh, so several media
     * changes cause a single reload.
     */
    private boolean needRefresh;
    private ImageObserver imageObserver;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Both casts act on the same activity, so it must be an ImageLoader and an AlbumActivity;
        // either failure becomes the rethrown ClassCastException.
        try{
            imageLoader = (ImageLoader) activity;
            albumActivity = (AlbumActivity) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(
                    "onAttach Activity must implement BucketImageImageLoader");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The Handler is created on the thread running onCreate, so onChange callbacks arrive on
        // that thread.
        imageObserver = new ImageObserver(new Handler());
        Context context = getActivity();
        if (context != null) {
            getActivity().getContentResolver()
                         .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
        }

        // onAttach runs before onCreate, so albumActivity is already set here.
        fromBeautyMakeup = albumActivity.extra.mFrom == 1;
        if(!albumActivity.isModelMode()){
            includeModel = true;
        }
        shouldShowGuide = AppSettings.isScrollGuideEnabled();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.album_bucket_image_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        topBar = (MDTopBarView) view.findViewById(R.id.top_bar);
        topBar.setOnLeftClickListener(this);
        topBar.setOnRightClickListener(this);
        ViewUtils.fitStatusBar(topBar);
        if(albumActivity.isModelMode()) {
            topBar.setCloseStyle();
        }
        TextView titleTextView = (TextView) view.findViewById(R.id.top_bar_title);
        titleTextView.setMaxWidth(com.renvozo.library.util.c.a_2.b(160.0F));

        arrowDownDrawable = getResources().getDrawable(R.drawable.album_arrow_down_sel);
        arrowUpDrawable = getResources().getDrawable(R.drawable.album_arrow_up_sel);
        // initGridView calls topBar, so topBar must be found first; initPresenter runs last
        // because updateBuckets touches the list, popup views and top bar.
        initGridView(view);
        initBucketPopup(view);
        setupAdBanner(view);
        initPresenter();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        // Unregisters the observer registered in onCreate and drops any pending scroll task.
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(imageObserver);
        }
        if (scrollToTopTask != null) {
            listView.removeCallbacks(scrollToTopTask);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A grant starts the first load with a null bucket.
     */
    private PermissionHelper.Callback permissionCallback = new PermissionHelper.Callback(){
        @Override
        public void onPermissionGranted(){
            presenter.loadBuckets(null, includeModel, fromBeautyMakeup);
        }
    };

    @Override
    public boolean isActive() {
        // False when there is no activity or it is finishing or destroyed; showGuide uses it to
        // skip the bubble.
        return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
    }

    /**
     * With both groups present, selects group 1 so the chosen bucket's section is shown. On the
     * first such call while the scroll guide is enabled, it posts a smooth scroll to position 0
     * after 600 ms, revealing group 0. Example: groups [base, order] gives setSelectedGroup(1),
     * then a scroll back to the top 600 ms later; a single group gives setSelectedGroup(0).
     */
    @Override
    public void onBucketChanged(BucketData model, BucketData imageBucketData, boolean isRefresh){
        updateBuckets(model, imageBucketData);
        if (groups.size() == 2) {
            listView.setSelectedGroup(1);
            if (shouldShowGuide) {
                shouldShowGuide = false;
                AppSettings.setScrollGuideShown();
                if (scrollToTopTask == null) {
                    scrollToTopTask = new ScrollToTopRunnable();
                }
                this.listView.postDelayed(this.scrollToTopTask, 600);
            }
        } else {
            listView.setSelectedGroup(0);
        }
    }

    @Override
    public void refreshView() {
        // Redraws the grid from the current groups without reloading data.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResumeAfterPause() {
        if (needRefresh) {
            presenter.refreshBuckets(currentBucket, includeModel, fromBeautyMakeup);
            needRefresh = false;
        }
    }

    /**
     * Only sets a flag; the reload waits for the next resume. Registration with descendants
     * enabled means changes under child URIs also trigger it.
     */
    private class ImageObserver extends ContentObserver {

        ImageObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Debug.c(TAG, "onChange() called with: selfChange = [" + selfChange + "]");
            needRefresh = true;
        }
    }

    @Override
    public void onBucketChanged(BucketData model, BucketData bucketData) {
        updateBuckets(model, bucketData);
    }

    private void initGridView(View view) {
        listView = (FloatingGroupExpandableListView) view.findViewById(R.id.album_fgelv);
        listView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

        groups = new ArrayList<>();
        // The 3 here must match the divisor used below for the thumbnail size.
        imageAdapter = new AlbumExpandableAdapter(groups, 3);
        imageAdapter.setImageLoader(imageLoader);
        imageAdapter.setOnItemClickListener(imageClickListener);

        WrapperExpandableListAdapter adapterWrapper = new WrapperExpandableListAdapter(imageAdapter);
        listView.setAdapter(adapterWrapper);

        // Set the grid view columnWidth
        int imageSpacing = getResources().getDimensionPixelSize(R.dimen.album_image_thumbnail_spacing);
        // Removes two gaps and splits the rest into three equal columns; for example, 1080 with
        // spacing 6 gives (1080 - 12) / 3 = 356.
        int imageThumbSize = (int) ((com.renvozo.library.util.c.a_2.j() - imageSpacing * 2) / 3);
        imageAdapter.setItemSize(imageThumbSize);
        imageAdapter.setItemSpacing(imageSpacing);

        listView.setFloatingGroupEnabled(true);
        // Returning true consumes header taps, so groups expanded by updateBuckets cannot be
        // collapsed.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Outside the beauty-makeup flow the right button stays hidden; inside it, visibility
        // follows the scroll position.
        if (!fromBeautyMakeup) {
            topBar.setRightButtonVisibility(false);
        } else {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                // Height of one group row, compared against the visible height of the first item.
                final int itemHeight = getResources().getDimensionPixelSize(R.dimen.album_group_item_height);

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem == 0 || visibleItemCount == 0) {
                        topBar.setRightButtonVisibility(false);
                        return;
                    }

                    // 右侧按钮对应的分组位置
                    int groupPageIndex = imageAdapter.getFlatCount();
                    if (groupPageIndex == -1) {
                        topBar.setRightButtonVisibility(false);
                        return;
                    }

                    // 已滚过该分组, 显示右侧按钮
                    if (firstVisibleItem > groupPageIndex) {
                        topBar.setRightButtonVisibility(true);
                        return;
                    }

                    // 首个可见项就是该分组时, 按其可见高度决定是否显示
                    if (firstVisibleItem == groupPageIndex) {
                        // Because firstVisibleItem equals the tracked index, child 0 is that item.
                        // Example with itemHeight 300: a visible bottom of 400 hides the button,
                        // and 250 shows it.
                        View pageView = view.getChildAt(0);
                        if (pageView.getBottom() - pageView.getPaddingBottom() > itemHeight) {
                            // 高于一行, 不显示右侧按钮
                            topBar.setRightButtonVisibility(false);
                        } else {
                            // 只剩一行, 显示右侧按钮
                            topBar.setRightButtonVisibility(true);
                        }
                    } else {
                        // 尚未滚到该分组
                        topBar.setRightButtonVisibility(false);
                    }
                }
            });
        }

    }

    private void setupAdBanner(View baseView) {
        // When ads are disabled, hideAdBanner is given the fragment's root view.
        if (AdHelper.isAdEnabled()) {
            String adPlaceId = getString(R.string.id_album_banner);
        } else {
            hideAdBanner(baseView);
        }
    }

    private void hideAdBanner(View baseView) {

    }

    private void initBucketPopup(View baseView) {
        // All four animations are loaded once and reused; only the exit animation has a listener.
        popupEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.album_select_bucket_popup_enter);
        popupExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.album_select_bucket_popup_exit);
        maskShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.album_select_bucket_mask_show);
        maskHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.album_select_bucket_mask_hide);
        // The root view is hidden only when the exit animation ends, so the popup stays on screen
        // while it slides out. Any bucket switch queued by a popup tap then runs.
        popupExitAnim.setAnimationListener(new SimpleAnimationListener() {
            public void onAnimationStart(Animation animation) {
                popupAnimating = true;
            }
            public void onAnimationEnd(Animation animation) {
                popupAnimating = false;
                setTitleIcon(arrowDownDrawable);
                bucketRootView.setVisibility(View.GONE);

                // Handle pending select when the hide popup animation finish.
                if (pendingSelect) {
                    // The pending flag is cleared after the load starts, so each tap produces
                    // exactly one load.
                    presenter.loadBuckets(pendingBucket, includeModel, fromBeautyMakeup);
                    pendingSelect = false;
                }
            }
        });

        bucketRootView = baseView.findViewById(R.id.album_select_bucket_root_rl);
        bucketContentView = baseView.findViewById(R.id.album_select_bucket_ll);

        maskView = baseView.findViewById(R.id.album_select_bucket_mask_view);
        // A mask tap reaches onClick while the popup is visible, so it closes the popup.
        maskView.setOnClickListener(this);

        bucketRecyclerView = (RecyclerView) baseView.findViewById(R.id.album_select_bucket_rv);
        buckets = new ArrayList<>();
        // The adapter shares the buckets list, so updateBuckets mutates it in place and then
        // notifies.
        bucketAdapter = new AlbumBucketAdapter(buckets);
        bucketRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SpaceItemDecoration itemDecoration =  new SpaceItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.common_bucket_item_divider));
        bucketRecyclerView.addItemDecoration(itemDecoration);
        bucketRecyclerView.setAdapter(bucketAdapter);
        bucketAdapter.setImageLoader(imageLoader);
        // hideBucketPopup only starts the exit animation, and its end callback runs later, so
        // setting pendingSelect after it still takes effect. Tapping the current bucket closes the
        // popup without queuing a reload.
        bucketAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position) {
                hideBucketPopup();

                // Lazy switch the bucket when the hide popup animation running.
                Album bucket = buckets.get(position);
                if (currentBucket == bucket) {
                    return;
                }

                pendingSelect = true;
                pendingBucket = bucket;
            }
        });
    }

    /**
     * Rebuilds the title, the grid groups (base first, then the selected bucket, so at most two)
     * and the popup list. The popup is capped at a fixed height from 5 buckets upward and wraps
     * its content below that. Example: 4 buckets wrap, and 7 get the fixed height and scroll. If
     * the presenter returns null, the popup list is left empty and its height is not changed.
     */
    private void updateBuckets(BucketData baseBucketData, BucketData orderBucketData) {
        currentBucket = orderBucketData != null ? orderBucketData.getBucket() : null;
        if (currentBucket != null) {
            setTitleText(currentBucket.getName());
            setTitleIcon(arrowDownDrawable);
            topBar.setOnTitleClickListener(this);
            // Called each time a bucket is present; showGuide itself checks the setting and the
            // activity state.
            showGuide();
        } else {
            // With no selected bucket, the popup is closed, and the title shows the default album
            // name with no arrow and ignores taps.
            hideBucketPopup();
            setTitleText(getString(R.string.album_name));
            setTitleIcon((Drawable) null);
            topBar.setOnTitleClickListener(null);
        }
        groups.clear();
        if (baseBucketData != null) {
            groups.add(baseBucketData);
        }
        if (orderBucketData != null) {
            groups.add(orderBucketData);
        }
        imageAdapter.notifyDataSetChanged();
        // Groups are expanded after notifying, so the list's group count matches groups.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }

        List<Album> allBuckets = presenter.getBuckets();
        buckets.clear();
        if (allBuckets != null) {
            buckets.addAll(allBuckets);
            int bucketRecyclerViewHeight;
            if (allBuckets.size() >= 5) {
                bucketRecyclerViewHeight = (int) getResources().getDimensionPixelOffset(R.dimen.album_select_bucket_height);
            } else {
                bucketRecyclerViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ViewGroup.LayoutParams layoutParams = bucketRecyclerView.getLayoutParams();
            layoutParams.height = bucketRecyclerViewHeight;
            bucketRecyclerView.setLayoutParams(layoutParams);
        }
        bucketAdapter.notifyDataSetChanged();
    }

    private void setTitleText(String text) {
        topBar.setTitle(text);
    }

    private void setTitleIcon(Drawable drawable) {
        // Puts the arrow at the title's end: up while the popup is open, down otherwise.
        topBar.setTitleDrawables(null, null, drawable, null);
    }

    /**
     * Checks a tapped image in order: debounce, the "all images" shortcut, file presence, readable
     * dimensions and, in the beauty-makeup flow, aspect ratio. Only then is it handed to the
     * activity.
     */
    private AlbumExpandableAdapter.OnItemClickListener imageClickListener = new AlbumExpandableAdapter.OnItemClickListener(){
        public void onItemClick(final ImageItem imageItem, int position) {
            if (isFastClick()) {
                return;
            }

            // The special "all images" entry acts like the right button, opening the camera or
            // finishing.
            if (BucketManager.isAllImagesItem(imageItem)) {
                handleBack();
                return;
            }

            String imagePath = imageItem.getPath();
            boolean fileExist = com.renvozo.library.util.d.b_2.j(imagePath);
            if (fileExist) {
                // Decoding bounds only reads the width and height without allocating pixels; a
                // failed decode leaves them at -1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                boolean isDamage = options.mCancel || options.outWidth == 0
                                   || options.outHeight == 0 || options.outWidth == -1 || options.outHeight == -1;
                if (isDamage) {
                    showAlert(getString(R.string.pic_damage_and_repick));
                    return;
                }
                // 如果属于变妆模块,则要求图片比例严格限制在 0.28 ~ 3.5 之间
                if (albumActivity.extra.mFrom == 1) {
                    // Example: 4000x1000 gives 4.0, over 3.5, so a confirmation is shown;
                    // 1000x4000 gives 0.25, under 1/3.5 (about 0.286), so the same; 3000x1000
                    // gives 3.0 and passes.
                    double ratio = (double) options.outWidth / options.outHeight;
                    if (ratio > 3.5 || ratio < 1.0d / 3.5d) {
                        showConfirmDialog(getString(R.string.pic_ratio_dont_fit_and_sure_2_edit), imageItem);
                        return;
                    }
                }
                albumActivity.onImageSelected(imageItem);
            } else {
                showAlert(getString(R.string.pic_not_exist_and_repick));
            }
        }

        // Model items skip the file checks; after the debounce they go straight to the activity.
        public void onItemClick(ModelAlbumBean modelAlbumBean, int position){
            if (isFastClick()) {
                return;
            }

            Debug.c(TAG, "onModelItemClick()...");

            albumActivity.onModelSelected(modelAlbumBean);
        }
    };

    /**
     * Lets the user accept an image outside the ratio range: OK hands the same item to the
     * activity, and Cancel only dismisses, leaving the grid as it was.
     */
    private void showConfirmDialog(String message, final ImageItem imageItem) {
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity()).setMessage(message)
                                                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                                albumActivity.onImageSelected(imageItem);
                                                                            }
                                                                        })
                                                                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        }).create().show();
    }

    /**
     * Information-only dialog whose single button just dismisses it.
     */
    private void showAlert(String message) {
        new CommonAlertDialog.CommonAlertDialogBuilder(getActivity()).setMessage(message)
                                                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        }).create().show();
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (bucketRootView.getVisibility() == View.VISIBLE) {
            hideBucketPopup();
            return;
        }
        if (view.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            activity.finish();
        } else if (view.getId() == MDTopBarView.RIGHT_BUTTON_ID) {
            handleBack();
        } else if (view.getId() == MDTopBarView.TITLE_ID) {
            showBucketPopup();
        }
    }

    /**
     * In the beauty-makeup flow, going back opens the camera instead of closing the album.
     */
    private void handleBack() {
        if (albumActivity.extra.mFrom == 1) {
            launchCamera();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Fills the camera extra with mWhat 1 and the beauty-makeup data only when mFrom is 1;
     * otherwise a default extra is passed.
     */
    private void launchCamera() {
        CameraExtra cameraExtra = new CameraExtra();
        if (albumActivity.extra.mFrom == 1) {
            cameraExtra.mWhat = 1;
            cameraExtra.mBeautyMakeupExtra = albumActivity.extra.mBeautyMakeupExtra;
        }
        AppModuleBridge.startNormalCamera(getActivity(), cameraExtra, false, -1);
    }

    /**
     * Has no animation guard, so it relies on onClick and handleBackPressed sending taps to hide
     * while the popup is visible. The root is made visible before the enter animations start.
     */
    private void showBucketPopup() {
        setTitleIcon(arrowUpDrawable);
        bucketRootView.setVisibility(View.VISIBLE);
        maskView.startAnimation(maskShowAnim);
        bucketContentView.startAnimation(popupEnterAnim);
    }

    /**
     * Ignored while the exit animation is running or when the popup is already hidden; the view
     * turns GONE in the exit listener, not here.
     */
    private void hideBucketPopup() {
        if (popupAnimating) {
            return;
        }
        if (bucketRootView.getVisibility() != View.VISIBLE) {
            return;
        }
        maskView.startAnimation(maskHideAnim);
        bucketContentView.startAnimation(popupExitAnim);
    }

    private void initPresenter() {
        // The presenter must exist before the permission request, because a grant calls
        // presenter.loadBuckets.
        presenter = new AlbumBucketPresenter(this);
        permissionHelper = new PermissionHelper(this, permissionCallback);
        permissionHelper.requestPermission();
    }

    /**
     * Returns true when the back press was used to close the popup, and false to let the caller
     * handle it.
     */
    public boolean handleBackPressed(){
        if (bucketRootView.getVisibility() == View.VISIBLE) {
            hideBucketPopup();
            return true;
        }
        return false;
    }

    /**
     * Shows a bubble once under the title, marking it as shown. The post delays it until the title
     * has been laid out, so it can be placed against the anchor.
     */
    private void showGuide() {
        // 引导开关关闭时，不显示气泡引导
        if (!AppSettings.isBucketGuideEnabled()) {
            return;
        }

        // view 不存在, 不显示气泡引导
        if (!isActive()) {
            return;
        }

        final View anchor = topBar.findViewById(MDTopBarView.TITLE_ID);

        anchor.post(new Runnable(){
            @Override
            public void run(){
                new TipDialog.GuidePopupBuilder(getActivity()).setLayout(R.layout.album_select_bucket_guide_popup)
                                                                 .setCancelable(true).setXOffset(0).setYOffset(3).build()
                                                                 .showAlignLeft(anchor);
                AppSettings.setBucketGuideShown();
            }
        });
    }

    /**
     * Used once by onBucketChanged for the scroll guide, moving the list back to the first
     * position.
     */
    private class ScrollToTopRunnable implements Runnable {

        @Override
        public void run() {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Keeps no reference to the fragment; showDefaultUi does nothing.
     */
    static class DefaultUiCallback
    {
        DefaultUiCallback(AlbumBucketImageFragment fragment)
        {
        }
        
        public void showDefaultUi(String adPlaceId, boolean show, String title, String content, int width, int height) {}
    }

    static class AdClickListener
    {
        AdClickListener(AlbumBucketImageFragment fragment) {}
        
        /**
         * Records a click by logging the ad id through EventTracker.
         */
        public void onAdClick(String adPlatform, String adPlaceId, String adId)
        {
            EventTracker.logEvent("", adId);
        }
    }

    static class CloseClickListener
    {
        CloseClickListener(AlbumBucketImageFragment fragment) {}
        
        public void onCloseClick(View view) {}
    }

    /**
     * Keeps only the ad view passed in; it fills that view with third-party native ads and logs
     * clicks and impressions by ad id.
     */
    static class NativeAdListener extends OnAdListener
    {
        private final NativeAdView adView;

        NativeAdListener(AlbumBucketImageFragment fragment, NativeAdView adView)
        {
            this.adView = adView;
        }
        
        public void onAddThirdPartyNativeAdView(AdData adData, View view)
        {
            if (adData.getAdType().equals(1))
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(13);
                // Clears the container first, so it holds only the newly added third-party view.
                this.adView.removeAllViews();
                this.adView.addThirdPartyNativeAdView(view, layoutParams);
            }
        }
        
        @Override
        public void onClick(AdData adData)
        {
            // The base handling runs first, then the click is logged with the ad id.
            super.onClick(adData);
            EventTracker.logEvent("", adData.getAdId());
        }
        
        @Override
        public void onShowed(AdData adData)
        {
            // The base handling runs first, then the impression is logged with the ad id.
            super.onShowed(adData);
            EventTracker.logEvent("", adData.getAdId());
        }
    }
}
