/*
 * Drives a horizontal RecyclerView of try-color materials. setMaterials replaces the list and
 * auto-selects the material whose id is remembered in TryColorPrefs, or else the first entry; a
 * click selects a downloaded item or starts a download; and the adapter draws each item's
 * thumbnail, color swatch and download overlays. selectedMaterial is the state that both selection
 * paths write and the adapter reads while binding. A download started by auto-selection reports
 * back through a weakly held callback, which selects the item only if autoSelectPending is still
 * true; a click on a downloaded item clears that flag, so a late download no longer overrides the
 * user's choice.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query.TryColorMaterialQuery;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download.MaterialDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.prefs.TryColorPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TryColorMaterialView {
    private MTLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private List<TryColorMaterial> materials;
    private MaterialAdapter adapter;
    private MaterialSelectedListener listener;
    private TryColorMaterial selectedMaterial;
    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;

    // 是否处于自动选中流程，下载完成后据此决定是否选中该素材
    private boolean autoSelectPending = false;

    /**
     * The RecyclerView must already use a DefaultItemAnimator, because the cast below requires it.
     * Change animations are turned off so that single-row notifyItemChanged calls, such as
     * progress updates, rebind without a cross-fade.
     */
    TryColorMaterialView(RecyclerView recyclerView, MaterialSelectedListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.context = recyclerView.getContext();

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_show_anim);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_hide_anim);

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0F);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(recyclerView.getResources().getDrawable(R.drawable.try_makeup_color_material_item_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter wraps this same list instance, so setMaterials must refill it in place
        // rather than assign a new list.
        materials = new ArrayList<>();
        adapter = new MaterialAdapter(materials);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    public interface MaterialSelectedListener {
        void onMaterialSelected(TryColorMaterial material);
    }

    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Repeated clicks inside the 300 ms window checked by isFastClick are dropped, as are
            // entries without a material id.
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }

            TryColorMaterial material = materials.get(position);
            if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
                return;
            }

            // A FINISH item is selected, centered and reported to the listener. An INIT item is
            // downloaded with no callback, so it is not selected when the download ends. Any other
            // state, such as DOWNLOADING, is ignored.
            DownloadState state = DownloadStateHelper.getDownloadState(material);
            if (state == DownloadState.FINISH) {
                // Clearing the flag stops a still-running auto-select download from selecting its
                // material over this manual choice.
                autoSelectPending = false;
                setSelectedMaterial(material);

                centerItem(position);

                if (listener != null) {
                    listener.onMaterialSelected(material);
                }
            } else if (state == DownloadState.INIT) {
                downloadMaterial(material, null);
            }
        }
    };

    private void centerItem(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    /**
     * Shows a toast when there is no network, and shows an update dialog when the material's
     * version range does not fit this app; in both cases nothing is downloaded. context is cast to
     * Activity, so the RecyclerView must live in an Activity context. listener may be null, as
     * clicks pass it.
     */
    private void downloadMaterial(TryColorMaterial material, DownloadListener listener) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            ToastUtils.show(R.string.net_error_content);
            return;
        }

        if (!VersionUtils.isVersionInRange(material.getMaxversion(), material.getMinversion())) {
            AppModuleBridge.buildUpdateDialog((Activity) context, context.getString(R.string.try_makeup_update_message));
            return;
        }
        MaterialDownloader downloader = new MaterialDownloader(material);
        downloader.download(listener);
    }

    /**
     * Looks for the material whose id equals the stored one, and falls back to index 0 when
     * nothing is stored or no id matches. For example, a stored id that matches the third entry
     * selects index 2, while an unknown id selects index 0.
     */
    private void selectDefaultMaterial() {
        if (materials.size() == 0) {
            return;
        }

        // 默认自动选中历史不为空时
        String materialId = TryColorPrefs.getMaterialId();
        TryColorMaterial selectMaterial = null;
        if (!TextUtils.isEmpty(materialId)) {
            for (TryColorMaterial material : materials) {
                if (materialId.equals(material.getMaterial_id())) {
                    selectMaterial = material;
                    break;
                }
            }
        }
        if (selectMaterial == null) {
            selectMaterial = materials.get(0);
        }

        // The flag is set before selectMaterial so that a download started there will select this
        // material when it finishes.
        autoSelectPending = true;
        selectMaterial(selectMaterial);

    }

    /**
     * Rebinds both the old row and the new row, so the old one hides its swatch and the new one
     * shows it. Passing the current selection again does nothing, and passing null only refreshes
     * the old row. The listener is not called here.
     */
    private void setSelectedMaterial(TryColorMaterial selectedMaterial) {
        if (selectedMaterial == this.selectedMaterial) {
            return;
        }

        int position = materials.indexOf(this.selectedMaterial);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }

        this.selectedMaterial = selectedMaterial;
        position = materials.indexOf(this.selectedMaterial);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Scrolls to the item, then centers it. A downloaded item is selected through notifySelected,
     * and an INIT item is downloaded with a DownloadCallback that selects it on finish. Any other
     * state only scrolls.
     */
    private void selectMaterial(TryColorMaterial material) {
        if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
            return;
        }

        final int position = materials.indexOf(material);
        if (position == -1) {
            return;
        }

        recyclerView.scrollToPosition(position);
        centerItem(position);

        DownloadState state = DownloadStateHelper.getDownloadState(material);
        if (state == DownloadState.FINISH) {
            notifySelected(material);
        } else if (state == DownloadState.INIT) {
            downloadMaterial(material, new DownloadCallback(this, material));
        }
    }

    void show() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.startAnimation(showAnimation);
    }

    /**
     * Resets the material to INIT with progress 0 and persists that through
     * TryColorMaterialQuery.save. It then clears the current selection, whichever material that
     * was.
     */
    void clearMaterial(TryColorMaterial material) {
        DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
        DownloadStateHelper.setDownloadProgress(material, 0);
        TryColorMaterialQuery.save(material);

        setSelectedMaterial(null);
    }

    /**
     * list must not be null. After the full redraw, default selection runs and is skipped when the
     * list is empty.
     */
    public void setMaterials(List<TryColorMaterial> list) {
        materials.clear();
        materials.addAll(list);
        adapter.notifyDataSetChanged();

        selectDefaultMaterial();
    }

    void hide() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.startAnimation(hideAnimation);
    }

    /**
     * indexOf finds the row through TryColorMaterial's equals. While the material is downloading,
     * the UPDATE_PROGRESS payload rebinds only the download widgets. Otherwise the row is notified
     * without a payload, as a whole-item change.
     */
    public void updateProgress(TryColorMaterial material) {
        int position = materials.indexOf(material);
        if (position != -1) {
            String payload = material.getDownloadingState().isDownloading() ? "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * The field is set at once, but the row refresh and the listener call wait for
     * recyclerView.post. At that later point the row is looked up from the field, which a newer
     * call may have replaced, while the listener still receives the captured material. Nothing
     * fires if that row is no longer in the list.
     */
    void notifySelected(final TryColorMaterial material) {
        selectedMaterial = material;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int position = materials.indexOf(selectedMaterial);
                if (position != -1) {
                    adapter.notifyItemChanged(position);

                    if (listener != null) {
                        listener.onMaterialSelected(material);
                    }
                }
            }
        });
    }

    // 下载回调，弱引用持有视图；下载完成后若仍处于自动选中流程，则选中该素材。
    private static class DownloadCallback implements DownloadListener {
        /**
         * A weak reference means a pending download does not keep this view, and through it the
         * RecyclerView and context, reachable. onFinish does nothing once the view has been
         * collected.
         */
        private WeakReference<TryColorMaterialView> ownerRef;
        private TryColorMaterial material;

        DownloadCallback(TryColorMaterialView materialView, TryColorMaterial material) {
            ownerRef = new WeakReference<>(materialView);
            this.material = material;
        }

        /**
         * Auto-selection needs only completion, so start, progress and pause do nothing here.
         */
        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task, double percent) {

        }

        @Override
        public void onPause(DownloadTask task) {

        }

        @Override
        public void onFinish(DownloadTask task) {
            TryColorMaterialView materialView = ownerRef.get();
            if (materialView == null) {
                return;
            }

            if (materialView.autoSelectPending) {
                materialView.notifySelected(material);
            }
        }
    }

    /**
     * This is an inner class so that binding can compare rows with the enclosing view's
     * selectedMaterial.
     */
    private class MaterialAdapter extends BaseRecyclerAdapter<TryColorMaterial> {
        private RequestOptions placeholderOptions;

        MaterialAdapter(List<TryColorMaterial> data) {
            super(data);

            placeholderOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.try_makeup_color_material_item;
        }

        /**
         * The thumbnail loads for every row. Rows without a material id stop before the tag, the
         * swatch and the download overlays are touched.
         */
        @Override
        public void convert(ViewHolder holder, int position, TryColorMaterial item) {
            ImageView thumbIv = holder.getImageView(R.id.try_makeup_color_item_thumb_iv);
            GlideImageLoader.with(thumbIv).load((Object) item.getThumbnail(), placeholderOptions);

            ImageView selectIv = holder.getImageView(R.id.try_makeup_color_item_select_iv);
            if (TextUtils.isEmpty(item.getMaterial_id())) {
                return;
            }

            holder.getConvertView().setTag(item.getMaterial_id());

            DownloadState state = DownloadStateHelper.getDownloadState(item);
            // Only a downloaded item can look selected. The selected row shows the swatch, filled
            // with the material's color, in place of its thumbnail.
            if (state == DownloadState.FINISH) {
                int selectColor;
                // If parseColor throws on a malformed or missing color string, the swatch falls
                // back to opaque white, 0xffffffff.
                try {
                    selectColor = Color.parseColor(item.getColor());
                } catch (Exception ignore) {
                    selectColor = 0xffffffff;
                }
                selectIv.setBackgroundColor(selectColor);

                if (item == selectedMaterial) {
                    selectIv.setVisibility(View.VISIBLE);
                    thumbIv.setVisibility(View.GONE);
                } else {
                    selectIv.setVisibility(View.GONE);
                    thumbIv.setVisibility(View.VISIBLE);
                }
            } else {
                selectIv.setVisibility(View.GONE);
                thumbIv.setVisibility(View.VISIBLE);
            }

            // 绑定下载状态
            bindDownloadState(holder, item);
        }

        /**
         * Runs the base payload handling first, then rebinds only the download overlays once for
         * each UPDATE_PROGRESS payload in the batch.
         */
        @Override
        public void convert(ViewHolder holder, int position, TryColorMaterial item, @NonNull List<Object> payloads) {
            super.convert(holder, position, item, payloads);
            for (Object payload : payloads) {
                // 状态更新，只更新下载进度。
                if (payload.equals("UPDATE_PROGRESS")) {
                    bindDownloadState(holder, item);
                }
            }
        }

        /**
         * Maps the state onto three overlays. INIT shows the download icon and resets the progress
         * to 0; DOWNLOADING shows the mask and the progress bar with the stored progress; FINISH
         * hides all three. Any other state leaves the views as they were.
         */
        private void bindDownloadState(ViewHolder holder, TryColorMaterial item) {
            if (item == null) {
                return;
            }

            View downloadIv = holder.getView(R.id.try_makeup_color_item_download_iv);
            View maskLayer = holder.getView(R.id.try_makeup_color_item_download_mask_iv);
            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.try_makeup_color_item_download_rpb);

            DownloadState state = DownloadStateHelper.getDownloadState(item);
            switch (state) {
                case INIT:
                    downloadIv.setVisibility(View.VISIBLE);
                    maskLayer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    break;
                case DOWNLOADING:
                    downloadIv.setVisibility(View.GONE);
                    maskLayer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(item));
                    break;
                case FINISH:
                    downloadIv.setVisibility(View.GONE);
                    maskLayer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
