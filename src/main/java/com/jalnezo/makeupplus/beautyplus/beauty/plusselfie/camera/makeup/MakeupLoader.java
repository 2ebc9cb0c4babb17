/*
 * Runs makeup and material preparation away from the calling thread and reports the outcome to a
 * MakeupContract.View. Each load call builds a one-shot task and submits it to the shared
 * ThreadPools executor. The task shows loading before the work starts, then calls render() or
 * process() in the background. On completion it hides loading and forwards the item to the view
 * only if a result exists. The nested tasks are static and receive the presenter through the
 * BaseAsyncTask callbacks rather than holding it themselves.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.makeup;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfieMaterialSelector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.thememakeup.selection.MakeupSelection;

public class MakeupLoader extends BasePresenter<MakeupContract.View>{


    public MakeupLoader(MakeupContract.View view) {
        super(view);
    }

    public void loadMakeup(MakeupSelection item) {
        MakeupPrepareTask p = new MakeupPrepareTask(this, item);
        // Each call creates and submits a new task; nothing here cancels an earlier one.
        p.executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    public void loadMaterial(SelfieMaterialSelector materialSelector) {
        MaterialPrepareTask p = new MaterialPrepareTask(this, materialSelector);
        p.executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }


    private static class MakeupPrepareTask extends BaseAsyncTask<MakeupLoader, Void, Void, Void> {

        private MakeupSelection makeupItem;

        MakeupPrepareTask(MakeupLoader presenter, MakeupSelection item) {
            super(presenter);
            makeupItem = item;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The outcome is not returned; onPostExecute reads it back through getRenderResult.
            makeupItem.render();
            return null;
        }

        @Override
        protected void onPreExecute(MakeupLoader presenter) {
            super.onPreExecute(presenter);
            presenter.getView().showLoading();
        }

        @Override
        protected void onPostExecute(@NonNull MakeupLoader layer, Void aVoid) {
            MakeupContract.View view = layer.getView();
            // If the view is gone by completion, neither hideLoading nor the change callback runs.
            if (view == null) {
                return;
            }

            view.hideLoading();
            // Without a render result the view only hides loading and is not given the item.
            if (makeupItem.getRenderResult() == null) {
                return;
            }

            view.onMakeupChanged(makeupItem);
        }
    }

    private static class MaterialPrepareTask extends BaseAsyncTask<MakeupLoader, Void, Void, Void> {

        private SelfieMaterialSelector material;

        MaterialPrepareTask(MakeupLoader presenter, SelfieMaterialSelector materialSelector) {
            super(presenter);
            material = materialSelector;
        }

        @Override
        protected Void doInBackground(Void... params) {
            material.process();
            return null;
        }

        @Override
        protected void onPreExecute(MakeupLoader presenter) {
            super.onPreExecute(presenter);
            presenter.getView().showLoading();
        }

        @Override
        protected void onPostExecute(@NonNull MakeupLoader layer, Void aVoid) {
            MakeupContract.View view = layer.getView();
            if (view == null) {
                return;
            }

            view.hideLoading();
            // Same rule as the makeup task: with no process result, onMaterialChanged is not
            // called.
            if (material.getLastResult() == null) {
                return;
            }

            view.onMaterialChanged(material);
        }
    }
}
