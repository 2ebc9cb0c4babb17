/*
 * Drives the selfie makeup panel: a part tab strip, a material list for face parts, and a list of
 * saved custom looks. The presenter loads the parts and calls back onPartsLoaded. Requests that
 * arrive before then are parked in pending flags and replayed in that callback, a makeup request
 * first, otherwise the default-material request. Selections are stored on the SelfiePart enum
 * constants and reported to the MaterialActions listener. Items that still need downloading are
 * remembered in SelectedMakeupStore, and the EventBus handler selects them when their update
 * events arrive. Views exist only from onViewCreated, so earlier load calls are deferred until
 * onActivityCreated.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.Stub;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.CustomConcreteView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.DefaultConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.SfCustomConcreteManagerActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.download.ConcreteEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialFinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.MakeupAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.SelectedMakeupStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfiePartMaterialFragment extends BaseFragment implements PartsContract.PartsListener {
    private static final String TAG = "Debug_" + SelfiePartMaterialFragment.class.getSimpleName();

    /**
     * This stays null until onViewCreated. loadPartMaterials and isDataNotLoaded use that to
     * detect that the view is not built yet.
     */
    private PartTabController indicatorDelegate;
    private MaterialListPanel materialAdapter;
    private CustomConcreteView customConcreteAdapter;

    private RecyclerView materialRv;
    private RecyclerView customConcreteRv;
    private View emptyView;
    private View manageView;
    private FrameLayout partContainer;

    /**
     * The presenter receives this fragment as its PartsListener and reports loaded parts through
     * onPartsLoaded.
     */
    private SelfieMaterialPresenter materialLoader = new SelfieMaterialPresenter(this);
    private MaterialEventHandler eventHandler = new MaterialEventHandler();
    private MaterialActions listener;

    /**
     * Set when a valid makeup request arrives before parts are loaded. onPartsLoaded consumes it,
     * and it takes precedence over the default request.
     */
    private boolean pendingMakeupRequest;
    private boolean pendingDefaultMakeupRequest;
    /**
     * Set when loadPartMaterials runs before the tab controller exists; onActivityCreated replays
     * the load.
     */
    private boolean pendingLoadRequest;
    private ThemeMakeupExtra makeupExtra;
    private SelfiePart defaultPart;
    /**
     * Chosen once in initDefaultMaterial during onCreate.
     */
    private long defaultMaterialId;
    /**
     * Becomes true on any applied material selection, or once the default request succeeds or its
     * material is missing from the store. After that, useOrDownloadDefaultMaterial no longer
     * overrides the user's choice.
     */
    private boolean defaultMaterialHandled;

    /**
     * Kept even before the view exists, so that onViewCreated can apply it to the container.
     */
    private int containerHeight;

    public static SelfiePartMaterialFragment newInstance(ThemeMakeupExtra extra) {
        Bundle args = new Bundle();
        // The key is the class's simple name; onCreate reads the extra back with the same key.
        args.putParcelable(ThemeMakeupExtra.class.getSimpleName(), extra);
        SelfiePartMaterialFragment fragment = new SelfiePartMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Ui Event
    //-----------------------------------------------------------------------------------------------------

    private PartTabController.PartSelectListener indicatorListener = new PartTabController.PartSelectListener() {
        @Override
        public void onPartClicked(int position, SelfiePart part) {
            // Rapid repeat taps are dropped, and so is a tap on the tab already shown.
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            if (part == indicatorDelegate.getSelectedPart()) {
                //点击相同的Part，直接返回
                return;
            }
            // Switching parts drops any material or look still waiting on a download. Its later
            // update event then no longer changes the selection.
            SelectedMakeupStore.getInstance().clear();
            showPart(position, part);

            //更新指示器的选中状态
            indicatorDelegate.selectIndicator(position);

            //更新RecyclerView的显示
            if (part == SelfiePart.CUSTOM_CONCRETE) {
                //切换到自定义和面
                customConcreteAdapter.scrollToSelected();
            } else {
                //切换到素材
                materialAdapter.scrollToSelectedMaterial();
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener materialClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            // Null and placeholder items are ignored before the download state is read.
            ThemeMakeupMaterial material = materialAdapter.getMaterialAt(position);
            if (material == null) {
                return;
            }
            if (SelfieMaterialManager.getInstance().isEmptyMaterial(material)) {
                //空白占位素材不响应点击
                return;
            }

            // Only INIT and FINISH are handled. Any other state returns early, which also skips
            // the clear at the end and so keeps an earlier pending item.
            DownloadState state = DownloadStateHelper.getDownloadState(material);
            switch (state) {
                case INIT:
                    // In the supported version range, the item's download starts and its row
                    // refreshes. The material is stored as pending so onMaterialUpdate can select
                    // it later. The return keeps it pending by skipping the clear below.
                    if (VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
                        materialLoader.downloadMaterial(material);
                        materialAdapter.refreshMaterial(material);
                        SelectedMakeupStore.getInstance().setMaterial(material);
                        return;
                    }
                    // Outside the supported range, the update dialog is shown and the break falls
                    // through to the clear.
                    showUpdateDialog();
                    break;
                case FINISH:
                    ThemeMakeupMaterial selectedMaterial = materialAdapter.getSelectedMaterial();
                    // Tapping the selected material again is only forwarded to the listener; the
                    // selection is not reapplied.
                    if (material == selectedMaterial) {
                        //再次点击已选中的素材
                        if (listener != null) {
                            listener.onSelectedMaterialClicked(indicatorDelegate.getSelectedPart(), material);
                        }
                    } else {
                        applyMaterialSelection(position, material, true);
                        materialAdapter.refreshMaterial(material);
                    }
                    break;
                default:
                    return;
            }

            // Reached after the update dialog or after FINISH handling, so nothing stays pending.
            SelectedMakeupStore.getInstance().clear();
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener concreteClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            CustomMakeupConcrete concrete = customConcreteAdapter.getConcrete(position);
            // Null items and the already selected look are ignored.
            if (concrete != null && concrete != customConcreteAdapter.getSelected()) {
                //根据状态进行处理
                if (DefaultConcreteHolder.getInstance().isDefaultConcrete(concrete)) {
                    //恢复默认
                    customConcreteAdapter.setSelectedPosition(position);
                    // The default look is selected directly, without a download check, and the
                    // listener is asked to remove the makeup.
                    SelfiePart.CUSTOM_CONCRETE.setSelectedConcrete(concrete);
                    if (listener != null) {
                        listener.onClearMakeup();
                    }
                    return;
                }

                DownloadState state = DownloadStateHelper.getDownloadState(concrete);
                switch (state) {
                    case INIT:
                        //触发下载
                        materialLoader.applyCustomConcrete(concrete);
                        customConcreteAdapter.notifyConcreteChanged(concrete);
                        SelectedMakeupStore.getInstance().setCustomConcrete(concrete);
                        break;
                    case FINISH:
                        //更新Selection
                        applyConcreteSelection(position, concrete, true);
                        customConcreteAdapter.notifyConcreteChanged(concrete);
                        SelectedMakeupStore.getInstance().clear();
                        break;
                }
            }
        }
    };

    /**
     * Marks the look in the adapter, logs it with the action center, tracks the selection and
     * stores it on the CUSTOM_CONCRETE constant. The listener is told only when notifyCaller is
     * true.
     */
    private void applyConcreteSelection(int position, CustomMakeupConcrete concrete, boolean notifyCaller) {
        customConcreteAdapter.setSelected(concrete);
        //更新总控
        CameraActionCenter.instance.log(concrete);
        MakeupAnalytics.getInstance().trackSelection();
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(concrete);
        if (notifyCaller && listener != null) {
            listener.onCustomConcreteSelected(part, concrete);
        }
    }

    private void applyMaterialSelection(int position, ThemeMakeupMaterial material, boolean notifyCaller) {
        // Any applied material selection counts as handling the default, so the default material
        // cannot replace it later.
        defaultMaterialHandled = true;
        materialAdapter.selectMaterialAt(position);
        //更新数据
        SelfiePart part = materialAdapter.getSelectedPart();
        part.setSelectedMaterial(material);
        if (notifyCaller && listener != null) {
            listener.onMaterialSelected(part, material);
        }
    }

    /**
     * With false, this only scrolls to the top. With true, it also selects index 0 with the none
     * sentinel and reports that selection.
     */
    private void resetMaterialSelection(boolean notifyCaller) {
        materialAdapter.scrollToPosition(0);
        if (notifyCaller) {
            applyMaterialSelection(0, getNoneMaterial(), true);
        }
    }

    public boolean hasTwentyOneConcretes() {
        List<CustomMakeupConcrete> concreteList = SelfiePart.CUSTOM_CONCRETE.getConcreteList();
        // True only when the list exists and holds exactly 21 entries; the next method checks for
        // exactly 20.
        return concreteList != null && concreteList.size() == 21;
    }

    public boolean hasTwentyConcretes() {
        List<CustomMakeupConcrete> concreteList = SelfiePart.CUSTOM_CONCRETE.getConcreteList();
        return concreteList != null && concreteList.size() == 20;
    }


    // Api
    //-----------------------------------------------------------------------------------------------------
    public static boolean isValidMakeupRequest(int partPosition, long materialId) {
        // A request is valid only when neither field holds its no-request value. For example, (3,
        // 0) is rejected because the id is 0.
        return partPosition != -1 && materialId != 0;
    }

    /**
     * There are three outcomes. A valid request with data loaded is applied at once, and the
     * return leaves the pending flag untouched. A valid request without data sets the flag. An
     * invalid request clears it.
     */
    public void handleMakeupRequest(ThemeMakeupExtra extra) {
        makeupExtra = extra;
        boolean pendingRequest = false;
        if (isValidMakeupRequest(makeupExtra.mPartPosition, makeupExtra.mMaterialId)) {
            if (isDataNotLoaded()) {
                pendingRequest = true;
            } else {
                processMakeupRequest(extra);
                return;
            }
        }
        pendingMakeupRequest = pendingRequest;
    }

    /**
     * Every material part goes back to the none sentinel with its additional-part wrapper cleared.
     * The custom-look part is reset only when clearConcrete is true. The adapters change only for
     * the part they currently show.
     */
    public void resetPartSelections(boolean clearConcrete) {
        List<SelfiePart> parts = indicatorDelegate.getParts();
        for (SelfiePart part : parts) {
            if (part == SelfiePart.CUSTOM_CONCRETE) {
                if (clearConcrete) {
                    part.setSelectedConcrete(DefaultConcreteHolder.getInstance().getDefaultConcrete());
                    customConcreteAdapter.setSelected(DefaultConcreteHolder.getInstance().getDefaultConcrete());
                }

            } else {
                ThemeMakeupMaterial none = getNoneMaterial();
                part.setSelectedMaterial(none);
                if (part.containsAdditionalPart()) {
                    part.getAdditionalPart().setSelectedMaterialWrapper(null);
                }
                if (materialAdapter.getSelectedPart() == part) {
                    materialAdapter.setSelectedMaterial(none);
                }
            }
        }
    }

    public void refreshPartMaterial(SelfiePart part) {
        // A null part is ignored.
        if (part == null) {
            return;
        }
        ThemeMakeupMaterial none = getNoneMaterial();
        part.setSelectedMaterial(none);
        if (materialAdapter.getSelectedPart() == part) {
            materialAdapter.setSelectedMaterial(none);
        }
    }

    public void refreshCustomConcrete() {
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(DefaultConcreteHolder.getInstance().getDefaultConcrete());
        // The adapter is updated only while the custom-look tab is the selected one.
        if (indicatorDelegate.getSelectedPart() == part) {
            customConcreteAdapter.setSelected(DefaultConcreteHolder.getInstance().getDefaultConcrete());
        }
    }

    public void setListener(MaterialActions listener) {
        this.listener = listener;
    }


    public void selectCustomConcrete(CustomMakeupConcrete concrete) {
        SelfiePart part = SelfiePart.CUSTOM_CONCRETE;
        part.setSelectedConcrete(concrete);
        // The enum ordinal is used as the tab index, so this relies on the loaded parts following
        // enum order. The part list is then reloaded.
        showPart(part.ordinal(), part);
        indicatorDelegate.unselectIndicator(part.ordinal());
        loadPartMaterials();
    }

    public void setMaterialForPosition(PartPosition position, ThemeMakeupMaterial material) {
        // Positions without a matching SelfiePart are ignored. The list scrolls only if that part
        // is on screen.
        SelfiePart part = SelfiePart.getByPartPosition(position);
        if (part != null) {
            part.setSelectedMaterial(material);
            if (materialAdapter.getSelectedPart() == part) {
                materialAdapter.setSelectedMaterial(material);
                materialAdapter.scrollToSelectedMaterial();
            }
        }
    }

    public void setContainerHeight(int containerHeight) {
        this.containerHeight = containerHeight;
        if (partContainer == null) {
            return;
        }
        // A height of 0 keeps the layout's own height; a missing container defers the value to
        // onViewCreated.
        if (this.containerHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = partContainer.getLayoutParams();
        params.height = this.containerHeight;
        partContainer.setLayoutParams(params);
    }

    public void loadPartMaterials() {
        if (indicatorDelegate == null) {
            Debug.c(TAG, "loadPartMaterials()...mPartIndicatorDelegate not init,mark mPendingLoadRequest=true");
            pendingLoadRequest = true;
            return;
        }
        // The presenter's load ends in onPartsLoaded.
        materialLoader.loadPartMaterialList();
    }

    public void useOrDownloadDefaultMaterial() {
        // Before data loads, the request is parked. Afterwards it runs only once, until something
        // marks the default as handled.
        if (isDataNotLoaded()) {
            Debug.c(TAG, "useOrDownloadDefaultMaterial()...has makeup request,but data did not loaded,mark mPendingDefaultMakeupRequest=true");
            pendingDefaultMakeupRequest = true;
        } else if (!defaultMaterialHandled) {
            // The default part and id first go through the normal request path. On failure, which
            // already reset the selection to none, applyDefaultMakeup tries to download the
            // material.
            if (!applyMakeupRequest(defaultPart.getPartPosition().getValue(), defaultMaterialId)) {
                applyDefaultMakeup();
            } else {
                defaultMaterialHandled = true;
            }
        }
    }

    public boolean isDefaultMaterialHandled() {
        return defaultMaterialHandled;
    }


    // Contract
    //-----------------------------------------------------------------------------------------------------
    @Override
    public void onPartsLoaded(List<SelfiePart> parts) {
        // The tabs are filled first, because every branch below reads the parts through the
        // indicator.
        indicatorDelegate.setParts(parts);
        if (pendingMakeupRequest) {
            Debug.c(TAG, "updatePartRv()...mPendingMakeupRequest=true,processIntentMakeupRequest");
            pendingMakeupRequest = false;
            processMakeupRequest(makeupExtra);
        } else if (pendingDefaultMakeupRequest) {
            Debug.c(TAG, "updatePartRv()...mPendingDefaultMakeupRequest=true,useOrDownloadDefaultMaterial");
            pendingDefaultMakeupRequest = false;
            useOrDownloadDefaultMaterial();
        } else {
            applyPartSelections(parts);
        }
    }

    @Override
    public void onPartsReset() {
        if (listener != null) {
            listener.onPanelShown();
        }
    }

    @Override
    public void onPartsCleared() {
        if (listener != null) {
            listener.onPanelHidden();
        }
    }


    // Data Logic
    //-----------------------------------------------------------------------------------------------------

    /**
     * SelfiePart下面的一个Material
     */
    private boolean applyMakeupRequest(int position, long materialId) {
        // A null result means no matching part. A result without a material means the part exists
        // but does not hold the id. Both fall back to the none selection and return false.
        MaterialFinderResult result = materialLoader.findPartWrapper(indicatorDelegate.getParts(), PartPosition.get(position), materialId);
        if (result == null) {
            // With no part found, the mouth tab is shown.
            selectDefaultPart();
            //没有找到结果，置空
            resetMaterialSelection(true);
            return false;
        }

        int partIndex = result.getPartIndex();
        SelfiePart part = result.getPart();
        showPart(partIndex, part);
        indicatorDelegate.unselectIndicator(partIndex);

        ThemeMakeupMaterial material = result.getMaterial();
        if (material == null) {
            //没有找到对应素材，置空
            resetMaterialSelection(true);
            return false;
        }

        int materialIndex = result.getMaterialIndex();
        applyMaterialSelection(materialIndex, material, true);
        // The scroll follows the selection, so the chosen row is visible.
        materialAdapter.scrollToPosition(materialIndex);
        return true;
    }

    private void processMakeupRequest(ThemeMakeupExtra extra) {
        int partPosition = extra.mPartPosition;
        long materialId = extra.mMaterialId;
        // The version is checked only after a successful selection. An out-of-range material stays
        // selected, and the user only sees the update dialog.
        if (applyMakeupRequest(partPosition, materialId)) {
            //使用素材之前检查版本升级
            checkMaterialVersion(materialId);
        }
    }

    private void initDefaultMaterial() {
        // The default part is always MOUTH. The id comes from the build flag first, then from
        // whether the location's country code is in the four-code list.
        defaultPart = SelfiePart.MOUTH;
        defaultMaterialId = AppConfig.isSpecialBuild() ? 2100009L
                : Arrays.asList("CN", "VN", "KR", "JP").contains(AppConfigChecker.getLocation().getCountry_code()) ? 2001020L : 2001019L;
    }

    private void applyDefaultMakeup() {
        // A material missing from the store is treated as handled, so it is never retried.
        ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(defaultMaterialId);
        if (material == null) {
            defaultMaterialHandled = true;
            return;
        }
        DownloadState state = DownloadStateHelper.getDownloadState(material);
        // Only INIT triggers work here; other states leave the selection as applyMakeupRequest set
        // it.
        if (state == DownloadState.INIT) {
            //下载之前检查版本升级
            if (VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
                materialLoader.downloadMaterial(material);
            } else {
                // Outside the version range, the dialog is shown and pending state cleared. The
                // handled flag stays false, so a later call tries again.
                showUpdateDialog();
                SelectedMakeupStore.getInstance().clear();
                return;
            }
            // If the default part is not among the loaded parts, the tab and row updates are
            // skipped, but the material is still stored as pending.
            int partPosition = indicatorDelegate.getParts().indexOf(defaultPart);
            if (partPosition >= 0) {
                showPart(partPosition, defaultPart);
                indicatorDelegate.unselectIndicator(partPosition);
                List<ThemeMakeupMaterial> materialList = defaultPart.getMaterialList();
                int position = -1;
                if (!ListUtils.isEmpty(materialList)) {
                    // The row is found by a linear search on the id so that only that row is
                    // refreshed.
                    for (int i = 0; i < materialList.size(); i++) {
                        if (materialList.get(i).getMaterialId() == defaultMaterialId) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position != -1) {
                    materialAdapter.refreshMaterial(materialList.get(position));
                }
            }
            // Stored as pending so that onMaterialUpdate selects it once its download is reported.
            SelectedMakeupStore.getInstance().setMaterial(material);
        }
    }

    private void checkMaterialVersion(long materialId) {
        ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialId);
        // The dialog appears only for a stored material outside the version range; unknown ids
        // show nothing.
        if (material != null && !VersionUtils.isVersionInRange(material.getMaxVersion(), material.getMinVersion())) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        AppModuleBridge.buildUpdateDialog(getActivity(), getString(R.string.app_update_msg));
    }

    private ThemeMakeupMaterial getNoneMaterial() {
        return SelfieMaterialManager.getInstance().getNoneMaterial();
    }

    private void applyPartSelections(List<SelfiePart> parts) {
        // Collects the positions of parts whose selected material is not fully downloaded. Those
        // parts fall back to the none sentinel, which is FINISH and so stays.
        List<PartPosition> needClearPositions = new ArrayList<>();

        for (SelfiePart part : parts) {
            //如果是没下载的素材，默认取消其选中状态
            if (DownloadStateHelper.getDownloadState(part.getSelectedMaterial()) != DownloadState.FINISH) {
                part.setSelectedMaterial(getNoneMaterial());
                needClearPositions.add(part.getPartPosition());
            }
        }

        //取消部位选中
        if (!needClearPositions.isEmpty()) {
            if (listener != null) {
                // The listener gets all cleared positions in one call.
                listener.onPartsReset(needClearPositions);
            }
        }

        SelfiePart part = indicatorDelegate.getSelectedPart();
        // With no tab chosen yet, the mouth tab is shown and the list reset without notifying.
        if (part == null) {
            selectDefaultPart();
            resetMaterialSelection(false);
            return;
        }
        // The selected part's index in the freshly loaded list drives showPart.
        int partPosition = parts.indexOf(part);
        part = parts.get(partPosition);
        showPart(partPosition, part);
        indicatorDelegate.unselectIndicator(partPosition);

        if (part == SelfiePart.CUSTOM_CONCRETE) {
            // When the look adapter has no cached selection, the listener is told the look was
            // deselected and the part returns to the default look.
            boolean hasCachedData = customConcreteAdapter.scrollToSelected();
            if (!hasCachedData) {
                listener.onCustomConcreteDeselected();
                refreshCustomConcrete();
            }
        } else {
            materialAdapter.scrollToSelectedMaterial();
        }
    }

    private void selectDefaultPart() {
        SelfiePart part = SelfiePart.MOUTH;
        showPart(part.ordinal(), part);
        indicatorDelegate.unselectIndicator(part.ordinal());
    }

    private void showPart(int partPosition, SelfiePart part) {
        // The indicator is updated first, then the matching adapter is swapped to the part's items
        // and selection. Visibility is set next, and finally the listener hears of the part.
        indicatorDelegate.selectPart(partPosition);
        if (part == SelfiePart.CUSTOM_CONCRETE) {
            customConcreteAdapter.setConcretes(part.getConcreteList());
            CustomMakeupConcrete selectedConcrete = part.getSelectedConcrete();
            customConcreteAdapter.setSelected(selectedConcrete);
            updateConcreteVisibility();
        } else {
            //更新素材列表
            materialAdapter.setMaterials(part, part.getMaterialList());
            ThemeMakeupMaterial selectedMaterial = part.getSelectedMaterial();
            materialAdapter.setSelectedMaterial(selectedMaterial);
            updateMaterialVisibility();
        }
        if (listener != null) {
            listener.onPartSelected(part);
        }
    }


    // Ui Logic
    //-----------------------------------------------------------------------------------------------------
    private void updateConcreteVisibility() {
        materialRv.setVisibility(View.GONE);
        // An empty list shows only the empty view; otherwise the list and the manage entry are
        // shown.
        if (customConcreteAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            customConcreteRv.setVisibility(View.GONE);
            manageView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        customConcreteRv.setVisibility(View.VISIBLE);
        manageView.setVisibility(View.VISIBLE);
    }

    private void updateMaterialVisibility() {
        // Material parts hide every custom-look view.
        customConcreteRv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        manageView.setVisibility(View.GONE);
        materialRv.setVisibility(View.VISIBLE);
    }

    public boolean isDataNotLoaded() {
        // An empty part list also counts as not loaded, even after the view is built.
        return indicatorDelegate == null || indicatorDelegate.getParts().isEmpty();
    }


    // Lifecycle
    //-----------------------------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays a load that was requested before the tab controller existed.
        if (pendingLoadRequest) {
            pendingLoadRequest = false;
            Debug.c(TAG, "onActivityCreated()...mPendingLoadRequest=true,loadPartMaterials");
            loadPartMaterials();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            makeupExtra = args.getParcelable(ThemeMakeupExtra.class.getSimpleName());
        }
        // A blank extra is used when none was passed, so later reads of its fields cannot hit
        // null.
        if (makeupExtra == null) {
            makeupExtra = new ThemeMakeupExtra();
        }

        // The default must be chosen before any request can fall back to it.
        initDefaultMaterial();

        // A request passed in the arguments always waits for onPartsLoaded.
        if (isValidMakeupRequest(makeupExtra.mPartPosition, makeupExtra.mMaterialId)) {
            pendingMakeupRequest = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events only arrive while a view
        // exists.
        EventBus.getDefault().register(eventHandler);
        View root = inflater.inflate(R.layout.selfie_part_material_fragment, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(eventHandler);
        // Selections live on the SelfiePart enum constants and outlive this view, so every part,
        // the custom look included, is reset when the view is torn down.
        resetPartSelections(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops pending items, so downloads finishing in the background do not change the
        // selection.
        SelectedMakeupStore.getInstance().clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MagicIndicator indicator = (MagicIndicator) view.findViewById(R.id.part_category_indicator);
        // The tab controller is created first; its existence is what marks the view as ready.
        indicatorDelegate = new PartTabController(indicator);
        indicatorDelegate.setListener(indicatorListener);

        materialRv = (RecyclerView) view.findViewById(R.id.part_material_rv);
        materialAdapter = new MaterialListPanel(materialRv);
        materialAdapter.setItemClickListener(materialClickListener);

        customConcreteRv = (RecyclerView) view.findViewById(R.id.custom_concrete_rv);
        customConcreteAdapter = new CustomConcreteView(customConcreteRv);
        customConcreteAdapter.setItemClickListener(concreteClickListener);

        emptyView = view.findViewById(R.id.empty_tv);
        // The saved-looks tab opens the manager, where several saved looks can be deleted at once.
        manageView = view.findViewById(R.id.custom_concrete_manage_tv);
        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SfCustomConcreteManagerActivity.class));
            }
        });
        partContainer = (FrameLayout) view.findViewById(R.id.part_container_fl);
        // Applies any height stored before the view existed.
        setContainerHeight(containerHeight);
    }


    // EventBus
    //-----------------------------------------------------------------------------------------------------
    public class MaterialEventHandler {
        /**
         * Data changes reload the parts, but only after an initial load has filled the tabs.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDataUpdate(Stub event) {
            if (isDataNotLoaded()) {
                return;
            }
            loadPartMaterials();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCustomConcreteUpdate(ConcreteEvent event) {
            if (customConcreteAdapter != null) {
                customConcreteAdapter.notifyConcreteChanged(event.getConcrete());
            }

            // The look is selected only if it is still the stored pending look and is present in
            // the adapter, meaning its index is above -1.
            if (SelectedMakeupStore.getInstance().isCustomConcreteReady(event.getConcrete())) {
                int position = customConcreteAdapter.indexOf(event.getConcrete());
                if (position > -1) {
                    applyConcreteSelection(position, event.getConcrete(), true);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMaterialUpdate(MaterialEvent event) {
            if (materialAdapter != null) {
                ThemeMakeupMaterial material = event.getMaterial();
                // The row is always refreshed. A pending material is then found through its own
                // part position and selected at its index.
                materialAdapter.refreshMaterial(material);
                if (SelectedMakeupStore.getInstance().isMaterialReady(material)) {
                    MaterialFinderResult result = materialLoader.findPartWrapper(indicatorDelegate.getParts(), PartPosition.get(material.getPartPosition()), material.getMaterialId());
                    if (result == null) {
                        return;
                    }
                    int materialPosition = result.getMaterialIndex();
                    if (materialPosition > -1) {
                        applyMaterialSelection(materialPosition, material, true);
                    }
                }
            }
        }
    }
}
