/*
 * Binds each Subject to one fixed item layout, giving its image view a fixed height and loading
 * the subject's picture into it through GlideImageLoader with the default placeholder options.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Subject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import java.util.List;

public class SubjectAdapter extends BaseRecyclerAdapter<Subject> {

    /**
     * Built once per adapter and reused for every row.
     */
    private RequestOptions requestOptions = PlaceholderOptions.defaultPlaceholder();
    // half of the value reported by the device utility
    private int imageHeight = com.renvozo.library.util.c.a_2.j() / 2;

    public SubjectAdapter(List<Subject> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.try_makeup_subject_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, Subject item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_item_list_subject);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Height is written only when it differs, so recycled rows that already have it keep their
        // layout params untouched.
        if (params.height != imageHeight) {
            params.height = imageHeight;
        }
        // Loads item.getPic() into this row's image view with the shared placeholder options.
        GlideImageLoader.with(imageView).load((Object) item.getPic(), requestOptions);
    }
}
