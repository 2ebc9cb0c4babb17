/*
 * Holds one skin problem row in two forms: raw fields with getters only, and typed extension
 * objects that start null and are set afterwards. Only the extension matching the key is meant to
 * be filled, so readers switch on the key and treat a null extension as no details. Pore, Spot,
 * Acne and BlackHead add nothing to Items. The setters take the narrow type while the getters hand
 * back Items, so one code path can read any of the four.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

import java.util.List;

/**
 * One skin problem of the report: key (see SkinPartEnum), display name, level with its text, and
 * ext_data, which the server sends as JSON text. FacialAnalysisCache parses that text into the
 * typed extension matching the key.
 */
public class SkinReportResult extends BaseBean {

    private String key;
    private String name;
    private int level;
    private String level_string;
    /**
     * Raw JSON text; none of the typed fields below is derived from it inside this class.
     */
    private String ext_data;

    private SkinQuality skinQualityExtData;
    private Items poreExtData;
    private Items spotExtData;
    private Items acneExtData;
    private Items blackHeadExtData;
    private DarkCircle darkCircleExtData;
    private Wrinkle wrinkleExtData;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_string() {
        return level_string;
    }

    public String getExt_data() {
        return ext_data;
    }

    public SkinQuality getSkinQualityExtData() {
        return skinQualityExtData;
    }

    public void setSkinQualityExtData(SkinQuality skinQualityExtData) {
        this.skinQualityExtData = skinQualityExtData;
    }

    public Items getPoreExtData() {
        return poreExtData;
    }

    /**
     * Takes only a Pore, so other Items subclasses cannot be stored as pore data, though
     * getPoreExtData hands it back as plain Items.
     */
    public void setPoreExtData(Pore poreExtData) {
        this.poreExtData = poreExtData;
    }

    public Items getSpotExtData() {
        return spotExtData;
    }

    public void setSpotExtData(Spot spotExtData) {
        this.spotExtData = spotExtData;
    }

    public Items getAcneExtData() {
        return acneExtData;
    }

    public void setAcneExtData(Acne acneExtData) {
        this.acneExtData = acneExtData;
    }

    public Items getBlackHeadExtData() {
        return blackHeadExtData;
    }

    public void setBlackHeadExtData(BlackHead blackHeadExtData) {
        this.blackHeadExtData = blackHeadExtData;
    }

    public DarkCircle getDarkCircleExtData() {
        return darkCircleExtData;
    }

    public void setDarkCircleExtData(DarkCircle darkCircleExtData) {
        this.darkCircleExtData = darkCircleExtData;
    }

    public Wrinkle getWrinkleExtData() {
        return wrinkleExtData;
    }

    public void setWrinkleExtData(Wrinkle wrinkleExtData) {
        this.wrinkleExtData = wrinkleExtData;
    }

    /** 肤质: the skin type found. */
    public static class SkinQuality extends BaseBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    /** A problem described by a list of text entries. */
    public static class Items extends BaseBean {
        /**
         * Null until set; readers treat a null list as no details.
         */
        private List<String> data;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }
    }

    /** 毛孔 */
    public static class Pore extends Items {
    }

    /** 雀斑 */
    public static class Spot extends Items {
    }

    /** 闭口 */
    public static class Acne extends Items {
    }

    /** 黑头 */
    public static class BlackHead extends Items {
    }

    /** 黑眼圈: how many kinds were found. */
    public static class DarkCircle extends BaseBean {
        /**
         * The kind count as sent, not derived from any other field.
         */
        private int count;

        public int getCount() {
            return count;
        }
    }

    /** 皱纹: per kind the [left, right] flags (forehead lines have one), as uploaded. */
    public static class Wrinkle extends BaseBean {
        /**
         * Each array may be null or of any length; getKinds skips the null ones.
         */
        private int[] xiwen;
        private int[] zhouwen;
        private int[] falingwen;
        private int[] yuweiwen;
        private int[] taitouwen;

        /** How many kinds have a line on at least one side. */
        public int getKinds() {
            // Worked example: xiwen {0, 1}, zhouwen {0, 0}, falingwen null, yuweiwen {1, 1} and
            // taitouwen {1} give 3, and the break counts a kind once even when both sides are set.
            int kinds = 0;
            // The array literal fixes which five fields are counted; a new wrinkle field adds
            // nothing until it is listed here.
            for (int[] sides : new int[][]{xiwen, zhouwen, falingwen, yuweiwen, taitouwen}) {
                if (sides != null) {
                    for (int side : sides) {
                        // Any non-zero value marks a side, not just 1, so negative flags count
                        // too.
                        if (side != 0) {
                            kinds++;
                            break;
                        }
                    }
                }
            }
            return kinds;
        }
    }
}
