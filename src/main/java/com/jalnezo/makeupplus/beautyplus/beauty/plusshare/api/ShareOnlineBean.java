/*
 * Gson target for the share-platform response, whose data list SharePlatformDeserializer replaces
 * with the area-filtered entries.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.SharePlatformBean;

import java.util.List;

public class ShareOnlineBean extends BaseBean {
    List<SharePlatformBean> data;

    public List<SharePlatformBean> getData() {
        return data;
    }

    public void setData(List<SharePlatformBean> data) {
        this.data = data;
    }

}
