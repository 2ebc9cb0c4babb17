/*
 * Shows the product picker of the try-on mirror, with a brand-category tab row over a product
 * strip and a second panel of color and shape lists for the chosen product. setData fills the
 * categories and loads the selected category's products, and selectDefaultProduct picks either the
 * requested product or the first one. showProduct then either asks the presenter to prepare the
 * product or, if its download is finished, loads its colors and shapes through the presenter, and
 * the results come back in showColorsAndShapes. Download results arrive as EventBus events and
 * drive onDownloadState. Clicks and automatic picks report the chosen product, color and shape to
 * the ProductSelectListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BrandCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.TryMakeupProductExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail.TryMakeupBrandDetailActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.DownloadStateHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder.ProductWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.AnalyticsEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.MakeupGuideController;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.util.TryMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget.BrandTabIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget.MakeupTabIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget.TryMakeupColorRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget.TryMakeupProductRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget.TryMakeupShapeRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.statistics.ProductStatistics;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.TryMakeupDownloadState;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryMakeupProductListFragment extends BaseFragment
		implements View.OnClickListener, ProductDetailContract.ProductDetailView {

	/**
	 * Private copy of the categories passed to setData; it is cleared and refilled on each call,
	 * so later changes to the caller's list do not reach it.
	 */
	private java.util.List<BrandCategory> brandCategories = new ArrayList<BrandCategory>();

	private BrandTabIndicator brandIndicatorHelper;
	private MakeupTabIndicator colorShapeIndicatorHelper;

	private RelativeLayout seriesLayout;
	private RelativeLayout colorShapeLayout;
	private ImageView fakeItemImage;
	private TryMakeupProductRecyclerView seriesProductList;
	private TryMakeupColorRecyclerView colorList;
	private TryMakeupShapeRecyclerView shapeList;

	private ImageView thumbImage;
	private ProductDetailPresenter presenter;
	private ProductSelectListener selectListener;
	private java.util.List<ProductColor> colors = new ArrayList<>();
	private java.util.List<ProductShape> shapes = new ArrayList<>();

	private String categoryId;
	/**
	 * Product and color requested by the caller; -1 means none. colorId is used once by
	 * showColorsAndShapes and then reset to -1.
	 */
	private long productId = -1;
	private long colorId = -1;

	private LoadingDialog loadingDialog;
	/**
	 * True while a caller-requested product (from setData) is still being selected. While it is
	 * set, the loading dialog is shown and the first finished download opens the color and shape
	 * panel.
	 */
	private boolean pendingInitialSelect;

	private String brandId;
	private Product selectedProduct;
	private ProductColor selectedColor;
	private ProductShape selectedShape;

	private EventSubscriber eventSubscriber = new EventSubscriber();
	private CommonAlertDialog messageDialog;

	/**
	 * True while the first product of the category is being picked automatically. setData sets
	 * either this flag or pendingInitialSelect, never both.
	 */
	private boolean pendingDefaultSelect;
	private com.bumptech.glide.request.RequestOptions placeholderOptions;

	private TryMakeupColorRecyclerView.OnColorClickListener colorClickListener = new TryMakeupColorRecyclerView.OnColorClickListener() {
		@Override
		public void onColorSelected(ProductColor productColor, int position) {
			// The product whose colors are listed. It is read before the shape is resolved, so the
			// listener receives the product, color and shape that are on screen together.
			Product currentProduct = TryMakeupProductListFragment.this.seriesProductList.getCurrentProduct();
			int categoryType = getCategoryType();
			ProductShape productShape;
			if (categoryType == 0 || categoryType == 3 || categoryType == 9) {
				// For these categories the shape follows the color's first eyebrow
				long eyeBrowId = -1;
				java.util.List<EyeBrow> eyeBrowList = productColor.getEyebrow();
				// With no eyebrow entry the click is ignored: no selection is stored and the
				// listener is not called.
				if (ListUtils.isEmpty(eyeBrowList)) {
					return;
				}
				EyeBrow eyeBrow = eyeBrowList.get(0);
				if (eyeBrow != null) {
					eyeBrowId = eyeBrow.getId();
				}
				productShape = TryMakeupProductListFragment.this.shapeList.getShapeById(eyeBrowId);
			} else {
				productShape = TryMakeupProductListFragment.this.shapeList.getCurrentProductShape();
			}
			// A color with no matching shape is not applied, for example when the shape list has
			// no entry with the eyebrow's id.
			if (productShape == null) {
				return;
			}
			if (TryMakeupProductListFragment.this.selectListener != null) {
				TryMakeupProductListFragment.this.setSelection(productColor, productShape);
				TryMakeupProductListFragment.this.selectListener.onSelect(currentProduct, productColor, productShape);
			}
		}
	};

	private TryMakeupShapeRecyclerView.OnShapeClickListener shapeClickListener = new TryMakeupShapeRecyclerView.OnShapeClickListener() {
		@Override
		public void onShapeSelected(ProductShape productShape) {
			Product currentProduct = TryMakeupProductListFragment.this.seriesProductList.getCurrentProduct();
			ProductColor productColor = TryMakeupProductListFragment.this.colorList.getCurrentProductColor();

			boolean isLipCategory = false;
			// Category id "1" is treated as lip. Picking the shape with id -3 stores true in the
			// mouth-shape preference and any other shape stores false, which later decides the
			// shape preselected in showColorsAndShapes.
			if ((currentProduct != null) && "1".equals(currentProduct.getCategory_id())) {
				isLipCategory = true;
				TryMakeupPrefs.setMouthShapeEnabled(productShape.getId() == -3);
			}

			if (TryMakeupProductListFragment.this.selectListener != null) {
				TryMakeupProductListFragment.this.setSelection(productColor, productShape);
				if (isLipCategory) {
					boolean isMouthOnly = productShape.getId() == -3;
					TryMakeupProductListFragment.this.selectListener.onSelectWithFlag(currentProduct, productColor, productShape, isMouthOnly);
				} else {
					TryMakeupProductListFragment.this.selectListener.onSelect(currentProduct, productColor, productShape);
				}
			}
		}
	};

	private ObjectAnimator hideAnimator;
	private ObjectAnimator showAnimator;

	private MakeupGuideController tryMakeupHelper;
	private boolean applyStartDelay;

	/**
	 * showAnimator moves its target from 0 down by the height value and hideAnimator moves it from
	 * there back to 0, both over 200 ms. animateSwitch sets the targets on every call.
	 */
	private void initAnimators() {
		int height = a_2.b(132.0F);
		showAnimator = new ObjectAnimator();
		showAnimator.setPropertyName("translationY");
		showAnimator.setFloatValues(0, height);
		showAnimator.setInterpolator(new DecelerateInterpolator());
		showAnimator.setDuration(200L);

		hideAnimator = new ObjectAnimator();
		hideAnimator.setPropertyName("translationY");
		hideAnimator.setFloatValues(height, 0);
		hideAnimator.setInterpolator(new DecelerateInterpolator());
		hideAnimator.setDuration(200L);
	}

	private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// Taps within 300 ms of the previous tap are dropped, which keeps a double tap from
			// starting two downloads or two panel switches.
			if (isFastClick(300)) {
				return;
			}
			Product product = TryMakeupProductListFragment.this.seriesProductList.getProduct(position);
			if (product == null) {
				return;
			}
			// A product whose product_id is the string "-1" cannot be opened, so tapping it does
			// nothing.
			if ("-1".equals(product.getProduct_id())) {
				return;
			}
			TryMakeupProductListFragment.this.showProduct(product, position);
		}
	};

	/**
	 * Moves the brand list to the right so that a short list sits centered. The shift operator has
	 * the lowest precedence here, so the whole sum is halved: with 3 items of 40 px and a 4 px
	 * divider, (120 + 8) >> 1 = 64. The margin is half of a_2.j() minus both paddings, one item
	 * and that half-width. Zero is used when the result is not positive.
	 */
	private void adjustBrandItemMargin(int total, RecyclerView recyclerView) {
		int itemSize = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_item);
		int itemSpacing = total * itemSize + (total - 1) * b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_divider_width) >> 1;
		int paddingLeft = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_margin_left);
		int paddingRight = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_brand_margin_right);
		int screenHalfWidth = a_2.j() / 2;
		int c = screenHalfWidth - paddingLeft - itemSize - paddingRight - itemSpacing;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		if (c > 0) {
			// When the preference is set, the guide overlay image gets the same left margin, so it
			// stays lined up with the shifted list.
			if (TryMakeupPrefs.isMoreColorShown()) {
				tryMakeupHelper.markCentered();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.fakeItemImage.getLayoutParams();
				params.leftMargin = c;
				this.fakeItemImage.setLayoutParams(params);
			}
			layoutParams.leftMargin = c;
		} else {
			layoutParams.leftMargin = 0;
		}
		recyclerView.setLayoutParams(layoutParams);
	}

	/**
	 * Must run before setData, because setData and the listeners wired here use the views and
	 * indicator helpers that are created in this method.
	 */
	private void initViews(View rootView) {

		this.placeholderOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
		this.seriesLayout = (RelativeLayout) rootView.findViewById(R.id.try_makeup_product_list_series_rl);
		this.colorShapeLayout = (RelativeLayout) rootView.findViewById(R.id.try_makeup_product_list_color_shape_rl);
		this.fakeItemImage = (ImageView) rootView.findViewById(R.id.try_makeup_product_list_fake_item_iv);

		this.seriesProductList = (TryMakeupProductRecyclerView) rootView.findViewById(R.id.try_makeup_product_list_series_product_rv);
		seriesProductList.setOnItemClickListener(this.itemClickListener);

		this.colorList = ((TryMakeupColorRecyclerView) rootView.findViewById(R.id.try_makeup_product_list_series_color_rv));
		this.colorList.setColoClickListener(this.colorClickListener);

		this.shapeList = (TryMakeupShapeRecyclerView) rootView.findViewById(R.id.try_makeup_product_list_series_shape_rv);
		this.shapeList.setShapeClickListener(this.shapeClickListener);

		rootView.findViewById(R.id.try_makeup_product_list_series_logo_civ).setOnClickListener(this);
		this.thumbImage = ((ImageView) rootView.findViewById(R.id.try_makeup_product_list_series_thumb_iv));
		this.thumbImage.setOnClickListener(this);

		MagicIndicator productIndicator = (MagicIndicator) rootView.findViewById(R.id.try_makeup_product_list_series_part_indicator);
		this.brandIndicatorHelper = new BrandTabIndicator(productIndicator);
		brandIndicatorHelper.setListener(new BrandTabIndicator.OnCategorySelectedListener() {
			@Override
			public void onCategorySelected(BrandCategory brandCategory) {
				TryMakeupProductListFragment.this.loadBrandProducts(brandCategory);
			}
		});

		MagicIndicator colorShapeIndicator = (MagicIndicator) rootView.findViewById(R.id.try_makeup_product_list_color_shape_indicator);
		this.colorShapeIndicatorHelper = new MakeupTabIndicator(colorShapeIndicator);
		this.colorShapeIndicatorHelper.setListener(new MakeupTabIndicator.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int index) {
				// Tab 0 shows the color list; any other tab shows the shape list and sends an
				// analytics event.
				if (index == 0) {
					TryMakeupProductListFragment.this.colorList.setVisibility(View.VISIBLE);
					TryMakeupProductListFragment.this.shapeList.setVisibility(View.GONE);
				} else {
					TryMakeupProductListFragment.this.colorList.setVisibility(View.GONE);
					TryMakeupProductListFragment.this.shapeList.setVisibility(View.VISIBLE);
					AnalyticsEvents.TryOnEvents.reportStyleClick();
				}
			}
		});

		initAnimators();
	}

	// Slides hideView out, then swaps visibility and slides showView in
	private void animateSwitch(final View showView, final View hideView) {
		// Both animators are reused, so old end listeners are removed first; otherwise each switch
		// would also run the views and guide steps of earlier switches.
		showAnimator.removeAllListeners();
		hideAnimator.removeAllListeners();
		showAnimator.setTarget(hideView);
		hideAnimator.setTarget(showView);
		showAnimator.setStartDelay(0);
		// The one-time 300 ms delay applies only to the first switch after a caller-requested
		// product is set in setData.
		if (applyStartDelay) {
			applyStartDelay = false;
			showAnimator.setStartDelay(300);
		}

		showAnimator.start();
		showAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				hideView.setVisibility(View.GONE);
				showView.setVisibility(View.VISIBLE);
				hideAnimator.start();
			}
		});

		hideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The guide is shown again only when the switch ended on the product strip.
				if (seriesLayout.getVisibility() == View.VISIBLE) {
					tryMakeupHelper.show();
				}
			}
		});
	}

	/**
	 * Replacing the product strip also re-runs the automatic pick, which does nothing unless a
	 * pending flag is set.
	 */
	private void loadBrandProducts(BrandCategory brandCategory) {
		List<Product> products = brandCategory.getPro_list();
		this.seriesProductList.setData(products);
		adjustBrandItemMargin(products.size(), this.seriesProductList);
		selectDefaultProduct();
	}

	/**
	 * Returns the picker from the color and shape panel to the product strip. It also empties both
	 * lists and clears the current product and the stored selection, so a later tap on any product
	 * loads its data again.
	 */
	public void showProduct(Product product) {
		seriesProductList.refreshProduct(product);
		colorList.clear();
		shapeList.clear();
		seriesProductList.setCurrentProduct(null);
		clearSelection();
		showColorShapePanel(true);
	}

	private void showProduct(final Product product, final int position) {

		LinearLayoutManager layoutManager = (LinearLayoutManager) seriesProductList.getLayoutManager();
		RecyclerViewUtils.scrollToCenter(layoutManager, seriesProductList, position);

		// INIT asks the presenter to prepare the product, DOWNLOADING only waits, and FINISH makes
		// it current. Other states are ignored. Download events later continue the flow in
		// onDownloadState.
		DownloadState state = DownloadStateHelper.getDownloadState(product);

		switch (state) {
			case INIT:
				if (pendingInitialSelect) {
					showLoadingDialog();
				}
				presenter.applyDefault(product);
				break;
			case DOWNLOADING:
				if (pendingInitialSelect) {
					showLoadingDialog();
				}
				break;
			case FINISH: {
				// The previous current product is captured before it is replaced, so a second tap
				// on the same product can be told apart.
				Product currentProduct = seriesProductList.getCurrentProduct();
				seriesProductList.setCurrentProduct(product);
				if (pendingInitialSelect) {
					pendingInitialSelect = false;
					showColorShapePanel(false);
				} else if (pendingDefaultSelect) {
					pendingDefaultSelect = false;
				} else {
					showColorShapePanel(false);
					// Tapping the product that is already current only reopens the panel, without
					// reloading its thumbnail, colors or shapes.
					if (currentProduct == product) {
						return;
					}
					GlideImageLoader.with(thumbImage).load((Object) product.getDefault_pic(), placeholderOptions);
				}
				refreshSelection();
				break;
			}
			default:
				break;
		}
	}

	private void setSelection(ProductColor productColor, ProductShape productShape) {
		selectedColor = productColor;
		selectedShape = productShape;
	}

	/**
	 * true runs animateSwitch(seriesLayout, colorShapeLayout), which brings the product strip
	 * back; false opens the color and shape panel on the color tab.
	 */
	private void showColorShapePanel(boolean show) {
		if (show) {
			animateSwitch(this.seriesLayout, this.colorShapeLayout);
		} else {
			animateSwitch(this.colorShapeLayout, this.seriesLayout);
			this.colorList.setVisibility(View.VISIBLE);
			this.shapeList.setVisibility(View.GONE);
			this.colorShapeIndicatorHelper.setCurrentTab(0);
		}
	}

	/**
	 * The dialog is created once and then reused. Cancelling it clears both pending flags and
	 * closes the activity, so the user cannot stay on a picker whose requested product never
	 * loaded.
	 */
	private void showLoadingDialog() {
		if (getActivity() == null) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog.DialogBuilder(getActivity()).create();
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					pendingInitialSelect = false;
					pendingDefaultSelect = false;
					if (getActivity() != null) {
						getActivity().finish();
					}
				}
			});
		}
		if (!loadingDialog.isShowing()) {
			// show() can throw if the window is no longer usable, so the failure is only printed
			// and the picker carries on.
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same centering rule as adjustBrandItemMargin but with the product-item dimensions, applied
	 * to the color and shape lists. It never moves the guide image.
	 */
	private void adjustProductMargin(int total, RecyclerView recyclerView) {
		int itemSize = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_item);
		int itemSpacing = total * itemSize + (total - 1) * b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_divider_width) >> 1;
		int paddingLeft = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_thumbnail_margin_left);
		int paddingRight = b_2.b().getDimensionPixelOffset(R.dimen.try_makeup_product_thumbnail_margin_right);
		int screenHalfWidth = a_2.j() / 2;
		int c = screenHalfWidth - paddingLeft - itemSize - paddingRight - itemSpacing;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		if (c > 0) {
			layoutParams.leftMargin = c;
		} else {
			layoutParams.leftMargin = 0;
		}
		recyclerView.setLayoutParams(layoutParams);
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void clearSelection() {
		selectedColor = null;
		selectedShape = null;
	}

	public void setSelectListener(ProductSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * productExtra is dereferenced, so it must not be null. A non-empty categoryId with a
	 * productId other than -1 starts a caller-requested selection that also carries a color.
	 * Otherwise the first product of the category is picked automatically.
	 */
	public void setData(String brandId, java.util.List<BrandCategory> brandCategories, TryMakeupProductExtra productExtra) {
		this.brandId = brandId;

		this.brandCategories.clear();
		if (brandCategories != null) {
			this.brandCategories.addAll(brandCategories);
		}

		this.categoryId = productExtra.categoryId;
		this.productId = productExtra.productId;
		this.pendingDefaultSelect = true;

		if (!TextUtils.isEmpty(categoryId) && productId != -1) {
			this.colorId = productExtra.colorId;
			this.pendingInitialSelect = true;
			this.pendingDefaultSelect = false;
			this.applyStartDelay = true;
		}
		clearSelection();

		// With no categories nothing is loaded, and the pending flags stay set until a later call
		// brings data.
		if (!ListUtils.isEmpty(this.brandCategories)) {
			this.brandIndicatorHelper.setCategories(this.brandCategories, ConvertUtil.toInt(categoryId));
			loadBrandProducts(this.brandIndicatorHelper.getSelectedCategory());
		}
	}

	@Override
	public void showColorsAndShapes(List<ProductColor> productColors, List<ProductShape> productShapes) {

		colors.clear();
		colors.addAll(productColors);
		// The requested color is applied only to the first color list loaded after setData.
		// Resetting colorId keeps it from overriding what the user picks later.
		if (colorId != -1) {
			for (ProductColor color : colors) {
				if (color.getId() == colorId) {
					selectedColor = color;
					break;
				}
			}
			colorId = -1;
		}
		adjustProductMargin(colors.size(), colorList);
		colorList.setColors(colors, selectedColor);

		shapes.clear();
		shapes.addAll(productShapes);

		Product currentProduct = seriesProductList.getCurrentProduct();
		shapeList.setSelectProduct(currentProduct);
		// Lip products preselect the second shape unless the mouth shape preference is set
		if ((currentProduct != null) && "1".equals(currentProduct.getCategory_id()) && !TryMakeupPrefs.isMouthShapeEnabled()) {
			// Uses the second entry of the shape list as the preselected shape.
			selectedShape = shapes.get(1);
		}
		adjustProductMargin(shapes.size(), shapeList);
		shapeList.setShapes(shapes, selectedShape);

		ProductColor currentProductColor = colorList.getCurrentProductColor();
		ProductShape currentProductShape = shapeList.getCurrentProductShape();
		// After both lists are filled, the color and shape they report as current are applied at
		// once, so the try-on follows every newly loaded product without a click.
		if ((currentProduct != null) && (currentProductColor != null) && currentProductShape != null) {
			if (this.selectListener != null) {
				setSelection(currentProductColor, currentProductShape);
				this.selectListener.onSelect(currentProduct, currentProductColor, currentProductShape);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Logo and thumbnail clicks share a 500 ms guard against repeated taps.
		if (isFastClick(500)) {
			return;
		}
		if (view.getId() == R.id.try_makeup_product_list_series_logo_civ) {
			long id = ConvertUtil.toLong(this.brandId);
			// A brand id that converts to 0 does not open the brand page or send the tracking
			// event.
			if (id == 0) {
				return;
			}
			TryMakeupBrandDetailActivity.start(getActivity(), id);
			ProductStatistics.BrandClickTracker.track("", brandId);
		} else if (view.getId() == R.id.try_makeup_product_list_series_thumb_iv) {
			showColorShapePanel(true);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events are only received while the
		// views that onDownloadState touches exist.
		EventBus.getDefault().register(eventSubscriber);
		return inflater.inflate(R.layout.try_makeup_product_list_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loading dialog lives past the view and is released only when the fragment itself is
		// destroyed.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(eventSubscriber);
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.presenter = new ProductDetailPresenter(this);
		initViews(view);

		// Created after initViews, because it needs fakeItemImage, and before any setData call,
		// which may call requestTip or show on it.
		this.tryMakeupHelper = new MakeupGuideController(getActivity(), fakeItemImage);
	}

	/**
	 * The first tab is always color. Categories 1, 2, 6 and 7 add a type tab, 4 adds an
	 * eyebrow-shape tab, and any other category, or no current product, gives a single tab.
	 */
	private void updateTabs() {
		List<String> titles = new ArrayList<String>();
		titles.add(b_2.d(R.string.beauty_show_blusher_color));
		switch (getCategoryType()) {
			case 1:
			case 2:
			case 6:
			case 7: {
				titles.add(b_2.d(R.string.beauty_show_blusher_type));
				break;
			}
			case 4:
				titles.add(b_2.d(R.string.try_makeup_product_eyebrow_shape));
				break;
		}

		if (this.colorShapeIndicatorHelper != null) {
			this.colorShapeIndicatorHelper.setTitles(titles);
		}
	}

	/**
	 * Returns -1 when no product is current; otherwise the product's category id converted by
	 * ConvertUtil.toInt.
	 */
	private int getCategoryType() {
		Product currentProduct = seriesProductList.getCurrentProduct();
		return currentProduct != null ? ConvertUtil.toInt(currentProduct.getCategory_id()) : -1;
	}

	private void selectDefaultProduct() {
		if (!pendingDefaultSelect && !pendingInitialSelect) {
			return;
		}
		BrandCategory brandCategory = brandIndicatorHelper.getSelectedCategory();
		java.util.List<Product> products = brandCategory.getPro_list();
		Product defaultSelected = null;
		int position = 0;
		if (this.pendingInitialSelect) {
			// For a caller-requested product the list is searched by id. If no product matches,
			// defaultSelected stays null and the product is reported as unavailable.
			for (int i = 0; i < products.size(); i++) {
				Product product = products.get(i);
				if (product.getId() == productId) {
					defaultSelected = product;
					position = i;
					break;
				}
			}
		} else {
			defaultSelected = products.get(0);
		}

		// On that miss both flags are cleared, so later category switches do not retry the
		// selection.
		if (defaultSelected == null) {
			ToastUtils.show(b_2.d(R.string.product_off));
			pendingInitialSelect = false;
			pendingDefaultSelect = false;
			return;
		}

		// Kept so onDownloadState can make this product current once its download event arrives.
		selectedProduct = defaultSelected;
		GlideImageLoader.with(thumbImage).load((Object) defaultSelected.getDefault_pic(), placeholderOptions);

		// Only the automatic pick shows the guide tip; a caller-requested product skips it.
		if (this.pendingDefaultSelect) {
			this.tryMakeupHelper.requestTip();
			this.tryMakeupHelper.show();
		}
		this.showProduct(defaultSelected, position);
	}

	/**
	 * Tabs are rebuilt from the current product's category before its colors and shapes are
	 * requested. With no current product nothing is loaded.
	 */
	private void refreshSelection() {
		updateTabs();
		Product currentProduct = seriesProductList.getCurrentProduct();
		if (currentProduct == null) {
			return;
		}
		colorList.reset();
		shapeList.reset();
		presenter.loadColorsAndShapes(currentProduct);
	}

	private void onDownloadState(TryMakeupDownloadState downloadState) {
		// The loading dialog belongs only to the caller-requested selection, so any download
		// result closes it.
		if (pendingInitialSelect) {
			dismissLoadingDialog();
		}
		if (downloadState == TryMakeupDownloadState.SUCCESS) {
			if (pendingInitialSelect) {
				pendingInitialSelect = false;
				seriesProductList.setCurrentProduct(selectedProduct);
				showColorShapePanel(false);
			} else {
				// For the automatic pick the product is made current only if its download is
				// finished and nothing is current yet. If the user already chose a product, the
				// flag is cleared and that choice stays.
				if (!pendingDefaultSelect) {
					return;
				}
				DownloadState state = DownloadStateHelper.getDownloadState(selectedProduct);
				if (state != DownloadState.FINISH) {
					return;
				}
				Product currentProduct = seriesProductList.getCurrentProduct();
				pendingDefaultSelect = false;
				if (currentProduct != null) {
					return;
				}
				seriesProductList.setCurrentProduct(selectedProduct);
			}
			refreshSelection();
		} else {
			// Any other result ends both pending selections. A missing version opens the update
			// dialog kept in messageDialog; every other failure shows the state's text.
			pendingDefaultSelect = false;
			pendingInitialSelect = false;
			if (downloadState == TryMakeupDownloadState.VERSION_NOT_AVAILABLE) {
				showUpdateDialog();
			} else {
				ToastUtils.show(downloadState.getStateDescription());
			}
		}
	}

	private void showUpdateDialog() {
		String message = b_2.d(R.string.try_makeup_update_message);
		messageDialog = AppModuleBridge.buildUpdateDialog(getActivity(), message);
	}

	/**
	 * onSelectWithFlag is called only for lip products after a shape click, with true when the
	 * shape id is -3; every other selection uses onSelect.
	 */
	public interface ProductSelectListener {
		void onSelect(Product product, ProductColor productColor, ProductShape productShape);

		void onSelectWithFlag(Product product, ProductColor productColor, ProductShape productShape, boolean mouthOnly);
	}

	/**
	 * Separate object registered on EventBus; both handlers run on the main thread because they
	 * change views.
	 */
	public class EventSubscriber {

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(DownloadStateHolder productEvent) {
			TryMakeupProductListFragment.this.onDownloadState(productEvent.getDownloadState());
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(ProductWrapper productEvent) {
			Product product = productEvent.getProduct();
			// Events can arrive before initViews has run, so the strip is checked before the
			// product row is refreshed.
			if (TryMakeupProductListFragment.this.seriesProductList != null) {
				TryMakeupProductListFragment.this.seriesProductList.refreshProduct(product);
			}
		}
	}
}
