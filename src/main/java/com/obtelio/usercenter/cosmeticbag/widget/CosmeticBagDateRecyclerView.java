/*
 * Vertical list of history blocks, one per date, each holding a nested
 * CosmeticBagProductItemRecyclerView of products. setData refills the dates list that DateAdapter
 * reads by reference and then notifies it. On every scroll the listener learns which date sits at
 * the top: adapter position 0 is reported as today, and position n maps to dates[n-1]. DateAdapter
 * formats each block's date and store text and wires its location label to open the entry's map
 * link.
 */
package com.obtelio.usercenter.cosmeticbag.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.renvozo.library.util.res.ResourceHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 以日期分割的购买历史
 */
public class CosmeticBagDateRecyclerView extends HeaderFooterRecyclerView {
    /**
     * 日期改变监听
     */
    public interface OnDateChangedListener {
        /**
         * 日期改变时回调
         *
         * @param showToday 等于true显示为今日，否则显示dataBean的日期
         * @param dataBean  显示的日期
         */
        void onDateChanged(boolean showToday, @Nullable CosmeticHistoryDataBean dataBean);
    }

    /**
     * Owned here and shared with DateAdapter by reference, so setData mutates it in place instead
     * of creating a new adapter.
     */
    private List<CosmeticHistoryDataBean> dates = new ArrayList<>();
    /**
     * Kept as a field so the scroll listener can ask for the first visible position.
     */
    private MTLinearLayoutManager layoutManager;
    private DateAdapter dateAdapter;
    private OnDateChangedListener dateListener;

    public CosmeticBagDateRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CosmeticBagDateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layoutManager = new MTLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        dateAdapter = new DateAdapter(dates);
        setAdapter(dateAdapter);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);

        // Fires on every scroll step, so the listener can receive the same date many times in a
        // row.
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (pos == 0) {
                    //滚到头了
                    if (dateListener != null) {
                        //显示今日
                        dateListener.onDateChanged(true, null);
                    }
                } else {
                    //以第一个可见item日期为准
                    if (dateListener != null) {
                        // Offset by one; for example, first visible position 3 reports
                        // dates.get(2).
                        dateListener.onDateChanged(false, dates.get(pos - 1));
                    }
                }
            }

        });
    }

    /**
     * 设置历史信息
     */
    public void setData(@Nullable List<CosmeticHistoryDataBean> dataBeans) {
        // Clearing first makes each call a full replacement; a null argument leaves the list
        // empty.
        dates.clear();
        if (dataBeans != null) {
            dates.addAll(dataBeans);
        }
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * 设置日期改变回调
     */
    public void setDateRecyclerViewListener(OnDateChangedListener listener) {
        this.dateListener = listener;
    }

    /**
     * Binds one date block: date line, store line, nested product list and location link.
     */
    private class DateAdapter extends BaseRecyclerAdapter<CosmeticHistoryDataBean> {
        DateAdapter(List<CosmeticHistoryDataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.cosmetic_bag_product_block_layout;
        }

        @Override
        public void convert(
                com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder,
                int position,
                final CosmeticHistoryDataBean item) {
            TextView time = holder.getTextView(R.id.cosmetic_bag_product_block_date);
            TextView store = holder.getTextView(R.id.cosmetic_bag_product_block_store);
            final TextView productLocation = holder.getTextView(R.id.cosmetic_bag_product_block_location_tv);
            CosmeticBagProductItemRecyclerView productItemRecyclerView = (CosmeticBagProductItemRecyclerView) holder.getView(R.id.cosmetic_bag_product_block_rv);
            //将yyyy-MM-dd格式的日期拆分为年月日
            String[] dates = new String[3];
            // Missing parts are padded with "00" in the loop below, so a value holding only year
            // and month shows "00" as its day.
            String[] originDates = item.getTime().split("-");//获取原始的年月日
            System.arraycopy(originDates, 0, dates, 0, originDates.length);//复制原始的年月日到目标数组
            for (int i = originDates.length; i < 3; i++) {//补足3个日期段
                dates[i] = "00";
            }
            //格式化试妆日期与店铺信息
            String timeStr = String.format(
                    ResourceHelper.getString(R.string.cosmetic_bag_mirror_try_history),
                    dates[0],
                    dates[1],
                    dates[2]
            );
            // Fills the store template with customer name, then store address.
            String storeStr = String.format(
                    ResourceHelper.getString(R.string.cosmetic_bag_try_history),
                    item.getCustomer(),
                    item.getStoreAddress()
            );
            time.setText(timeStr);
            store.setText(storeStr);
            // The nested list copies these skus into its own list; null yields an empty block.
            productItemRecyclerView.setData(item.getSkus());
            // Set on every bind so a recycled holder opens the current item's link, not the one
            // from its previous position.
            productLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CosmeticBagDateRecyclerView.this.getContext() == null) {
                        return;
                    }
                    // Opens the entry's lbs_url in the app's common web page.
                    CommonWebViewExtra extra = new CommonWebViewExtra();
                    extra.mUrl = item.getLbsUrl();
                    Intent intent = AppModuleBridge.createCommonWebIntent(CosmeticBagDateRecyclerView.this.getContext(), extra);
                    CosmeticBagDateRecyclerView.this.getContext().startActivity(intent);
                }
            });
        }

    }

}
