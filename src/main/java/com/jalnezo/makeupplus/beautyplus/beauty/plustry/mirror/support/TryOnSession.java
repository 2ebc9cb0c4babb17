/*
 * Holds the current try-on selection (product, color and optional shape) and the captured photo in
 * one process-wide instance, so one screen can set them and another can read them later. Setters
 * only store references, and clear drops all four at once. Each getter returns null until its
 * setter runs, and again after clear.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;

public class TryOnSession {

    private Product product;
    private ProductColor color;
    private ProductShape shape;

    private Bitmap photo;

    /**
     * The private constructor leaves getInstance as the only way to reach the object.
     */
    private TryOnSession() {}

    public static TryOnSession getInstance() {
        return InstanceHolder.instance;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setColor(ProductColor color) {
        this.color = color;
    }

    public void setShape(ProductShape shape) {
        this.shape = shape;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    @Nullable
    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductColor getColor() {
        return color;
    }

    public ProductShape getShape() {
        return shape;
    }

    public void clear() {
        photo = null;
        product = null;
        color = null;
        shape = null;
    }

    /**
     * The JVM initializes this holder class on first access from getInstance. The single instance
     * is therefore created lazily and exactly once.
     */
    private static final class InstanceHolder {

        private static final TryOnSession instance;

        static {
            instance = new TryOnSession();
        }
    }
}
