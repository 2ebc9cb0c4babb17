/*
 * Camera overlay that shows the theme's type name as a title and hosts the theme list child
 * fragment. It hands theme selections, camera switch taps and take photo taps to a Callback set by
 * the host, and its back button closes the activity. onViewCreated reads the H5Param argument
 * before it binds views, so the list loads with that param. The host may set the listener at any
 * time, because every forward checks it for null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating.theme.OperatingThemeListFragment;

public class OpBusinessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Events the host receives; nothing is delivered while no listener is set.
     */
    public interface Callback {
        void onConcreteSelected(ThemeMakeupConcrete themeMakeupConcrete);

        void onSwitchCamera();

        void onTakePhoto();
    }

    private TextView titleView;

    private OperatingThemeListFragment themeListFragment;

    private Callback listener;

    /**
     * Never null after onViewCreated, which falls back to an empty H5Param.
     */
    private H5Param param;

    /**
     * Stores the param under the simple class name of H5Param, the same key onViewCreated reads. A
     * null param is allowed and ends up as an empty H5Param.
     */
    public static OpBusinessFragment newInstance(H5Param h5Param) {
        OpBusinessFragment fragment = new OpBusinessFragment();
        Bundle args = new Bundle();
        args.putSerializable(H5Param.class.getSimpleName(), h5Param);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.operating_camera_title_tv);
        titleView.setText(param.getTypeName());
        view.findViewById(R.id.operating_camera_back_ibtn).setOnClickListener(this);
        view.findViewById(R.id.operating_camera_switch_camera_ibtn).setOnClickListener(this);
        view.findViewById(R.id.operating_camera_take_photo_ibtn).setOnClickListener(this);
        ViewUtils.fitStatusBar(view.findViewById(R.id.operating_camera_top_rl));

        // The list fragment must already be attached under this id in the child manager when the
        // view is created, since the result is used at once.
        themeListFragment = (OperatingThemeListFragment) getChildFragmentManager().findFragmentById(R.id.operating_camera_material_list_frag);
        themeListFragment.loadTheme(param);
        themeListFragment.setSelectListener(new OperatingThemeListFragment.ThemeSelectListener() {
            @Override
            public void onConcreteSelected(ThemeMakeupConcrete concrete) {
                if (listener != null) {
                    listener.onConcreteSelected(concrete);
                }
            }
        });
    }

    /**
     * Works only after bindViews has run, as themeListFragment is assigned there.
     */
    public void clearSelection(ThemeMakeupConcrete concrete) {
        themeListFragment.clearSelection(concrete);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.operating_camera_back_ibtn) {
            // Back finishes the host activity directly instead of going through the listener.
            getActivity().finish();

        } else if (id == R.id.operating_camera_switch_camera_ibtn) {
            if (listener != null) {
                listener.onSwitchCamera();
            }

        } else if (id == R.id.operating_camera_take_photo_ibtn) {
            if (listener != null) {
                listener.onTakePhoto();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.operating_camera_business_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            param = (H5Param) getArguments().getSerializable(H5Param.class.getSimpleName());
        }
        // Covers a missing bundle and a null stored param alike, so bindViews can call getTypeName
        // unconditionally.
        if (param == null) {
            param = new H5Param();
        }
        bindViews(view);
    }
}
