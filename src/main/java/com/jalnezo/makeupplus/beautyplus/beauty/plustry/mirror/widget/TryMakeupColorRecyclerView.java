/*
 * Shows product colors as a horizontal strip where one color is selected at a time. Until
 * setColors supplies a non-empty list, the strip holds one placeholder whose id is -1; the adapter
 * binds nothing for it and clicks on it are ignored. Both setColors and a click move selectedIndex
 * and currentColor, and the adapter marks a cell as selected only when its item is the same object
 * as currentColor. A click also centers the cell and reports the color and its position to
 * OnColorClickListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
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

public class TryMakeupColorRecyclerView extends CommonRecyclerView {

    private ColorAdapter adapter;
    /**
     * Item list given to the adapter in initView; each method that changes it, or changes the
     * selection, then notifies the adapter so the cells are rebound.
     */
    private List<ProductColor> colors = new ArrayList<>();
    /**
     * Position of the selected color, or -1 when none is selected; a click uses it to rebind the
     * previously selected cell.
     */
    private int selectedIndex = -1;
    private ProductColor currentColor;
    /**
     * Placeholder entry with id -1, added by addEmptyColor.
     */
    private ProductColor emptyColor = new ProductColor();
    private RequestOptions requestOptions;
    private OnColorClickListener colorClickListener;

    public TryMakeupColorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Ignores repeated clicks, positions outside the list and the placeholder before it changes
     * the selection.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 500毫秒内的重复点击不响应
            if (isFastClick(500)) {
                return;
            }

            if (colors == null ||
                    colors.size() <= position || position < 0) {
                return;
            }

            currentColor = colors.get(position);
            if (currentColor == null) {
                return;
            }
            long id = currentColor.getId();
            //选中的是空
            if (-1 == id) {
                return;
            }

            // The old cell is rebound first: convert shows the mark only for currentColor, which
            // already points at the new item, so the old mark disappears. The new cell is then
            // rebound to show its mark.
            adapter.notifyItemChanged(selectedIndex);

            selectedIndex = position;
            adapter.notifyItemChanged(selectedIndex);

            // 需要将item置中
            RecyclerViewUtils.scrollToCenter((LinearLayoutManager) getLayoutManager(), TryMakeupColorRecyclerView.this, position);

            if (colorClickListener != null) {
                // The listener receives the same position that just became selectedIndex.
                colorClickListener.onColorSelected(currentColor, position);
            }
        }
    };

    /**
     * The placeholder is added before the adapter is built, so the first layout shows one blank
     * cell; in the layout editor requestOptions stays null.
     */
    private void initView(Context context) {
        if (!isInEditMode()) {
            requestOptions = PlaceholderOptions.placeholder(R.color.color_ededed);
        }

        // 横向传递
        LinearLayoutManager layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        // 占位
        addEmptyColor();

        adapter = new ColorAdapter(colors);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration itemDecoration = new com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.decoration.SpaceItemDecoration(context, 0);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(itemDecoration);

        // 否则在更新数据的时候，会有闪烁
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private class ColorAdapter extends BaseRecyclerAdapter<ProductColor> {

        ColorAdapter(List<ProductColor> shapes) {
            super(shapes);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_product_list_color_item;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, ProductColor productColor) {
            // Null items and the id -1 placeholder return before any view is touched, so those
            // cells keep their layout's default look.
            if (productColor == null) {
                return;
            }
            long id = productColor.getId();
            //选中的是空
            if (-1 == id) {
                return;
            }

            holder.getConvertView().setTag(productColor.getColor_id());

            ImageView pictureView = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_picture_iv);

            ImageView selectView = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_select_iv);

            String thumbnail = productColor.getThumbnail();

            Drawable selectDrawable = null;
            // With a thumbnail, the picture is loaded and the select mark gets a background
            // drawable. Without one, the cell is filled with the parsed color and selectDrawable
            // stays null, which clears the mark's background.
            if (!TextUtils.isEmpty(thumbnail)) {
                GlideImageLoader.with(pictureView)
                        .load((Object) thumbnail, requestOptions);

                selectDrawable = b_2.c(R.drawable.try_makeup_product_list_series_item_select_bg);
            } else {
                int colorInt = Color.WHITE;

                // Any exception from parsing, such as one from a malformed color string, leaves
                // the swatch white.
                try {
                    colorInt = Color.parseColor(productColor.getColor());
                } catch (Exception e) {

                }

                pictureView.setImageDrawable(new ColorDrawable(colorInt));
            }

            selectView.setBackgroundDrawable(selectDrawable);

            // Compared by identity, not equals, so only the exact object held in currentColor is
            // marked.
            if (currentColor == productColor) {
                selectView.setVisibility(VISIBLE);
            } else {
                selectView.setVisibility(GONE);
            }
        }
    }

    private void addEmptyColor() {
        emptyColor.setId(-1);
        colors.add(emptyColor);
    }

    /**
     * Unlike reset, this leaves the list with no placeholder at all.
     */
    public void clear() {
        colors.clear();
        selectedIndex = -1;
        currentColor = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty or null input is ignored and the current items stay. Otherwise the list is replaced,
     * and goneColor is preselected when an equal entry exists, else the first entry is. For
     * example, with three colors and goneColor equal to the second, selectedIndex becomes 1.
     */
    public void setColors(List<ProductColor> productShapeList, @Nullable ProductColor goneColor) {
        if (ListUtils.isEmpty(productShapeList)) {
            return;
        }

        colors.clear();

        selectedIndex = -1;
        currentColor = null;

        colors.addAll(productShapeList);

        if (goneColor != null) {
            final int index = colors.indexOf(goneColor);
            if (index != -1) {
                // 缓存ID
                currentColor = goneColor;
                selectedIndex = index;
            }
        }

        if (currentColor == null && colors.size() > 0) {
            selectedIndex = 0;
            currentColor = colors.get(selectedIndex);
        }

        // Scrolls the preselected cell into view before the full rebind.
        scrollToPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restores the state the constructor builds: one placeholder and no selection.
     */
    public void reset() {
        colors.clear();

        selectedIndex = -1;
        currentColor = null;
        addEmptyColor();
        adapter.notifyDataSetChanged();
    }

    public ProductColor getCurrentProductColor() {
        return currentColor;
    }

    public void setColoClickListener(OnColorClickListener shapeClickListener) {
        this.colorClickListener = shapeClickListener;
    }

    public interface OnColorClickListener {
        void onColorSelected(ProductColor color, int position);
    }
}
