/*
 * Binds ThemeMakeupCategory items into material-center package rows and turns taps on the download
 * icon into either a download or an open. convert sizes the cover by layout style, draws grey
 * blocks for placeholder categories, and otherwise fills the name, concrete count and download
 * state. A partial rebind with the UPDATE_PROGRESS payload refreshes only the download icon and
 * progress bar. Tapping an INIT category first checks connectivity and version range, then slides
 * the icon down, starts a CategoryDownloadTask and tells the OnPackageActionListener. Tapping a
 * FINISH category opens its first concrete. The setters affect only rows bound after they are
 * called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.ratio.RatioRelativeLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.CategoryDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.ThemeMakeupCacheManager;

import java.util.List;
import java.util.Locale;

public class MaterialPackageAdapter extends BaseRecyclerAdapter<ThemeMakeupCategory> {
    /**
     * Used when setLayoutStyle is never called, which gives 2:1 covers.
     */
    private MaterialCenterTab.LayoutStyle layoutStyle = MaterialCenterTab.LayoutStyle.LINEAR;
    private OnPackageActionListener listener;
    /**
     * Passed unchanged to RatioRelativeLayout.setDependSide for both layout styles.
     */
    private int dependSide = 0;
    /**
     * Passed to getConcreteList when counting concretes and when choosing the one to open. The
     * version check in onClick uses the unfiltered list instead.
     */
    private boolean concreteFilter;
    /**
     * -1 means no fixed height. Any value of 0 or more, including 0, overrides the cover height.
     */
    private int fixedHeight = -1;

    MaterialPackageAdapter(List<ThemeMakeupCategory> categories, boolean needConcreteFilter) {
        super(categories);
        concreteFilter = needConcreteFilter;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.material_center_package_item;
    }

    /**
     * One listener is shared by all rows. The row's category comes from the view tag that convert
     * sets on the download icon.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Slides the icon down by its own height over 300 ms. Only when the animation ends does it
        // start the download, reset the finish animation state to 0 and report onCategoryReady. If
        // the view has not been measured, the height is 0 and the icon does not move.
        private void animateOut(final ThemeMakeupCategory category, final ImageView view) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
                    .setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    final CategoryDownloadTask downloadTask = new CategoryDownloadTask(category);
                    downloadTask.setListener(new CategoryDownloadTask.ConcreteCallback() {
                        @Override
                        public void onConcreteDone(ThemeMakeupConcrete concrete) {
                            MaterialCenterAnalytics.CompareEvents.reportCompare("");
                        }
                    });
                    downloadTask.start();
                    downloadTask.setListener(null);
                    category.setFinishAnimState(0);
                    if (listener != null)
                        listener.onCategoryReady(category);
                }
            });
            animator.start();
        }

        @Override
        public void onClick(View view) {
            // Returns early when BaseFragment.isFastClick(300) reports the tap as too quick.
            if (BaseFragment.isFastClick(300))
                return;
            // The listener is attached only to the download ImageView, so the tag is always a
            // ThemeMakeupCategory and the cast at animateOut holds.
            ThemeMakeupCategory category = (ThemeMakeupCategory) view.getTag();
            DownloadState state = category.getDownloadState();
            if (state == DownloadState.INIT) {
                if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                    ToastUtils.show(view.getContext().getString(R.string.material_download_disconnect));
                    return;
                }
                // One concrete outside its max/min version range cancels the whole package and
                // calls onVersionMismatch instead. An empty concrete list has no mismatch, so the
                // download goes ahead.
                boolean mismatched = false;
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList();
                for (ThemeMakeupConcrete concrete : concreteList) {
                    if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        mismatched = true;
                        break;
                    }
                }
                if (mismatched) {
                    if (listener != null)
                        listener.onVersionMismatch();
                    return;
                }

                animateOut(category, (ImageView) view);
            } else if (category.getDownloadState() == DownloadState.FINISH) {
                // Opens the first concrete of the filtered list. If filtering leaves the list
                // empty, the tap has no effect.
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(concreteFilter);
                if (!ListUtils.isEmpty(concreteList)) {
                    // Open first
                    ThemeMakeupConcrete concrete = concreteList.get(0);
                    if (listener != null)
                        listener.onConcreteSelected(concrete);
                }
            }
        }
    };

    @Override
    public void convert(ViewHolder viewHolder, int position, ThemeMakeupCategory item) {
        // With a fixed height, the cover container takes that height and both the cover and the
        // row have their width set to wrap content.
        RatioRelativeLayout ratioRl = (RatioRelativeLayout) viewHolder.getView(R.id.cover_ratio_rl);
        if (fixedHeight >= 0) {
            ViewGroup.LayoutParams params = ratioRl.getLayoutParams();
            params.height = fixedHeight;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.getConvertView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // LINEAR covers use a 2:1 ratio. Everything else uses 1:1, including a null style.
        if (layoutStyle == MaterialCenterTab.LayoutStyle.LINEAR) {
            ratioRl.setDependSide(dependSide);
            ratioRl.setRatio(2, 1);
        } else {
            ratioRl.setDependSide(dependSide);
            ratioRl.setRatio(1, 1);
        }

        TextView nameTv = viewHolder.getTextView(R.id.package_name_tv);
        TextView concreteTv = viewHolder.getTextView(R.id.concrete_count_tv);
        FrameLayout downloadFl = (FrameLayout) viewHolder.getView(R.id.package_download_fl);

        RoundProgressBar coverLoadingRpb = (RoundProgressBar) viewHolder.getView(R.id.cover_loading_rpb);
        ImageView coverIv = viewHolder.getImageView(R.id.cover_iv);

        // The cover loads before the placeholder check, so placeholder rows also get a cover
        // request.
        ThemeMakeupImageLoader.loadCategoryCover(item, coverIv, coverLoadingRpb);

        // Placeholder rows return here with no text, no download icon and no click listener.
        if (ThemeMakeupCacheManager.getInstance().isEmptyCategory(item)) {
            // placeholder item: grey blocks instead of text
            nameTv.setText(null);
            nameTv.setBackgroundColor(placeholderColor);
            concreteTv.setText(null);
            concreteTv.setBackgroundColor(placeholderColor);
            downloadFl.setVisibility(View.GONE);
            return;
        }

        // Rows are recycled. These lines undo the grey backgrounds and hidden download frame that
        // a placeholder bind may have left.
        nameTv.setBackgroundColor(Color.TRANSPARENT);
        concreteTv.setBackgroundColor(Color.TRANSPARENT);
        downloadFl.setVisibility(View.VISIBLE);

        nameTv.setText(item.getName());

        String countStr;
        List<ThemeMakeupConcrete> concreteList = item.getConcreteList(concreteFilter);
        // A null or empty concrete list counts as 0.
        int size = ListUtils.isEmpty(concreteList) ? 0 : concreteList.size();
        // Only counts above 1 go through the language-specific suffix. Counts of 0 and 1 always
        // use the plain formatted string.
        if (size > 1) {
            String language = Locale.getDefault().getLanguage();
            if ("".equalsIgnoreCase(language) || "".equalsIgnoreCase(language) ||
                    "".equalsIgnoreCase(language) || "".equalsIgnoreCase(language)) {
                countStr = viewHolder.getConvertView().getResources().getString(R.string.material_center_concrete_count, size)
                        + "";
            } else if ("".equalsIgnoreCase(language)) {
                countStr = viewHolder.getConvertView().getResources().getString(R.string.material_center_concrete_count, size)
                        + "";
            } else {
                countStr = viewHolder.getConvertView().getResources().getString(R.string.material_center_concrete_count, size);
            }
        } else {
            countStr = viewHolder.getConvertView().getResources().getString(R.string.material_center_concrete_count, size);
        }
        concreteTv.setText(countStr);

        ImageView downloadIv = (ImageView) viewHolder.getView(R.id.package_download_iv);
        RoundProgressBar downloadRpb = (RoundProgressBar) viewHolder.getView(R.id.package_download_rpb);
        // State, tag and listener are set again on every full bind, because a recycled icon may
        // still carry another category.
        updateDownloadState(item, downloadIv, downloadRpb);
        downloadIv.setTag(item);
        downloadIv.setOnClickListener(clickListener);
    }

    @Override
    public void convert(ViewHolder holder, int position, ThemeMakeupCategory item, @NonNull List<Object> payloads) {
        super.convert(holder, position, item, payloads);
        for (Object payload : payloads) {
            if (payload.equals(UPDATE_PROGRESS)) {
                ImageView downloadIv = (ImageView) holder.getView(R.id.package_download_iv);
                RoundProgressBar downloadRpb = (RoundProgressBar) holder.getView(R.id.package_download_rpb);
                updateDownloadState(item, downloadIv, downloadRpb);
            }
        }
    }

    /**
     * The INIT and FINISH cases reset translationY because animateOut leaves the icon shifted by
     * its height. FINISH also sets the finish animation state to 3. Other states leave the views
     * as they are.
     */
    private void updateDownloadState(ThemeMakeupCategory item, ImageView downloadIv, RoundProgressBar downloadRpb) {
        switch (item.getDownloadState()) {
            case INIT:
                downloadIv.setVisibility(View.VISIBLE);
                downloadIv.setTranslationY(0);
                downloadIv.setImageResource(R.drawable.material_center_download_ic);
                downloadRpb.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                downloadIv.setVisibility(View.GONE);
                downloadRpb.setVisibility(View.VISIBLE);
                downloadRpb.setProgress(item.getProgress());
                break;
            case FINISH:
                downloadIv.setVisibility(View.VISIBLE);
                downloadIv.setTranslationY(0);
                downloadIv.setImageResource(R.drawable.material_center_use_makeup_ic);
                downloadRpb.setVisibility(View.GONE);
                item.setFinishAnimState(3);
                break;
            default:
                break;
        }
    }

    /**
     * The payload tag shared by notifyCategoryChanged and the partial convert.
     */
    private final static String UPDATE_PROGRESS = "UPDATE_PROGRESS";

    void notifyCategoryChanged(ThemeMakeupCategory item) {
        // Finds the row with indexOf, which relies on equals. A category not in the data is
        // ignored. Only DOWNLOADING sends the UPDATE_PROGRESS payload; a null payload gives
        // RecyclerView no payload to match, so that loop skips it.
        int index = data.indexOf(item);
        if (index != -1)
            notifyItemChanged(index, item.getDownloadState() == DownloadState.DOWNLOADING ? UPDATE_PROGRESS : null);
    }

    void setLayoutStyle(@NonNull MaterialCenterTab.LayoutStyle layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    void setItemListener(OnPackageActionListener listener) {
        this.listener = listener;
    }

    void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    void setDependSide(int dependSide) {
        this.dependSide = dependSide;
    }

    /**
     * Each callback is made only when a listener has been set through setItemListener.
     */
    public interface OnPackageActionListener {
        void onVersionMismatch();

        void onCategoryReady(ThemeMakeupCategory category);

        void onConcreteSelected(ThemeMakeupConcrete concrete);
    }

    /**
     * Resolved once per adapter from the application resources. All placeholder name and count
     * blocks share this color.
     */
    private int placeholderColor = BaseApplication.getApplication().getResources().getColor(R.color.colorf3f3f3);
}
