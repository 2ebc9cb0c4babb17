/*
 * Picks the caption text for a share: the platform's own content if it has any, otherwise a
 * default string resource, with Facebook and Instagram getting their own default.
 * getCompareContent chooses only a resource per platform, for Sina, QQ friend or zone, and
 * Facebook or Instagram, and falls back to the generic default, including for null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper;

import android.content.Context;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;

public class ShareContentHelper {

    public static String getShareContent(Context context, SharePlatform sharePlatform) {
        if (sharePlatform == null) {
            return context.getString(R.string.share_content_default);
        }
        String content = sharePlatform.getShareContent();
        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.share_content_default);
            // The platform default replaces the generic one only when the platform gave no
            // content; for example, Instagram with empty content gets the fb_or_instagram string.
            if (SharePlatform.FACEBOOK == sharePlatform || SharePlatform.INSTAGRAM == sharePlatform) {
                content = context.getString(R.string.share_content_default_fb_or_instagram);
            }
        }
        return content;
    }

    public static String getCompareContent(Context context, SharePlatform sharePlatform) {
        int defaultContent = R.string.share_content_default;
        if (SharePlatform.SINA == sharePlatform) {
            defaultContent = R.string.share_compare_default_sina;
        } else if (SharePlatform.QQ_FRIEND == sharePlatform
                || SharePlatform.QQ_ZONE == sharePlatform) {
                defaultContent = R.string.share_compare_default_qq;
        } else if (SharePlatform.FACEBOOK == sharePlatform || SharePlatform.INSTAGRAM == sharePlatform) {
            defaultContent = R.string.share_compare_default_fb_or_instagram;
        }
        return context.getString(defaultContent);
    }
}
