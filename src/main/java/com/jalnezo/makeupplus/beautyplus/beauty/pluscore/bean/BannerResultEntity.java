/*
 * Answer container that does not extend BaseBean, so unlike Banner it is not Serializable. It has
 * no setters, and each list stays null unless the parser fills it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

/** The banner answer: one list per place (home, Halloween home, face analysis, makeup bag). */
public class BannerResultEntity {
    private List<Banner> index;
    private List<Banner> halloween;
    private List<Banner> face_analysis;
    private List<Banner> magic_makeup_bag;

    public List<Banner> getIndex() {
        return index;
    }

    public List<Banner> getHalloween() {
        return halloween;
    }

    public List<Banner> getFace_analysis() {
        return face_analysis;
    }

    public List<Banner> getMagic_makeup_bag() {
        return magic_makeup_bag;
    }
}
