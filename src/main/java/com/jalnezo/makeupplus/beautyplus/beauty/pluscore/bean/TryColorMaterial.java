/*
 * Holds one try-color material record: its identifiers, title, thumbnail, color, download URL,
 * version bounds and display settings, plus a local downloaded flag and insert order. Because it
 * implements Downloadable, download code reads the per-instance DownloadingState and reads or
 * writes the downloaded flag through getPersistentDownloaded and setPersistentDownloaded. Fresh
 * server data is merged into an existing record through syncServiceData. That call overwrites the
 * descriptive fields, while the local id, the downloaded flag and the download state stay as they
 * were.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.Downloadable;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadingState;

public class TryColorMaterial extends BaseBean implements Downloadable {

    private Long id;
    private String minversion;
    private String material_id;
    private String thumbnail;
    private int update_version;
    private int real_filter;
    private int single_type;
    private int single_sort;
    private String maxversion;
    private String color;
    private String show_minversion;
    private String title;
    private String show_maxversion;
    private int show;
    private int position;
    private String down_url;
    private DownloadingState downloadingState = new DownloadingState();


    /**
     * Backs both getDownloaded/setDownloaded and getPersistentDownloaded/setPersistentDownloaded,
     * so a change made through either pair shows through the other.
     */
    private boolean downloaded;
    private long insertOrder;
    /**
     * Sets every stored field except downloadingState, which keeps its initializer value. The
     * parameter order differs from the field order, so callers must match arguments by position
     * with care.
     */
    public TryColorMaterial(Long id, String material_id, String title, String thumbnail, int position, String color, String down_url, int update_version, int show, String minversion, String maxversion, String show_minversion, String show_maxversion, int real_filter, int single_type, int single_sort, long insertOrder, boolean downloaded) {
        this.id = id;
        this.material_id = material_id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.position = position;
        this.color = color;
        this.down_url = down_url;
        this.update_version = update_version;
        this.show = show;
        this.minversion = minversion;
        this.maxversion = maxversion;
        this.show_minversion = show_minversion;
        this.show_maxversion = show_maxversion;
        this.real_filter = real_filter;
        this.single_type = single_type;
        this.single_sort = single_sort;
        this.insertOrder = insertOrder;
        this.downloaded = downloaded;
    }

    /**
     * Leaves the object fields other than downloadingState null, the numbers at zero and
     * downloaded false.
     */
    public TryColorMaterial() {
    }


    public String getColor() {
        return color;
    }

    public String getDown_url() {
        return down_url;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    /**
     * Always returns the one instance created with the object, so callers can keep a reference and
     * see later changes to it.
     */
    @NonNull
    @Override
    public DownloadingState getDownloadingState() {
        return downloadingState;
    }

    public Long getId() {
        return id;
    }

    public long getInsertOrder() {
        return insertOrder;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public String getMinversion() {
        return minversion;
    }

    @Override
    public boolean getPersistentDownloaded() {
        return downloaded;
    }

    public int getPosition() {
        return position;
    }

    public int getReal_filter() {
        return real_filter;
    }

    public int getShow() {
        return show;
    }

    public String getShow_maxversion() {
        return show_maxversion;
    }

    public String getShow_minversion() {
        return show_minversion;
    }

    public int getSingle_sort() {
        return single_sort;
    }

    public int getSingle_type() {
        return single_type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsertOrder(long insertOrder) {
        this.insertOrder = insertOrder;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    @Override
    public void setPersistentDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReal_filter(int real_filter) {
        this.real_filter = real_filter;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setShow_maxversion(String show_maxversion) {
        this.show_maxversion = show_maxversion;
    }

    public void setShow_minversion(String show_minversion) {
        this.show_minversion = show_minversion;
    }

    public void setSingle_sort(int single_sort) {
        this.single_sort = single_sort;
    }

    public void setSingle_type(int single_type) {
        this.single_type = single_type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }


    /**
     * Copies the server-side fields; id and the downloaded flag are kept.
     */
    public void syncServiceData(TryColorMaterial serviceData) {
        // A null serviceData throws a NullPointerException at this first getter, so in that case
        // no field is changed.
        setColor(serviceData.getColor());
        setDown_url(serviceData.getDown_url());
        setMaterial_id(serviceData.getMaterial_id());
        setMaxversion(serviceData.getMaxversion());
        setMinversion(serviceData.getMinversion());
        setPosition(serviceData.getPosition());
        setReal_filter(serviceData.getReal_filter());
        setShow(serviceData.getShow());
        setShow_maxversion(serviceData.getShow_maxversion());
        setShow_minversion(serviceData.getShow_minversion());

        setSingle_sort(serviceData.getSingle_sort());
        setThumbnail(serviceData.getThumbnail());
        setSingle_type(serviceData.getSingle_type());
        setUpdate_version(serviceData.getUpdate_version());
        setTitle(serviceData.getTitle());
        // insertOrder is copied from the server object too, so the local ordering follows the
        // incoming value. downloadingState is not touched, so a download in progress keeps its
        // state across a sync.
        setInsertOrder(serviceData.getInsertOrder());
    }
}
