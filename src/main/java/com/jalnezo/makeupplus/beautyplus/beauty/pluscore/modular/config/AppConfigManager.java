/*
 * A lazily created singleton holding the picture being edited. Screens set the bitmap, path,
 * sample model and camera facts through getInstance(), and later screens read them back. init
 * replaces the instance with an empty one, dropping everything it held. Values are stored as
 * passed, with no copying.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;

/**
 * Holds the picture being edited between the screens that pass it on (camera or album to the
 * editor): the bitmap, its file, the sample model it came from and how it was taken. reset starts
 * a new picture.
 */
public class AppConfigManager {
    /**
     * Replaced by init, so a reference kept from an earlier getInstance() keeps the old values.
     */
    private static AppConfigManager instance;

    private Bitmap bitmap;
    private String path;
    private boolean useImagePath;
    private ModelAlbumBean model;
    private byte[] data;
    private RectF cropRect;
    private int orientation;
    private boolean frontCamera;
    private boolean fromOtherApp;

    /**
     * Synchronized, so two threads calling it for the first time get the same instance.
     */
    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public static synchronized void init() {
        // Unlike getInstance, always builds a new instance, even if one exists.
        instance = new AppConfigManager();
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPhotoPath() {
        return path;
    }

    public void setImagePath(String path) {
        this.path = path;
    }

    public void setUseImagePath(boolean useImagePath) {
        this.useImagePath = useImagePath;
    }

    /**
     * The sample model the picture is, null for the user's own picture.
     */
    public ModelAlbumBean getModelSource() {
        return model;
    }

    public void setModel(ModelAlbumBean model) {
        this.model = model;
    }

    public void setImageData(byte[] data) {
        this.data = data;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setCameraFrontOpen(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setFromOtherApp(boolean fromOtherApp) {
        this.fromOtherApp = fromOtherApp;
    }

    /**
     * No purchases in this app.
     */
    public boolean isPaidUser() {
        return false;
    }

    /**
     * The signed-in user's id, null when signed out.
     */
    public String getLoginInfo() {
        // Null when signed out or when the session lookup fails. It is "" when the session is
        // valid but the uid lookup fails, since getUserId maps that failure to "".
        return AccountUtil.isLogin() ? AccountUtil.getUserId() : null;
    }
}
