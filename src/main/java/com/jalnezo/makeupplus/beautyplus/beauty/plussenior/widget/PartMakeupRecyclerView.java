/*
 * Shows a horizontal, selectable list of makeup materials for one face part, and drives their
 * selection and download cues. The outer view holds the material list that the inner adapter
 * draws, the selected material, the current and previous positions, and a color-mode flag. A tap
 * goes through itemClickHandler, which asks the listener for a download, clears, or selects and
 * repaints only the old and new rows. Callers load data with setMaterials, which also picks color
 * mode from the part id, then mark a selection with selectMaterialById or
 * selectMaterialByIdPartial. refreshDownloadProgress pushes progress-only rebinds while a download
 * runs, and setColorMaterials keeps a second list only to find the selected color material.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.ColorDrawableFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialChecker;

import java.util.ArrayList;
import java.util.List;

public class PartMakeupRecyclerView extends CommonRecyclerView {

    /**
     * The same instance is handed to the adapter in initView, and setMaterials clears and refills
     * it in place instead of replacing it, so the adapter keeps working on the current items.
     */
    private List<ThemeMakeupMaterial> materials = new ArrayList<>();
    /**
     * Read only inside setColorMaterials, where it is refilled and searched for
     * currentColorMaterial.
     */
    private List<ThemeMakeupMaterial> colorMaterials = new ArrayList<>();
    private MTLinearLayoutManager layoutManager;
    private PartMakeupAdapter adapter;
    private ThemeMakeupMaterial currentMaterial;                        //当前素材
    private ThemeMakeupMaterial currentColorMaterial;                   //当前颜色素材
    /**
     * Set by setSelectedType. When true, rows paint their background circle from the material
     * color, use white titles, and show a check mark instead of a thumbnail when selected.
     */
    private boolean isColorMode = false;
    /**
     * Set by setMaterials or setCurrentPartId; getSelectedMaterial compares it with 3 and 601 to
     * choose between the color and the main material.
     */
    private int partId;
    private RequestOptions glideOptions;
    private PartMakeupItemClickListener itemClickListener;
    /**
     * Private with no setter, so convert always takes the cover branch: title plus small icon
     * rather than the full-size image.
     */
    private boolean showCover = true;
    /**
     * -1 means nothing is selected yet. The click handler and both select methods copy it into
     * previousPosition before overwriting it, so both affected rows can be repainted.
     */
    private int currentPosition = -1;                                   //当前选中的下标
    private int previousPosition = -1;                                  //之前选中的下标

    public PartMakeupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (!isInEditMode()) {
            // Skipped in the layout editor, which leaves glideOptions null there; otherwise
            // thumbnail loads get the default part drawable as their placeholder.
            glideOptions = PlaceholderOptions.placeholder(R.drawable.v3_beauty_senior_part_default_drawable);
        }
        layoutManager = new MTLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        // The adapter is bound to the materials list here, so later data changes mutate that list
        // rather than rebuild the adapter.
        adapter = new PartMakeupAdapter(materials);
        adapter.setOnItemClickListener(itemClickHandler);
        setAdapter(adapter);
        int spacePadding = getResources().getDimensionPixelOffset(R.dimen.beauty_part_space);
        int spacePaddingTop = getResources().getDimensionPixelOffset(R.dimen.beauty_part_space_top);
        CommonRecyclerView.SpaceItemDecoration itemDecoration =
                new CommonRecyclerView.SpaceItemDecoration(spacePadding, spacePaddingTop);
        addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 创建点击事件
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickHandler = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores taps that isFastClick(500L) flags, so a quick repeat tap is not handled as a
            // second selection or download.
            if (isFastClick(500L)) {
                return;
            }
            // Guards against stale positions, such as a click that arrives after the list has
            // changed size.
            if (materials == null || materials.size() <= position || position < 0) {
                return;
            }

            final ThemeMakeupMaterial material = materials.get(position);
            if (material == null) {
                return;
            }
            //判断当前版本是否需要更新
            boolean isVersionCanUse = VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion());
            // A material outside the supported version range is never selected; the listener is
            // told to clear instead.
            if (!isVersionCanUse) {
                if (itemClickListener != null) {
                    itemClickListener.onClear();
                }
                return;
            }
            long materialId = material.getMaterialId();
            // -1 为"无"选项，不需要下载
            if (materialId != -1L) {
                // For real materials, a download in progress swallows the tap, and a material not
                // yet downloaded goes to onDownloadRequested without becoming selected. Only other
                // states, such as FINISH, fall through to selection.
                DownloadState state = DownloadStateHelper.getDownloadState(material);
                if (state == DownloadState.DOWNLOADING) {
                    return;
                }
                //当前状态为未下载
                if (state == DownloadState.INIT) {
                    if (itemClickListener != null) {
                        itemClickListener.onDownloadRequested(material);
                    }
                    return;
                }
            }

            // Tapping the material that is already selected only scrolls it into view, with no
            // repaint and no listener callback.
            if (currentMaterial != null && currentMaterial.getMaterialId() == materialId) {
                scrollToItem(position);
                return;
            }

            // The selection is recorded before the rows are repainted, because convert reads
            // currentMaterial to decide which row draws as selected.
            currentMaterial = material;

            // Only materials that MakeupMaterialChecker reports as downloaded and updated get
            // their update flag reset here; convert uses the same check to show the New badge.
            if (MakeupMaterialChecker.isDownloadedAndUpdated(material)) {
                // 清除New标记
                material.setUpdateFlag("-1");
                material.setNeedClearNewSign(true);
            }

            // Positions shift first so that both the newly selected and the previously selected
            // rows rebind. For example, moving from 2 to 5 rebinds rows 5 and 2.
            previousPosition = currentPosition;
            currentPosition = position;
            adapter.notifyItemChanged(currentPosition);
            adapter.notifyItemChanged(previousPosition);
            scrollToItem(position);
            // The listener is called last, after the list already shows the new selection.
            if (itemClickListener != null) {
                itemClickListener.onMaterialSelected(material, position, false);
            }
        }
    };

    /**
     * A thumbnail string that passes URLUtil.isValidUrl is loaded as a URL; anything else is
     * treated as a file name under senior_materials/ in the app assets. An empty thumbnail leaves
     * the ImageView untouched.
     */
    private void loadThumbnail(ImageView target, ThemeMakeupMaterial material) {
        String thumbnail = material.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            if (URLUtil.isValidUrl(thumbnail)) {
                GlideImageLoader.with(target).load((Object) thumbnail, glideOptions);
            } else {
                GlideImageLoader.with(target).loadAsset("senior_materials/" + thumbnail, glideOptions);
            }
        }
    }

    /**
     * 获取当前选中的素材包
     */
    public ThemeMakeupMaterial getSelectedMaterial(boolean isContour) {
        // Without the contour flag, the main material is returned. With it, parts 3 and 601 return
        // the color material found by setColorMaterials, and every other part returns the main
        // material. Example: partId 601 with isContour true returns currentColorMaterial.
        if (!isContour) {
            return currentMaterial;
        }
        return partId == 3 || partId == 601 ? currentColorMaterial : currentMaterial;
    }

    /**
     * 滚到指定位置
     */
    public void scrollToItem(int position) {
        // Does nothing until initView has created the layout manager.
        if (layoutManager == null) {
            return;
        }
        RecyclerViewUtils.scrollToPosition(layoutManager, this, position);
    }


    /**
     * Replaces the list contents and sets partId and color mode, but sends no adapter notification
     * itself; a later selectMaterialById, through its notifyDataSetChanged, is what redraws the
     * rows. A null list is ignored and leaves partId and color mode unchanged.
     */
    public void setMaterials(int partId, List<ThemeMakeupMaterial> materials) {
        if (materials == null) {
            return;
        }
        this.partId = partId;
        setSelectedType(partId);
        if (this.materials == null) {
            this.materials = new ArrayList<>();
            adapter = new PartMakeupAdapter(this.materials);
            adapter.setOnItemClickListener(itemClickHandler);
            setAdapter(adapter);
        }
        this.materials.clear();
        this.materials.addAll(materials);
    }

    /**
     * 设置选中
     */
    public void selectMaterialById(long materialId, boolean isScroll) {
        // Linear search for the first material whose id, mapped through CategoryUtil.getValue,
        // equals materialId. If none matches, currentMaterial stays null and the position falls
        // back to 0, so row 0 becomes the current position but no row draws as selected.
        currentMaterial = null;
        int materialPosition = 0;
        int size = materials.size();
        for (int i = 0; i < size; i++) {
            ThemeMakeupMaterial material = materials.get(i);
            if (CategoryUtil.getValue(material.getMaterialId()) == materialId) {
                currentMaterial = material;
                materialPosition = i;
                break;
            }
        }

        previousPosition = currentPosition;
        currentPosition = materialPosition;
        // Rebinds every row, unlike selectMaterialByIdPartial, which rebinds only the old and new
        // rows.
        adapter.notifyDataSetChanged();
        //是否滚动recyclerView
        if (isScroll) {
            // Uses RecyclerView's own scrollToPosition, not the scrollToItem helper that taps use.
            scrollToPosition(materialPosition);
        }
    }

    /**
     * 更新下载
     */
    public void refreshDownloadProgress(ThemeMakeupMaterial updateMaterial) {
        // indexOf compares with ThemeMakeupMaterial.equals; -1 means the material is not in this
        // list, and nothing is refreshed.
        int position = materials.indexOf(updateMaterial);

        if (position != -1) {
            String payload = null;
            // While downloading, the UPDATE_PROGRESS payload sends the bind to the payload
            // overload, which touches only the progress ring. Any other state sends a null
            // payload, which RecyclerView treats as a full change, so the row can switch to its
            // finished or initial look.
            if (DownloadStateHelper.getDownloadState(updateMaterial) == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * 设置颜色
     */
    public void setColorMaterials(List<ThemeMakeupMaterial> colorMaterials, long materialId) {
        if (colorMaterials == null) {
            return;
        }
        // The previous color selection is cleared first, so it ends up null if nothing matches.
        // The list is copied into colorMaterials and then searched with the same
        // CategoryUtil.getValue match as selectMaterialById.
        currentColorMaterial = null;
        this.colorMaterials.clear();
        this.colorMaterials.addAll(colorMaterials);
        int size = this.colorMaterials.size();
        for (int i = 0; i < size; i++) {
            ThemeMakeupMaterial material = colorMaterials.get(i);
            if (CategoryUtil.getValue(material.getMaterialId()) == materialId) {
                currentColorMaterial = material;
                break;
            }
        }
    }

    /**
     * 设置选中,局部更新
     */
    public void selectMaterialByIdPartial(long materialId, boolean isScroll) {
        // Same lookup as selectMaterialById, including the fallback to position 0 with no selected
        // material, but only the previous and current rows are rebound.
        currentMaterial = null;
        int materialPosition = 0;
        int size = materials.size();
        for (int i = 0; i < size; i++) {
            ThemeMakeupMaterial material = materials.get(i);
            if (CategoryUtil.getValue(material.getMaterialId()) == materialId) {
                currentMaterial = material;
                materialPosition = i;
                break;
            }
        }
        previousPosition = currentPosition;
        currentPosition = materialPosition;
        adapter.notifyItemChanged(currentPosition);
        adapter.notifyItemChanged(previousPosition);

        //是否滚动recyclerView
        if (isScroll) {
            scrollToPosition(materialPosition);
        }
    }

    /**
     * 获取当前选中颜色
     */
    public ThemeMakeupMaterial getCurrentColorMaterial() {
        return currentColorMaterial;
    }

    /**
     * 获取当前部位
     */
    public int getCurrentPartId() {
        return partId;
    }


    /**
     * 获取当前选中的下标
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Sets the color selection directly, without the lookup that setColorMaterials does.
     */
    public void setCurrentColorMaterial(ThemeMakeupMaterial currentColorMaterial) {
        this.currentColorMaterial = currentColorMaterial;
    }

    /**
     * Changes partId without recomputing isColorMode, unlike setMaterials.
     */
    public void setCurrentPartId(int currentPartId) {
        this.partId = currentPartId;
    }

    /**
     * 设置类型，是颜色还是其他类型的素材结构
     */
    public void setSelectedType(int type) {
        // Color mode is on for every type except 3, 4, 6, 7, 8, 9, 10 and 11. For example, type 1
        // gives true and type 3 gives false. Because setMaterials passes partId here, the part
        // decides how rows are drawn.
        boolean flag = !(type == 6 || type == 9 || type == 8 || type == 7 || type == 3 || type == 4 || type == 10 || type == 11);
        isColorMode = (flag);
    }

    public void setPartMakeupItemClick(PartMakeupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Binds each material to beauty_part_makeup_item, reading the selection, color mode and
     * showCover from the enclosing view, so those fields must be set before a notify for a row to
     * reflect them.
     */
    public class PartMakeupAdapter extends BaseRecyclerAdapter<ThemeMakeupMaterial> {

        private PartMakeupAdapter(List<ThemeMakeupMaterial> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.beauty_part_makeup_item;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, ThemeMakeupMaterial entity) {
            // Null entries are skipped, leaving the recycled row as it was last bound.
            if (entity == null) {
                return;
            }
            ImageView materialBgIv = holder.getImageView(R.id.beauty_part_makeup_cover_iv);                                    //背景圆
            TextView materialTv = holder.getTextView(R.id.beauty_part_makeup_tv);                                             //标题TextView
            ImageView materialSelectIv = holder.getImageView(R.id.beauty_part_makeup_select_iv);                               //选中状态图片
            ImageView materialIconIv = holder.getImageView(R.id.beauty_part_makeup_iv);                                        //icon
            ImageView materialFullIv = holder.getImageView(R.id.beauty_part_makeup_full_iv);                                   //素材图片
            ImageView materialClickIv = holder.getImageView(R.id.beauty_part_makeup_click_iv);                                 //材料选中，背景图片
            ImageView materialDownloadIv = holder.getImageView(R.id.beauty_part_makeup_download_iv);                           //下载
            RoundProgressBar materialDownloadPb = (RoundProgressBar) holder.getView(R.id.beauty_part_makeup_download_pb);     //下载进度
            ImageView materialNewIv = holder.getImageView(R.id.beauty_part_makeup_new_iv);                                     //New

            long materialId = entity.getMaterialId();
            //设置背景圆
            Drawable drawableColorNoSelect = ColorDrawableFactory.createColorDrawable(isColorMode ?
                    entity.getColor() : materialId > 0 ? "" : "");
            // Outside color mode, the drawable is created from an empty string instead of the
            // material color.
            materialBgIv.setImageDrawable(drawableColorNoSelect);
            // The material id is stored as the row view's tag.
            holder.getConvertView().setTag(materialId);
            if (isColorMode) {
                materialTv.setTextColor(getResources().getColor(R.color.white));
            } else {
                materialTv.setTextColor(getResources().getColor(R.color.color98969c));
            }
            materialTv.setText(!TextUtils.isEmpty(entity.getTitle()) ?
                    entity.getTitle() : "");

            // A row draws as selected only when its id equals currentMaterial's id and it is
            // either the none entry (-1) or currentMaterial has finished downloading. For example,
            // a matching id whose download is still INIT draws unselected.
            boolean isSelected = (currentMaterial != null && currentMaterial.getMaterialId() == materialId)
                    && (materialId == -1L
                    || DownloadStateHelper.getDownloadState(currentMaterial) == DownloadState.FINISH);
            if (isSelected) {
                // The none entry always shows the none icon and hides its title; being selected
                // only adds the click background.
                if (materialId == -1L) {
                    materialClickIv.setVisibility(View.VISIBLE);
                    materialIconIv.setVisibility(View.GONE);
                    materialFullIv.setVisibility(View.GONE);
                    materialSelectIv.setVisibility(View.VISIBLE);
                    materialSelectIv.setImageResource(R.drawable.v3_beauty_senior_none_ic);
                    materialTv.setVisibility(View.GONE);
                } else {
                    if (showCover) {
                        materialTv.setVisibility(View.VISIBLE);
                    } else {
                        materialTv.setVisibility(View.GONE);
                    }
                    // Selected color swatches show a check mark over the color circle; selected
                    // non-color items keep their thumbnail and add the click background.
                    if (isColorMode) {
                        materialClickIv.setVisibility(View.GONE);
                        materialIconIv.setVisibility(View.GONE);
                        materialFullIv.setVisibility(View.GONE);
                        materialSelectIv.setVisibility(View.VISIBLE);
                        materialSelectIv.setImageResource(R.drawable.v3_beauty_makeup_select_ic);
                    } else {
                        if (showCover) {   //列表封面
                            materialIconIv.setVisibility(View.VISIBLE);
                            materialFullIv.setVisibility(View.GONE);
                            loadThumbnail(materialIconIv, entity);
                        } else {
                            materialIconIv.setVisibility(View.GONE);
                            materialFullIv.setVisibility(View.VISIBLE);
                            loadThumbnail(materialFullIv, entity);
                        }
                        materialClickIv.setVisibility(View.VISIBLE);
                        materialSelectIv.setVisibility(View.GONE);
                    }
                }
            } else {
                if (materialId == -1L) {
                    materialClickIv.setVisibility(View.GONE);
                    materialIconIv.setVisibility(View.GONE);
                    materialFullIv.setVisibility(View.GONE);
                    materialSelectIv.setVisibility(View.VISIBLE);
                    materialSelectIv.setImageResource(R.drawable.v3_beauty_senior_none_ic);
                    materialTv.setVisibility(View.GONE);
                } else {
                    // Unselected real materials show only their thumbnail, as the small icon or
                    // the full image depending on showCover.
                    materialSelectIv.setVisibility(View.GONE);
                    if (showCover) {                    //列表封面
                        materialTv.setVisibility(View.VISIBLE);
                        materialIconIv.setVisibility(View.VISIBLE);
                        materialFullIv.setVisibility(View.GONE);
                        loadThumbnail(materialIconIv, entity);
                    } else {
                        materialTv.setVisibility(View.GONE);
                        materialIconIv.setVisibility(View.GONE);
                        materialFullIv.setVisibility(View.VISIBLE);
                        loadThumbnail(materialFullIv, entity);
                    }
                    materialClickIv.setVisibility(View.GONE);
                }
            }

            if (materialId != -1L) {
                DownloadState state = DownloadStateHelper.getDownloadState(entity);
                // A local material with no download URL is marked FINISH and that state is saved
                // back, so it shows no download cue and later checks in the click handler also see
                // it as finished.
                if (state != DownloadState.FINISH && entity.getIsLocal() &&
                        TextUtils.isEmpty(entity.getDownUrl())) {
                    state = DownloadState.FINISH;
                    DownloadStateHelper.setDownloadState(entity, state);
                }
                // DOWNLOADING shows the progress ring with the current progress, INIT shows the
                // download icon, and any other state hides both.
                switch (state) {
                    case DOWNLOADING:
                        materialDownloadPb.setVisibility(View.VISIBLE);
                        materialDownloadPb.setProgress(
                                DownloadStateHelper.getDownloadProgress(entity));
                        materialDownloadIv.setVisibility(View.GONE);
                        break;

                    case INIT:
                        materialDownloadPb.setVisibility(View.GONE);
                        materialDownloadIv.setVisibility(View.VISIBLE);
                        break;

                    default:
                        materialDownloadPb.setVisibility(View.GONE);
                        materialDownloadIv.setVisibility(View.GONE);
                        break;
                }
            } else {
                materialDownloadPb.setVisibility(View.GONE);
                materialDownloadIv.setVisibility(View.GONE);
            }

            // The New badge follows the same isDownloadedAndUpdated check that the click handler
            // uses before resetting the update flag.
            if (MakeupMaterialChecker.isDownloadedAndUpdated(entity)) {
                materialNewIv.setVisibility(View.VISIBLE);
            } else {
                materialNewIv.setVisibility(View.GONE);
            }

        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, ThemeMakeupMaterial entity, @NonNull List<Object> payloads) {
            // Partial rebind path: for each UPDATE_PROGRESS payload, it shows and updates only the
            // progress ring and hides the download icon. Other payloads are ignored, and the rest
            // of the row stays as bound.
            for (Object tag : payloads) {
                if (tag.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar progressBar =
                            (RoundProgressBar) holder.getView(R.id.beauty_part_makeup_download_pb);
                    ImageView downloadiIv =
                            (ImageView) holder.getView(R.id.beauty_part_makeup_download_iv);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getDownloadProgress(entity));
                    downloadiIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Callbacks from the click handler: a download request for an undownloaded tap, a selection
     * after the rows are repainted, and a clear when the material's version range excludes this
     * app.
     */
    public interface PartMakeupItemClickListener {
        void onDownloadRequested(ThemeMakeupMaterial material);

        void onMaterialSelected(ThemeMakeupMaterial material, int position, boolean isEvent);

        void onClear();
    }
}
