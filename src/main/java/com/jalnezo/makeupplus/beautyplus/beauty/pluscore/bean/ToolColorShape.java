/*
 * Bean with a single nullable Long id, read and written through its getter and setter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Colour or shape of a makeup tool. Kept only so the table stays in the schema.
 */
public class ToolColorShape extends BaseBean {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
