/*
 * Holds a pair of long identifiers, a color id and a product id, read and written through plain
 * getters and setters; both default to zero.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class TryOnBean extends BaseBean {

    private long color_id;
    private long product_id;

    public long getColor_id() {
        return color_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setColor_id(long color_id) {
        this.color_id = color_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }
}
