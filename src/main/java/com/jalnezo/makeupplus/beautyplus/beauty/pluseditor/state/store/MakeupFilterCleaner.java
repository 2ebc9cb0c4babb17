package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;

public class MakeupFilterCleaner {

    /**
     * Deletes every row of the DAO that getClearableDao() returns, with no condition.
     */
    public synchronized static void clearAll() {
        DaoProvider.getClearableDao().deleteAll();
    }
}
