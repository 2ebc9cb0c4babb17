/*
 * Builds the material list for each selfie part in the background and hands the parts to the view.
 * It also starts material and custom-concrete downloads once a network check passes.
 * loadPartMaterialList cancels any unfinished load before starting a new one on the shared thread
 * pool. The task calls onPartsReset before loading, then onPartsCleared and onPartsLoaded with the
 * result, or only onPartsCleared if cancelled. Lists are stored on the SelfiePart enum constants
 * themselves, which findPartWrapper later searches.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.CustomMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.model.ArCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.DefaultConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.customconcrete.download.ConcreteDownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialFinderResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.MaterialWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieAdditionalPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.ArrayList;
import java.util.List;

public class SelfieMaterialPresenter extends BasePresenter<PartsContract.PartsListener> {
    private static final String logTag = "Debug_" + SelfieMaterialPresenter.class.getSimpleName();

    /**
     * Most recent load task, kept so a newer request can cancel it.
     */
    private LoadMaterialListTask loadTask;

    SelfieMaterialPresenter(PartsContract.PartsListener view) {
        super(view);
    }

    private boolean isNetworkAvailable() {
        boolean isNetworkAvailable = com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication());
        // The check's result is shown to the user as a network-error toast when false, and callers
        // simply return.
        if (!isNetworkAvailable) {
            ToastUtils.show(R.string.net_error_content);
        }
        return isNetworkAvailable;
    }

    /**
     * 根据部位位置和素材id,找到对应的part
     */
    @Nullable
    public MaterialFinderResult findPartWrapper(List<SelfiePart> selfieParts, PartPosition position, long materialId) {
        // Returns null for UNKNOWN or when no part has the position. Otherwise the result always
        // carries the first matching part and its index. The material fields are filled only for a
        // material with the id whose download is FINISH. For example, position matching part 1
        // with such a material at index 3 gives partIndex 1 and materialIndex 3.
        if (position == PartPosition.UNKNOWN) {
            return null;
        }
        for (int i = 0; i < selfieParts.size(); i++) {
            SelfiePart selfiePart = selfieParts.get(i);
            if (selfiePart.getPartPosition() == position) {
                MaterialFinderResult partWrapper = new MaterialFinderResult();
                partWrapper.setPart(selfiePart);
                partWrapper.setPartIndex(i);
                List<ThemeMakeupMaterial> materials = selfiePart.getMaterialList();
                if (ListUtils.isEmpty(materials)) {
                    return partWrapper;
                }
                for (int j = 0; j < materials.size(); j++) {
                    ThemeMakeupMaterial material = materials.get(j);
                    if (material.getMaterialId() == materialId
                            && DownloadStateHelper.getDownloadState(material) == DownloadState.FINISH) {
                        partWrapper.setMaterialIndex(j);
                        partWrapper.setMaterial(material);
                        break;
                    }
                }
                return partWrapper;
            }
        }
        return null;
    }

    public void loadPartMaterialList() {
        if (isLoadTaskRunning()) {
            Debug.c(logTag, "loadPartMaterialList()...isLoadTaskRunning,cancel task");
            // cancel(false) does not interrupt background work already running; the old task then
            // follows its cancel path rather than delivering parts.
            loadTask.cancel(false);
        }
        loadTask = new LoadMaterialListTask(this);
        loadTask.executeOnExecutor(ThreadPools.getExecutor(), new Boolean[0]);
    }

    /**
     * 下载自定义妆容素材
     */
    public void applyCustomConcrete(CustomMakeupConcrete data) {
        if (!isNetworkAvailable()) {
            return;
        }
        ConcreteDownloadTask task = new ConcreteDownloadTask(data);
        task.start();
    }

    /**
     * 下载素材
     */
    public void downloadMaterial(ThemeMakeupMaterial material) {
        if (!isNetworkAvailable()) {
            return;
        }
        MaterialDownloadTask downloadTask = new MaterialDownloadTask(material);
        downloadTask.start();
    }

    public boolean isLoadTaskRunning() {
        // Any status other than FINISHED counts as running, so a PENDING task is cancelled too.
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Static, so it only reaches the presenter through the object given to BaseAsyncTask, which
     * each callback receives as Object and casts back.
     */
    private static class LoadMaterialListTask extends BaseAsyncTask {
        LoadMaterialListTask(SelfieMaterialPresenter presenter) {
            super(presenter);
        }

        /**
         * Concatenates store entries for each category in argument order, limited to the
         * position's group.
         */
        private List<ThemeMakeupMaterial> loadCategoryMaterials(PartPosition partPosition,
                                                                ArCategory... arCategories) {
            List<ThemeMakeupMaterial> materials = new ArrayList<>();
            for (ArCategory item : arCategories) {
                List<ThemeMakeupMaterial> wrappers = ThemeMakeupMaterialStore.listByTypeAndGroup(
                        item.getType(), partPosition.getValue());
                materials.addAll(wrappers);
            }
            //如果没有材料就显示空图
            if (materials.isEmpty()) {
                ThemeMakeupMaterial material = SelfieMaterialManager.getInstance().getEmptyMaterial();
                for (int i = 0; i < 5; i++) {
                    materials.add(material);
                }
            }
            // Inserted after padding, so index 0 is always the none material.
            materials.add(0, SelfieMaterialManager.getInstance().getNoneMaterial());
            return materials;
        }

        protected List<SelfiePart> loadSelfieParts(Boolean... params) {
            List<SelfiePart> selfieParts = new ArrayList<>();
            // Every enum constant is visited in declaration order and always added to the result,
            // and each constant's lists are overwritten by this load.
            for (SelfiePart part : SelfiePart.values()) {
                List<ThemeMakeupMaterial> materials;
                switch (part) {
                    case HEADWEAR:
                        materials = loadCategoryMaterials(part.getPartPosition(),
                                ArCategory.HAT, ArCategory.HEADWEAR);
                        part.setMaterialList(materials);
                        break;
                    case GLASSES:
                        materials = loadCategoryMaterials(part.getPartPosition(), ArCategory.GLASSES);
                        part.setMaterialList(materials);
                        break;
                    case EARRING:
                        materials = loadCategoryMaterials(part.getPartPosition(), ArCategory.EARRING);
                        part.setMaterialList(materials);
                        break;
                    // This part gets a concrete list instead of a material list.
                    case CUSTOM_CONCRETE:
                        List<CustomMakeupConcrete> concretes = DefaultConcreteHolder
                                .getInstance().getAvailableConcretes();
                        part.setConcreteList(concretes);
                        break;
                    default:
                        materials = SelfieMaterialManager.getInstance().getMaterialsByPosition(part.getPartPosition());
                        //如果没有材料就显示空图
                        if (materials.isEmpty()) {
                            ThemeMakeupMaterial material = SelfieMaterialManager.getInstance().getEmptyMaterial();
                            for (int i = 0; i < 5; i++) {
                                materials.add(material);
                            }
                        }
                        // Additional parts get the same padding rule, with five default wrappers
                        // when the manager returns none.
                        if (part.containsAdditionalPart()) {
                            SelfieAdditionalPart additionalPart = part.getAdditionalPart();
                            List<MaterialWrapper> list = SelfieMaterialManager.getInstance()
                                    .getAdditionalParts(additionalPart);
                            if (list.isEmpty()) {
                                for (int i = 0; i < 5; i++) {
                                    list.add(SelfieMaterialManager.getInstance().getDefaultAdditionalPart());
                                }
                            }
                            additionalPart.setAdditionalMaterialWrappers(list);
                        }
                        // As in loadCategoryMaterials, the none entry goes first after padding.
                        materials.add(0, SelfieMaterialManager.getInstance().getNoneMaterial());
                        part.setMaterialList(materials);
                        break;
                }
                selfieParts.add(part);
            }
            return selfieParts;
        }


        protected void showLoading(SelfieMaterialPresenter presenter) {
            PartsContract.PartsListener view = presenter.getView();
            // A null view means nothing is attached, so the reset is skipped.
            if (view == null) {
                return;
            }
            view.onPartsReset();
        }

        protected void showParts(@NonNull SelfieMaterialPresenter presenter, List<SelfiePart> parts) {
            PartsContract.PartsListener view = presenter.getView();
            if (view == null) {
                return;
            }
            // Clearing before loading means the view never shows old and new parts together.
            view.onPartsCleared();
            view.onPartsLoaded(parts);
        }

        @Override
        protected void onPreExecute(Object o) {
            SelfieMaterialPresenter presenter = (SelfieMaterialPresenter) o;
            showLoading(presenter);
        }

        @Override
        protected void onPostExecute(@NonNull Object o, Object result) {
            SelfieMaterialPresenter presenter = (SelfieMaterialPresenter) o;
            showParts(presenter, (List<SelfiePart>) result);
        }

        protected void handleCancelled(@NonNull SelfieMaterialPresenter p) {
            // The base cancel handling runs before the view is cleared.
            super.onTaskCancelled(p);
            Debug.c(logTag, "LoadCategoryTask onCancelled()...");
            PartsContract.PartsListener view = p.getView();
            if (view == null) {
                return;
            }
            view.onPartsCleared();
        }

        @Override
        protected void onTaskCancelled(@NonNull Object o) {
            handleCancelled((SelfieMaterialPresenter) o);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on the pool thread; the returned list reaches onPostExecute, which casts it
            // back to the part list.
            return loadSelfieParts((Boolean[]) objects);
        }
    }
}
