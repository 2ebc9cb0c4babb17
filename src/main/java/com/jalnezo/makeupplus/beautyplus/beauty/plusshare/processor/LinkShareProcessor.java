/*
 * Copies the text from text() to the clipboard, shows a toast and reports success at once. That
 * text is the title, the content and the link. start() is never called, so the callback sees only
 * onLoadingEnd(true).
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.R;

/**
 * The link platform copies the shared text to the clipboard.
 */
public class LinkShareProcessor extends ShareProcessor {
    @Override
    protected void onShare(Activity activity, ShareParams params) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text(params)));
        ToastUtils.show(R.string.share_link_copied);
        end(true);
    }
}
