/*
 * Loads the materials for one makeup part on a pool thread and hands the view a PartItemBean that
 * describes the list, its selection, any related part and a strength value. startApplyScheme
 * cancels the previous ApplySchemeTask before starting a new one, so when parts are switched in
 * quick succession only the latest request is delivered. The background step reads selections from
 * FaceMakeupCache and lists from MakeupMaterialManager; the main-thread step checks the selected
 * material's version range before calling onPartItemSelected. The save methods write selections
 * back to FaceMakeupCache for later runs of the task to read.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorReporter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorType;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.PartItemBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.PartSelectionManager;

import java.util.Iterator;
import java.util.List;

public class BeautySeniorPresenter extends BasePresenter<BeautySeniorContract.View> {
    private ApplySchemeTask applyTask;


    /**
     * The background result is the material list for the part; selectedMaterial is set only when a
     * SELECT_PART_MAKEUP id is found in that list.
     */
    private class ApplySchemeTask extends AsyncTask<Void, List<ThemeMakeupMaterial>, List<ThemeMakeupMaterial>> {
        private SchemeApplyType schemeType;
        private ThemeMakeupMaterial selectedMaterial;
        private PartItemBean partItem;

        private ApplySchemeTask(int partId, SchemeApplyType applyType, boolean scrollToSelect) {
            this.schemeType = applyType;
            if (this.schemeType == null) {
                this.schemeType = SchemeApplyType.NONE;
            }
            this.partItem = new PartItemBean();
            this.partItem.setPartId(partId);
            this.partItem.setAutoScroll(scrollToSelect);
        }

        protected List<ThemeMakeupMaterial> loadPartItems(Void... params) {
            List<ThemeMakeupMaterial> materialList;
            // Part 3 is loaded with the list of part 601 unless the type is NONE; every other part
            // loads its own list.
            if (this.schemeType == SchemeApplyType.NONE || this.partItem.getPartId() != 3) {
                materialList = MakeupMaterialManager.getInstance().getMaterials(this.partItem.getPartId());
            } else {
                materialList = MakeupMaterialManager.getInstance().getMaterials(601);
            }
            // The part is marked unselected before its new selection is worked out.
            PartSelectionManager.getInstance().setPartUnselected(this.partItem.getPartId());
            if (601 == this.partItem.getPartId()) {
                // The id stored under key 3 is read with 3000003 as the fallback, and the related
                // list comes from part 3.
                long eyeWordSelectId = FaceMakeupCache.getInstance().getLongValueOr(3, 3000003);
                this.partItem.setPartRelationSelectId(eyeWordSelectId);
                List<ThemeMakeupMaterial> compList = MakeupMaterialManager.getInstance().getMaterials(3);
                this.partItem.setRelationItem(compList);
                // When applying a makeup, a related selection whose material is not fully
                // downloaded is reset to 3000003 in both the cache and the bean; for example, if 5
                // is stored under key 3 and material 5 is still downloading, both become 3000003.
                if (this.schemeType == SchemeApplyType.SELECT_PART_MAKEUP && eyeWordSelectId != 3000003 && !ListUtils.isEmpty(compList)) {
                    Iterator iterator = compList.iterator();
                    while (iterator.hasNext()) {
                        ThemeMakeupMaterial m = (ThemeMakeupMaterial) iterator.next();
                        if (eyeWordSelectId == m.getMaterialId() && DownloadStateHelper.getDownloadState(m) != DownloadState.FINISH) {
                            FaceMakeupCache.getInstance().setLongValue(3, 3000003);
                            this.partItem.setPartRelationSelectId(3000003);
                            break;
                        }
                    }
                }
            }
            // Parts 3, 4, 10 and 11 are paired with 601, 401, 1001 and 1101 in the same way: the
            // related selection comes from the cache and the related list from the material
            // manager.
            if (3 == this.partItem.getPartId()) {
                this.partItem.setPartRelationSelectId(FaceMakeupCache.getInstance().getLongValue(601));
                this.partItem.setRelationItem(MakeupMaterialManager.getInstance().getMaterials(601));
            }
            if (4 == this.partItem.getPartId()) {
                this.partItem.setPartRelationSelectId(FaceMakeupCache.getInstance().getLongValue(401));
                this.partItem.setRelationItem(MakeupMaterialManager.getInstance().getMaterials(401));
            }
            if (10 == this.partItem.getPartId()) {
                this.partItem.setPartRelationSelectId(FaceMakeupCache.getInstance().getLongValue(1001));
                this.partItem.setRelationItem(MakeupMaterialManager.getInstance().getMaterials(1001));
            }
            if (11 == this.partItem.getPartId()) {
                this.partItem.setPartRelationSelectId(FaceMakeupCache.getInstance().getLongValue(1101));
                this.partItem.setRelationItem(MakeupMaterialManager.getInstance().getMaterials(1101));
            }
            if (materialList != null) {
                // A selection is decided only when the list has more than one entry; with a null
                // list or one entry the bean keeps whatever selection it was created with.
                if (materialList.size() > 1) {
                    boolean selectOnMakeupList = false;
                    switch (this.schemeType) {
                        case SELECT_PART_MAKEUP:
                            Iterator iterator = materialList.iterator();
                            while (iterator.hasNext()) {
                                ThemeMakeupMaterial materialModel = (ThemeMakeupMaterial) iterator.next();
                                // Matches against makeupId on the enum constant, so the caller
                                // must set SELECT_PART_MAKEUP.makeupId before applying.
                                if (materialModel.getMaterialId() == this.schemeType.makeupId) {
                                    this.partItem.setPartSelectItemId(this.schemeType.makeupId);
                                    this.partItem.setIsMakeup(true);
                                    this.selectedMaterial = materialModel;
                                    selectOnMakeupList = true;
                                    break;
                                }
                            }
                            // When no entry matches, a material id error is reported and no
                            // selection is made.
                            if (!selectOnMakeupList) {
                                MaterialErrorReporter.report(MaterialErrorType.MATERIAL_ID_ERROR, "", "", "", "");
                                break;
                            }
                            break;
                        case NONE:
                            // NONE restores the selection last saved for the part, while
                            // SELECT_PART clears it to -1.
                            this.partItem.setPartSelectItemId(FaceMakeupCache.getInstance().getLongValue(this.partItem.getPartId()));
                            this.partItem.setIsMakeup(false);
                            break;
                        case SELECT_PART:
                            this.partItem.setPartSelectItemId(-1);
                            this.partItem.setIsMakeup(false);
                            break;
                    }
                }
            }
            // Parts 601 and 3 take their strength from the selection stored under 601, part 12
            // uses getFaceIndex, and all other parts use getNativeIndex of their own selected id.
            if (this.partItem.getPartSelectItemId() != -1) {
                if (this.partItem.getPartId() == 601 || this.partItem.getPartId() == 3) {
                    long eyewordMid = FaceMakeupCache.getInstance().getLongValue(601);
                    int index = FaceMakeupCache.getInstance().getNativeIndex(eyewordMid);
                    this.partItem.setAlpha(index);
                } else if (this.partItem.getPartId() == 12) {
                    this.partItem.setAlpha(FaceMakeupCache.getInstance().getFaceIndex(this.partItem.getPartSelectItemId()));
                } else {
                    this.partItem.setAlpha(FaceMakeupCache.getInstance().getNativeIndex(this.partItem.getPartSelectItemId()));
                }
            }
            return materialList;
        }

        protected void deliverPartItems(List<ThemeMakeupMaterial> materialList) {
            this.partItem.setPartItem(materialList);
            // A selected material outside its allowed version range triggers the update dialog and
            // is delivered as no selection, so the view never applies it.
            if (this.selectedMaterial != null && !VersionUtils.isVersionInRange(this.selectedMaterial.getMaxVersion(), this.selectedMaterial.getMinVersion())) {
                BeautySeniorContract.View view = BeautySeniorPresenter.this.getView();
                // When the view is already gone nothing is delivered, and the early return
                // prevents a second delivery below.
                if (view != null) {
                    view.showUpdateDialog();
                    this.partItem.setPartSelectItemId(-1);
                    this.partItem.setIsMakeup(false);
                    view.onPartItemSelected(this.partItem);
                }
                return;
            }
            BeautySeniorContract.View view = BeautySeniorPresenter.this.getView();
            if (view != null) {
                view.onPartItemSelected(this.partItem);
            }
        }

        /**
         * AsyncTask.cancel(true) from a newer request stops onPostExecute here, so a cancelled
         * task never reaches the view.
         */
        @Override
        protected List<ThemeMakeupMaterial> doInBackground(Void... params) {
            return loadPartItems(params);
        }

        @Override
        protected void onPostExecute(List<ThemeMakeupMaterial> materialList) {
            deliverPartItems(materialList);
        }
    }

    public enum SchemeApplyType {
        NONE,
        SELECT_PART_MAKEUP,
        SELECT_PART;
        /**
         * The default -1 means no makeup id; the value is kept on the enum constant and shared by
         * every use of that constant.
         */
        public long makeupId = -1;
    }

    public BeautySeniorPresenter(BeautySeniorContract.View view) {
        super(view);
    }


    /**
     * Stores the chosen item per part id, which a later NONE request restores as the selection.
     */
    public void savePartSelection(int partId, long itemId) {
        FaceMakeupCache.getInstance().setLongValue(partId, itemId);
    }

    public void applyScheme(int partId, SchemeApplyType type) {
        // Same as startApplyScheme with auto-scroll turned on.
        startApplyScheme(partId, type, true);
    }

    public void startApplyScheme(int partId, SchemeApplyType type, boolean scroll) {
        if (this.applyTask != null) {
            this.applyTask.cancel(true);
        }
        this.applyTask = new ApplySchemeTask(partId, type, scroll);
        this.applyTask.executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }


    public void saveMaterialSelection(@NonNull ThemeMakeupMaterial material, int pos) {
        // Stores under the list position instead of a part id, through setOptionValue.
        FaceMakeupCache.getInstance().setOptionValue(pos, material.getMaterialId());
    }
}
