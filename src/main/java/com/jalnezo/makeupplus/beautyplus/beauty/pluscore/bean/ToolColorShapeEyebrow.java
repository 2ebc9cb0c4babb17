/*
 * Same shape as ToolColorShape: one nullable Long id with a getter and a setter, nothing else.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Eyebrow of a makeup tool colour. Kept only so the table stays in the schema.
 */
public class ToolColorShapeEyebrow extends BaseBean {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
