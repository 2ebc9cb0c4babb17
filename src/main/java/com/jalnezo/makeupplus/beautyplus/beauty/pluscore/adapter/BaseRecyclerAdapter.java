/*
 * Generic RecyclerView adapter: onCreateViewHolder inflates the subclass layout, wraps the view in
 * a ViewHolder cache inside ConcreteViewHolder and attaches the click handlers once per holder.
 * Binding always goes through convert, and the payload overload handles partial updates. The list
 * is never null after construction or setData, and getItem returns null for out-of-range
 * positions.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list: subclasses give the item layout (getLayoutId) and bind one item
 * (convert); item clicks and long clicks go to the listeners set here.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ConcreteViewHolder> {
    protected List<T> data;
    private OnItemClickListener onItemClickListener;
    private OnConcreteLongClickListener onConcreteLongClickListener;

    public BaseRecyclerAdapter() {
        this(null);
    }

    public BaseRecyclerAdapter(List<T> data) {
        // A null list becomes an empty ArrayList, so the other methods never meet a null list. A
        // non-null list is used as given, so later changes to it show only after a notify call.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(ViewHolder holder, int position, T item);

    /**
     * Hook for partial rebinds; by default it ignores the payloads and does a full convert.
     * Override it to update only what the payloads name.
     */
    public void convert(ViewHolder holder, int position, T item, @NonNull List<Object> payloads) {
        convert(holder, position, item);
    }

    @NonNull
    @Override
    public ConcreteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Listeners are attached here rather than in bind, and they read the position when the
        // click happens, so a recycled holder reports the item it now shows.
        final ConcreteViewHolder holder = new ConcreteViewHolder(new ViewHolder(view));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION appears when the item was removed or the data changed before layout;
                // such clicks are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false, leaving the long press unconsumed, when there is no listener or
                // no valid position.
                return onConcreteLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onConcreteLongClickListener.onItemLongClick(holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConcreteViewHolder holder, int position) {
        convert(holder.getHolder(), position, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ConcreteViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind; otherwise the payload-aware convert runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder.getHolder(), position, getItem(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // Example: with 3 items, getItem(3) and getItem(-1) both give null instead of throwing.
        return position >= 0 && position < getItemCount() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Replaces the list reference and redraws every row; no diffing is done.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnConcreteLongClickListener(OnConcreteLongClickListener listener) {
        this.onConcreteLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnConcreteLongClickListener {
        boolean onItemLongClick(ConcreteViewHolder viewHolder, int position);
    }

    public static class ConcreteViewHolder extends RecyclerView.ViewHolder {
        private final ViewHolder holder;

        public ConcreteViewHolder(ViewHolder holder) {
            super(holder.getConvertView());
            this.holder = holder;
        }

        public ViewHolder getHolder() {
            return holder;
        }
    }
}
