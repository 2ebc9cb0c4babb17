/*
 * Shows the face-lift parts as a horizontal row with a reset item first. The adapter reads the
 * same parts list, so a tap position indexes it directly. A tap on a part highlights it, tells
 * BeautyFaceLiftManager, and reports the part's stored value to the listener. A tap on the reset
 * item only reaches the reset listener while reset is enabled. The reset state comes from
 * setPartProgressMap or updateResetState, and each of them redraws the row.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager.FaceLiftPart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face-lift parts in a row, led by a reset item that is enabled while some value differs
 * from its default. Tapping a part makes it the current part.
 */
public class FaceLiftPartRecyclerView extends RecyclerView {

    public interface ItemClickListener {
        void onPartChanged(FaceLiftPart part, int value);
    }

    public interface OnResetListener {
        void onReset();
    }

    /**
     * Shared with PartAdapter through its constructor. Index 0 holds null for the reset item, and
     * every change must be followed by notifyDataSetChanged.
     */
    private final List<FaceLiftPart> parts = new ArrayList<>();
    private final PartAdapter adapter = new PartAdapter();
    /**
     * Maps a face-lift id to its current value. Parts with no entry are reported as 0.
     */
    private ConcurrentHashMap<Integer, Integer> progressMap = new ConcurrentHashMap<>();
    private FaceLiftPart currentPart;
    private boolean resetEnabled;
    private ItemClickListener itemClickListener;
    private OnResetListener resetListener;

    public FaceLiftPartRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FaceLiftPart part = parts.get(position);
                // A null entry is the reset item. While reset is disabled the tap is swallowed
                // without calling anything.
                if (part == null) {
                    if (resetEnabled && resetListener != null) {
                        resetListener.onReset();
                    }
                    return;
                }
                // The row is highlighted and the manager updated before the listener runs, so the
                // listener already sees the new current part.
                setCurrentFaceLift(part);
                BeautyFaceLiftManager.getInstance().setCurrentPart(part);
                if (itemClickListener != null) {
                    Integer value = progressMap.get(part.getFaceLiftId());
                    itemClickListener.onPartChanged(part, value == null ? 0 : value);
                }
            }
        });
    }

    /** The parts after the reset item (a null entry). */
    public void setPartData(List<FaceLiftPart> list) {
        parts.clear();
        // Inserted before the real parts, which shifts every part's position up by one.
        parts.add(null);
        parts.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnResetListener(OnResetListener listener) {
        resetListener = listener;
    }

    public void setPartProgressMap(ConcurrentHashMap<Integer, Integer> map) {
        // A copy is kept, so later changes to the caller's map do not reach this view unless
        // passed in again.
        progressMap = new ConcurrentHashMap<>(map);
        // Reset is offered exactly when the given values differ from the manager's defaults.
        resetEnabled = !BeautyFaceLiftManager.getInstance().matchesDefaults(progressMap);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live map rather than a copy, so writes by the caller change what later taps
     * report.
     */
    public ConcurrentHashMap<Integer, Integer> getPartProgressMap() {
        return progressMap;
    }

    public void setCurrentFaceLift(FaceLiftPart part) {
        currentPart = part;
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike setPartProgressMap, this trusts the caller's allDefault flag instead of checking the
     * map.
     */
    public void updateResetState(FaceLiftPart part, boolean allDefault) {
        currentPart = part;
        resetEnabled = !allDefault;
        adapter.notifyDataSetChanged();
    }

    private class PartAdapter extends BaseRecyclerAdapter<FaceLiftPart> {
        PartAdapter() {
            super(parts);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.beauty_face_lift_item;
        }

        @Override
        public void convert(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder holder, int position, FaceLiftPart item) {
            if (item == null) {
                holder.setText(R.id.beauty_face_lift_item_tv, getResources().getString(R.string.beauty_face_lift_reset));
                // The reset item is never shown as selected, and it is enabled only while some
                // value differs from its default.
                holder.getConvertView().setEnabled(resetEnabled);
                holder.getConvertView().setSelected(false);
            } else {
                holder.setText(R.id.beauty_face_lift_item_tv, getResources().getString(item.getStrId()));
                holder.getConvertView().setEnabled(true);
                // Compared by identity, so currentPart must be the same object as the entry in
                // parts.
                holder.getConvertView().setSelected(item == currentPart);
            }
        }
    }
}
