/*
 * Reports which packages from a fixed set are installed on the device, as an analytics event. When
 * the app becomes visible, onAppVisible checks the GDPR state and the app-list switch, throttles
 * itself with a timestamp kept in storage, and posts a job to JobEngine's scheduler. The job calls
 * create, which takes the cloud-supplied package list or the built-in StaticValues list, keeps
 * only packages the PackageManager knows, optionally MD5-hashes them, and stores the result as an
 * "app_list" event through EventStoreManager. The timestamp is written before the job runs, so a
 * scan that finds nothing still waits out the full interval.
 */
package com.renvozo.library.analytics.sdk.collection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.renvozo.library.analytics.sdk.content.PrivacyControl;
import com.renvozo.library.analytics.sdk.content.SensitiveData;
import com.renvozo.library.analytics.sdk.content.SensitiveDataControl;
import com.renvozo.library.analytics.sdk.content.Switcher;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventStoreManager;
import com.renvozo.library.analytics.sdk.entry.EventInfo;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.observer.AppVisibilityObserver;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.analytics.sdk.storage.Persistence;
import com.renvozo.library.analytics.sdk.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取Apps信息事件
 *
 */
public class AppsCreator implements AppVisibilityObserver {

    /**
     * Minimum gap between scans in milliseconds (86,400,000 ms is 24 hours); onAppVisible uses
     * 300,000 ms (5 minutes) instead in the test environment.
     */
    private static final long MINIMUM_INTERVAL = 86400000L;

    /**
     * Returns null when collection is blocked, there is no Android context, or no listed package
     * is found; otherwise it returns the kept names in list order. GDPR must be off and both the
     * app-list privacy control and the app-list switch must be on. onAppVisible does not check the
     * privacy control, so a posted job can still end here with null.
     */
    @Nullable
    public static String[] create(TeemoContext context) {
        //获取 app 信息的过程涉及多次 io 操作，谨慎在主线程使用
        if (context.isInGDPR() || !(context.isPrivacyControllOn(PrivacyControl.C_APP_LIST) && context.isSwitchOn(Switcher.APP_LIST))) {
            return null;
        }

        Context appContext = context.getContext();
        if (appContext == null) {
            return null;
        }

        // A null or empty cloud list falls back to the built-in one, so the cloud config can
        // replace the defaults but not turn the scan off.
        String[] tmp = context.getCloudControlCenter().getAppList();
        if (tmp == null || tmp.length == 0) {
            tmp = StaticValues.PACKAGES;
        }
        String[] appList = tmp;

        PackageManager packageManager = appContext.getPackageManager();
        List<String> list = new ArrayList<>(16);
        for (String app : appList) {
            try {
                // getPackageGids throws NameNotFoundException for a package that is not installed,
                // and the catch below swallows it, so that package is skipped; a null result is
                // skipped as well.
                if (packageManager.getPackageGids(app) == null) {
                    continue;
                }
                // The sensitive-data setting is read once per package; with MD5 the hash replaces
                // the name in the output, otherwise the plain package name is kept.
                if (context.getSensitiveDataControl(SensitiveData.APP_LIST) == SensitiveDataControl.MD5) {
                    app = Md5Util.generateMD5(app);
                }
                list.add(app);
            } catch (Exception t) {
                //ignore
            }
        }

        // Returning null rather than an empty array lets the posted job skip inserting an event.
        if (list.isEmpty()) {
            return null;
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Default package list used when the cloud control center supplies none.
     */
    private static class StaticValues {
        private static final String[] PACKAGES = new String[]{
                "com.hinnpro.mm",
                "com.eg.android.AlipayGphone",
                "com.sina.weibo",
                "com.ss.android.article.news",
                "com.netease.newsreader.activity",
                "com.hupu.games",
                "com.huxiu",
                "com.hinnpro.reading",
                "com.netease.cloudmusic",
                "com.youdao.dict",
                "air.tv.douyu.android",
                "com.duowan.kiwi",
                "com.bugua.fight",
                "com.mogujie",
                "com.meilishuo",
                "com.p1.mobile.putong",
                "com.duowan.bi",
                "cn.ibuka.manga.ui",
                "com.idol.android",
                "com.wenba.bangbang",
                "com.MobileTicket",
                "ctrip.android.view",
                "com.taobao.idlefish",
                "com.android.chrome",
                "tv.danmaku.bili",
                "com.baozoumanhua.android",
                "com.douban.frodo",
                "com.zhihu.android",
                "com.cubic.autohome",
                "com.taobao.taobao",
                "com.achievo.vipshop",
                "com.tmall.wireless",
                "com.jingdong.app.mall",
                "so.ofo.labofo",
                "com.mobike.mobikeapp",
                "com.beastbike.bluegogo",
                "com.sdu.didi.psnger",
                "com.duoduo.child.story",
                "com.sinyee.babybus.talk2kiki",
                "com.baidu.BaiduMap",
                "com.autonavi.minimap",
                "com.smile.gifmaker",
                "com.nangua.xinfruit.tencent",
                "com.crocoware.android.wow",
                "com.blizzard.wtcg.hearthstone",
                "com.qqgame.hlddz",
                "com.yipiao",
                "com.hunantv.imgo.activity",
                "com.sankuai.meituan",
                "com.dianping.v1",
                "com.xunmeng.pinduoduo",
                "com.baidu.lbs.waimai",
                "com.kaola",
                "com.hinnpro.qt.qtl",
                "com.baidu.homework",
                "com.yangcong345.android.phone",
                "com.obtelio.wheecam",
                "com.wxw.meiyanpaipai",
                "com.obtelio.poster",
                "com.jalnezo.makeupplus.beautyplus.beauty.plus",
                "com.beauty.selfieplus",
                "com.magicv.airbrush",
                "com.obtelio.meipailite",
                "com.mt.mtxx.mtxx",
                "com.obtelio.meipaimv",
                "com.commsource.beautyplus",
                "com.commsource.beautyplus2017",
                "com.coe.zob",
                "com.obtelio.beautyplusme",
                "com.obtelio.meiyancamera",
                "com.obtelio.meiyancamerapad",
                "com.obtelio.meipu",
                "com.obtelio.partynow",
        };

    }

    public AppsCreator() {
    }

    @Override
    public void onAppInvisible() {
    }

    @Override
    public void onAppVisible() {
        // Only the checks run on the calling thread; the package scan is posted to the scheduler
        // because create makes several IO calls.
        final TeemoContext teemoContext = TeemoContext.instance();
        if (teemoContext.isInGDPR() || !teemoContext.isSwitchOn(Switcher.APP_LIST)) {
            return;
        }
        // A scan is skipped while currentTime - last is within the interval. Example in
        // production: stored at T, visible again at T plus 23 hours gives 82,800,000 <=
        // 86,400,000, so it returns; at T plus 25 hours it goes on.
        long last = teemoContext.getStorageManager().get(Persistence.LAST_TIME_GET_APPS);
        final long currentTime = System.currentTimeMillis();
        if (currentTime - last <= (teemoContext.isTestEnvironment() ? 300000 : MINIMUM_INTERVAL)) {
            return;
        }

        // Written before posting, so further visibility changes within the interval queue no more
        // scans, even if this job has not run yet.
        teemoContext.getStorageManager().put(Persistence.LAST_TIME_GET_APPS, currentTime);

        JobEngine.scheduler().post(new Runnable() {
            @Override
            public void run() {
                // teemoContext and currentTime are captured as finals, so the event time is the
                // moment visibility was seen, not when the job runs.
                String[] value = create(teemoContext);
                if (value == null) {
                    return;
                }
                // The whole array goes under the single key package_name; event type 3 and source
                // 1 are passed through as given.
                EventParam.Param param = new EventParam.Param("package_name", value);
                EventInfo info = new EventInfo.Builder()
                        .setTime(currentTime)
                        .setEventType(3)
                        .setEventSource(1)
                        .setEventId("app_list")
                        .addParams(param.mKey, param.mValue)
                        .build();
                EventStoreManager.insert(teemoContext.getContext(), info);
            }
        });
    }

}
