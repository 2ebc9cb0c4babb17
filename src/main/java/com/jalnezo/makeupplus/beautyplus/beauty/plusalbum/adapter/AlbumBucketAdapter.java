/*
 * Binds each Album bucket to a list row that shows its cover thumbnail, name and image count. The
 * cover loads through the ImageLoader given to setImageLoader, which must be set before any row is
 * bound.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.ImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.Album;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;

import java.io.File;
import java.util.List;

public class AlbumBucketAdapter extends BaseRecyclerAdapter<Album> {

    private ImageLoader imageLoader;

    public AlbumBucketAdapter(List<Album> objectList) {
        super(objectList);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.album_select_bucket_list_item;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void convert(ViewHolder holder, int position, Album album) {
        ImageView thumbIv = holder.getView(R.id.album_bucket_item_thumb_iv);
        // When a bucket has a cover but no folder path, the folder is taken from the cover file's
        // parent and stored back on the album. The folder's modification time is recorded when
        // that parent is non-empty; for example, a cover at /a/b/c.jpg gives the folder /a/b.
        if (album.getDirPath() == null && album.getCoverPath() != null) {
            File file = new File(album.getCoverPath());
            album.setDirPath(file.getParent());
            if (!TextUtils.isEmpty(file.getParent())) {
                album.setLastModified(new File(file.getParent()).lastModified());
            }
        }

        imageLoader.loadImage(album.getCoverPath(), thumbIv);
        holder.setText(R.id.album_bucket_item_name_tv, album.getName());
        String text = String.format(thumbIv.getContext().getString(R.string.album_image_count),
                album.getCount());
        holder.setText(R.id.album_bucket_item_count_tv, text);
    }
}
