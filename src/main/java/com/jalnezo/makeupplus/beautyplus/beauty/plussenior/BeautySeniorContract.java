/*
 * Declares what the part makeup panel's view must do: prompt for an update, and show one part's
 * materials.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.PartItemBean;

/**
 * The part makeup panel as BeautySeniorPresenter sees it.
 */
public interface BeautySeniorContract {
    interface View {
        /** The chosen material needs a newer app version. */
        void showUpdateDialog();

        /**
         * Gets one part's lists, selections and alpha to show.
         */
        void onPartItemSelected(PartItemBean bean);
    }
}
