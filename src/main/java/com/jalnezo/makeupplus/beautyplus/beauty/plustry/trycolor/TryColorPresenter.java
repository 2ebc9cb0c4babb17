/*
 * Loads a chosen lip material and mouth type off the main thread and reports the result to the
 * view listener. loadMaterial starts a task on the shared thread pool. The task calls onLoadStart
 * before running, resolves the material through MouthResolver in the background, then calls
 * onLoadFinish and onPlistLoaded with the resolved materials and their ready flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.mouth.MouthResolver;

public class TryColorPresenter extends BasePresenter<PlistLoadCallbackHolder.PlistLoadListener> {

    TryColorPresenter(PlistLoadCallbackHolder.PlistLoadListener listener) {
        super(listener);
    }

    public void loadMaterial(TryColorMaterial material, MouthType type) {
        // Missing material or mouth type is ignored silently, and no callbacks fire in that case.
        if (material != null && type != null) {
            new LoadMaterialTask(this, material, type).executeOnExecutor(ThreadPools.getExecutor());
        }
    }

    private static class LoadMaterialTask extends BaseAsyncTask<TryColorPresenter, Void, Void, ResolveResult> {

        private TryColorMaterial material;
        private MouthType mouthType;

        LoadMaterialTask(TryColorPresenter target, @NonNull TryColorMaterial material, @NonNull MouthType mouthType) {
            super(target);
            this.material = material;
            this.mouthType = mouthType;
        }

        @Override
        protected ResolveResult doInBackground(Void... voids) {
            MouthResolver.MouthParams params = new MouthResolver.MouthParams(material, mouthType);
            return new MouthResolver().resolve(params);
        }

        @Override
        protected void onPreExecute(TryColorPresenter target) {
            super.onPreExecute(target);
            // Unlike onPostExecute, this does not check whether the view is still attached.
            target.getView().onLoadStart();
        }

        @Override
        protected void onPostExecute(@NonNull TryColorPresenter target, ResolveResult resolveResult) {
            PlistLoadCallbackHolder.PlistLoadListener listener = target.getView();
            // The view may have gone while the task ran; if so the result is dropped.
            if (listener == null) {
                return;
            }

            // onLoadFinish always runs before onPlistLoaded, so listeners see the load end before
            // the data arrives.
            listener.onLoadFinish();
            listener.onPlistLoaded(resolveResult.getMaterials(), resolveResult.isReady());
        }
    }
}
