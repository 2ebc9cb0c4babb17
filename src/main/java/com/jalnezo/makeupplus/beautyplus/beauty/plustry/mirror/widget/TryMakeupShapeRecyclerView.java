/*
 * Shows product shapes as a horizontal strip where one shape is selected at a time. Until
 * setShapes supplies a non-empty list, it holds one placeholder with id -1 that is not bound and
 * cannot be clicked. The product set through setSelectProduct decides how thumbnails are read: for
 * category "1" the thumbnail string is parsed as an integer, otherwise it is passed to the image
 * loader as is. A click makes the shape current and rebinds every cell, so that only the object
 * that is currentShape shows the select mark. It then centers the cell and reports the shape to
 * OnShapeClickListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.RecyclerViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.ArrayList;
import java.util.List;

public class TryMakeupShapeRecyclerView extends CommonRecyclerView {

    private ShapeAdapter adapter;
    /**
     * List given to the adapter in initView; methods that change it or the selection notify the
     * adapter afterwards.
     */
    private List<ProductShape> shapes = new ArrayList<>();
    /**
     * Index of the preselected shape, or -1; only setShapes reads it, to scroll the strip.
     */
    private int selectedIndex = -1;
    private ProductShape currentShape;
    private ProductShape emptyShape = new ProductShape();
    private RequestOptions requestOptions;
    private OnShapeClickListener shapeClickListener;
    /**
     * Product whose category decides how thumbnails are loaded; clear and reset set it to null.
     */
    private Product selectProduct;

    public TryMakeupShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Ignores repeated clicks, positions outside the list and the placeholder before it reports a
     * shape.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 500毫秒内的重复点击不响应
            if (isFastClick(500)) {
                return;
            }

            if (shapes == null ||
                    shapes.size() <= position || position < 0) {
                return;
            }

            currentShape = shapes.get(position);
            if (currentShape == null) {
                return;
            }
            long id = currentShape.getId();
            //选中的是空
            if (-1 == id) {
                return;
            }

            // Rebinds every cell, since the previous selection's position is not tracked here;
            // convert then hides every mark except the new one.
            adapter.notifyDataSetChanged();

            // 需要将item置中
            RecyclerViewUtils.scrollToCenter((LinearLayoutManager) getLayoutManager(), TryMakeupShapeRecyclerView.this, position);

            if (shapeClickListener != null) {
                // Only the shape is reported, not its position.
                shapeClickListener.onShapeSelected(currentShape);
            }
        }
    };

    /**
     * The placeholder is added before the adapter is built, so the first layout shows one blank
     * cell.
     */
    private void initView(Context context) {
        if (!isInEditMode()) {
            requestOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
        }

        // 横向传递
        LinearLayoutManager layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // 占位
        addEmptyShape();

        adapter = new ShapeAdapter(shapes);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration itemDecoration = new com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(itemDecoration);

        // 否则在更新数据的时候，会有闪烁
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private class ShapeAdapter extends BaseRecyclerAdapter<ProductShape> {

        ShapeAdapter(List<ProductShape> shapes) {
            super(shapes);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_product_list_shape_item;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, ProductShape productShape) {
            // Null items and the id -1 placeholder return before any view is touched.
            if (productShape == null) {
                return;
            }
            long id = productShape.getId();
            //选中的是空
            if (-1 == id) {
                return;
            }

            holder.getConvertView().setTag(productShape.getId());

            ImageView pictureView = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_picture_iv);

            ImageView selectView = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_select_iv);
            // Without a selectProduct the category stays empty, so the thumbnail goes to the else
            // branch as a string.
            String category_id = "";
            if (null != selectProduct) {
                category_id = selectProduct.getCategory_id();
            }
            if ("1".equals(category_id)) {
                // 缩略图为资源ID
                String fileName = productShape.getThumbnail();
                // Requires the thumbnail to be a decimal integer string; otherwise Integer.valueOf
                // throws NumberFormatException, and a null thumbnail throws it too.
                int pic = Integer.valueOf(fileName);
                GlideImageLoader.with(pictureView)
                        .load(pic, requestOptions);
            } else {
                GlideImageLoader.with(pictureView)
                        .load((Object) productShape.getThumbnail(), requestOptions);
            }
            // Compared by identity, so only the exact object in currentShape gets the mark.
            if (currentShape == productShape) {
                selectView.setVisibility(VISIBLE);
            } else {
                selectView.setVisibility(GONE);
            }
        }
    }

    private void addEmptyShape() {
        emptyShape.setId(-1);
        shapes.add(emptyShape);
    }

    /**
     * Leaves the list without even the placeholder and drops selectProduct; reset restores the
     * placeholder.
     */
    public void clear() {
        shapes.clear();
        currentShape = null;
        selectProduct = null;
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty or null input is ignored. Otherwise goneShape is preselected when an equal entry
     * exists, else the first shape is. For example, with shapes [A, B, C] and goneShape equal to
     * C, selectedIndex becomes 2 and the strip scrolls there.
     */
    public void setShapes(List<ProductShape> productShapeList, @Nullable ProductShape goneShape) {
        if (ListUtils.isEmpty(productShapeList)) {
            return;
        }

        shapes.clear();

        currentShape = null;
        selectedIndex = -1;

        shapes.addAll(productShapeList);

        if (goneShape != null) {
            final int index = shapes.indexOf(goneShape);
            if (index != -1) {
                // 缓存ID
                currentShape = goneShape;
                selectedIndex = index;
            }
        }

        if (currentShape == null && shapes.size() > 0) {
            selectedIndex = 0;
            currentShape = shapes.get(selectedIndex);
        }

        scrollToPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * A negative id returns null at once, so the -1 placeholder is never found; otherwise the
     * first shape with that id, in list order, is returned.
     */
    @Nullable
    public ProductShape getShapeById(long id) {
        if (id < 0) {
            return null;
        }

        if (!ListUtils.isEmpty(shapes)) {
            for (ProductShape shape : shapes) {
                if (shape.getId() == id) {
                    return shape;
                }
            }
        }

        return null;
    }

    /**
     * Returns to the state the constructor builds: one placeholder, no current shape and no
     * selectProduct.
     */
    public void reset() {
        shapes.clear();

        currentShape = null;
        selectProduct = null;
        selectedIndex = -1;
        addEmptyShape();
        adapter.notifyDataSetChanged();
    }

    public ProductShape getCurrentProductShape() {
        return currentShape;
    }

    /**
     * Does not notify the adapter; the new category applies from the next bind, such as the one
     * setShapes triggers.
     */
    public void setSelectProduct(Product selectProduct) {
        this.selectProduct = selectProduct;
    }

    public void setShapeClickListener(OnShapeClickListener shapeClickListener) {
        this.shapeClickListener = shapeClickListener;
    }

    public interface OnShapeClickListener {
        void onShapeSelected(ProductShape productShape);
    }
}
