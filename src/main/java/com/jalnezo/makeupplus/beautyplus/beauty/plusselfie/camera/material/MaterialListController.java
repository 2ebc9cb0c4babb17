/*
 * Shows one SelfieAdditionalPart's materials in a horizontal RecyclerView and keeps each row's
 * selection and download views in step with shared state. setPart refills the list and then sets
 * the selection, and setSelectedMaterial rebinds only the old and new rows. The constructor
 * registers an inner EventBus subscriber that rebinds the row for each MaterialEvent and, once
 * SelectedMakeupStore reports the material ready, passes the matching wrapper to the
 * SelectionListener; release unregisters it. MAdapter works out the highlight and download views
 * from the selected wrapper and DownloadStateHelper each time a row is bound.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieAdditionalPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelectedMakeupStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialListController {

    private RecyclerView recyclerView;
    private MAdapter adapter;
    /**
     * Given to MAdapter at construction and afterwards only changed in place, never reassigned;
     * the positions passed to notifyItemChanged are indexes into this list.
     */
    private List<MaterialWrapper> materials = new ArrayList<>();
    private MaterialUpdateSubscriber materialUpdateSubscriber = new MaterialUpdateSubscriber();
    private MTLinearLayoutManager layoutManager;
    private MaterialWrapper selectedMaterial;
    private SelectionListener selectionListener;
    /**
     * Null until setPart runs. While it is null or MOUTH_TYPE, refreshMaterial does nothing, and
     * under BLUSHER every swatch uses the default color.
     */
    private SelfieAdditionalPart currentPart;

    public MaterialListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        Context context = recyclerView.getContext();
        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);

        this.recyclerView.setLayoutManager(layoutManager);
        // The cast in the next statement assumes the default DefaultItemAnimator is still
        // installed; turning off its change animations applies to every notifyItemChanged made by
        // this controller.
        this.recyclerView.setHasFixedSize(true);
        ((DefaultItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MAdapter(materials);
        this.recyclerView.setAdapter(adapter);

        // The subscriber is an inner class, so while registered it keeps this controller reachable
        // from the default EventBus until release is called.
        EventBus.getDefault().register(materialUpdateSubscriber);
    }

    private boolean isValidIndex(int i) {
        return 0 <= i && i < materials.size();
    }

    public MaterialWrapper getSelectedMaterial() {
        return selectedMaterial;
    }

    public MaterialWrapper getMaterialAt(int i) {
        if (!isValidIndex(i)) {
            return null;
        }
        return materials.get(i);
    }

    public void forwardItemEvent(final BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public class MaterialUpdateSubscriber {
        /**
         * Delivery on the main thread lets the handler notify the adapter directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMaterialUpdate(MaterialEvent event) {
            ThemeMakeupMaterial material = event.getMaterial();
            refreshMaterial(material);
            if (!SelectedMakeupStore.getInstance().isMaterialReady(material)) {
                return;
            }
            // Unlike refreshMaterial, this search ignores currentPart, so the listener can fire
            // while no part or MOUTH_TYPE is set; only the first wrapper whose material equals the
            // event's is reported.
            if (selectionListener != null) {
                int find = -1;
                for (int i = 0, size = materials.size(); i < size; ++i) {
                    ThemeMakeupMaterial candidate = materials.get(i).getMaterial();
                    if (candidate != null && candidate.equals(material)) {
                        find = i;
                        break;
                    }
                }
                if (find != -1) {
                    selectionListener.onSelected(materials.get(find));
                }
            }
        }
    }

    /**
     * Rebinds the first row whose material equals the given one. While that material is
     * DOWNLOADING it sends the UPDATE_PROGRESS payload that the payload overload of convert acts
     * on; in any other state it sends a null payload, a plain change.
     */
    public void refreshMaterial(ThemeMakeupMaterial material) {
        if (currentPart == null || currentPart == SelfieAdditionalPart.MOUTH_TYPE) {
            return;
        }
        int find = -1;
        for (int i = 0, size = materials.size(); i < size; ++i) {
            ThemeMakeupMaterial candidate = materials.get(i).getMaterial();
            if (candidate != null && candidate.equals(material)) {
                find = i;
                break;
            }
        }
        if (find != -1) {
            String payload = DownloadStateHelper.getDownloadState(material) == DownloadState.DOWNLOADING
                    ? "UPDATE_PROGRESS"
                    : null;
            adapter.notifyItemChanged(find, payload);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * part must be non-null. The list is refilled and notified before the selection is set, so the
     * old selection's row is notified only if that wrapper is also in the new list.
     */
    public void setPart(SelfieAdditionalPart part) {
        this.currentPart = part;

        materials.clear();
        materials.addAll(part.getAdditionalMaterialWrappers());
        adapter.notifyDataSetChanged();

        setSelectedMaterial(part.getSelectedMaterialWrapper());
    }

    /**
     * Rebinds the old and new selected rows so each recomputes isItemSelected. Example: an old
     * selection at index 2 and a new one at 5 notifies rows 2 and 5; re-selecting the same wrapper
     * notifies its row twice, and a wrapper not in the list only clears the old row.
     */
    public void setSelectedMaterial(MaterialWrapper material) {
        if (selectedMaterial != null) {
            int oldSelected = materials.indexOf(selectedMaterial);
            if (oldSelected != -1) {
                adapter.notifyItemChanged(oldSelected);
            }
        }
        selectedMaterial = material;
        int newSelected = materials.indexOf(material);
        if (newSelected != -1) {
            adapter.notifyItemChanged(newSelected);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(materialUpdateSubscriber);
    }

    private class MAdapter extends BaseRecyclerAdapter<MaterialWrapper> {
        private com.bumptech.glide.request.RequestOptions placeholderOptions;
        private int defaultColor;

        MAdapter(List<MaterialWrapper> datas) {
            super(datas);
            placeholderOptions = PlaceholderOptions.placeholder(R.color.color_f7f7f7);
            // Fallback swatch color for mouth rows, the BLUSHER part and colors that fail to
            // parse.
            defaultColor = recyclerView.getResources().getColor(R.color.black60);
        }

        /**
         * Mouth rows show a bundled icon, and the view is cleared through GlideImageLoader first
         * because a recycled row may carry a URL load. Other rows load the thumbnail URL and need
         * a non-null material.
         */
        private void loadThumbnail(MaterialWrapper material, ImageView imageView) {
            if (material.isMouthSelected()) {
                GlideImageLoader.clear(imageView);
                imageView.setImageResource(material.getMouthType().getIconRes());
            } else {
                String url = material.getMaterial().getRealThumbnail();
                GlideImageLoader.with(imageView).load((Object) url, placeholderOptions);
            }
        }

        /**
         * Selected only when it is the selected wrapper and either has no material or its download
         * is FINISH, so a selected material that is still downloading shows no highlight until a
         * later rebind.
         */
        private boolean isItemSelected(MaterialWrapper material) {
            return material.equals(selectedMaterial) && (
                    material.getMaterial() == null
                    || DownloadStateHelper.getDownloadState(material.getMaterial()) == DownloadState.FINISH);
        }

        /**
         * Any exception, such as a missing material or a string that Color.parseColor rejects,
         * falls back to defaultColor.
         */
        private Drawable createSwatchDrawable(MaterialWrapper material) {
            int color;
            try {
                if (material.isMouthSelected() || SelfieAdditionalPart.BLUSHER == currentPart) {
                    color = defaultColor;
                } else {
                    String colorStr = material.getMaterial().getColor();
                    color = Color.parseColor(colorStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                color = defaultColor;
            }

            return new ColorDrawable(color);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_camera_additional_material_item;
        }

        @Override
        public void convert(ViewHolder mtHolder, int position, MaterialWrapper material) {
            ThemeMakeupMaterial item = material.getMaterial();

            // Mouth rows are tagged with the native type and others with the material id, so item
            // is only dereferenced for non-mouth rows.
            mtHolder.getConvertView().setTag(material.isMouthSelected() ? material.getMouthType().getNativeType() : item.getMaterialId());

            //// load preview
            loadThumbnail(material, (ImageView) mtHolder.getView(R.id.thumb_iv));

            // /// show selected
            boolean isSelected = isItemSelected(material);
            ImageView selectedImageView = (ImageView) mtHolder.getView(R.id.selected_iv);
            ImageView selectedColorImageView = mtHolder.getImageView(R.id.selected_color_iv);

            selectedColorImageView.setImageDrawable(createSwatchDrawable(material));

            selectedImageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            selectedColorImageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            //// show download
            RoundProgressBar downloadProgressBar = (RoundProgressBar) mtHolder.getView(R.id.download_pb);
            ImageView downloadImageView = (ImageView) mtHolder.getView(R.id.download_iv);
            // Both download views are hidden first because rows are reused; states other than INIT
            // and DOWNLOADING, such as FINISH, leave both hidden.
            downloadImageView.setVisibility(View.GONE);
            downloadProgressBar.setVisibility(View.GONE);
            if (!material.isMouthSelected()) {
                DownloadState state = DownloadStateHelper.getDownloadState(item);
                switch (state) {
                    case INIT:
                        downloadImageView.setVisibility(View.VISIBLE);
                        break;
                    case DOWNLOADING:
                        downloadProgressBar.setVisibility(View.VISIBLE);
                        int rate = DownloadStateHelper.getDownloadProgress(item);
                        downloadProgressBar.setProgress(rate);
                        break;
                }
            }
        }

        /**
         * For each UPDATE_PROGRESS payload on a non-mouth row, shows the progress bar with the
         * current rate and hides the download icon and both selection marks, in line with
         * isItemSelected treating a downloading item as unselected; other payloads are ignored.
         */
        @Override
        public void convert(ViewHolder mtHolder, int position, MaterialWrapper material,
                @NonNull List<Object> payloads) {
            for (Object o : payloads) {
                if (o.equals("UPDATE_PROGRESS")) {
                    if (material.isMouthSelected()) {
                        continue;
                    }
                    ImageView downloadImageView = (ImageView) mtHolder.getView(R.id.download_iv);
                    downloadImageView.setVisibility(View.GONE);
                    RoundProgressBar downloadProgressBar = (RoundProgressBar) mtHolder.getView(R.id.download_pb);
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    int rate = DownloadStateHelper.getDownloadProgress(material.getMaterial());
                    downloadProgressBar.setProgress(rate);
                    ImageView selectedImageView = (ImageView) mtHolder.getView(R.id.selected_iv);
                    selectedImageView.setVisibility(View.GONE);
                    ImageView selectedColorImageView = (ImageView) mtHolder.getView(R.id.selected_color_iv);
                    selectedColorImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives the first wrapper whose material equals a MaterialEvent's material, once
     * SelectedMakeupStore reports that material ready.
     */
    public interface SelectionListener {
        void onSelected(MaterialWrapper material);
    }
}
