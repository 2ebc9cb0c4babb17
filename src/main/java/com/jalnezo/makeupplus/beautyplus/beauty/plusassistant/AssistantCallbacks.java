/*
 * Declares the contract the assistant home screen implements so progress, chat messages,
 * bottom-menu display and busy state can be pushed to it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ProgressLabel;

/*
   AI 助手的各种回调通信
 */
public interface AssistantCallbacks {
    /* 页面视图回调, 例如更新进度, 添加消息 */
    public interface ViewCallbacks {
        void updateProgress(int progress);   //更新进度

        void addMessage(ProgressLabel message);  //添加消息

        void showBottomMenu();   //展示底部菜单

        void setBusy(boolean isBusy);
    }

}
