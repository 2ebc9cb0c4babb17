/*
 * Lays out album buckets in an ExpandableListView. Each group holds either model pictures or image
 * items, and its children are rows of columnCount square thumbnails. A group with n entries has
 * ceil(n / columnCount) rows, and ChildViewHolder maps each row to its slice of entries and sends
 * taps to the OnItemClickListener with the entry and its index. Item size and spacing must be set
 * before the first row view is built, because they are read only at that moment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.BucketManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.ImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.model.BucketData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.ImageItem;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SquareImageView;

import java.util.List;

public class AlbumExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Thumbnails per row, fixed at construction; every row holder allocates exactly this many
     * views.
     */
    private int columnCount;
    private int itemSize;
    private int itemSpacing;
    private List<BucketData> groups;
    private ImageLoader imageLoader;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is cached, and both notify methods set it back to -1.
     */
    private int cachedFlatCount = -1;

    public AlbumExpandableAdapter(List<BucketData> groups, int columnCount) {
        this.groups = groups;
        this.columnCount = columnCount;
    }

    /**
     * Rounds up; for example, 7 images in 3 columns give ceil(2.33) = 3 rows, and the last row
     * holds one image.
     */
    private int rowsFor(int imageCount) {
        return (int) Math.ceil(imageCount * 1.0 / columnCount);
    }

    /**
     * Returns -1 with no groups and 1 with a single group; otherwise it returns the first group's
     * row count plus 2, so 3 rows give 5.
     */
    public int getFlatCount() {
        if (cachedFlatCount != -1) {
            return cachedFlatCount;
        }
        int groupCount = getGroupCount();
        if (groupCount == 0) {
            return -1;
        }
        if (groupCount == 1) {
            return 1;
        }
        return getChildrenCount(0) + 2;
    }

    public void setItemSize(int size) {
        this.itemSize = size;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        BucketData bucket = groups.get(groupPosition);
        if (bucket.isModel()) {
            return bucket.getModels() != null ? bucket.getModels().get(childPosition) : null;
        } else {
            return bucket.getItems() != null ? bucket.getItems().get(childPosition) : null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = new LinearLayout(parent.getContext());
            ((LinearLayout) convertView).setPadding(0, 0, 0, itemSpacing);
            holder = new ChildViewHolder();
            holder.init((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.bind(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        BucketData bucket = groups.get(groupPosition);
        List list;
        if (bucket.isModel()) {
            if (bucket.getModels() == null) return 0;
            list = bucket.getModels();
        } else {
            if (bucket.getItems() == null) return 0;
            list = bucket.getItems();
        }
        return rowsFor(list.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_elv_group_item, parent, false);
            holder = new GroupViewHolder();
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.bind(groupPosition);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clearing the cache before notifying makes the next getFlatCount recompute from the new data.
     */
    @Override
    public void notifyDataSetChanged() {
        cachedFlatCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        cachedFlatCount = -1;
        super.notifyDataSetInvalidated();
    }

    private class GroupViewHolder {
        TextView nameView;

        void bind(int pos) {
            BucketData data = groups.get(pos);
            nameView.setText(data.isModel() ? R.string.album_select_model : R.string.album_select_image);
        }

        void init(View v) {
            nameView = (TextView) v.findViewById(R.id.album_elv_group_item_name_tv);
        }
    }

    private class ChildViewHolder {
        final SquareImageView[] images;

        ChildViewHolder() {
            images = new SquareImageView[columnCount];
        }

        /**
         * Fills slots from index 0 with entries from first up to last or size, whichever comes
         * first; for example, row 2 with 3 columns covers entries 6, 7 and 8. The position
         * captured for a click is the entry's index in the whole bucket, not its slot.
         */
        void bind(int group, int child) {
            BucketData bucket = groups.get(group);
            int size = (bucket.isModel() ? bucket.getModels() : bucket.getItems()).size();
            int first = child * columnCount;
            int last = first + columnCount;
            for (int i = 0; first < size && first < last; i++, first++) {
                String path;
                Object target;
                if (bucket.isModel()) {
                    ModelAlbumBean bean = bucket.getModels().get(first);
                    target = bean;
                    path = bean.getPath();
                } else {
                    ImageItem item = bucket.getItems().get(first);
                    target = item;
                    path = item.getPath();
                }

                ImageView view = images[i];
                view.setVisibility(View.VISIBLE);
                final int position = first;
                final Object t = target;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (t instanceof ModelAlbumBean) {
                                listener.onItemClick((ModelAlbumBean) t, position);
                            } else {
                                listener.onItemClick((ImageItem) t, position);
                            }
                        }
                    }
                });

                // An item that BucketManager.isAllImagesItem recognizes gets a fixed camera
                // drawable. Glide is cleared first so that a load still pending on a recycled view
                // cannot overwrite it.
                if (t instanceof ImageItem && BucketManager.isAllImagesItem((ImageItem) t)) {
                    GlideImageLoader.clear(view);
                    view.setImageResource(R.drawable.album_camera_layer);
                } else {
                    if (imageLoader != null) {
                        imageLoader.loadImage(path, view);
                    }
                }
            }

            // Only the last row hides slots. count is size modulo columnCount, or a full row when
            // that is zero; for example, 7 entries in 3 columns show 1 slot and mark 2 INVISIBLE,
            // which keeps the remaining widths aligned.
            if (child == getChildrenCount(group) - 1) {
                int count = size % columnCount;
                if (size > 0 && count == 0) {
                    count = columnCount;
                }
                for (int i = 0; i < columnCount; i++) {
                    if (i < count) {
                        images[i].setVisibility(View.VISIBLE);
                    } else {
                        images[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Adds columnCount fixed-size squares, with a left margin of itemSpacing on every square
         * but the first, so a row spans columnCount times itemSize plus (columnCount - 1) times
         * itemSpacing.
         */
        void init(LinearLayout v) {
            for (int i = 0; i < columnCount; i++) {
                SquareImageView image = new SquareImageView(v.getContext());
                image.setId(R.id.album_elv_child_item_img_siv);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                if (i > 0) {
                    params.leftMargin = itemSpacing;
                }
                v.addView(image, params);
                images[i] = image;
            }
        }
    }

    /**
     * Receives a tap with the entry and its index in its bucket's list; which overload is called
     * depends on whether the entry is a model picture.
     */
    public interface OnItemClickListener {
        void onItemClick(ImageItem item, int pos);

        void onItemClick(ModelAlbumBean item, int pos);
    }
}
