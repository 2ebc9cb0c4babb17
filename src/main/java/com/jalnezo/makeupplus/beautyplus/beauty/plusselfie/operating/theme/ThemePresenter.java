/*
 * Adapts ThemeBagPresenter to the theme list. loadTheme hands the param to the loader, whose
 * callback relays errors and concretes to the view held by BasePresenter. A result is dropped when
 * getView returns null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.loader.ThemeBagPresenter;

import java.util.List;

public class ThemePresenter extends BasePresenter<ThemeListContract.ThemeListView> {

    private ThemeBagPresenter.ThemeBagView loadCallback = new ThemeBagPresenter.ThemeBagView() {
        @Override
        public void showError(String message) {
            ThemeListContract.ThemeListView view = getView();
            if (view == null) {
                return;
            }
            view.showError(message);
        }

        @Override
        public void showConcretes(List<ThemeMakeupConcrete> concretes) {
            ThemeListContract.ThemeListView view = getView();
            if (view == null) {
                return;
            }
            view.showConcretes(concretes);
        }
    };

    /**
     * Fields initialize in declaration order, so loadCallback already exists here. If the two
     * declarations were swapped, the loader would be given null.
     */
    private ThemeBagPresenter loader = new ThemeBagPresenter(loadCallback);

    public ThemePresenter(ThemeListContract.ThemeListView view) {
        super(view);
    }

    public void loadTheme(H5Param param) {
        loader.loadBag(param);
    }
}
