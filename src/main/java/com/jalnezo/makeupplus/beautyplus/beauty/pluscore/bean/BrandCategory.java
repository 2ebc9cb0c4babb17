/*
 * Holds one category of a brand as plain data: its own id, a category id and name, the owning
 * brand id, and a list of Product entries, all read and written through direct getters and setters
 * with no checks or derived values.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

public class BrandCategory extends BaseBean {
    private Long id;
    private Integer category_id;
    private String category_name;
    private Long brand_id;
    private List<Product> pro_list;

    public BrandCategory() {
    }

    /**
     * Fills every field except pro_list, which stays null until setPro_list is called, so callers
     * of getPro_list must handle null.
     */
    public BrandCategory(Long id, Integer category_id, String category_name, Long brand_id) {
        this.id = id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.brand_id = brand_id;
    }

    public Long getBrand_id() {
        return this.brand_id;
    }

    public Integer getCategory_id() {
        return this.category_id;
    }

    public String getCategory_name() {
        return this.category_name;
    }

    public Long getId() {
        return this.id;
    }

    public List<Product> getPro_list() {
        return pro_list;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPro_list(List<Product> pro_list) {
        this.pro_list = pro_list;
    }
}
