/*
 * Holds one material-course entry as it arrives from the server and turns it into database rows.
 * convertToDBEntity makes one MaterialCourseAd per entry in makeup_id, and every row copies the
 * same id, version bounds, pic and url.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.materialcourse;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialCourseAd;

import java.util.ArrayList;
import java.util.List;

public class MaterialCourseBean extends BaseBean {

    private int id;
    private String minversion;
    private String maxversion;
    private String pic;
    private String url;
    /**
     * Read and written only through getString and setString, which return and store this list
     * reference as it is.
     */
    private List<String> makeup_id;

    /**
     * Returns an empty list, not null, when makeup_id is null or empty. For example, id 5 with
     * makeup_id ["a","b"] gives two ads, both with id 5, and makeup ids "a" and "b" in list order.
     */
    public List<MaterialCourseAd> convertToDBEntity(){
        List<MaterialCourseAd> ads = new ArrayList<>();

        if (makeup_id != null) {
            for (String makeupId : makeup_id) {
                MaterialCourseAd ad = new MaterialCourseAd();
                ad.setMakeupId(makeupId);
                ad.setId(getId());
                ad.setMinversion(getMinversion());
                ad.setMaxversion(getMaxversion());
                ad.setPic(getPic());
                ad.setUrl(getUrl());

                ads.add(ad);
            }
        }
        return ads;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getString() {
        return makeup_id;
    }

    public void setString(List<String> String) {
        this.makeup_id = String;
    }
}
