/*
 * Hosts the try-colour control layer. It wires the back, switch-camera, take-photo and compare
 * buttons and two child fragments from its layout, and forwards each user action to one
 * TryColorListener. Material picks from the list fragment travel up through the listener.
 * selectMaterial travels down: it marks the choice in the list, then either shows it in the top
 * fragment or, for an unavailable material, shows a toast, calls onDataLost and clears the top.
 * The child fragment references are set in onViewCreated, so methods that use them need the view
 * to exist.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material.TryMakeupColorMaterialListFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.topsimilar.TryMakeupColorTopFragment;

import java.util.List;

public class TryMakeupColorFragment extends BaseFragment {
    private TryMakeupColorTopFragment topFragment;
    private TryMakeupColorMaterialListFragment materialListFragment;
    /**
     * Read from the arguments in onCreate; setExtra replaces it only with a non-null value.
     */
    private CameraExtra extra;
    private TryColorListener listener;

    /**
     * Relays list picks unchanged to the listener, and does nothing when no listener is set.
     */
    private TryMakeupColorMaterialListFragment.OnMaterialSelectedListener materialListener = new TryMakeupColorMaterialListFragment.OnMaterialSelectedListener() {
        @Override
        public void onMaterialSelected(TryColorMaterial material, MouthType mouthType) {
            if (listener != null){
                listener.onMaterialSelected(material, mouthType);
            }
        }
    };

    /**
     * Returning true for every event keeps the compare button receiving the move and up events of
     * a press. Each event is forwarded as it is.
     */
    private View.OnTouchListener compareTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null){
                listener.onCompareTouch(event);
            }
            return true;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that isFastClick(500) flags are dropped before any action runs.
            if (BaseFragment.isFastClick(500)) return;
            if (v.getId() == R.id.try_makeup_color_take_photo_ibtn){
                if (listener != null){
                    listener.onTakePhoto();
                }
            } else if (v.getId() == R.id.try_makeup_color_switch_camera_ibtn){
                if (listener != null){
                    listener.onSwitchCamera();
                }
            } else if (v.getId() == R.id.try_makeup_color_back_ibtn){
                // Back needs no listener; it closes the host activity directly.
                getActivity().finish();
            }
        }
    };

    private void bindViews(@NonNull View view){
        View backBtn = view.findViewById(R.id.try_makeup_color_back_ibtn);
        backBtn.setOnClickListener(clickListener);
        View rotateBtn = view.findViewById(R.id.try_makeup_color_switch_camera_ibtn);
        rotateBtn.setOnClickListener(clickListener);
        ViewUtils.applyClickEffect(backBtn);
        ViewUtils.applyClickEffect(rotateBtn);
        view.findViewById(R.id.try_makeup_color_take_photo_ibtn).setOnClickListener(clickListener);

        view.findViewById(R.id.try_makeup_color_compare_ibtn).setOnTouchListener(compareTouchListener);

        // Both child fragments are looked up by id in the inflated layout, not created here.
        topFragment = (TryMakeupColorTopFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_color_top_frag);
        materialListFragment = (TryMakeupColorMaterialListFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_color_material_list_frag);
        materialListFragment.setListener(materialListener);
    }

    private void showMaterialOnTop(TryColorMaterial material, MouthType mouthType){
        topFragment.showMaterial(material, mouthType);
    }

    public void resetTopFragment(){
        topFragment.hideLoading();
    }

    /**
     * The material argument is not used. The top fragment is cleared with null while the mouth
     * type is kept.
     */
    private void onMaterialUnavailable(TryColorMaterial material, MouthType mouthType){
        ToastUtils.show(R.string.v3_beauty_data_lost);
        if (listener != null){
            listener.onDataLost();
        }
        showMaterialOnTop(null, mouthType);
    }

    /**
     * The extra is stored under this class's simple name, which is the key onCreate reads back.
     */
    public static TryMakeupColorFragment newInstance(CameraExtra cameraExtra){
        TryMakeupColorFragment fragment = new TryMakeupColorFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TryMakeupColorFragment.class.getSimpleName(), cameraExtra);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list is marked first whether or not the material is available, then exactly one of the
     * two display paths runs.
     */
    public void selectMaterial(TryColorMaterial material, MouthType mouthType, boolean unavailable){
        materialListFragment.setMaterialSelected(material, unavailable);
        if (unavailable){
            onMaterialUnavailable(material, mouthType);
        } else {
            showMaterialOnTop(material, mouthType);
        }
    }

    public void setExtra(CameraExtra extra){
        if (extra != null){
            this.extra = extra;
        }
    }

    public void setListener(TryColorListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null before the views are bound, and otherwise whatever the top fragment reports.
     */
    public List<TryColorMaterialProduct> getSelectedProducts(){
        if (topFragment == null) return null;
        return topFragment.getSelectedProducts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extra = getArguments().getParcelable(TryMakeupColorFragment.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_color_business_fragment,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Callbacks for the host: material choice, raw compare touches, photo, camera switch and lost
     * data.
     */
    public interface TryColorListener {
        void onMaterialSelected(TryColorMaterial material, MouthType mouthType);
        void onCompareTouch(MotionEvent event);
        void onTakePhoto();
        void onSwitchCamera();
        void onDataLost();
    }
}
