/*
 * Process-wide singleton that holds a bitmap and a product list between screens; the holder class
 * creates the instance on the first getInstance call. setProducts copies the given items into its
 * own list, so later changes to the caller's list do not show here. getProducts returns that live
 * internal list, and clear empties the list and drops the bitmap.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save.cache;

import android.graphics.Bitmap;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;

import java.util.ArrayList;
import java.util.List;

public class SaveDataCache {
    private List<TryColorMaterialProduct> products=new ArrayList<>();
    private Bitmap bitmap;

    private static final class SaveDataCacheHolder{
        private static final SaveDataCache INSTANCE=new SaveDataCache();
    }

    public static SaveDataCache getInstance(){
        return SaveDataCacheHolder.INSTANCE;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setProducts(List<TryColorMaterialProduct> products) {
        this.products.clear();
        if(products!=null) {
            this.products.addAll(products);
        }
    }

    public List<TryColorMaterialProduct> getProducts() {
        return products;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void clear() {
        products.clear();
        bitmap=null;
    }
}
