package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.FlagPair;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Công cụ tải về Thành phần Makeup
 *
 */

public class ThemeMakeupDownloadHelper {
    /**
     * đánh dấu thành phần tải xuống hoàn thành
     * Trả về true, đánh dấu thành công, false thất bại
     */
    public static boolean markDownloaded(ThemeMakeupConcrete concrete) {
        long categoryId = concrete.getCategoryId();
        ThemeMakeupCategory category = ThemeMakeupCategoryStore.findById(categoryId);
        //  Tải xuống thành phần makeup hiện tại đã bị xóa
        if (category == null) {
            return false;
        }
        // The category is already downloaded. Signal again only if this concrete supports real and
        // no other concrete in the category has finished downloading.
        if (category.getIsDownloaded()) {
            //  Thành phần không hỗ trợ real thì không cập nhật
            if (!concrete.getIsSupportReal()) {
                return false;
            }
            //  Đã có thành phần khác tải xong thì không cập nhật
            List<ThemeMakeupConcrete> concreteList = category.getConcreteList(true);
            if (concreteList == null) {
                return false;
            }
            boolean hasPending = false;
            for (ThemeMakeupConcrete item : concreteList) {
                // Compared by reference, so another instance of the same concrete in state FINISH
                // also blocks the update.
                if (item != concrete && DownloadStateHelper.getDownloadState(item) == DownloadState.FINISH) {
                    hasPending = true;
                    break;
                }
            }
            if (hasPending) {
                return false;
            }

            EventBus.getDefault().post(new FlagPair());
            return true;
        }

        // The first finished concrete marks the whole category downloaded and stamps the time.
        category.setIsDownloaded(true);
        category.setDownloadTime(System.currentTimeMillis());

        // Recommended categories are saved but return false, post no FlagPair and are not flagged
        // as updated.
        if (category.getIsRecommend()) {
            ThemeMakeupCategoryStore.updateCategory(category);
            return false;
        }
        category.setIsUpdate(true);
        ThemeMakeupCategoryStore.updateCategory(category);
        EventBus.getDefault().post(new FlagPair());
        return true;
    }

    public static boolean markCategoriesDownloaded(List<ThemeMakeupCategory> categoryList) {
        // For a null or empty list nothing is saved and no event is posted.
        if (categoryList == null || categoryList.isEmpty()) {
            return false;
        }
        ThemeMakeupCategoryStore.updateAll(categoryList);
        EventBus.getDefault().post(new FlagPair());
        return true;
    }
}
