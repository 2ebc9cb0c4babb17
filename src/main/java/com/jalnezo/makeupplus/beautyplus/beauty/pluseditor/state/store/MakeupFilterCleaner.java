package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;

public class MakeupFilterCleaner {

    /**
     * Deletes every stored makeup filter, with no condition.
     */
    public synchronized static void clearAll() {
        DaoProvider.getMakeupFilterDao().deleteAll();
    }
}
