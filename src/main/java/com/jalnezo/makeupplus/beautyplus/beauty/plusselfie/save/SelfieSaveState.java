/*
 * Holds, as one process-wide singleton, the data the selfie save screens read: face options, image
 * info, result bitmaps and makeup parameters. Each setter replaces a whole holder object, and the
 * top-level getters delegate to it. Most getters return a fixed fallback when their holder is
 * null: null, "", false, true or 1 depending on the getter. release recycles through ResultBitmaps
 * and clears all four holders, but leaves the ready flag unchanged. Because of this, readers such
 * as SelfieSavePictureFragment see whatever was last set, until release is called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.graphics.Bitmap;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MakeupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

import java.util.HashMap;

public class SelfieSaveState {

    private FaceOptions faceOptions;
    private ImageInfo info;
    private boolean ready;
    private ResultBitmaps bitmaps;
    private MakeupParams makeupParams;

    private SelfieSaveState() {

    }
    /**
     * Uses the holder idiom: the instance is created when getInstance first touches Holder, and
     * the JVM performs that class initialisation once.
     */
    private static class Holder {
        private static final SelfieSaveState instance = new SelfieSaveState();
    }

    public static SelfieSaveState getInstance() {
        return Holder.instance;
    }

    public void setFaceOptions(FaceOptions faceOptions) {
        this.faceOptions = faceOptions;
    }

    public void setBitmaps(ResultBitmaps bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setMakeupParams(MakeupParams makeupParams) {
        this.makeupParams = makeupParams;
    }

    public void setInfo(ImageInfo info) {
        this.info = info;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public MTFaceData getFaceData() {
        if (faceOptions != null) {
            return faceOptions.getFaceData();
        }
        return null;
    }

    public MakeupParams getMakeupParams() {
        return makeupParams;
    }

    /**
     * Returns "" when no ImageInfo is set, and ImageInfo itself starts with "". The result is null
     * only if setImagePath was given null.
     */
    public String getImagePath() {
        if (info != null) {
            return info.getImagePath();
        }
        return "";
    }

    public Bitmap getPreviewBitmap() {
        if (bitmaps != null) {
            return bitmaps.getPreviewBitmap();
        }
        return null;
    }

    public Bitmap getResultBitmap() {
        if (bitmaps != null) {
            return bitmaps.getResultBitmap();
        }
        return null;
    }

    public boolean isFaceDetected() {
        if (faceOptions != null) {
            return faceOptions.isFaceDetected();
        }
        return false;
    }

    /**
     * With no ImageInfo the fallback is 1. A freshly created ImageInfo with no count set reports 0
     * instead.
     */
    public int getFaceCount() {
        if (info != null) {
            return info.getFaceCount();
        }
        return 1;
    }

    public int[] getFacePoints() {
        if (faceOptions != null) {
            return faceOptions.getFacePoints();
        }
        return null;
    }

    public MakeupFilter getMakeupFilter() {
        if (faceOptions != null) {
            return faceOptions.getMakeupFilter();
        }
        return null;
    }

    /**
     * The default is true both here and in FaceOptions, so filtering counts as enabled unless it
     * is explicitly switched off.
     */
    public boolean isFilterEnabled() {
        if (faceOptions != null) {
            return faceOptions.isFilterEnabled();
        }
        return true;
    }

    public boolean isSkipSave() {
        if (faceOptions != null) {
            return !faceOptions.isSkipSave();
        }
        return false;
    }

    /**
     * A makeup id of "-1" is reported as null. So is a missing concrete or missing params, so
     * callers see one null case for all of these.
     */
    public String getMakeupId() {
        if (makeupParams != null) {
            ThemeMakeupConcrete concrete = makeupParams.getConcrete();
            if (concrete != null && !"-1".equals(concrete.getMakeupId())) {
                return concrete.getMakeupId();
            }
        }
        return null;
    }

    /**
     * ready is not reset here and keeps its value until setReady is called. A later
     * getPreviewBitmap or getResultBitmap returns null until setBitmaps is called again.
     */
    public void release() {
        if (bitmaps != null) {
            bitmaps.recycle();
        }
        bitmaps = null;
        faceOptions = null;
        info = null;
        makeupParams = null;
    }

    /**
     * Fields start as faceDetected false, filterEnabled true and skipSave true, with null data,
     * filter and points.
     */
    public static class FaceOptions {
        private boolean faceDetected;
        private MTFaceData faceData;
        private MakeupFilter makeupFilter;
        private boolean filterEnabled = true;
        private int[] facePoints;
        private boolean skipSave = true;

        public void setFaceDetected(boolean faceDetected) {
            this.faceDetected = faceDetected;
        }

        public boolean isFaceDetected() {
            return faceDetected;
        }

        public MTFaceData getFaceData() {
            return faceData;
        }

        public void setFaceData(MTFaceData faceData) {
            this.faceData = faceData;
        }

        public void setSkipSave(boolean skipSave) {
            this.skipSave = skipSave;
        }

        public boolean isSkipSave() {
            return skipSave;
        }

        public int[] getFacePoints() {
            return facePoints;
        }

        public void setFacePoints(int[] facePoints) {
            this.facePoints = facePoints;
        }

        public MakeupFilter getMakeupFilter() {
            return makeupFilter;
        }

        public void setMakeupFilter(MakeupFilter makeupFilter) {
            this.makeupFilter = makeupFilter;
        }

        public boolean isFilterEnabled() {
            return filterEnabled;
        }

        public void setFilterEnabled(boolean filterEnabled) {
            this.filterEnabled = filterEnabled;
        }
    }

    /**
     * Setters store the given maps by reference, so later changes the caller makes to those maps
     * show through the getters.
     */
    public static class MakeupParams {

        private HashMap<PartPosition, Long> partTimes;
        private HashMap<PartPosition, Integer> partIntensities;
        private MouthType mouthType;
        private ThemeMakeupConcrete concrete;
        private boolean recorded;

        public ThemeMakeupConcrete getConcrete() {
            return concrete;
        }

        public void setConcrete(ThemeMakeupConcrete concrete) {
            this.concrete = concrete;
        }

        public void setMouthType(MouthType mouthType) {
            this.mouthType = mouthType;
        }

        public void setPartTimes(HashMap<PartPosition, Long> partTimes) {
            this.partTimes = partTimes;
        }

        public void setRecorded(boolean recorded) {
            this.recorded = recorded;
        }

        public HashMap<PartPosition, Long> getPartTimes() {
            return partTimes;
        }

        public void setPartIntensities(HashMap<PartPosition, Integer> partIntensities) {
            this.partIntensities = partIntensities;
        }

        public HashMap<PartPosition, Integer> getPartIntensities() {
            return partIntensities;
        }

        public MouthType getMouthType() {
            return mouthType;
        }

        public boolean isRecorded() {
            return recorded;
        }
    }

    /**
     * imagePath starts as "" and faceCount as 0.
     */
    public static class ImageInfo {

        private String imagePath = "";
        private int faceCount;

        public int getFaceCount() {
            return faceCount;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setFaceCount(int faceCount) {
            this.faceCount = faceCount;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    /**
     * Getters and setters pass bitmap references straight through. recycle hands previewBitmap to
     * util.b.a_2.b.
     */
    public static class ResultBitmaps {

        private Bitmap previewBitmap;
        private boolean valid;
        private Bitmap resultBitmap;

        public Bitmap getPreviewBitmap() {
            return previewBitmap;
        }

        public void setPreviewBitmap(Bitmap previewBitmap) {
            this.previewBitmap = previewBitmap;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public Bitmap getResultBitmap() {
            return resultBitmap;
        }

        public void setResultBitmap(Bitmap resultBitmap) {
            this.resultBitmap = resultBitmap;
        }

        public void recycle() {
            com.renvozo.library.util.b.a_2.b(previewBitmap);
        }
    }
}
