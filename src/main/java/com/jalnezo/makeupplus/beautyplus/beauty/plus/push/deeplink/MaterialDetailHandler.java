/*
 * Resolves the "materialid" query parameter to a theme makeup category and opens that category's
 * detail page on top of the material center. It falls back to the center alone when the id is
 * empty, not numeric, unknown, an AR category, or in the recommend tab. The category's tab decides
 * whether the detail page uses grid style. When needStartHome is true, home, center and detail
 * start as one stack; otherwise only center and detail start. Every path through process returns
 * true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupCategory;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.MaterialCenterBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;

import org.greenrobot.eventbus.EventBus;

public class MaterialDetailHandler extends DeepLinkHandler {

  private static final String logTag = "Debug_" + MaterialDetailHandler.class.getSimpleName();

  /*
      打开选妆页
   */
  private void openMaterialCenter(final Activity activity) {
    final MaterialCenterExtra mCenterExtra = new MaterialCenterExtra();
    mCenterExtra.mFrom = 1;
    mCenterExtra.mOnlySupportReal = true;
    mCenterExtra.mMaterialManageExtra.mOnlySupportReal = true;
    final Intent mCenterIntent = MaterialCenterBridge.getCenterIntent(activity, mCenterExtra);
    if (mCenterIntent == null) {
      return;
    }
    mCenterIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    if (needStartHome(activity)) {
      EventBus.getDefault().post(new ClassMatcher());
      activity.startActivities(new Intent[] { MMainActivity.createIntent(activity, null), mCenterIntent });
    } else {
      activity.startActivity(mCenterIntent);
    }

  }

  /*
      打开选妆页和详情页
   */
  private void openMaterialDetail(final Activity activity, final long sPackageId, final boolean isGridStyle) {
    final MaterialDetailExtra mDetailExtra = new MaterialDetailExtra();
    mDetailExtra.mPackageId = sPackageId;
    mDetailExtra.mGridStyle = isGridStyle;
    // The detail page is told not to start with a future result.
    mDetailExtra.mStartWithFutureResult = false;
    mDetailExtra.mOnlySupportReal = true;
    final Intent mDetailIntent = MaterialCenterBridge.getDetailIntent(activity, mDetailExtra);
    MaterialCenterBridge.logDetailEnterFromScheme(sPackageId);

    final MaterialCenterExtra mCenterExtra = new MaterialCenterExtra();
    mCenterExtra.mFrom = 1;
    mCenterExtra.mOnlySupportReal = true;
    mCenterExtra.mMaterialManageExtra.mOnlySupportReal = true;
    final Intent mCenterIntent = MaterialCenterBridge.getCenterIntent(activity, mCenterExtra);
    if (mCenterIntent == null) {
      return;
    }

    // Single-top and clear-top flags are set only on the branch without home, so an existing
    // center is reused under the new detail page. In the home branch, the three intents start as a
    // fresh stack with no flags on the center.
    if (needStartHome(activity)) {
      EventBus.getDefault().post(new ClassMatcher());
      activity.startActivities(new Intent[] { MMainActivity.createIntent(activity, null), mCenterIntent, mDetailIntent });
    } else {
      mCenterIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivities(new Intent[] { mCenterIntent, mDetailIntent });
    }

  }

  @Override
  public boolean process(Uri uri, Activity activity) {
    final String categoryId = uri.getQueryParameter("materialid");

    long id;
    // An empty or missing id falls back to the center rather than failing the link.
    if (TextUtils.isEmpty(categoryId)) {
      Debug.c(logTag, "categoryId id illegal...categoryId=" + categoryId);
      openMaterialCenter(activity);
      return true;
    }

    // Text that is not a number, or that overflows a long (for example "99999999999999999999"),
    // throws NumberFormatException and falls back to the center.
    try {
      id = Long.parseLong(categoryId);
    } catch (NumberFormatException e) {
      Debug.c(logTag, "categoryId id illegal...categoryId=" + categoryId);
      openMaterialCenter(activity);
      return true;
    }

    // An id that parses but matches no stored category still falls back to the center instead of
    // opening an empty detail page.
    final ThemeMakeupCategory sCategory = ThemeMakeupCategoryStore.findById(id);
    if (sCategory == null) {
      Debug.c(logTag, "category is not exist,categoryId=" + categoryId);
      openMaterialCenter(activity);
      return true;
    }

    final boolean inRecommend = MaterialCenterBridge.isRecommendTab(sCategory.getTabId());
    final boolean isArCategory = sCategory.getIsArCategory();
    //AC类型，或者在推荐里，都不做处理
    if (isArCategory || inRecommend) {
      Debug.c(logTag, "category is illegal,isAcCategory=" + isArCategory + ",belong tab=RECOMMEND");
      openMaterialCenter(activity);
      return true;
    }

    // Grid style comes from the category's tab, not from the uri.
    final boolean isGridStyle = MaterialCenterBridge.isGridStyleTab(sCategory.getTabId());
    openMaterialDetail(activity, id, isGridStyle);
    return true;
  }
}
