/*
 * Loads a makeup bag described by an H5Param and reports the result to a ThemeBagView. loadBag
 * runs a preliminary check and shows the network error text when it fails. Otherwise it sends a
 * MakeupBagRequest. The request's callback stores the bag through ThemeMakeupSync and filters the
 * stored concretes by the param's material ids. It then passes that list to the view. Every
 * failure path shows the same error text.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.loader;

import android.support.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponse;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseResponseCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.bag.MakeupBagRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.bag.ThemeMakeupSync;

import java.util.ArrayList;
import java.util.List;

public class ThemeBagPresenter {
    
    private ThemeBagView view;
    
    /**
     * Resolved once from application resources when the presenter is built, and reused for every
     * failure.
     */
    private String errorMessage = BaseApplication.getApplication().getString(R.string.error_network);

    public ThemeBagPresenter(ThemeBagView view) {
        this.view = view;
    }

    /**
     * Keeps the concretes whose makeup id appears in concreteIds, ordered by the ids rather than
     * by the source list. Ids with no match are skipped, and a repeated id adds its concrete
     * again. For ids {"b","a"} over concretes [a,b,c] the result is [b,a]. Null ids copy every
     * concrete, and an empty or null source gives an empty list.
     */
    private List<ThemeMakeupConcrete> filterConcretes(List<ThemeMakeupConcrete> concretes, String[] concreteIds) {
        List<ThemeMakeupConcrete> filteredList = new ArrayList<>();
        if (ListUtils.isEmpty(concretes)) {
            return filteredList;
        }
        if (concreteIds == null) {
            filteredList.addAll(concretes);
            return filteredList;
        }
        for (String id : concreteIds) {
            for (ThemeMakeupConcrete concrete : concretes) {
                if (id.equals(concrete.getMakeupId())) {
                    filteredList.add(concrete);
                }
            }
        }
        return filteredList;
    }

    public void loadBag(@NonNull final H5Param param) {
        // When this check fails, the view gets the error and no request is sent.
        if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
            if (view != null) {
                view.showError(errorMessage);
            }
            return;
        }
        MakeupBagRequest request = new MakeupBagRequest();
        request.requestBag(param.getBagId(), new BaseResponseCallback<BaseResponse<ThemeMakeupCategoryBean>>() {
            // Carries the filtered list from processResponse to deliverResponse, so delivery shows
            // whatever processing left here.
            private List<ThemeMakeupConcrete> concretes;
            
            @Override
            public void processResponse(int statusCode, @NonNull BaseResponse<ThemeMakeupCategoryBean> response) {
                super.processResponse(statusCode, response);
                // The bag is merged into the stores here, before delivery, so the view receives
                // concretes that are already saved.
                List<ThemeMakeupConcrete> allConcretes = ThemeMakeupSync.toConcreteList(response.getData());
                concretes = filterConcretes(allConcretes, param.getMaterialIDs());
            }

            @Override
            public void deliverResponse(int statusCode, @NonNull BaseResponse<ThemeMakeupCategoryBean> response) {
                super.deliverResponse(statusCode, response);
                if (view != null) {
                    view.showConcretes(concretes);
                }
            }

            @Override
            public void onApiException(APIException exception) {
                super.onApiException(exception);
                if (view != null) {
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onError(int type, String message) {
                super.onError(type, message);
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        });
    }

    public interface ThemeBagView {

        void showError(String message);

        void showConcretes(List<ThemeMakeupConcrete> concretes);
    }
}
