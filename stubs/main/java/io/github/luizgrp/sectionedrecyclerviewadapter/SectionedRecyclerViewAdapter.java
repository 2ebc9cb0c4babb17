// Stand-in for SectionedRecyclerViewAdapter: a RecyclerView adapter over a list of Sections.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays all sections out as one list, each a header then its items, without the library's hidden
 * sections or footer, loading, failed and empty rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (Section s : sections) {
            n += 1 + s.getContentItemsTotal();
        }
        return n;
    }

    /** Section index * 2, plus 1 for an item row. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < size) {
                // Two types per section here; the library reserves six.
                return i * 2 + (position == 0 ? 0 : 1);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2 == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section s = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return header ? s.getHeaderViewHolder(inflater.inflate(s.headerResourceId, parent, false))
                : s.getItemViewHolder(inflater.inflate(s.itemResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section s : sections) {
            int size = 1 + s.getContentItemsTotal();
            if (position < size) {
                if (position == 0) {
                    s.onBindHeaderViewHolder(holder);
                } else {
                    s.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
