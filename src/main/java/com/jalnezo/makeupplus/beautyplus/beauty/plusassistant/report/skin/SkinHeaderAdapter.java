/*
 * Binds the problem list to a HeaderFooterRecyclerView and attaches itself as that view's adapter
 * in the constructor. Each card shows a one-based number, the name, the level text with a badge
 * picked from the level, and a details line built from whichever typed extension matches the
 * problem's key. selectTab turns a tab index into a list position by skipping the header views.
 * Fixed-height mode numbers the card after currentPosition instead of its own position.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.skin;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter.BaseListAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinPartEnum;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore.HeaderFooterRecyclerView;

import java.util.List;

/**
 * 肌肤报告问题卡片: one card per skin problem of the report (number, name, level, details), set as
 * the adapter of the report list below its headers.
 */
public class SkinHeaderAdapter extends BaseListAdapter<SkinReportResult, RecyclerView.ViewHolder> {

    private HeaderFooterRecyclerView recyclerView;
    private int scrollOffset;
    /**
     * In fixed-height mode (the share picture) the single card shows the number of currentPosition.
     */
    private boolean fixedHeight;
    private int currentPosition;

    SkinHeaderAdapter(HeaderFooterRecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        // Computed once here and used as the top offset of every selectTab scroll.
        this.scrollOffset = a_2.b(50F);
        // Setting the adapter here means constructing this class is enough to attach it; a second
        // instance on the same view would replace it.
        recyclerView.setAdapter(this);
    }

    void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    void setData(List<SkinReportResult> data) {
        setItems(data);
    }

    /**
     * Scrolls the card of the tab to the top; the header views come first in the list.
     */
    void selectTab(int position) {
        // Example: with two header views, position 1 becomes list position 3, placed scrollOffset
        // below the top.
        recyclerView.scrollToPositionWithOffset(recyclerView.getHeaderViewsCount() + position, scrollOffset);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous holder is enough because onBindViewHolder looks up the child views by id on
        // every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.skin_report_item_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkinReportResult result = items.get(position);
        // Number example: position 0 shows "1"; in fixed-height mode with currentPosition 2 every
        // bound card shows "3".
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.skin_report_item_index_tv)).setText(String.valueOf((fixedHeight ? currentPosition : position) + 1));
        ((TextView) view.findViewById(R.id.skin_report_item_name_tv)).setText(result.getName());
        TextView levelView = (TextView) view.findViewById(R.id.skin_report_item_level_tv);
        levelView.setText(result.getLevel_string());
        // Levels 0, 1 and 2 pick the none, low and medium badges; any other value, negatives and 3
        // or more included, falls to the high badge, drawn at the start of the text.
        levelView.setCompoundDrawablesWithIntrinsicBounds(result.getLevel() == 0 ? R.drawable.skin_report_tag_level_none_shape
                : result.getLevel() == 1 ? R.drawable.skin_report_tag_level_l_shape
                : result.getLevel() == 2 ? R.drawable.skin_report_tag_level_m_shape : R.drawable.skin_report_tag_level_h_shape, 0, 0, 0);
        ((TextView) view.findViewById(R.id.skin_report_item_detail_tv)).setText(details(result));
    }

    /**
     * The typed extension data of the problem as one line; empty when there is none.
     */
    private String details(SkinReportResult result) {
        SkinReportResult.Items items = null;
        // Quality, dark circle and wrinkle return at once; the four list-based problems fall
        // through to the shared join below, and an unmatched key leaves items null.
        switch (SkinPartEnum.getPartName(result.getKey())) {
            case QUALITY:
                return result.getSkinQualityExtData() == null ? "" : result.getSkinQualityExtData().getType();
            case DARK_CIRCLE:
                return result.getDarkCircleExtData() == null ? ""
                        : context.getString(R.string.skin_report_item_kinds, result.getDarkCircleExtData().getCount());
            // Wrinkle kinds are counted from the side flags by getKinds, while dark circle uses
            // the count as given; both fill the same kinds string.
            case WRINKLE:
                return result.getWrinkleExtData() == null ? ""
                        : context.getString(R.string.skin_report_item_kinds, result.getWrinkleExtData().getKinds());
            case PORE:
                items = result.getPoreExtData();
                break;
            case SPOT:
                items = result.getSpotExtData();
                break;
            case ACNE:
                items = result.getAcneExtData();
                break;
            case BLACKHEAD:
                items = result.getBlackHeadExtData();
                break;
            default:
                break;
        }
        // Example: data ["nose", "cheeks"] gives "nose, cheeks", and an empty list gives an empty
        // string.
        return items == null || items.getData() == null ? "" : TextUtils.join(", ", items.getData());
    }
}
