/*
 * Resolves the id a subclass pulls from the link against the local theme-makeup store and calls
 * exactly one subclass callback: empty id, unknown id, version out of range, not yet downloaded,
 * or ready. The checks run in that order, so a look that is both out of range and not downloaded
 * is reported as ignored. process always returns true and hasFutureResult reports true, so the
 * launch stays open until a callback ends it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;

/**
 * Links naming one theme makeup: the look is looked up and the subclass told whether it is ready,
 * still to download, unknown, out of this version's range, or not named at all. Each outcome ends
 * the launch itself.
 */
public abstract class MakeupHandler extends DeepLinkHandler {

    protected abstract String getMakeupId(Uri uri);

    protected abstract void onMakeupDefault(Activity activity);

    protected abstract void onMakeupMissing(Activity activity);

    protected abstract void onMakeupIgnored(Activity activity);

    protected abstract void onMakeupPending(Activity activity, long categoryId, String makeupId);

    protected abstract void onMakeupReady(Activity activity, long categoryId, String makeupId);

    @Override
    public boolean process(Uri uri, Activity activity) {
        String makeupId = getMakeupId(uri);
        // TextUtils.isEmpty covers both null and "", so a link without an id goes to
        // onMakeupDefault without touching the store.
        if (TextUtils.isEmpty(makeupId)) {
            onMakeupDefault(activity);
            return true;
        }
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteStore.findByName(makeupId);
        if (concrete == null) {
            onMakeupMissing(activity);
        } else if (!VersionUtils.isVersionInRange(concrete.getMaxVersion(), concrete.getMinVersion())) {
            onMakeupIgnored(activity);
        } else if (!concrete.getDownloaded()) {
            onMakeupPending(activity, concrete.getCategoryId(), makeupId);
        } else {
            onMakeupReady(activity, concrete.getCategoryId(), makeupId);
        }
        return true;
    }

    @Override
    public boolean hasFutureResult() {
        return true;
    }
}
