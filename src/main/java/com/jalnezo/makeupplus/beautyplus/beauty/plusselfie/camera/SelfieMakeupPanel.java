/*
 * Drives the selfie camera's bottom makeup panel. It hosts the part-material fragment, a list of
 * extra ("additional") part materials, an opacity seek bar, a collect/delete button and a clean
 * button. Every selection, reset, clear or saved custom concrete is written into one shared
 * SelfieMaterialSelector (makeupSet), which is then handed to PanelCallback.onMakeupChanged for
 * rendering. Most changes are also mirrored into a MakeupState record. The selectedPart field is
 * shared by all listeners, and the collect label's selected flag tells whether a saved concrete is
 * active. bindViews must run after construction and before other calls, because nearly every
 * method dereferences the view fields and materialFragment that it fills in.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.IconFontView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Stub;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConfigStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.CustomConcreteFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.CustomConcreteStats;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.DefaultConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup2.MakeupState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.MaterialActions;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.MaterialListController;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfieMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.SelfiePartMaterialFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieAdditionalPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.widget.MaterialNameEditText;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.MakeupAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelectedMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelfieViewAdjustHeightHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The view fields, materialFragment and additionalAdapter stay null until bindViews runs.
 * selectedPart stays null until the fragment reports a part. makeupSet and makeupRecord exist from
 * construction and live as long as the panel.
 */
public class SelfieMakeupPanel {

    /**
     * log tag
     */
    private static final String logTag = "Debug_" + SelfieMakeupPanel.class.getSimpleName();

    /**
     * 当前Activity
     */
    private Activity activity;

    /**
     * 移动动画
     */
    private Animation slideInAnimation;

    /**
     * 移动动画
     */
    private Animation slideOutAnimation;

    /**
     * 底部布局
     */
    private ViewGroup panelLayout;

    /**
     * 遮罩
     */
    private ViewGroup maskLayout;

    /**
     * 选中的部位
     */
    private SelfiePart selectedPart;

    /**
     * 选中的自定义配置
     */
    private CustomMakeupConcrete selectedConcrete;

    /**
     * 保存按钮
     */
    private TextView collectText;

    /**
     * 保存按钮
     */
    private IconFontView collectIcon;

    /**
     * 透明度SeekBar
     */
    private SeekBar alphaSeekBar;

    /**
     * 透明度Progress
     */
    private TextView alphaText;

    /**
     * 部位素材列表fragment
     */
    private SelfiePartMaterialFragment materialFragment;

    /**
     * 自定义配置保存弹窗
     */
    private CommonAlertDialog saveDialog;

    /**
     * Rebuilt on each delete click, because collectClickListener nulls it first. The concrete
     * captured when it is built is therefore always the one selected at that click.
     */
    private CommonAlertDialog deleteDialog;

    /**
     * 回调接口
     */
    private PanelCallback callback;

    /**
     * 当前妆容集合
     */
    private SelfieMaterialSelector makeupSet = new SelfieMaterialSelector();

    /**
     * 精确记录数据层
     */
    private MakeupState makeupRecord = new MakeupState();

    /**
     * 界面管理器
     */
    private SelfieViewAdjustHeightHelper panelSizer = new SelfieViewAdjustHeightHelper();

    /**
     * 扩展妆容
     */
    private RecyclerView additionalRecycler;

    /**
     * 扩展妆容
     */
    private MaterialListController additionalAdapter;

    /**
     * Only stores the activity and callback and preloads both slide animations. No views are
     * touched here, so bindViews must follow before the panel is used.
     */
    SelfieMakeupPanel(@NonNull Activity activity_, @NonNull PanelCallback callback_) {
        this.activity = activity_;
        this.callback = callback_;
        this.slideInAnimation = AnimationUtils.loadAnimation(activity_, R.anim.slide_bottom_in);
        this.slideOutAnimation = AnimationUtils.loadAnimation(activity_, R.anim.slide_bottom_out);
    }

    /**
     * The selected state of collectText is the single flag collectClickListener reads to choose
     * between the delete dialog (selected) and the save dialog (not selected). Passing null turns
     * it off.
     */
    private void updateCollectState(CustomMakeupConcrete customConcrete) {
        this.selectedConcrete = customConcrete;
        this.collectText.setSelected(selectedConcrete != null);
    }

    /**
     * Shared by two paths: choosing a saved concrete in the fragment (evenEmpty true) and saving a
     * new one (evenEmpty false). When saving, the set already holds that makeup, so no change
     * callback is sent. makeupSet.applyConcrete receives the inverted flag.
     */
    private void applyConcrete(CustomMakeupConcrete concrete_, boolean evenEmpty) {
        // 更新部位素材状态和模式选中状态
        applyConcreteConfigs(concrete_);

        // 更新透明度
        updateAlphaState();

        // 更新自定义配置状态
        updateCollectState(concrete_);
        // False switches the text and icon to the delete style, matching the selected flag set on
        // the line above.
        updateCollectButton(false);
        setCollectVisible(true);

        // 应用到渲染
        makeupSet.applyConcrete(concrete_, !evenEmpty);

        // 应用记录
        makeupRecord.loadCustomMakeup(concrete_);

        // 回调
        if (evenEmpty) {
            // Rendering is notified only on the selection path. After a save the preview already
            // shows these materials.
            callback.onMakeupChanged(makeupSet);
        }
    }

    /**
     * 更新上妆状态
     */
    private void updatePartMaterialSelectedState(ThemeMakeupConcreteConfig config_, ThemeMakeupMaterial material_, PartPosition partPos_) {
        // 更新部位素材选中状态
        materialFragment.setMaterialForPosition(partPos_, material_);
        // 处理扩展部位选中状态
        SelfieAdditionalPart part = SelfieAdditionalPart.getByPartPosition(partPos_);
        // Only positions that map to an additional part get a wrapper. Plain part positions are
        // handled entirely by setMaterialForPosition above.
        if (part != null) {
            MaterialWrapper wrapper = null;
            if (part == SelfieAdditionalPart.MOUTH_TYPE) {
                // 嘴形选中状态
                MouthType type = MouthType.get(config_.getMouthType());
                // For mouth type, the wrapper comes from the config's mouth type value, not from
                // the material passed in.
                wrapper = MaterialWrapper.forMouthType(type);
                Debug.c(logTag, "updatePartMaterialSelectedState()..." + part + " select " + type);
            } else {
                // 扩展部位选中状态
                wrapper = MaterialWrapper.forMaterial(material_);
                Debug.c(logTag, "updatePartMaterialSelectedState()..." + part + " select material=" + material_.getMaterialId());
            }
            // Storing the wrapper on the part lets selectMaterialToMakeup see it as non-null
            // later, so it skips auto-selection for that part.
            part.setSelectedMaterialWrapper(wrapper);
        }
    }

    /**
     * 执行扩展部位素材
     */
    private void applyAdditionalPart(SelfieAdditionalPart part_) {
        // 去掉选中的自定义配置
        resetSelectedPart();
        // 设置收藏按钮
        updateCollectButton(true);
        // Any change to an additional part makes the current makeup differ from any saved
        // concrete. The button therefore returns to collect mode and stays visible.
        setCollectVisible(true);
        // 应用素材
        if (part_ == SelfieAdditionalPart.MOUTH_TYPE) {
            // Mouth Type
            MouthType type = part_.getSelectedMaterialWrapper().getMouthType();
            // Mouth type is kept as a separate value in both the set and the record, not as a
            // material at a position.
            makeupSet.setMouthType(type);
            makeupRecord.setMouthType(type);
        } else {
            // 常规扩展部位
            makeupSet.putMaterial(part_.getPartPosition(), part_.getSelectedMaterialWrapper().getMaterial());
            makeupRecord.putAdditionalMaterial(part_, part_.getSelectedMaterialWrapper().getMaterial());
        }
        // Unlike selectMaterialToMakeup, every additional-part change notifies rendering at once.
        callback.onMakeupChanged(makeupSet);
    }

    /**
     * 选中妆容素材
     */
    private void selectMaterialToMakeup(SelfiePart part_, ThemeMakeupMaterial material_, boolean isPartSelected_) {
        // 去掉选中的自定义配置
        resetSelectedPart();
        // isPartSelected_ is true only when the alpha seek bar is dragged. Refreshing the bar then
        // would reset its progress mid-drag, and the seek bar listener sends its own alpha
        // callback.
        if (!isPartSelected_) {
            // 微调面板展示透明度
            updateAlphaState();
        }

        // Writes the chosen material at the part's own position. The additional position is
        // handled below.
        makeupSet.putMaterial(part_.getPartPosition(), material_);

        // 处理扩展部位
        if (part_.containsAdditionalPart()) {
            // Only for parts that have an extra list, such as mouth type or another additional
            // part.
            SelfieAdditionalPart addPart = part_.getAdditionalPart();
            ThemeMakeupMaterial materialToSelect = null;
            // Choosing none for the main part also clears the additional part: its selection is
            // dropped, and the same none material is written at its position.
            if (SelfieMaterialManager.isNoneMaterialId(material_)) {
                // 选中none则重置部位
                addPart.setSelectedMaterialWrapper(null);
                makeupSet.putMaterial(addPart.getPartPosition(), material_);
            } else {
                // 判断当前素材包子项mouth或扩展部位是否选中
                if (null == addPart.getSelectedMaterialWrapper()) {
                    // Runs only when nothing is chosen yet for the additional part, so a selection
                    // the user made earlier is kept. Regular parts scan wrappers in list order.
                    // The scan stops at the first default item or at the first fully downloaded
                    // one, whichever comes first. Example: [A not downloaded, B finished, default]
                    // selects B; [default, B finished] selects nothing.
                    if (addPart != SelfieAdditionalPart.MOUTH_TYPE) {
                        // 常规扩展部位
                        for (MaterialWrapper w : addPart.getAdditionalMaterialWrappers()) {
                            if (SelfieMaterialManager.getInstance().isDefaultAdditionalPart(w)) {
                                // 遇到默认项跳出选中逻辑
                                break;
                            }
                            // 如果扩展部位素材已被下载,则直接应用
                            if (DownloadState.FINISH == DownloadStateHelper.getDownloadState(w.getMaterial())) {
                                materialToSelect = w.getMaterial();
                                addPart.setSelectedMaterialWrapper(w);
                                Debug.c(logTag, "selectMaterialToMakeup()..." + part_ + " auto select " + addPart + " material=" + materialToSelect.getMaterialId());
                                break;
                            }
                        }
                        // If the scan found nothing, the additional position is left as it was.
                        if (materialToSelect != null) {
                            makeupSet.putMaterial(addPart.getPartPosition(), materialToSelect);
                        }
                    } else {
                        // mouth type
                        MaterialWrapper w = (MaterialWrapper) addPart.getAdditionalMaterialWrappers().get(0);
                        addPart.setSelectedMaterialWrapper(w);
                        makeupSet.setMouthType(w.getMouthType());
                        Debug.c(logTag, "selectMaterialToMakeup()..." + part_ + " auto select " + addPart + " mouthType=" + w.getMouthType());
                    }
                }
            }
        }

        // 回调
        if (!isPartSelected_) {
            // Dragging the seek bar skips this callback and reports through onAlphaChanged
            // instead.
            callback.onMakeupChanged(makeupSet);
        }
    }

    /**
     * 保存自定义妆容
     */
    private void saveCustomConcrete(String concreteName_) {
        // Builds the concrete from the live makeup set. A null result stops the save with no toast
        // and no UI change.
        SelfieMaterialSelector materialSelector = getMakeupSet();
        CustomMakeupConcrete customConcrete = new CustomConcreteFactory(materialSelector).createConcrete(concreteName_);
        if (null == customConcrete) {
            return;
        }
        // The fragment selects the new concrete first, so its limit check below counts it.
        materialFragment.selectCustomConcrete(customConcrete);
        // After the new concrete is added, reaching the limit shows the limit tip instead of the
        // success tip.
        ToastUtils.show(materialFragment.hasTwentyConcretes() ?
                R.string.selfie_makeup_collect_reach_limit_tip :
                R.string.selfie_custom_concrete_success_tip);
        // Passes false because the preview already matches the saved makeup.
        applyConcrete(customConcrete, false);
    }

    /**
     * 更新透明度模块
     */
    private void updateAlphaSeekBar(boolean visible_, int progress_) {
        // Text and bar always share one visibility. Hidden callers pass 0, which is ignored.
        int visibility_ = visible_ ? View.VISIBLE : View.GONE;
        alphaText.setVisibility(visibility_);
        alphaSeekBar.setVisibility(visibility_);
        if (visible_) {
            // Setting the progress fires onProgressChanged with fromUser false. That only updates
            // the number text and changes no makeup.
            alphaSeekBar.setProgress(progress_);
        }
    }

    /**
     * 透明度颜色
     *
     * @param ratio_ 预览比例
     */
    private void updateAlphaColors(CamProperty.PreviewRatio ratio_) {
        // The ratio parameters from setPanelSize decide the style. Visible gives white text and
        // the light drawables; otherwise black text and the black drawables. This is why
        // setPanelSize must run before setPreviewRatio has any effect here.
        if (panelSizer.getRatioParam(ratio_).isVisible()) {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
            alphaText.setTextColor(0xffffffff);
        } else {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
            alphaText.setTextColor(0xff000000);
        }
    }

    /**
     * 通过自定义配置显示部位
     */
    private void applyConcreteConfigs(CustomMakeupConcrete concrete_) {
        // 重置部位素材和模式选中状态
        materialFragment.resetPartSelections(false);
        // Clearing first means parts missing from the concrete end up unselected instead of
        // keeping earlier choices.
        List<ThemeMakeupConcreteConfig> configs = concrete_.getConfigList();
        for (ThemeMakeupConcreteConfig config : configs) {
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            // Each config's position is resolved from its material's native position value.
            PartPosition partPos = PartPosition.getByNativeValue(material.getNativePosition());
            updatePartMaterialSelectedState(config, material, partPos);
        }
    }

    /**
     * 重置特定部位的素材
     *
     * @param partPositions_ 部位类型
     */
    private void resetPartMaterials(List<PartPosition> partPositions_) {
        // 更新透明度
        updateAlphaState();
        // 去掉选中的自定义配置并更新收藏按钮
        resetSelectedPart();
        // A reset changes the makeup, so any selected concrete is dropped and the button returns
        // to collect mode.
        updateCollectButton(true);
        setCollectVisible(true);
        // 部位素材置为空
        for (PartPosition partPos : partPositions_) {
            // Every listed position gets the shared none material. An empty list still sends the
            // change callback.
            makeupSet.putMaterial(partPos, SelfieMaterialManager.getInstance().getNoneMaterial());
        }
        callback.onMakeupChanged(makeupSet);
    }

    /**
     * 更新遮罩区域高度
     *
     * @param ratio_ 预览比例
     */
    private void updatePanelHeight(CamProperty.PreviewRatio ratio_) {
        // The mask height is the top value that setPanelSize computed for this ratio.
        SelfieViewAdjustHeightHelper.RatioParam ratioParam_ = panelSizer.getRatioParam(ratio_);
        ViewGroup.LayoutParams maskLp = maskLayout.getLayoutParams();
        // Layout params are reassigned only when the height really changes, which avoids a
        // needless layout pass.
        if (maskLp.height != ratioParam_.getTop()) {
            maskLp.height = ratioParam_.getTop();
            maskLayout.setLayoutParams(maskLp);
        }
    }

    /**
     * 更新收藏按钮
     *
     * @param changeToCollectable_ 是否变更未收藏样式
     */
    private void updateCollectButton(boolean changeToCollectable_) {
        // True gives the collect text and icon; false gives the delete ones. The selected flag is
        // not changed here.
        if (changeToCollectable_) {
            collectText.setText(com.renvozo.library.util.a.b_2.d(R.string.selfie_makeup_collect_material));
            collectIcon.setText(com.renvozo.library.util.a.b_2.d(R.string.icon_selfie_part_material_collect));
        } else {
            collectText.setText(com.renvozo.library.util.a.b_2.d(R.string.selfie_makeup_delete_material));
            collectIcon.setText(com.renvozo.library.util.a.b_2.d(R.string.icon_selfie_part_material_delete));
        }
    }

    /**
     * 更新展示收藏控件
     */
    private void setCollectVisible(boolean visible_) {
        // Text and icon always share one visibility.
        int visibility = visible_ ? View.VISIBLE : View.GONE;
        collectText.setVisibility(visibility);
        collectIcon.setVisibility(visibility);
    }

    /**
     * 弹出删除弹窗
     */
    private void showDeleteDialog() {
        // If the fragment is not attached there is no context to build a dialog, so nothing
        // happens.
        FragmentActivity context = materialFragment.getActivity();
        if (context == null) {
            return;
        }
        if (deleteDialog == null) {
            // Captured at build time for the background delete. collectClickListener clears the
            // field before each call, so this is the concrete selected at the click.
            final CustomMakeupConcrete concrete = selectedConcrete;
            deleteDialog = new CommonAlertDialog.CommonAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setMessage(R.string.selfie_makeup_delete_dialog_message)
                    .setPositiveButton(R.string.selfie_makeup_delete_dialog_positive,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // UI state is reset first on the calling thread. The cache and
                                    // config-store deletions then run on the pool, and a Stub
                                    // event is posted once they finish.
                                    updateCollectState(null);
                                    updateCollectButton(true);
                                    setCollectVisible(true);
                                    materialFragment.refreshCustomConcrete();
                                    ThreadPools.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomMakeupCache.delete(concrete);
                                            ThemeMakeupConfigStore.deleteByKey(concrete.getConcreteId());
                                            EventBus.getDefault().post(new Stub());
                                        }
                                    });
                                }
                            })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        deleteDialog.show();
    }

    /**
     * 弹出保存收藏弹窗
     */
    private void showSaveDialog() {
        // Built only when the field is null. The collect click always nulls it, so the hint name
        // is regenerated for each save.
        if (saveDialog == null) {
            FragmentActivity activity_ = materialFragment.getActivity();
            final MaterialNameEditText nameEdit = (MaterialNameEditText) LayoutInflater.from(activity_)
                    .inflate(R.layout.selfie_custom_concrete_name_dialog_input, null)
                    .findViewById(R.id.name_et);
            // 设置 hint
            nameEdit.setHint(generateConcreteName());
            DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty name or a name already in the cache shows a toast. Only the success
                    // branch calls dismiss, so the dialog stays open for another try in the error
                    // cases.
                    String name = nameEdit.getNameText();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(R.string.selfie_custom_concrete_name_dialog_title);
                    } else if (CustomMakeupCache.findByKey(name) != null) {
                        ToastUtils.show(com.renvozo.library.util.a.b_2.d(R.string.selfie_makeup_collect_exist));
                    } else {
                        dialog.dismiss();
                        CustomConcreteStats.logNamePopup(true);
                        // The save runs after the dialog is dismissed and after the popup is
                        // logged as confirmed.
                        saveCustomConcrete(name);
                    }
                }
            };
            saveDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity_)
                    .setCancelable(false)
                    .setTitle(R.string.selfie_makeup_save_title)
                    .setView(nameEdit)
                    .setPositiveButton(R.string.selfie_makeup_save_dialog_positive,
                            saveClickListener, false)
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // Cancel logs the popup as declined. The confirmed case is logged in the positive
            // listener.
            saveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CustomConcreteStats.logNamePopup(false);
                }
            });
        }
        saveDialog.show();
    }

    /**
     * 按已有名称中的最大序号生成下一个默认名称
     */
    private String generateConcreteName() {
        // Each existing name is parsed as an integer, and non-numeric names count as 0. The values
        // are sorted ascending, and the largest plus one becomes the new name, zero-padded below
        // 10. Example: "01", "07", "Party" give [0, 1, 7], so the result is "08". A single "12"
        // gives "13", and no concretes gives "01".
        List<CustomMakeupConcrete> concreteList = DefaultConcreteHolder.getInstance().getAvailableConcretes();
        if (ListUtils.isEmpty(concreteList)) {
            return "01";
        }
        int[] orderIds = new int[concreteList.size()];
        int i = 0;
        for (CustomMakeupConcrete concrete : concreteList) {
            orderIds[i++] = ConvertUtil.toInt(concrete.getName(), 0);
        }
        int length = orderIds.length;
        for (int j = 0; j < length - 1; j++) {
            for (int k = 0; k < length - j - 1; k++) {
                if (orderIds[k] > orderIds[k + 1]) {
                    int temp = orderIds[k + 1];
                    orderIds[k + 1] = orderIds[k];
                    orderIds[k] = temp;
                }
            }
        }
        int maxId = orderIds[length - 1] + 1;
        orderIds[length - 1] = maxId;
        return maxId < 10 ? ("0" + maxId) : String.valueOf(maxId);
    }

    private SeekBar.OnSeekBarChangeListener createAlphaSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including programmatic setProgress calls, so the
                // number always matches the bar.
                alphaText.setText(progress + "");
                // 非用户拖动
                if (!fromUser) {
                    // Only user drags change makeup. Programmatic updates stop after the text.
                    return;
                }
                // Read before selectMaterialToMakeup so the slider applies to the part that was
                // selected when dragging began.
                PartPosition pos = selectedPart.getPartPosition();

                // 记录选中信息
                selectMaterialToMakeup(selectedPart, selectedPart.getSelectedMaterial(), true);

                // 更改收藏按钮
                updateCollectButton(true);
                // Any opacity change makes the makeup differ from a saved concrete, so the button
                // returns to collect mode.
                setCollectVisible(true);

                // 透明度进度记录
                makeupRecord.setAlpha(pos, progress);

                // 腮红颜色按腮红处理
                if (pos == PartPosition.BLUSHER_COLOR) {
                    // The record above keeps the original position. Only the callback maps blusher
                    // color onto blusher, so the renderer receives a single blusher opacity.
                    pos = PartPosition.BLUSHER;
                }

                // 透明度变化回调
                callback.onAlphaChanged(pos, progress);
            }

            // A drag starts by clearing SelectedMakeupStore, which drops any material queued by a
            // download click.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 切掉正在下载的
                SelectedMakeupStore.getInstance().clear();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 设置素材透明度
                ThemeMakeupMaterial material = selectedPart.getSelectedMaterial();
                // The opacity is saved to the material and the store only when the drag ends.
                // onProgressChanged does not save it.
                material.setUserRealTimeAlpha(seekBar.getProgress());
                ThemeMakeupMaterialStore.updateMaterial(material);

                // action center 记录
                CameraActionCenter.ALPHA_CHANGE.log(null,
                        selectedPart.getPartPosition(),
                        selectedPart.getSelectedMaterial());
            }
        };
    }

    /**
     * 部位素材操作监听器
     */
    private MaterialActions createMaterialListener() {
        // Bridges fragment events into this panel. Each handler updates selectedPart where needed
        // before calling helpers that read it.
        return new MaterialActions() {
            @Override
            public void onPartSelected(SelfiePart part_) {
                // Picking a part only changes which material the seek bar shows. The makeup set is
                // not touched and no change callback is sent.
                selectedPart = part_;

                // 隐藏扩展面板
                hideAdditionalRecycler();

                // 更新alpha seekbar
                updateAlphaState();
            }

            @Override
            public void onPanelShown() {
                callback.onPanelShown();
            }

            @Override
            public void onPanelHidden() {
                callback.onPanelHidden();
            }

            @Override
            public void onMaterialSelected(@NonNull SelfiePart selectedPart_, @NonNull ThemeMakeupMaterial material_) {
                selectedPart = selectedPart_;

                // 统计选中的素材
                CameraActionCenter.MATERIAL_SELECT.log(selectedPart_, String.valueOf(material_.getMaterialId()));
                // Material ids above zero count as real selections for analytics. Any other id is
                // logged as a none selection.
                if (material_.getMaterialId() > 0L) {
                    MakeupAnalytics.getInstance().onPartMaterialSelected(selectedPart_);
                } else {
                    CameraActionCenter.NONE_MATERIAL_SELECT.log();
                }

                // 隐藏扩展妆容列表
                hideAdditionalRecycler();

                // 应用选中素材
                selectMaterialToMakeup(selectedPart_, material_, false);

                // 记录到妆容状态
                makeupRecord.applyMaterial(selectedPart_, material_);

                // A none material that leaves no selected makeup hides the collect controls. In
                // every other case they stay visible in collect mode.
                if (SelfieMaterialManager.getInstance().isNoneMaterial(material_) && !hasSelectedMakeup()) {
                    updateCollectButton(true);
                    setCollectVisible(false);
                } else {
                    updateCollectButton(true);
                    setCollectVisible(true);
                }
            }

            @Override
            public void onSelectedMaterialClicked(SelfiePart selectedPart_, ThemeMakeupMaterial material_) {
                // 点击切换扩展妆容列表
                if (selectedPart_.containsAdditionalPart() && !SelfieMaterialManager.isNoneMaterialId(material_)) {
                    // Tapping the selected material toggles the extra list. The seek bar is hidden
                    // while the list shows, and both are restored on the second tap. None
                    // materials and parts without an extra list ignore the tap.
                    if (additionalRecycler.getVisibility() == View.GONE) {
                        updateAlphaSeekBar(false, 0);
                        additionalRecycler.setVisibility(View.VISIBLE);
                        SelfieAdditionalPart addPart = selectedPart_.getAdditionalPart();
                        // The adapter is loaded with the part's extra items each time the list
                        // opens.
                        additionalAdapter.setPart(addPart);
                    } else {
                        // 隐藏扩展部位列表
                        hideAdditionalRecycler();
                        // 更新alpha seekbar
                        updateAlphaState();
                    }
                }
            }

            @Override
            public void onCustomConcreteDeselected() {
                // 选中部位切成收藏态
                updateCollectState(null);
                // The collect flag is cleared without touching the makeup set, so the current look
                // stays rendered.
                updateCollectButton(true);
                setCollectVisible(true);
            }

            @Override
            public void onPartsReset(List<PartPosition> parts_) {
                // reset点击部位素材
                resetPartMaterials(parts_);
            }

            @Override
            public void onCustomConcreteSelected(@NonNull SelfiePart selectedPart_, @NonNull CustomMakeupConcrete concrete_) {
                // Set before applyConcrete because updateAlphaState inside it reads selectedPart.
                selectedPart = selectedPart_;

                // 选中自定义妆容
                applyConcrete(concrete_, true);
            }

            @Override
            public void onClearMakeup() {
                // clear已选
                clearMakeup();
                // Also drops any material queued by a pending download.
                SelectedMakeupStore.getInstance().clear();
            }
        };
    }

    /**
     * 扩展妆容点击响应监听器
     */
    private BaseRecyclerAdapter.OnItemClickListener createItemClickListener() {
        // Handles taps in the extra list. A tap may start a download instead of applying the
        // material.
        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Taps within 300 ms of the previous one are ignored.
                if (FastClickChecker.isFastClick(300)) {
                    return;
                }
                MaterialWrapper wrapper = additionalAdapter.getMaterialAt(pos);
                if (wrapper == null) {
                    return;
                }
                ThemeMakeupMaterial material = wrapper.getMaterial();
                // Mouth type wrappers carry no material, so they skip the download check and apply
                // at once.
                if (material != null) {
                    // 点击素材未下载或未下载完成素材
                    switch (DownloadStateHelper.getDownloadState(material)) {
                        // A material not yet downloaded starts downloading and is queued in
                        // SelectedMakeupStore, but it is not applied now. The net_error_content
                        // toast blocks the download when the check on the application fails.
                        case INIT:
                            // 初始态, 触发素材下载
                            if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                                ToastUtils.show(R.string.net_error_content);
                                return;
                            }
                            new MaterialDownloadTask(material).start();
                            SelectedMakeupStore.getInstance().setMaterial(wrapper.getMaterial());
                            return;
                        // A tap during a download does nothing.
                        case DOWNLOADING:
                            // 下载中不处理
                            return;
                        // Any other state, such as a finished download, continues to apply the
                        // material.
                        default:
                            break;
                    }
                }

                // 已选中则不处理
                if (wrapper.equals(additionalAdapter.getSelectedMaterial())) {
                    // Tapping the already selected item changes nothing and sends no callback.
                    return;
                }

                // clear已选
                SelectedMakeupStore.getInstance().clear();

                // 设置了 mouth type 或 扩展部位素材的状态记录
                SelfieAdditionalPart addPart = selectedPart.getAdditionalPart();
                // Part, adapter and makeup are updated in that order. applyAdditionalPart reads
                // the wrapper just stored on the part.
                addPart.setSelectedMaterialWrapper(wrapper);
                additionalAdapter.setSelectedMaterial(wrapper);
                applyAdditionalPart(addPart);
            }
        };
    }

    /**
     * 扩展妆容监听器
     */
    private MaterialListController.SelectionListener createAdditionalSelectListener() {
        // Same apply path as a tap, but without the debounce and download checks. A null or
        // already selected wrapper is ignored.
        return new MaterialListController.SelectionListener() {
            @Override
            public void onSelected(MaterialWrapper material) {
                if (material == null) {
                    return;
                }
                if (material.equals(additionalAdapter.getSelectedMaterial())) {
                    return;
                }
                SelfieAdditionalPart addPart = selectedPart.getAdditionalPart();
                addPart.setSelectedMaterialWrapper(material);
                additionalAdapter.setSelectedMaterial(material);
                applyAdditionalPart(addPart);
            }
        };
    }

    /**
     * 更新透明度状态
     * 隐藏需满足:
     * 1 选中部位不展示透明度
     */
    private void updateAlphaState() {
        // The bar is hidden when no part is selected, the part has no opacity, its material is
        // none, or it has no usable selected material.
        boolean hide_ = selectedPart == null
                || !selectedPart.supportAlpha()
                || SelfieMaterialManager.isNoneMaterialId(selectedPart.getSelectedMaterial())
                || !selectedPart.containsUsableSelectedMaterial();
        // Showing the bar and showing the extra list exclude each other, so showing the bar also
        // hides the list.
        if (hide_) {
            updateAlphaSeekBar(false, 0);
        } else {
            // 刷新透明度状态
            updateAlphaSeekBar(true, selectedPart.getSelectedMaterial().getAlphaForRealTimeMakeup());
            // 隐藏扩展面板
            hideAdditionalRecycler();
        }
    }

    /**
     * 隐藏扩展面板
     */
    private void hideAdditionalRecycler() {
        // GONE removes the list from layout, so the area below it is free for the seek bar.
        additionalRecycler.setVisibility(View.GONE);
    }

    /**
     * Safe to call before bindViews, since a null fragment is skipped.
     */
    void resetMaterialFragment() {
        if (materialFragment != null) {
            materialFragment.useOrDownloadDefaultMaterial();
        }
    }

    /**
     * 设置底部面板高度
     *
     * @param panelHeight_ 面板高度
     * @param ratio_       宽高比
     */
    void setPanelSize(int panelHeight_, CamProperty.PreviewRatio ratio_) {
        // 更新透明度模块坐标样式
        panelSizer.determineRatioParam(
                panelHeight_,
                com.renvozo.library.util.a.b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height),
                com.renvozo.library.util.a.b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height),
                com.renvozo.library.util.a.b_2.b().getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom)
        );
        // 透明度颜色
        updateAlphaColors(ratio_);
        // 更新面板遮罩区域高度
        updatePanelHeight(ratio_);
    }

    /**
     * 绑定各种View相关事件
     */
    void bindViews(View rootView_, FragmentManager fm_, ThemeMakeupExtra extra_) {
        ((ViewStub) rootView_.findViewById(R.id.camera_part_material_panel_vs)).setVisibility(View.VISIBLE);

        // The stub above must be inflated first, or these lookups inside it find nothing.
        panelLayout = (ViewGroup) rootView_.findViewById(R.id.part_material_panel_rl);
        maskLayout = (ViewGroup) rootView_.findViewById(R.id.part_material_mask_ll);

        TextView clean = (TextView) rootView_.findViewById(R.id.part_clean_makeup_tv);
        // Clean and collect use field listeners defined at the end of the class. They are assigned
        // before the constructor body runs, so they already exist here.
        clean.setOnClickListener(cleanClickListener);

        collectText = (TextView) rootView_.findViewById(R.id.part_collect_makeup_tv);
        // Text and icon share one listener, so tapping either one acts the same.
        collectText.setOnClickListener(collectClickListener);
        collectIcon = (IconFontView) rootView_.findViewById(R.id.part_collect_makeup_ifv);
        collectIcon.setOnClickListener(collectClickListener);

        alphaSeekBar = (SeekBar) rootView_.findViewById(R.id.part_material_alpha_sb);
        // The bar's listener reads selectedPart, which stays null until the fragment reports a
        // part. updateAlphaState keeps the bar hidden until then.
        alphaSeekBar.setOnSeekBarChangeListener(createAlphaSeekBarListener());
        alphaText = (TextView) rootView_.findViewById(R.id.part_material_alpha_tv);

        // 部位素材列表fragment
        String tag = SelfiePartMaterialFragment.class.getName();
        // A fragment already held by the manager under this tag is reused, so a recreated activity
        // does not add a second copy.
        materialFragment = (SelfiePartMaterialFragment) fm_.findFragmentByTag(tag);
        if (materialFragment == null) {
            materialFragment = SelfiePartMaterialFragment.newInstance(extra_);
            FragmentTransaction trans = fm_.beginTransaction();
            trans.add(R.id.part_material_frag_fl, materialFragment, tag);
            // Allows the add even after state has been saved.
            trans.commitAllowingStateLoss();
        }
        // Set on every bind, so a reused fragment reports to this panel instance.
        materialFragment.setListener(createMaterialListener());

        // 扩展部位素材列表adapter
        additionalRecycler = (RecyclerView) rootView_.findViewById(R.id.additional_material_rv);
        additionalAdapter = new MaterialListController(additionalRecycler);

        // 扩展妆容素材加工
        additionalAdapter.forwardItemEvent(createItemClickListener());
        // Both item taps and programmatic selections from the adapter flow into
        // applyAdditionalPart.
        additionalAdapter.setSelectionListener(createAdditionalSelectListener());

        // 更新alpha seekbar
        updateAlphaState();
    }

    void setPreviewRatio(CamProperty.PreviewRatio ratio_) {
        // 遮罩颜色
        switch (ratio_) {
            // Full screen gets the semi-transparent black mask; every other ratio gets the grey
            // one.
            case FULL_SCREEN:
                maskLayout.setBackgroundResource(R.color.black50);
                break;
            default:
                maskLayout.setBackgroundResource(R.color.color_8c8c8c);
                break;
        }

        // 透明度颜色
        updateAlphaColors(ratio_);

        // 更新面板遮罩区域高度
        updatePanelHeight(ratio_);
    }

    /**
     * A no-op before bindViews creates the fragment.
     */
    void updateExtra(ThemeMakeupExtra extra_) {
        if (null != materialFragment) {
            materialFragment.handleMakeupRequest(extra_);
        }
    }

    /**
     * 应用指定美妆素材到编辑器中
     *
     * @param materials_ 美妆素材列表
     */
    void applyMaterials(List<ThemeMakeupMaterial> materials_) {
        // Each given material is used only to find a part. That part and its additional part are
        // reset to none, and the given materials are not applied.
        ThemeMakeupMaterial none = SelfieMaterialManager.getInstance().getNoneMaterial();
        for (ThemeMakeupMaterial materialInfo : materials_) {
            SelfiePart part = null;
            PartPosition partPosition = PartPosition.getByNativeValue(materialInfo.getNativePosition());
            SelfieAdditionalPart addPart = null;
            part = SelfiePart.getByPartPosition(partPosition);
            // A position that is not a main part may belong to an additional part. The owning main
            // part is then looked up from it.
            if (null == part) {
                addPart = SelfieAdditionalPart.getByPartPosition(partPosition);
                if (null != addPart) {
                    part = SelfiePart.getByAdditionPart(addPart);
                }
            } else {
                addPart = part.getAdditionalPart();
            }
            // Materials whose position matches no part are skipped.
            if (part != null) {
                // 重置素材
                materialFragment.refreshPartMaterial(part);
                makeupSet.putMaterial(part.getPartPosition(), none);
                if (null != addPart) {
                    addPart.setSelectedMaterialWrapper(null);
                    makeupSet.putMaterial(addPart.getPartPosition(), none);
                    // The adapter's highlight is cleared only when the list belongs to the part
                    // currently selected.
                    if (selectedPart.getAdditionalPart() == addPart) {
                        additionalAdapter.setSelectedMaterial((MaterialWrapper) null);
                    }
                }
            }
        }
        // One callback after the loop covers all resets.
        callback.onMakeupChanged(makeupSet);
    }

    /**
     * 展示底部面板
     */
    void showPanel(boolean withAnimation) {
        // The slide-in starts only after the panel is visible, so the animation is shown.
        panelLayout.setVisibility(View.VISIBLE);
        if (withAnimation) {
            panelLayout.startAnimation(slideInAnimation);
        }
    }

    /**
     * 隐藏底部面板
     */
    void hidePanel(boolean withAnimation) {
        // Hiding the panel also drops any material queued by a pending download.
        SelectedMakeupStore.getInstance().clear();
        panelLayout.setVisibility(View.GONE);
        if (withAnimation) {
            panelLayout.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Reports the fragment's default-material flag. Before bindViews it reports false.
     */
    public boolean isMaterialFragmentVisible() {
        if (materialFragment != null) {
            return materialFragment.isDefaultMaterialHandled();
        }
        return false;
    }

    /**
     * 取消选中的自定义配置
     */
    void resetSelectedPart() {
        // Drops the concrete selection both here and in the fragment. The makeup set is left
        // unchanged.
        updateCollectState(null);
        materialFragment.refreshCustomConcrete();
    }

    /**
     * 清空所有部位效果
     */
    void clearMakeup() {
        // With nothing selected there is nothing to clear, and no callback is sent.
        if (!hasSelectedMakeup()) {
            return;
        }
        // 重置部位素材和模式选中状态
        materialFragment.resetPartSelections(true);

        // 重置收藏按钮和透明度模块
        updateCollectState(null);
        updateCollectButton(true);
        // After a clear there is nothing to collect, so the button is hidden rather than just
        // restyled.
        setCollectVisible(false);
        updateAlphaSeekBar(false, 0);

        // 去掉妆容快照
        hideAdditionalRecycler();
        // The set is reset last, and the cleared set is sent to rendering.
        makeupSet.reset();
        callback.onMakeupChanged(makeupSet);
    }

    /**
     * 拉取底部面板素材
     */
    void refreshPanel() {
        // INVISIBLE keeps the panel hidden but lets it take part in layout, so its size is known
        // before it is shown.
        if (panelLayout.getVisibility() == View.GONE) {
            panelLayout.setVisibility(View.INVISIBLE);
        }
        // Materials load only once, the first time data is missing.
        if (materialFragment.isDataNotLoaded()) {
            materialFragment.loadPartMaterials();
        }
    }

    void showPanelWithAnimation() {
        showPanel(true);
    }

    /**
     * 隐藏底部面板
     */
    void hidePanelWithAnimation() {
        hidePanel(true);
    }

    /**
     * 底部面板是否可见
     */
    boolean isPanelVisible() {
        // INVISIBLE, set by refreshPanel, counts as not visible.
        return panelLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否有选中妆容
     */
    boolean hasSelectedMakeup() {
        // The makeup set alone decides this. Selections shown in the fragment UI are not
        // consulted.
        return makeupSet.hasSelectedMaterials();
    }

    /**
     * 获取妆容集合
     */
    @NonNull
    SelfieMaterialSelector getMakeupSet() {
        return makeupSet;
    }

    /**
     * 获取详细妆容记录
     */
    MakeupState getMakeupRecord() {
        return makeupRecord;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Releases the adapter and closes an open save dialog. The delete dialog is not dismissed
        // here.
        this.activity = null;
        additionalAdapter.release();
        if (saveDialog != null) {
            saveDialog.dismiss();
        }
    }

    /**
     * Debounced by 300 ms. clearMakeup itself returns early when nothing is selected, but the log
     * and the store clear still run.
     */
    private View.OnClickListener cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickChecker.isFastClick(300)) {
                return;
            }
            if (v.getId() == R.id.part_clean_makeup_tv) {
                clearMakeup();
                CameraActionCenter.CLEAN_MAKEUP.log();
                SelectedMakeupStore.getInstance().clear();
            }
        }
    };

    /**
     * A selected label means a saved concrete is active, so a tap offers deletion. Otherwise a
     * save is offered, after checking that makeup exists and the concrete limit is not reached.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickChecker.isFastClick(300)) {
                return;
            }
            if (collectText.isSelected()) {
                // Nulling forces a fresh dialog that captures the currently selected concrete.
                deleteDialog = null;
                showDeleteDialog();
                CustomConcreteStats.logDeleteCollect(false);
            } else {
                if (!hasSelectedMakeup()) {
                    ToastUtils.show(R.string.selfie_custom_concrete_empty_tip);
                } else if (materialFragment.hasTwentyOneConcretes()) {
                    ToastUtils.show(R.string.selfie_makeup_collect_limit_tip);
                    CustomConcreteStats.logLimitReached();
                } else {
                    // Nulling forces a fresh dialog with a newly generated hint name.
                    saveDialog = null;
                    showSaveDialog();
                }
            }
        }
    };

    /**
     * All calls come from this panel's listeners and helpers. onMakeupChanged always receives the
     * panel's single shared selector, not a copy.
     */
    public interface PanelCallback {

        void onPanelHidden();

        void onAlphaChanged(PartPosition position, int progress);

        void onMakeupChanged(SelfieMaterialSelector selector);

        void onPanelShown();
    }
}
