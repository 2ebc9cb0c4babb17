/*
 * Lists each share target with its server name, label, two icons and the processor that performs
 * the share. The server's share text is kept on the constant itself. Because enum constants are
 * single app-wide instances, that text and each processor are shared by every screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform;

import com.obtelio.libmtsns.Facebook.PlatformFacebook;
import com.obtelio.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.AuthShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.DialogShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.InstagramShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.LinkShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareProcessor;

/**
 * The platforms a picture or page can be shared to, keyed by the names the server uses.
 */
public enum SharePlatform {
    /**
     * Each processor is created once with its constant and reused for every share to that
     * platform.
     */
    FACEBOOK("facebook", R.string.share_platform_facebook, R.drawable.share_facebook_ic, R.drawable.share_try_facebook_ic,
            new DialogShareProcessor(PlatformFacebook.class)),
    INSTAGRAM("instagram", R.string.share_platform_instagram, R.drawable.share_instagram_ic, R.drawable.share_try_instagram_ic,
            new InstagramShareProcessor()),
    SINA("sina", R.string.share_platform_sina, R.drawable.share_sina_ic, R.drawable.share_try_sina_ic,
            new AuthShareProcessor(PlatformWeiboSSOShare.class)),
    /**
     * QQ_FRIEND and QQ_ZONE use the same platform class but separate processor instances.
     */
    QQ_FRIEND("qq_friend", R.string.share_platform_qq_friend, R.drawable.share_qq_friend_ic, R.drawable.share_try_qq_friend_ic,
            new DialogShareProcessor(DialogShareProcessor.QQPlatform.class)),
    QQ_ZONE("qq_zone", R.string.share_platform_qq_zone, R.drawable.share_qq_zone_ic, R.drawable.share_try_qq_zone_ic,
            new DialogShareProcessor(DialogShareProcessor.QQPlatform.class)),
    LINK("link", R.string.share_platform_link, R.drawable.share_link_ic, R.drawable.share_try_link_ic,
            new LinkShareProcessor());

    private final String plat;
    private final int nameRes;
    private final int shareIcon;
    private final int tryShareIcon;
    private final ShareProcessor shareProcessor;
    /**
     * The only mutable field. Whatever was last set through the package-private setter applies
     * app-wide until set again.
     */
    private String shareContent;

    SharePlatform(String plat, int nameRes, int shareIcon, int tryShareIcon, ShareProcessor shareProcessor) {
        this.plat = plat;
        this.nameRes = nameRes;
        this.shareIcon = shareIcon;
        this.tryShareIcon = tryShareIcon;
        this.shareProcessor = shareProcessor;
    }

    /** The platform the server names plat, or null. */
    static SharePlatform of(String plat) {
        for (SharePlatform platform : values()) {
            if (platform.plat.equalsIgnoreCase(plat)) {
                return platform;
            }
        }
        return null;
    }

    public String getPlat() {
        return plat;
    }

    public String getPlatformName() {
        // Looked up on each call, so the label follows the application's current resources.
        return BaseApplication.getApplication().getString(nameRes);
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public int getTryShareIcon() {
        return tryShareIcon;
    }

    public ShareProcessor getShareProcessor() {
        return shareProcessor;
    }

    /** The share text the server set for this platform, or null. */
    public String getShareContent() {
        return shareContent;
    }

    void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
