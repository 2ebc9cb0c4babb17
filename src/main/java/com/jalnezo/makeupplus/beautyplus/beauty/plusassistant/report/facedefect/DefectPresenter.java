/*
 * Loads the front and back report pictures named in the cached assistant result through a task run
 * on the ThreadPools executor. It then hands them to the view, together with defect geometry from
 * a fresh DefectPartCollector. Delivery is skipped when the presenter no longer has a view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.ImageFileNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ReportExtendBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

public class DefectPresenter extends BasePresenter<DefectContract.DefectResultView> {
    DefectPresenter(DefectContract.DefectResultView view) {
        super(view);
    }

    public void loadReportImages() {
        new LoadReportImagesTask(this).executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    private static class LoadReportImagesTask extends BaseAsyncTask {

        private Bitmap backBitmap;
        private Bitmap frontBitmap;

        LoadReportImagesTask(DefectPresenter presenter) {
            super(presenter);
        }

        /**
         * Reads the file names from the cached result's extend data and keeps both loaded bitmaps
         * in fields, because the typed result is always null; deliverResult reads the bitmaps from
         * there.
         */
        protected Void loadBitmaps(Void... params) {
            ReportExtendBean extendBean = FacialAnalysisCache.getInstance()
                    .getAssistantResult().getExtend_data();
            backBitmap = com.renvozo.library.util.b.a_2.c(ImageFileNames.picturePath(extendBean.getBack()));
            frontBitmap = com.renvozo.library.util.b.a_2.c(ImageFileNames.picturePath(extendBean.getFront()));
            return null;
        }

        protected void deliverResult(@NonNull DefectPresenter presenter, Void aVoid) {
            DefectContract.DefectResultView view = presenter.getView();
            if(view != null) {
                // The collector is built at delivery time, so it reads whatever skin result the
                // cache holds at that moment.
                DefectPartCollector partCollector = new DefectPartCollector();
                // Geometry comes from the collector's getters, so those lists are queried anew
                // from the cached result rather than taken from its stored fields; the part list
                // is built from the stored fields.
                view.onDefectDataReady(frontBitmap,backBitmap,
                                       partCollector.getDefectParts(),
                                       partCollector.getAcneRects(),
                                       partCollector.getFleckRects(),
                                       partCollector.getBlackHeadPoints(),
                                       partCollector.getBlackEyePoints(),
                                       partCollector.getWrinklePoints());
            }
        }

        // The base task is raw-typed; forward to the typed versions above
        @Override
        protected void onPostExecute(@NonNull Object presenter, Object result) {
            deliverResult((DefectPresenter) presenter, (Void) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmaps((Void[]) params);
        }
    }
}
