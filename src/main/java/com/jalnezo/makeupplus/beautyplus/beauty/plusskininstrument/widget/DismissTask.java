package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

/**
 * Runnable bound to the DialogHolder given at construction: tells of a failed upload and closes
 * the dialog.
 */
class DismissTask implements Runnable {
    final DialogHolder holder;

    DismissTask(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ToastUtils.show("上传出现了一丢丢问题，请重试");
        holder.instrumentDetectingDialog.dismiss();
    }
}
