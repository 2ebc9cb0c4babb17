/*
 * Drives a horizontal RecyclerView of theme makeup concretes. It owns the item list, tracks the
 * selected concrete and starts downloads for items not yet fetched. setConcretes replaces the list
 * and preselects either the item matching setMakeupId or the first item. A finished item is
 * selected at once, while an INIT item is downloaded first and selected by DownloadCallback when
 * the task ends. Every selection passes through notifySelected, which redraws the highlighted rows
 * and then informs the listener. refreshItem redraws a row as its download progresses.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MakeupDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeListController {
    
    /**
     * This is the one list instance the adapter is built with. setConcretes clears and refills it
     * instead of reassigning it, so the adapter keeps seeing current data.
     */
    private List<ThemeMakeupConcrete> concretes = new ArrayList<>();

    /**
     * Makeup id to preselect on the next setConcretes. It may be null, and then the first item is
     * chosen.
     */
    private String selectedId;

    /**
     * Compared by reference in the click handler and in convert, so only the same object instance
     * counts as selected.
     */
    private ThemeMakeupConcrete selectedConcrete;

    private ConcreteAdapter adapter;

    private RecyclerView recyclerView;

    private Context context;

    /**
     * Becomes true in setConcretes and false again when the user taps a finished item.
     * DownloadCallback selects its concrete only while this is true, so a download that finishes
     * late cannot replace a manual choice.
     */
    private boolean loaded = false;

    private OnConcreteSelectedListener listener;

    private MTLinearLayoutManager layoutManager;

    /**
     * The RecyclerView's context is later cast to Activity for the update dialog, so it is
     * expected to be one.
     */
    ThemeListController(RecyclerView recyclerView, OnConcreteSelectedListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        context = this.recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0F);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        SpaceItemDecoration decoration = new SpaceItemDecoration(context, 0);
        decoration.setDrawable(this.recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(decoration);
        // Relies on the view still having the default animator. Turning off change animations
        // keeps notifyItemChanged rebinds, such as progress updates, from cross-fading the row.
        DefaultItemAnimator animator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setMoveDuration(360);
        adapter = new ConcreteAdapter(concretes);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (MTBaseActivity.isFastClick(300)) {
                    return;
                }
                final ThemeMakeupConcrete concrete = concretes.get(position);
                if (concrete == null) {
                    return;
                }
                // Tapping the item that is already selected does nothing.
                if (concrete == selectedConcrete) {
                    return;
                }
                switch (DownloadStateHelper.getDownloadState(concrete)) {
                    case INIT: {
                        // No listener is passed, so a download started by a tap does not select
                        // the item when it finishes; the user taps again once it is FINISH. Items
                        // in any other state, such as DOWNLOADING, ignore the tap.
                        startDownload(concrete, null);
                    }
                    break;
                    case FINISH: {
                        loaded = false;
                        centerItem(position);
                        notifySelected(concrete);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void centerItem(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }
    
    private void startDownload(final ThemeMakeupConcrete concrete,
                               MakeupDownloadTask.MakeupDownloadListener listener) {
        // When this check fails, a network error toast is shown and no task starts.
        if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            ToastUtils.show(R.string.net_error_content);
            return;
        }
        // A concrete outside its supported version range opens the update dialog instead of
        // downloading.
        if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
            AppModuleBridge.buildUpdateDialog((Activity) context, context.getString(R.string.ar_theme_makeup_update_dialog_message));
            return;
        }
        MakeupDownloadTask task = new MakeupDownloadTask(concrete, true);
        task.setListener(listener);
        task.start();
    }

    /**
     * Ignores a null concrete, one with an empty makeup id, or one that is not in the current
     * list. A finished item is selected. An INIT item is downloaded with a DownloadCallback that
     * selects it when the download finishes. An item already downloading is only scrolled into
     * view.
     */
    private void selectConcrete(final ThemeMakeupConcrete concrete) {
        if (concrete == null || TextUtils.isEmpty(concrete.getMakeupId())) {
            return;
        }
        int position = concretes.indexOf(concrete);
        if (position == -1) {
            return;
        }
        recyclerView.scrollToPosition(position);
        centerItem(position);
        DownloadState state = DownloadStateHelper.getDownloadState(concrete);
        if (state == DownloadState.FINISH) {
            notifySelected(concrete);
        } else if (state == DownloadState.INIT) {
            startDownload(concrete, new DownloadCallback(this, concrete));
        }
    }

    /**
     * Rebinds only the previously and newly selected rows. With the old selection at index 2 and
     * the new one at index 5, rows 2 and 5 are rebound. A concrete not in the list, including
     * null, gives -1, and that row is skipped.
     */
    private void updateSelection(ThemeMakeupConcrete concrete) {
        if (concrete == selectedConcrete) {
            return;
        }
        int oldIndex = concretes.indexOf(selectedConcrete);
        selectedConcrete = concrete;
        int newIndex = concretes.indexOf(selectedConcrete);
        if (oldIndex != -1) {
            adapter.notifyItemChanged(oldIndex);
        }
        if (newIndex != -1) {
            adapter.notifyItemChanged(newIndex);
        }
    }

    void notifySelected(final ThemeMakeupConcrete concrete) {
        // Posting defers the change to the UI thread's queue. Selections from clicks, setConcretes
        // and finished downloads therefore apply in the order they were posted, after the current
        // call returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateSelection(concrete);
                // A null concrete only clears the highlight, so the listener hears only about real
                // selections.
                if (listener != null && concrete != null) {
                    listener.onConcreteSelected(concrete);
                }
            }
        });
    }

    public void setMakeupId(String makeupId) {
        this.selectedId = makeupId;
    }

    /**
     * Null or empty input leaves an empty list. Otherwise the item whose makeup id equals
     * selectedId is preselected, and failing that the first item. With ids [a,b,c] and selectedId
     * "b", b is chosen; with selectedId null or "x", a is chosen.
     */
    public void setConcretes(List<ThemeMakeupConcrete> concretes) {
        this.concretes.clear();
        if (!ListUtils.isEmpty(concretes)) {
            this.concretes.addAll(concretes);
        }
        adapter.notifyDataSetChanged();
        loaded = true;
        if (!ListUtils.isEmpty(this.concretes)) {
            ThemeMakeupConcrete defConcrete = null;
            for (ThemeMakeupConcrete concrete : this.concretes) {
                // Calls equals on each item's id, so every concrete in the list needs a non-null
                // makeup id.
                if (concrete.getMakeupId().equals(selectedId)) {
                    defConcrete = concrete;
                    break;
                }
            }
            selectConcrete(defConcrete == null ? this.concretes.get(0) : defConcrete);
        }
    }

    public void refreshItem(ThemeMakeupConcrete concrete) {
        int itemIndex = concretes.indexOf(concrete);
        if (itemIndex != -1) {
            // While an item is downloading, the payload limits the rebind to its progress views.
            // Any other state sends a null payload, which forces a full bind so the icon and the
            // selection mark are redrawn.
            String payload = DownloadStateHelper.getDownloadState(concrete) == DownloadState.DOWNLOADING ?
                    "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(itemIndex, payload);
        }
    }

    public interface OnConcreteSelectedListener {
        void onConcreteSelected(ThemeMakeupConcrete concrete);
    }

    private class ConcreteAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {

        ConcreteAdapter(List<ThemeMakeupConcrete> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.operating_camera_theme_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete concrete) {
            boolean selected = concrete == selectedConcrete;

            holder.getConvertView().setVisibility(View.VISIBLE);
            ImageView selectMarkIv = (ImageView) holder.getView(R.id.operating_camera_theme_item_selected_iv);
            selectMarkIv.setVisibility(selected ? View.VISIBLE : View.GONE);
            bindThumb(concrete, (ImageView) holder.getView(R.id.operating_camera_theme_item_thumb_iv), selected);
            TextView nameTextView = holder.getTextView(R.id.operating_camera_theme_item_name_tv);
            nameTextView.setSelected(selected);
            nameTextView.setText(concrete.getName());
            RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.operating_camera_theme_item_download_pb);
            ImageView downloadIv = (ImageView) holder.getView(R.id.operating_camera_theme_item_state_iv);
            DownloadState state = DownloadStateHelper.getDownloadState(concrete);
            // DOWNLOADING shows the progress ring and clears the state icon. INIT hides the ring,
            // shows the download icon and returns before that icon is cleared. Every other state
            // hides the ring and clears the icon.
            switch (state) {
                case DOWNLOADING:
                    downloadPb.setVisibility(View.VISIBLE);
                    downloadPb.setProgress(DownloadStateHelper.getDownloadProgress(concrete));
                    break;
                default:
                    downloadPb.setVisibility(View.GONE);
                    if (state == DownloadState.INIT) {
                        downloadIv.setImageResource(R.drawable.theme_makeup_download_ic);
                        return;
                    }
                    break;
            }
            downloadIv.setImageBitmap(null);
        }

        @Override
        public void convert(ViewHolder holder, int position, ThemeMakeupConcrete concrete, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.operating_camera_theme_item_download_pb);
                    ImageView downloadIv = (ImageView) holder.getView(R.id.operating_camera_theme_item_state_iv);
                    downloadPb.setVisibility(View.VISIBLE);
                    downloadPb.setProgress(DownloadStateHelper.getDownloadProgress(concrete));
                    downloadIv.setImageBitmap(null);
                    holder.getView(R.id.operating_camera_theme_item_selected_iv).setVisibility(View.GONE);
                }
            }
        }

        /**
         * The background is reset first so that a recycled view does not keep the white background
         * set for an AR-category item. The none item cancels any image load, then shows white when
         * selected and the empty shape otherwise.
         */
        private void bindThumb(ThemeMakeupConcrete concrete, ImageView imageView, boolean selected) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
            if (ThemeMakeupManager.isNoneMakeup(concrete)) {
                GlideImageLoader.clear(imageView);
                imageView.setImageResource(selected ? R.color.white : R.drawable.selfie_part_material_none_shape);
                return;
            }
            if (concrete.getIsFromArCategory()) {
                imageView.setBackgroundColor(Color.WHITE);
            }
            ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, imageView);
        }
    }

    /**
     * Holds the controller weakly, so a running download task does not keep it reachable. If the
     * controller has been collected, onFinish does nothing. Only completion is acted on here.
     */
    private static class DownloadCallback implements MakeupDownloadTask.MakeupDownloadListener {

        private WeakReference<ThemeListController> ownerRef;
        private ThemeMakeupConcrete concrete;

        DownloadCallback(ThemeListController controller, ThemeMakeupConcrete concrete) {
            this.ownerRef = new WeakReference<>(controller);
            this.concrete = concrete;
        }

        @Override
        public void onProgress(MakeupDownloadTask task, double progress) {

        }

        @Override
        public void onFinish(MakeupDownloadTask task) {
            final ThemeListController owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (owner.loaded) {
                owner.notifySelected(concrete);
            }
        }

        @Override
        public void onException(MakeupDownloadTask task) {

        }
    }
}
