/*
 * Holds all items and rebuilds sections from them each time the data or the search text changes.
 * attach must run first: it sets the layout, wires the back button, item clicks and search, and
 * then loads data. regroup filters by the trimmed query. It groups by section letter in first-seen
 * order and fills parallel lists of section names and item lists, which every adapter getter
 * indexes. Groups can't be collapsed: group clicks are swallowed and every group is expanded after
 * each rebuild. Subclasses supply the letters, matching, row views and the click action.
 */
package com.obtelio.usercenter.setting.country.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.obtelio.usercenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A searchable list grouped under section letters, in the order the data comes. attach gives
 * the activity its content (top bar, search box, list); the search keeps the items that
 * matchesQuery accepts.
 */
public abstract class SectionedListAdapter<T> extends BaseExpandableListAdapter {
    /**
     * The unfiltered data; the search never removes anything from here, so clearing the query
     * brings every item back.
     */
    private final List<T> all = new ArrayList<>();
    /**
     * sections.get(i) names the group whose items are items.get(i); both are always rebuilt
     * together in regroup.
     */
    private final List<String> sections = new ArrayList<>();
    private final List<List<T>> items = new ArrayList<>();
    private ExpandableListView listView;
    /**
     * Starts empty, meaning no filter, so the first regroup shows everything.
     */
    private String query = "";

    /**
     * Used as the grouping key, so items returning equal strings share one section.
     */
    @NonNull
    protected abstract String getSectionLetter(T item);

    protected abstract boolean matchesQuery(String query, T item);

    protected abstract View getChildView(T item, View convertView, ViewGroup parent, boolean isLastInSection);

    protected abstract View getGroupView(String name, View view, ViewGroup parent);

    protected abstract void onItemClick(T item);

    /**
     * The data to show at once, or null while it is loading (setData delivers it later).
     */
    protected abstract ArrayList<T> loadData();

    public void attach(final Activity activity) {
        // The content view has to be set before the views below are looked up in it.
        activity.setContentView(R.layout.setting_country_activity);
        MDTopBarView topBar = (MDTopBarView) activity.findViewById(R.id.setting_country_top_bar);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Stored before setData runs, so the regroup it starts can already expand the groups.
        listView = (ExpandableListView) activity.findViewById(R.id.setting_country_list_elv);
        listView.setAdapter(this);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true swallows group taps, so a section can never be collapsed.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions map straight into the current filtered groups, so the clicked item is
                // the one shown.
                onItemClick(getChild(groupPosition, childPosition));
                return true;
            }
        });
        ((EditText) activity.findViewById(R.id.setting_country_search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces shows everything, and "  ab " searches for
                // "ab".
                query = s.toString().trim();
                regroup();
            }
        });
        // Null here leaves the list empty until a later setData call brings the data.
        setData(loadData());
    }

    /**
     * Null clears all items. Any data replaces the old data rather than adding to it, and the
     * current query is applied again.
     */
    public void setData(ArrayList<T> data) {
        all.clear();
        if (data != null) {
            all.addAll(data);
        }
        regroup();
    }

    private void regroup() {
        // LinkedHashMap keeps letters in first-seen order, not sorted. Items with letters B, A, B
        // give sections [B, A] and items [[b1, b2], [a1]].
        Map<String, List<T>> grouped = new LinkedHashMap<>();
        for (T item : all) {
            // matchesQuery is never called while the query is empty.
            if (query.isEmpty() || matchesQuery(query, item)) {
                String letter = getSectionLetter(item);
                List<T> list = grouped.get(letter);
                if (list == null) {
                    list = new ArrayList<>();
                    grouped.put(letter, list);
                }
                list.add(item);
            }
        }
        sections.clear();
        sections.addAll(grouped.keySet());
        items.clear();
        items.addAll(grouped.values());
        // The list is told of the new groups before expanding, so the expand calls see the new
        // group count.
        notifyDataSetChanged();
        if (listView != null) {
            // Every group is expanded, because taps can't open a group.
            for (int i = 0; i < sections.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list does not match rows across
        // a regroup.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getGroupView(getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Forwards isLastChild so subclasses can style the last row of a section.
        return getChildView(getChild(groupPosition, childPosition), convertView, parent, isLastChild);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
