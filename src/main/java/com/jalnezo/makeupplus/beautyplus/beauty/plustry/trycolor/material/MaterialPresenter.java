/*
 * Feeds a View2 with try-color materials in two steps. loadMaterials hands it the loader's
 * placeholder list, flagged as placeholder. startListening asks the loader for the real list, and
 * its success or error reaches the view through the shared callback with the flag false. Every
 * path checks getView() first and drops the result when it is null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material.catalog.TryColorMaterialLoader;

import java.util.List;

public class MaterialPresenter extends BasePresenter<MaterialContract.View2> {
    private TryColorMaterialLoader dataSource;
    /**
     * One callback serves every startListening call. It only forwards to the view, so a result
     * that arrives while getView() returns null is discarded.
     */
    private TryColorMaterialLoader.LoadCallback selectionListener = new TryColorMaterialLoader.LoadCallback() {
        @Override
        public void onError(String description) {
            MaterialContract.View2 view = getView();
            if (view == null) {
                return;
            }

            view.onError(description);
        }

        @Override
        public void onSuccess(List<TryColorMaterial> list) {
            MaterialContract.View2 view = getView();
            if (view == null) {
                return;
            }

            view.onMaterialsLoaded(list, false);
        }
    };

    MaterialPresenter(MaterialContract.View2 view) {
        super(view);

        dataSource = new TryColorMaterialLoader();
    }

    public void loadMaterials() {
        MaterialContract.View2 view = getView();
        if (view == null) {
            return;
        }

        view.onMaterialsLoaded(dataSource.placeholderMaterials(), true);
    }

    public void startListening() {
        dataSource.loadMaterials(selectionListener);
    }
}
