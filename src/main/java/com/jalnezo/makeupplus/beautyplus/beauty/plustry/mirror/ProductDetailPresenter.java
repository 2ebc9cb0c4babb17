/*
 * Loads a product's colors and shapes off the main thread and hands both lists to a
 * ProductDetailView in one call. loadColorsAndShapes cancels any pending or running load, then
 * starts a LoadColorShapeTask on the shared thread pool executor. The task builds a ColorShapeData
 * holder in the background, and deliverResult passes its two lists to the view if one is still
 * attached. applyDefault is separate and only starts a download of the product.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.ProductShapes;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.PartPositionChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.ProductDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailPresenter extends BasePresenter<ProductDetailContract.ProductDetailView> {

    /**
     * The most recent load, kept so that a newer request can cancel it; only one task is tracked
     * at a time.
     */
    private LoadColorShapeTask loadTask;

    ProductDetailPresenter(ProductDetailContract.ProductDetailView view) {
        super(view);
    }

    /**
     * True while the task is PENDING or RUNNING, false when no task was ever started or the last
     * one has finished.
     */
    private boolean isLoadTaskRunning() {
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void applyDefault(Product product) {
        // The listener argument is null, so this presenter gets no callback when the download
        // ends.
        ProductDownloadManager.getInstance().download(product, null);
    }

    public void loadColorsAndShapes(Product product) {
        // A null product starts nothing and leaves any earlier task running.
        if (product == null) return;
        // cancel(false) does not interrupt a background thread that is already loading; the old
        // reference is then replaced by the new task.
        if (isLoadTaskRunning()) loadTask.cancel(false);
        loadTask = new LoadColorShapeTask(this, product);
        loadTask.executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    /**
     * Carries both lists from the background step to deliverResult.
     */
    private static class ColorShapeData {

        private List<ProductColor> colors;
        private List<ProductShape> shapes;

        public List<ProductColor> getColors() {
            return colors;
        }

        public void setColors(List<ProductColor> colors) {
            this.colors = colors;
        }

        public List<ProductShape> getShapes() {
            return shapes;
        }

        public void setShapes(List<ProductShape> shapes) {
            this.shapes = shapes;
        }
    }

    private static class LoadColorShapeTask extends BaseAsyncTask {

        private Product product;

        LoadColorShapeTask(ProductDetailPresenter presenter, Product product) {
            super(presenter);
            this.product = product;
        }

        protected ColorShapeData loadInBackground(Void... params) {
            ColorShapeData data = new ColorShapeData();

            // Colors always come from the cache by product id; only the shapes depend on the
            // category check below.
            data.setColors(ProductCache.getColors(product.getId()));

            List<ProductShape> shapes = new ArrayList<>();
            // When the check is true, the empty list is replaced by whatever the cache returns for
            // the product id; otherwise the list gets two generated shapes in fixed order, thick
            // first and then thin.
            if (PartPositionChecker.isNonMouthCategory(product.getCategory_id())) {
                shapes = ProductCache.getShapes(product.getId());
            } else {
                shapes.add(ProductShapes.createThickShape());
                shapes.add(ProductShapes.createThinShape());
            }
            data.setShapes(shapes);

            return data;
        }

        protected void deliverResult(@NonNull ProductDetailPresenter presenter, ColorShapeData data) {
            ProductDetailContract.ProductDetailView view = presenter.getView();
            // With no view attached, the loaded lists are dropped.
            if (view == null) return;

            view.showColorsAndShapes(data.getColors(), data.getShapes());
        }

        // Untyped entry points of BaseAsyncTask forward to the typed methods above.
        @Override
        protected void onPostExecute(@NonNull Object presenter, Object data) {
            deliverResult((ProductDetailPresenter) presenter, (ColorShapeData) data);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }
    }
}
