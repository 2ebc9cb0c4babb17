/*
 * Hosts the try-on camera controls and two child fragments, a product list and a top info panel,
 * and forwards taps, compare touches and product picks to a CameraListener that the host sets. A
 * TryMakeupCameraPresenter loads brand categories for the brandId in the CameraExtra, and
 * showBrands hands them to the product list. The extra is read from the arguments in onCreate.
 * onViewCreated creates the presenter, binds the views and then starts the first load. setExtra
 * can later replace the extra and reload.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.TitleAnimator;

import java.util.List;

public class TryMakeupCameraFragment extends BaseFragment implements TryMakeupContract.View2 {
    private TryMakeupProductListFragment productListFragment;
    private TryMakeupCameraProductTopInfoFragment topInfoFragment;

    private CameraListener listener;
    private TryMakeupCameraPresenter presenter;
    private CameraExtra extra;

    private TitleAnimator animator;

    /**
     * Stores the extra under the class's simple name, the same key onCreate uses to read it back.
     */
    public static TryMakeupCameraFragment newInstance(CameraExtra extra) {
        TryMakeupCameraFragment fragment = new TryMakeupCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TryMakeupCameraFragment.class.getSimpleName(), extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Taps that isFastClick(500) flags as repeats are dropped. Back finishes the host activity
     * directly, while take-photo and switch-camera only reach the host when a listener has been
     * set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastClick(500)) {
                return;
            }
            if (v.getId() == R.id.try_makeup_take_photo_ibtn) {
                if (listener != null) {
                    listener.onTakePhoto();
                }
            } else if (v.getId() == R.id.try_makeup_switch_camera_ibtn) {
                if (listener != null) {
                    listener.onSwitchCamera();
                }
            } else if (v.getId() == R.id.try_makeup_back_ibtn) {
                getActivity().finish();
            }
        }
    };

    /**
     * Every event on the compare button goes to the listener, not just the press. Returning true
     * consumes the gesture so the later move, up and cancel events keep arriving.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null) {
                listener.onCompareTouch(event);
            }
            return true;
        }
    };

    /**
     * Both child fragments are looked up by id, so the inflated layout must declare them.
     * topInfoFragment is assigned after the select listener is registered. That works because the
     * listener reads the field only when a selection happens.
     */
    private void bindViews(@NonNull View rootView) {
        animator = new TitleAnimator(rootView);

        View backView = rootView.findViewById(R.id.try_makeup_back_ibtn);
        backView.setOnClickListener(clickListener);
        View switchView = rootView.findViewById(R.id.try_makeup_switch_camera_ibtn);
        switchView.setOnClickListener(clickListener);

        ViewUtils.fitScreen(backView);
        ViewUtils.fitScreen(switchView);

        rootView.findViewById(R.id.try_makeup_take_photo_ibtn).setOnClickListener(clickListener);
        rootView.findViewById(R.id.try_makeup_compare_ibtn).setOnTouchListener(touchListener);

        productListFragment = (TryMakeupProductListFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_product_list_frag);
        productListFragment.setSelectListener(new TryMakeupProductListFragment.ProductSelectListener() {
            @Override
            public void onSelect(Product product, ProductColor color, ProductShape shape) {
                topInfoFragment.setProduct(product, color);
                if (listener != null) {
                    listener.onProductSelected(product, color, shape);
                }
            }

            @Override
            public void onSelectWithFlag(Product product, ProductColor color, ProductShape shape, boolean showMouthType) {
                animator.showMouthType(showMouthType);
                if (listener != null) {
                    listener.onProductSelected(product, color, shape);
                }
            }
        });
        topInfoFragment = (TryMakeupCameraProductTopInfoFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_product_top_info_frag);
    }


    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Shows a toast, lets the host react, then asks the product list to show the given product,
     * which may be null.
     */
    public void onDataLost(@Nullable Product product) {
        ToastUtils.showLong(R.string.v3_beauty_data_lost);
        if (listener != null) {
            listener.onDataLost();
        }
        if (productListFragment != null) {
            productListFragment.showProduct(product);
        }
    }

    public void setListener(CameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showBrands(List<BrandCategory> brandCategoryList) {
        if (productListFragment != null) {
            productListFragment.setData(extra.mTryMakeupProductExtra.brandId, brandCategoryList, extra.mTryMakeupProductExtra);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * A null extra is ignored. Otherwise the extra is replaced and brands are reloaded. The
     * presenter exists only after onViewCreated, so this must not be called before then.
     */
    public void setExtra(CameraExtra extra) {
        if (extra != null) {
            this.extra = extra;
            presenter.loadBrands(this.extra.mTryMakeupProductExtra.brandId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extra = getArguments().getParcelable(TryMakeupCameraFragment.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.try_makeup_business_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and the views bound before the first load, so
        // productListFragment is already set if showBrands arrives at once.
        presenter = new TryMakeupCameraPresenter(this);

        bindViews(view);

        // Uses the extra read in onCreate. If no arguments were supplied, extra is still null
        // here.
        presenter.loadBrands(extra.mTryMakeupProductExtra.brandId);
    }

    /**
     * Implemented by the host screen. Each method is called only while a listener is set.
     */
    public interface CameraListener {
        void onTakePhoto();

        /**
         * for compare原图
         */
        void onCompareTouch(MotionEvent event);

        void onProductSelected(Product product, ProductColor color, ProductShape shape);

        void onSwitchCamera();

        void onDataLost();
    }
}
