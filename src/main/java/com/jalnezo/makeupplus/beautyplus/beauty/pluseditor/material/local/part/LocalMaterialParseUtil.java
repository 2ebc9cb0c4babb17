/*
 * Imports the bundled makeup part list from a JSON file once, turning each entry into a
 * ThemeMakeupMaterial record in ThemeMakeupMaterialStore. parseLocalMaterials checks the flag in
 * LocalPartParseFlag, runs parseSmallPartFile and then sets the flag. parseSmallPartFile
 * deserializes the file into LocalSmallPartBean and calls saveMaterials once for each part list,
 * passing that list's PartPosition. saveMaterials reuses a stored record when the id already
 * exists, otherwise creates one marked as finished downloading, then overwrites its display fields
 * and position.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.e;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and the class keeps no fields; the only state shared between calls is the
 * parsed flag held by LocalPartParseFlag.
 */
public class LocalMaterialParseUtil {

    /**
     * 本地美妆小部件素材解析
     */
    public synchronized static void parseLocalMaterials() {
        // 本地素材是否被解析过了
        if (LocalPartParseFlag.isLocalPartParsed()) {
            // Once the flag reads true, later calls return here without opening the file, so
            // changes to the bundled list are not picked up until the flag is cleared.
            return;
        }

        try {
            parseSmallPartFile("senior_materials/makeup_material_smallpart.json");
            // Reached even when reading or parsing the file failed, because parseSmallPartFile
            // catches and prints its own exceptions instead of passing them up.
            LocalPartParseFlag.setLocalPartParsed(true);
        } catch (Exception e) {
            Debug.c(e);
        }
    }

    /**
     * 解析本地美妆小部件JSON文件，并保存其中的素材
     *
     * @param bigPartPath JSON文件path
     */
    private static void parseSmallPartFile(String bigPartPath) {
        // Starts as null so the variable is defined in the finally block even when the first call
        // throws; the finally passes it to e.a on both the success and the failure path.
        InputStream ins = null;
        try {
            ins = e.a(BaseApplication.getApplication(), bigPartPath);
            String fileByte = e.a(ins);
            LocalSmallPartBean bigPartBean =
                    JsonParser.fromJson(fileByte, LocalSmallPartBean.class);

            // A null result saves nothing and raises no error; the caller still sets the parsed
            // flag.
            if (null != bigPartBean) {
                // Each part list gets its own saveMaterials call and therefore its own clock-based
                // insertOrder base. Calls that run within the same millisecond start from the same
                // value, so their ranges can overlap, e.g. two lists starting at T both get T+1,
                // T+2 and so on.
                saveMaterials(bigPartBean.getFundation(), PartPosition.FOUNDATION);

                saveMaterials(bigPartBean.getMouth(), PartPosition.MOUTH);

                saveMaterials(bigPartBean.getBlusher(), PartPosition.BLUSHER);

                saveMaterials(bigPartBean.getBlusherColor(), PartPosition.BLUSHER_COLOR);

                saveMaterials(bigPartBean.getBronzers(), PartPosition.BRONZERS);

                saveMaterials(bigPartBean.getEyeBrows(), PartPosition.EYE_BROW);

                saveMaterials(bigPartBean.getEyeBrowColors(), PartPosition.EYE_BROW_COLOR);

                saveMaterials(bigPartBean.getEye(), PartPosition.EYE_SHADOW);

                saveMaterials(bigPartBean.getEyePupil(), PartPosition.EYE_PUPIL);

                saveMaterials(bigPartBean.getAccessories(), PartPosition.ACCESSORIES);

                saveMaterials(bigPartBean.getDoubleEyelid(), PartPosition.DOUBLE_EYELID);

                saveMaterials(bigPartBean.getEyeLiner(), PartPosition.EYE_LINER);

                saveMaterials(bigPartBean.getEyeLinerColors(),
                        PartPosition.EYE_LINER_COLOR);

                saveMaterials(bigPartBean.getEyeLash(), PartPosition.EYE_LASH);

                saveMaterials(bigPartBean.getEyeLashColors(), PartPosition.EYE_LASH_COLOR);

                saveMaterials(bigPartBean.getHair() ,PartPosition.HAIR);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed. Lists saved before the failure remain stored,
            // because each saveMaterials call saves its own list.
            e.printStackTrace();
        }finally {
            e.a((Closeable) ins);
        }
    }

    /**
     * 保存素材信息
     *
     * @param materialBeans 素材信息Bean
     * @param partPosition  美妆部件位置信息
     */
    private static void saveMaterials(List<LocalMaterialBean> materialBeans,
                               PartPosition partPosition) {
        // Built fresh for each part list and passed to the store only when the input list is
        // non-empty.
        List<ThemeMakeupMaterial> materials = new ArrayList<>();

        // A null or empty list (for example a part missing from the JSON) skips the store call
        // entirely.
        if (null != materialBeans && materialBeans.size() > 0) {
            // The base is the current time in milliseconds and is pre-incremented per entry, so
            // the order follows list order: with T=1000 and three entries they get 1001, 1002 and
            // 1003. Records that already exist also receive a new insert order on each run.
            long insertOrder = System.currentTimeMillis();

            for (LocalMaterialBean materialBean : materialBeans) {
                long materialId;
                try {
                    // Long.parseLong throws NumberFormatException for a null or non-numeric id.
                    // The entry is then skipped and does not consume an insertOrder value.
                    materialId = Long.parseLong(materialBean.getID());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // An existing record is updated in place, so fields this loop does not set, such
                // as its download state and update version, keep their stored values.
                ThemeMakeupMaterial material = ThemeMakeupMaterialStore.findById(materialId);
                if (null == material) {
                    material = new ThemeMakeupMaterial();

                    material.setMaterialId(materialId);
                    // Only new records get version 0 and the FINISH state, which means they are
                    // treated as already downloaded and never offered for download.
                    material.setUpdateVersion(0);
                    DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                }

                material.setStaticsId(materialBean.getStaticsID());
                material.setColor(materialBean.getCoverColor());

                String title;
                // The chosen title can be null if the JSON lacks that language's key; there is no
                // fallback to another language.
                switch (AppConfig.getLanguageType(true)) {
                    case 1:
                        title = materialBean.getTitle_zh();
                        break;
                    case 2:
                        title = materialBean.getTitle_tw();
                        break;
                    default:
                        title = materialBean.getTitle_en();
                }

                material.setTitle(title);
                // Both the native value and the plain value of the position are stored, so one
                // record carries both forms of the part.
                material.setNativePosition(partPosition.getNativeValue());
                material.setPartPosition(partPosition.getValue());
                // These flags are rewritten on every import, so a stored record with needShow or
                // isLocal false is switched back to true.
                material.setIsLocal(true);
                material.setNeedShow(true);
                material.setThumbnail(materialBean.getIcon());
                material.setInsertOrder(++insertOrder);

                materials.add(material);
            }

            // The whole part list is saved in one call after the loop. If every id failed to
            // parse, saveAll receives an empty list.
            ThemeMakeupMaterialStore.saveAll(materials);
        }
    }

    /**
     * 本地美妆小部件素材Bean
     */
    @SuppressWarnings("unused")
    private static class LocalSmallPartBean extends BaseBean{
        /**
         * parseSmallPartFile hands each list to saveMaterials with the PartPosition written beside
         * it.
         */
        private List<LocalMaterialBean> Fundation;		//粉底 FOUNDATION
        private List<LocalMaterialBean> Mouth;			//口红	MOUTH
        private List<LocalMaterialBean> Blusher;		//腮红	BLUSHER
        private List<LocalMaterialBean> BlusherColor;		//腮红颜色	BLUSHER_COLOR
        private List<LocalMaterialBean> Bronzers;		//修容	BRONZERS
        private List<LocalMaterialBean> EyeBrows;		//眉毛	EYE_BROW
        private List<LocalMaterialBean> EyeBrowColors;		//眉毛颜色	EYE_BROW_COLOR
        private List<LocalMaterialBean> Eye;			//眼影	EYE_SHADOW
        private List<LocalMaterialBean> EyePupil;		//美瞳	EYE_PUPIL
        private List<LocalMaterialBean> Accessories;		//贴纸	ACCESSORIES
        private List<LocalMaterialBean> DoubleEyelid;		//双眼皮		DOUBLE_EYELID
        private List<LocalMaterialBean> EyeLiner;		//眼线		EYE_LINER
        private List<LocalMaterialBean> EyeLinerColors;		//眼线颜色		EYE_LINER_COLOR
        private List<LocalMaterialBean> EyeLash;		//假睫毛		EYE_LASH
        private List<LocalMaterialBean> EyeLashColors;		//睫毛颜色		EYE_LASH_COLOR
        /**
         * Saved with PartPosition.HAIR, as the last list in parseSmallPartFile.
         */
        private List<LocalMaterialBean> Hair;           //发色


        public List<LocalMaterialBean> getAccessories() {
            return Accessories;
        }

        public List<LocalMaterialBean> getBlusher() {
            return Blusher;
        }

        public List<LocalMaterialBean> getBlusherColor() {
            return BlusherColor;
        }

        public List<LocalMaterialBean> getBronzers() {
            return Bronzers;
        }

        public List<LocalMaterialBean> getDoubleEyelid() {
            return DoubleEyelid;
        }

        public List<LocalMaterialBean> getEye() {
            return Eye;
        }

        public List<LocalMaterialBean> getEyeBrowColors() {
            return EyeBrowColors;
        }

        public List<LocalMaterialBean> getEyeBrows() {
            return EyeBrows;
        }

        public List<LocalMaterialBean> getEyeLash() {
            return EyeLash;
        }

        public List<LocalMaterialBean> getEyeLashColors() {
            return EyeLashColors;
        }

        public List<LocalMaterialBean> getEyeLiner() {
            return EyeLiner;
        }

        public List<LocalMaterialBean> getEyeLinerColors() {
            return EyeLinerColors;
        }

        public List<LocalMaterialBean> getEyePupil() {
            return EyePupil;
        }

        public List<LocalMaterialBean> getFundation() {
            return Fundation;
        }

        public List<LocalMaterialBean> getHair() {
            return Hair;
        }

        public List<LocalMaterialBean> getMouth() {
            return Mouth;
        }

        public void setAccessories(List<LocalMaterialBean> accessories) {
            Accessories = accessories;
        }

        public void setBlusher(List<LocalMaterialBean> blusher) {
            Blusher = blusher;
        }

        public void setBlusherColor(List<LocalMaterialBean> blusherColor) {
            BlusherColor = blusherColor;
        }

        public void setBronzers(List<LocalMaterialBean> bronzers) {
            Bronzers = bronzers;
        }

        public void setDoubleEyelid(List<LocalMaterialBean> doubleEyelid) {
            DoubleEyelid = doubleEyelid;
        }

        public void setEye(List<LocalMaterialBean> eye) {
            Eye = eye;
        }

        public void setEyeBrowColors(List<LocalMaterialBean> eyeBrowColors) {
            EyeBrowColors = eyeBrowColors;
        }

        public void setEyeBrows(List<LocalMaterialBean> eyeBrows) {
            EyeBrows = eyeBrows;
        }

        public void setEyeLash(List<LocalMaterialBean> eyeLash) {
            EyeLash = eyeLash;
        }

        public void setEyeLashColors(List<LocalMaterialBean> eyeLashColors) {
            EyeLashColors = eyeLashColors;
        }

        public void setEyeLiner(List<LocalMaterialBean> eyeLiner) {
            EyeLiner = eyeLiner;
        }

        public void setEyeLinerColors(List<LocalMaterialBean> eyeLinerColors) {
            EyeLinerColors = eyeLinerColors;
        }

        public void setEyePupil(List<LocalMaterialBean> eyePupil) {
            EyePupil = eyePupil;
        }

        public void setFundation(List<LocalMaterialBean> fundation) {
            Fundation = fundation;
        }

        public void setHair(List<LocalMaterialBean> hair) {
            Hair = hair;
        }

        public void setMouth(List<LocalMaterialBean> mouth) {
            Mouth = mouth;
        }
    }


}
