/*
 * Keeps up to ten recent makeup entries in one process-wide instance, backed by a bounded queue.
 * Adding to a full queue fails rather than evicting, and poll takes the oldest entry first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Lưu và hủy cache danh sách makeup gần đây
 *
 */

public class RecentMakeupCache {
    private RecentMakeupCache() {}

    /**
     * Capacity is fixed at ten. offer on a full queue returns false at once instead of blocking or
     * dropping an older entry.
     */
    private ArrayBlockingQueue<RecentMakeupConcrete> queue = new ArrayBlockingQueue<>(10);

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once.
     */
    public static RecentMakeupCache getInstance() {
        return RecentMakeupCacheHolder.INSTANCE;
    }

    private static final class RecentMakeupCacheHolder {
        private static final RecentMakeupCache INSTANCE = new RecentMakeupCache();
    }

    public boolean add(RecentMakeupConcrete concrete) {
        return queue.offer(concrete);
    }

    public int size() {
        return queue.size();
    }

    public boolean remove(RecentMakeupConcrete concrete) {
        return queue.remove(concrete);
    }

    /**
     * Returns null when the queue is empty.
     */
    @Nullable
    public RecentMakeupConcrete poll() {
        return queue.poll();
    }

    public boolean contains(RecentMakeupConcrete concrete) {
        return queue.contains(concrete);
    }

    public void clear() {
        queue.clear();
    }
}
