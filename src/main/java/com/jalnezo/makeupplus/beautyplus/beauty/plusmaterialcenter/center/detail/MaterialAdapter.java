/*
 * Shows theme makeup materials in a grid, each with a name, a cover and one button whose look and
 * action follow the material's download state. convert binds a whole cell, and the payload
 * overload rebinds only the button and progress ring; both go through updateDownloadState. One
 * shared click listener finds the material from the view's tag and then starts the download, uses
 * the material, or reports a version mismatch through ItemActionListener. The owner calls
 * refreshItem whenever a material's download state changes, so the cell can be redrawn.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import java.util.List;

public class MaterialAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {

    MaterialAdapter(List<ThemeMakeupConcrete> list) {
        super(list);
    }

    @Override
    public int getLayoutId(int itemViewType) {
        return R.layout.material_detail_grid_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, ThemeMakeupConcrete concrete) {
        TextView textView = holder.getTextView(R.id.name_tv);
        textView.setText(concrete.getName());

        ImageView coverIv = holder.getImageView(R.id.cover_iv);
        ThemeMakeupImageLoader.loadConcreteCoverNoProgress(concrete, coverIv);

        ImageView downloadIv = (ImageView) holder.getView(R.id.package_download_iv);
        RoundProgressBar downloadRpb = (RoundProgressBar) holder.getView(R.id.package_download_rpb);
        updateDownloadState(concrete, downloadIv, downloadRpb);

        downloadIv.setTag(concrete);
        downloadIv.setOnClickListener(clickListener);
    }

    @Override
    public void convert(ViewHolder holder, int position, ThemeMakeupConcrete concrete, @NonNull List<Object> payloads) {
        super.convert(holder, position, concrete, payloads);

        for (Object payload : payloads) {
            if (payload.equals("UPDATE_PROGRESS")) {
                ImageView downloadIv = (ImageView) holder.getView(R.id.package_download_iv);
                RoundProgressBar downloadRpb = (RoundProgressBar) holder.getView(R.id.package_download_rpb);
                updateDownloadState(concrete, downloadIv, downloadRpb);
            }
        }
    }

    /**
     * Turns the current download state into the visibility of the button and the ring. INIT and
     * FINISH show the icon and hide the ring, DOWNLOADING hides the icon and shows the ring with
     * the current progress, and any other state leaves the views as they are.
     */
    private void updateDownloadState(ThemeMakeupConcrete concrete, ImageView downloadIv, RoundProgressBar downloadRpb) {
        int resId;
        DownloadState state = DownloadStateHelper.getDownloadState(concrete);
        switch (state) {
            case INIT:
                downloadIv.setVisibility(View.VISIBLE);
                // animateOut leaves the icon shifted down by its own height. Resetting
                // translationY here makes a recycled or refreshed cell show the icon again.
                downloadIv.setTranslationY(0);

                resId = R.drawable.material_center_download_ic;
                break;
            case DOWNLOADING:
                downloadIv.setVisibility(View.GONE);
                downloadRpb.setVisibility(View.VISIBLE);

                int progress = DownloadStateHelper.getDownloadProgress(concrete);

                downloadRpb.setProgress(progress);
                // Returning early skips the shared code below, so the icon keeps its old drawable
                // and the ring stays visible.
                return;
            case FINISH:
                downloadIv.setVisibility(View.VISIBLE);
                downloadIv.setTranslationY(0);

                resId = R.drawable.material_center_use_makeup_ic;
                break;
            default:
                return;
        }

        downloadIv.setImageResource(resId);
        downloadRpb.setVisibility(View.GONE);
    }

    /**
     * Optional callback set by setListener. Every use checks for null, so clicks still work
     * without it; they just report nothing.
     */
    private ItemActionListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        // Slides the icon down by its own height over 300 ms, for example 0 to 48 px for a 48 px
        // icon. The download task and onItemConsumed run only after the animation ends.
        private void animateOut(final ThemeMakeupConcrete concrete, ImageView downloadIv) {
            float translationY = 0;
            float toY = downloadIv.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(downloadIv, "translationY", translationY, toY)
                    .setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //start download task
                    new MakeupDownloadTask(concrete, true).start();

                    if (listener != null) {
                        listener.onItemConsumed(concrete);
                    }
                }
            });
            animator.start();
        }

        @Override
        public void onClick(View v) {
            // Returns early when BaseFragment.isFastClick(300) reports true, so repeated taps do
            // not start two actions.
            if (BaseFragment.isFastClick(300)) {
                return;
            }

            ThemeMakeupConcrete concrete = (ThemeMakeupConcrete) v.getTag();
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);

            // In INIT the guards run in order: the application check, which shows a toast on
            // failure, then the version range; only if both pass does the animation start. In
            // DOWNLOADING and other states a tap does nothing.
            switch (state) {
                case INIT:
                    Context context = v.getContext();
                    if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                        ToastUtils.show(context.getString(R.string.material_download_disconnect));
                        return;
                    }
                    // Note the argument order, maximum version first and minimum second.
                    if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
                        if (listener != null) {
                            listener.onVersionMismatch();
                        }
                        return;
                    }
                    animateOut(concrete, (ImageView) v);
                    break;
                case FINISH:
                    if (listener != null) {
                        listener.onUse(concrete);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds the cell by data.indexOf, which relies on ThemeMakeupConcrete's equals; a material not
     * in the list is ignored. While downloading it sends the progress payload; in other states the
     * payload is null, which makes RecyclerView rebind the whole cell through convert.
     */
    void refreshItem(ThemeMakeupConcrete concrete) {
        int index = data.indexOf(concrete);
        if (index != -1) {
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            String payload = null;
            if (state == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            notifyItemChanged(index, payload);
        }
    }

    void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        /**
         * When version check fail, this method called
         */
        void onVersionMismatch();

        /**
         * Consume material
         */
        void onUse(ThemeMakeupConcrete concrete);

        /**
         * Called once the download of the material has been started
         */
        void onItemConsumed(ThemeMakeupConcrete concrete);
    }
}
