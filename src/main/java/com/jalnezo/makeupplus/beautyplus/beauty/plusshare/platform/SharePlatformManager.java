/*
 * Keeps one shared, ordered list of share platforms. setPlatforms fills it from server beans, and
 * the getters hand out filtered copies of it. Every method that reads or replaces the list is
 * synchronized on the single instance. Each getter returns a new list, so callers may change what
 * they receive. release clears the callback of every enum value's processor, whether or not that
 * platform is in the list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.SharePlatformBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platforms offered, in the order the server lists them; all of them until a list arrives.
 */
public class SharePlatformManager {
    private static SharePlatformManager instance;
    /**
     * Starts with every enum value in declaration order, so the getters work before any server
     * list has been set.
     */
    private final List<SharePlatform> platforms = new ArrayList<>(Arrays.asList(SharePlatform.values()));

    public static synchronized SharePlatformManager getInstance() {
        if (instance == null) {
            instance = new SharePlatformManager();
        }
        return instance;
    }

    /** Unknown names are skipped; an empty or null list keeps every platform. */
    public synchronized void setPlatforms(List<SharePlatformBean> beans) {
        List<SharePlatform> list = new ArrayList<>();
        if (beans != null) {
            for (SharePlatformBean bean : beans) {
                SharePlatform platform = SharePlatform.of(bean.getPlat());
                // The first bean of a repeated name wins: a later duplicate neither adds the
                // platform again nor overwrites its content. Example: beans named A, B, A give [A,
                // B], and A keeps the content of the first bean.
                if (platform != null && !list.contains(platform)) {
                    platform.setShareContent(bean.getContent());
                    list.add(platform);
                }
            }
        }
        // The list is cleared only after the new one is built, so beans with only unknown names
        // fall back to every value instead of leaving the list empty.
        platforms.clear();
        platforms.addAll(list.isEmpty() ? Arrays.asList(SharePlatform.values()) : list);
    }

    /** Platforms for a local picture: no link; Instagram only when it may crop the picture. */
    public synchronized List<SharePlatform> getSharePlatforms(boolean withInstagram) {
        List<SharePlatform> list = new ArrayList<>(platforms);
        list.remove(SharePlatform.LINK);
        if (!withInstagram) {
            list.remove(SharePlatform.INSTAGRAM);
        }
        return list;
    }

    /** Platforms for a web page: Instagram needs its image, the link platform may be left out. */
    public synchronized List<SharePlatform> getSharePlatforms(boolean hasImage, boolean withLink) {
        List<SharePlatform> list = new ArrayList<>(platforms);
        if (!hasImage) {
            list.remove(SharePlatform.INSTAGRAM);
        }
        if (!withLink) {
            list.remove(SharePlatform.LINK);
        }
        return list;
    }

    /** Platforms that take the file as it is, without cropping. */
    public List<SharePlatform> getSimplePlatforms() {
        return getSharePlatforms(false);
    }

    /** Drops the processors' callbacks, which hold the closing screen. */
    public void release() {
        for (SharePlatform platform : SharePlatform.values()) {
            platform.getShareProcessor().setCallback(null);
        }
    }
}
