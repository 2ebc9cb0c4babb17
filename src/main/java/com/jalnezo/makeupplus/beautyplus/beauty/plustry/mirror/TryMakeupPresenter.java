/*
 * Turns a chosen product, color and optional shape into makeup materials in the background and
 * reports them to an ArDataHost.ArDataCallback. applyProduct starts a new ApplyProductTask for
 * each call and cancels none, so several may run at once. In the background the task picks a
 * resolver by the color's body part. When the result is ready, it also resets the stored download
 * state of the product and its cached shapes. Before the work starts, the callback gets
 * onArDataStart; afterwards it gets onArDataEnd and then onArDataLoaded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.api.TryMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver.ColorShapeResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver.EyeShadowResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver.LipResolver;

import java.util.List;

public class TryMakeupPresenter extends BasePresenter<ArDataHost.ArDataCallback> {

    private TryMakeupApi dataSource = new TryMakeupApi();

    public TryMakeupPresenter(ArDataHost.ArDataCallback view) {
        super(view);
    }

    public void applyProduct(Product product, ProductColor color, ProductShape shape) {
        // A missing product or color starts no task and sends no callback; a null shape is passed
        // on to the resolver.
        if (color == null || product == null) return;

        new ApplyProductTask(this, product, color, shape)
                .executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    private static class ApplyProductTask extends BaseAsyncTask {

        private Product product;
        private ProductColor color;
        private ProductShape shape;

        ApplyProductTask(TryMakeupPresenter presenter, @NonNull Product product, @NonNull ProductColor color,
                @Nullable ProductShape shape) {
            super(presenter);
            this.product = product;
            this.color = color;
            this.shape = shape;
        }

        protected ResolveResult buildEditor(Void... params) {
            // The part comes from the color's category id, not the product's, with 0 as the value
            // CategoryUtil falls back to.
            PartPosition position = PartPosition.get((int) CategoryUtil.getValue(color.getCategory_id(), 0));

            ResolveResult result;

            // Mouth uses LipResolver and eye shadow uses EyeShadowResolver; every other part goes
            // to ColorShapeResolver.
            if (PartPosition.MOUTH == position) {
                result = new LipResolver().resolve(new LipResolver.Params(color, shape));
            } else if (PartPosition.EYE_SHADOW == position) {
                result = new EyeShadowResolver().resolve(new EyeShadowResolver.Params(color, shape));
            } else {
                result = new ColorShapeResolver().resolve(new ColorShapeResolver.Params(color, shape));
            }
            // A null result becomes an empty ResolveResult, so onEditorReady never gets null.
            if (result == null) result = new ResolveResult();

            // When the result is ready, the product is marked INIT and each cached shape gets
            // download state 0. The shapes are saved only if the cache returned a non-empty list,
            // and the product is saved in either case.
            if (result.isReady()) {
                DownloadStateHelper.setDownloadState(product, DownloadState.INIT);
                List<ProductShape> shapes = ProductCache.getShapes(product.getId());
                if (shapes != null && !shapes.isEmpty()) {
                    for (ProductShape dbShape : shapes) {
                        dbShape.setDownloadState(0);
                    }
                    ProductCache.saveShapes(shapes);
                }
                ProductCache.saveProduct(product);
            }
            return result;
        }

        protected void onPreExecute(TryMakeupPresenter presenter) {
            super.onPreExecute(presenter);
            // The view is told that loading has begun before the background step.
            presenter.getView().onArDataStart();
        }

        protected void onEditorReady(@NonNull TryMakeupPresenter presenter, ResolveResult result) {
            ArDataHost.ArDataCallback view = presenter.getView();
            // A detached view drops the result, and neither end callback is sent.
            if (view == null) return;

            view.onArDataEnd();
            // TryMakeupCameraFragment2 reads this second argument as isEditLost: true notifies its
            // child fragment, false applies the materials as stickers.
            view.onArDataLoaded(result.getMaterials(), result.isReady());
        }

        // Untyped entry points of BaseAsyncTask forward to the typed methods above.
        @Override
        protected void onPreExecute(Object presenter) {
            onPreExecute((TryMakeupPresenter) presenter);
        }

        @Override
        protected void onPostExecute(@NonNull Object presenter, Object result) {
            onEditorReady((TryMakeupPresenter) presenter, (ResolveResult) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildEditor((Void[]) params);
        }
    }
}
