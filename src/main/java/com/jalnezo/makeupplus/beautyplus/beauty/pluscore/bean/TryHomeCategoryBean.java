/*
 * Holds one home-screen category, filled from JSON by Gson and read back through plain getters and
 * setters: a local id, a category id and name, a sort value and a next value.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import com.google.gson.annotations.SerializedName;

public class TryHomeCategoryBean extends BaseBean {
    /**
     * id
     */
    private Long id;
    /**
     * 分组id
     */
    @SerializedName("category_id")
    private String categoryId;
    /**
     * 分组名称
     */
    @SerializedName("category_name")
    private String categoryName;
    /**
     * 分组排序
     */
    private Integer sort;
    /**
     * 分组后加载的数据类型
     */
    private Integer next;
    public TryHomeCategoryBean(Long id, String categoryId, String categoryName,
            Integer sort, Integer next) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.sort = sort;
        this.next = next;
    }
    public TryHomeCategoryBean() {
    }
    public String getCategoryId() {
        return this.categoryId;
    }
    public String getCategoryName() {
        return this.categoryName;
    }
    public Long getId() {
        return this.id;
    }
    public Integer getNext() {
        return this.next;
    }
    public Integer getSort() {
        return this.sort;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setNext(Integer next) {
        this.next = next;
    }
    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
