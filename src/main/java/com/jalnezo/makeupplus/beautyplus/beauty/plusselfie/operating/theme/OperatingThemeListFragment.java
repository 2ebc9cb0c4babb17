/*
 * Fragment that shows a horizontal list of theme makeup concretes loaded for an H5Param and
 * forwards the user's pick to a ThemeSelectListener. onViewCreated builds the ThemePresenter and
 * the ThemeListController. loadTheme shows loading, seeds the preselected makeup id and starts the
 * load, and the presenter answers through showError or showConcretes. A download-event subscriber,
 * registered for the fragment's whole lifetime, refreshes the matching row whenever download state
 * changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.ConcreteHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperatingThemeListFragment extends BaseFragment
        implements ThemeListContract.ThemeListView {

    private ThemePresenter presenter;
    
    private ThemeListController themeList;

    private ThemeDownloadListener downloadListener = new ThemeDownloadListener();

    private ThemeSelectListener selectListener;
    
    /**
     * Forwards selections from the list controller to the outer listener, which may still be
     * unset, so setSelectListener can be called at any time.
     */
    private ThemeListController.OnConcreteSelectedListener itemSelectListener
            = new ThemeListController.OnConcreteSelectedListener() {
        @Override
        public void onConcreteSelected(ThemeMakeupConcrete concrete) {
            if (selectListener != null) {
                selectListener.onConcreteSelected(concrete);
            }
        }
    };

    /**
     * Must run after onViewCreated, because themeList and presenter are created there. The makeup
     * id is set before the request so that setConcretes can preselect the matching item when the
     * results arrive.
     */
    public void loadTheme(H5Param param) {
        if (param == null) {
            return;
        }
        showLoading();
        themeList.setMakeupId(param.getMaterialID());
        presenter.loadTheme(param);
    }
    
    public void clearSelection(ThemeMakeupConcrete concrete) {
        // Passing null through notifySelected clears the highlight without calling the select
        // listener.
        themeList.notifySelected((ThemeMakeupConcrete) null);
    }
    
    public void setSelectListener(ThemeSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
        hideLoading();
    }

    @Override
    public void showConcretes(List<ThemeMakeupConcrete> concretes) {
        hideLoading();
        themeList.setConcretes(concretes);
    }


    /*    
     *   
     *  Life Cycle 
     *   
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so events can arrive before the view
        // exists or after it is gone. The subscriber guards against that.
        EventBus.getDefault().register(downloadListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.operating_camera_theme_list_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(downloadListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new ThemePresenter(this);
        
        themeList = new ThemeListController(
                (RecyclerView) view.findViewById(R.id.operating_camera_theme_list_rv),
                itemSelectListener);
    }
    
    /*    
     *   
     *  Event Bus
     *   
     */

    public class ThemeDownloadListener {

        /**
         * Delivered on the main thread, where adapter updates belong. themeList stays null until
         * onViewCreated runs, hence the check.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDownloadUpdate(ConcreteHolder holder) {
            if (themeList != null) {
                themeList.refreshItem(holder.getConcrete());
            }
        }
    }

    public interface ThemeSelectListener {
        void onConcreteSelected(ThemeMakeupConcrete concrete);
    }
}
