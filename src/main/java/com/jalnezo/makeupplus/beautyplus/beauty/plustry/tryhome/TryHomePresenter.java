/*
 * Connects a loading model to a view. loadData asks the model to load and forwards an empty result
 * as a failure and a bean as loaded data. loadFromCache builds a cached bean on a worker thread
 * and hands it to the view on the main thread. Each of the three callbacks fetches the view again
 * through getView and drops the result when that returns null, so results that arrive after the
 * view is gone are ignored.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MainThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.bean.TryMakeupMainBean;

public class TryHomePresenter extends BasePresenter<TryHomeContract.View2> {

    /**
     * Model that does the actual loading; its type has the same simple name as this class, so it
     * is written fully qualified.
     */
    private com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.presenter.TryHomePresenter model =
            new com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.presenter.TryHomePresenter();

    TryHomePresenter(TryHomeContract.View2 view) {
        super(view);
    }

    public void loadData() {
        model.load(new com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.presenter.TryHomePresenter.TryHomeCallback() {
            @Override
            public void onEmpty() {
                TryHomeContract.View2 view = getView();
                if (view == null) {
                    return;
                }
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(@NonNull TryMakeupMainBean bean) {
                TryHomeContract.View2 view = getView();
                if (view == null) {
                    return;
                }
                view.onDataLoaded(bean);
            }
        });
    }

    public void loadFromCache() {
        // Build the cached bean off the main thread, then deliver it on the main thread.
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final TryMakeupMainBean bean = model.assembleCachedBean();
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        TryHomeContract.View2 view = getView();
                        if (view == null) {
                            return;
                        }
                        // onCacheLoaded carries no @NonNull in the contract, unlike onDataLoaded,
                        // so whatever assembleCachedBean returned is passed through as is.
                        view.onCacheLoaded(bean);
                    }
                });
            }
        });
    }
}
