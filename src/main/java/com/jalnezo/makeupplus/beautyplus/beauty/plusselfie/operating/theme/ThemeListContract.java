/*
 * Declares the callbacks the theme list presenter uses to report a failed load or the loaded
 * concretes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

import java.util.List;

class ThemeListContract {

    interface ThemeListView {

        void showError(String message);

        void showConcretes(List<ThemeMakeupConcrete> concretes);
    }
}
