/*
 * Shows fixed header and footer views around another adapter's items in one list. setAdapter wraps
 * the caller's adapter in HeaderFooterAdapter. That wrapper orders positions as headers, then
 * inner items, then footers, and gives each header and footer its own view type so
 * onCreateViewHolder can return that exact view. Change events from the inner adapter are shifted
 * by the header count before being passed on. The wrapper and the grid span lookup both read the
 * header and footer lists live.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with header views before and footer views after the adapter's items. The adapter given
 * to setAdapter is wrapped (wrapAdapter); positions passed to the item click listener and used by
 * the caller's adapter exclude the headers.
 */
public class HeaderFooterRecyclerView extends RecyclerView {
    /**
     * Header types are TYPE_HEADER plus the header's index, and footer types are TYPE_FOOTER plus
     * the footer's index; each range is 10000 wide. The inner adapter's view types must stay
     * outside both ranges, or onCreateViewHolder takes them for headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER = TYPE_HEADER + 10000;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    protected HeaderFooterAdapter wrapAdapter;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            // A header at the front shifts every later position, so the whole list is refreshed.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        addFooterView(footers.size(), view);
    }

    /**
     * index follows List.add: it may be 0 up to the footer count, and anything else throws
     * IndexOutOfBoundsException.
     */
    public void addFooterView(int index, View view) {
        footers.add(index, view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The span lookup is installed only if a GridLayoutManager is already set, so
        // setLayoutManager must be called before setAdapter.
        if (getLayoutManager() instanceof GridLayoutManager) {
            // headers and footers span the grid's row
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int index = position - headers.size();
                    // Example with 2 headers, 6 items and 3 spans: positions 0, 1 and 8 onward
                    // take 3 spans, and positions 2 to 7 take one each.
                    return index < 0 || index >= wrapAdapter.inner.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    protected int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so grids are answered too; other layouts
        // give NO_POSITION.
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition() : NO_POSITION;
    }

    /** True when the items reach past the bottom of the list. */
    protected boolean isFullScreen() {
        LayoutManager lm = getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || wrapAdapter == null) {
            return false;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        // With no row fully shown, both finders give NO_POSITION (-1), so a non-empty list counts
        // as full and an empty one does not. Example: 12 rows all fully shown give false; with row
        // 11 cut off, the result is true.
        return llm.findFirstCompletelyVisibleItemPosition() > 0
                || llm.findLastCompletelyVisibleItemPosition() < wrapAdapter.getItemCount() - 1;
    }

    /** Called after the wrapped data changed; subclasses size their footers here. */
    protected void adjustFooterHeight() {
    }

    public class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        @SuppressWarnings("unchecked")
        HeaderFooterAdapter(Adapter inner) {
            this.inner = inner;
            // Inner positions become outer ones by adding the current header count; for example,
            // an inner insert at 0 with 2 headers is reported at 2. Inserts, removals and full
            // changes also call adjustFooterHeight, while range changes and moves do not.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    adjustFooterHeight();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                    adjustFooterHeight();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                    adjustFooterHeight();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is not shifted; it is passed on as a full refresh.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers and 5 items: positions 0 and 1 give TYPE_HEADER and
            // TYPE_HEADER + 1, positions 2 to 6 give the types of inner items 0 to 4, and position
            // 7 gives TYPE_FOOTER.
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            int index = position - headers.size();
            if (index < inner.getItemCount()) {
                return inner.getItemViewType(index);
            }
            return TYPE_FOOTER + index - inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_FOOTER) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + 10000) {
                return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so inserts and removals since
                        // binding are taken into account. NO_POSITION and header or footer
                        // positions fail the range check and are dropped.
                        int index = holder.getAdapterPosition() - headers.size();
                        if (index >= 0 && index < inner.getItemCount()) {
                            onItemClickListener.onItemClick(v, index);
                        }
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads mean a full bind through the method above, which also sets the click
            // listener. With payloads, only the inner adapter's partial bind runs, and the
            // listener from the earlier bind stays.
            if (holder instanceof FixedHolder || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                inner.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(wrap(view));
        }

        private static View wrap(View view) {
            // A view that still has a parent cannot be added to the list, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Views without layout params get full width and their own height; views that already
            // have params keep them.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
