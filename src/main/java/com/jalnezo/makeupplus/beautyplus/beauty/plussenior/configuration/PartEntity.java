/*
 * Lists the parts of the part switch bar. Each constant has a native id, a string resource for its
 * label and a fixed statistics name. getPartEntity maps an id back to its constant, and isSelect
 * is a mutable flag held on each constant.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.configuration;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

/**
 * The entries of the part switch bar, keyed by the part's native id (BEAUTY, the face lift, is
 * -2). isSelect marks a part with new materials.
 */
public enum PartEntity {
    /**
     * Ids do not follow declaration order, so ordinal() does not equal getId().
     */
    BEAUTY(-2, R.string.senior_part_beauty, "美颜"),
    MOUTH(2, R.string.senior_part_mouth, "唇彩"),
    EYELASH(11, R.string.senior_part_eyelash, "睫毛"),
    EYELINE(10, R.string.senior_part_eyeline, "眼线"),
    EYEBROW(4, R.string.senior_part_eyebrow, "眉毛"),
    EYEPUPIL(7, R.string.senior_part_eyepupil, "美瞳"),
    BRONZERS(6, R.string.senior_part_bronzers, "五官立体"),
    BlUSHER(3, R.string.senior_part_blusher, "腮红"),
    FOUNDATION(1, R.string.senior_part_foundation, "粉底"),
    DOUBLEEYELID(9, R.string.senior_part_doubleeyelid, "双眼皮"),
    EYE(5, R.string.senior_part_eye, "眼影"),
    HAIRCOLOR(12, R.string.senior_part_haircolor, "染发"),
    ACCESSORIES(8, R.string.senior_part_accessories, "装扮");

    private final int id;
    private final int partName;
    private final String statisticName;
    /**
     * Being on an enum constant, this flag is one value shared by every user in the process, and
     * nothing resets it.
     */
    private boolean isSelect;

    PartEntity(int id, int partName, String statisticName) {
        this.id = id;
        this.partName = partName;
        this.statisticName = statisticName;
    }

    /** The entry with this id, or null. */
    public static PartEntity getPartEntity(int id) {
        // Scans all constants; an id no constant uses, such as 0, gives null, so callers must
        // check for it.
        for (PartEntity entity : values()) {
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public int getPartName() {
        return partName;
    }

    public String getStatisticName() {
        return statisticName;
    }

    /**
     * Every part returns the same drawable for its normal state, and likewise for its pressed
     * state.
     */
    public int getNormal() {
        return R.drawable.senior_part_normal;
    }

    public int getPress() {
        return R.drawable.senior_part_press;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
