package com.jalnezo.makeupplus.beautyplus.beauty.plus.push;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.interceptor.FacialAnalysisInterceptor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.interceptor.PushProtocolInterceptor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.ArCameraProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.ArSingleTypeProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.AssistantProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.BrandDetailProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.CameraProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.DeepLinkHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.FacialAnalysisProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.FeedbackProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.HomeHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.HomeOperateDialogProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.MaterialCenterHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.MaterialDetailHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.PartMakeupHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.AlbumHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.PhotoHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.VideoHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.MakeupUseHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.AlbumMakeupHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.UnknownProtocolProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.WebViewHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;

public enum PushProtocol {

    /**
     * Has no handler class, so process() falls back to UnknownProtocolProcessor; setHost and
     * setType also return it when nothing matches.
     */
    UNKNOWN(-1, "unknown"),

    /**
     * OPEN_HOME and HOME name the same handler class but each constant builds and caches its own
     * instance.
     */
    OPEN_HOME(1, "openapp", HomeHandler.class),

    OPEN_MATERIAL_CENTER(2, "materialcenter", MaterialCenterHandler.class),

    OPEN_MATERIAL_DETAIL(-2, "materialdetail", MaterialDetailHandler.class),

    OPEN_WEBVIEW(4, "webview", WebViewHandler.class),

    OPEN_CAMERA(12, "camera", CameraProcessor.class),

    /**
     * 打开专业版
     */
    OPEN_SENIOR_MAKEUP(16, "seniormakeup", AlbumHandler.class),

    OPEN_FEEDBACK(100, "feedback", FeedbackProcessor.class),

    /**
     * 打开服务器下发的弹窗
     */
    HOME_OPERATE_DIALOG(20, "homeoperatedialog", HomeOperateDialogProcessor.class),

    /**
     * No handler class, so in process() this host is handled exactly like UNKNOWN.
     */
    INCLUDE_MAKEUP_PROTOCOL(21, "includeprotocol"),

    //deeplink跳转
    TRYON_PROTOCOL(80, "tryon", VideoHandler.class),

    USE_MAKEUP(81, "usemakeup", MakeupUseHandler.class),

    USE_MATERIAL(82, "usematerial", AlbumMakeupHandler.class),

    HOME(83, "home", HomeHandler.class),

    /**
     * setHost compares with equals, which is case-sensitive, so this host must arrive exactly as
     * "brandDetail".
     */
    BRAND(84, "brandDetail", BrandDetailProcessor.class),

    AR_CAMERA(85, "arcamera", ArCameraProcessor.class),

    /**
     * The only constant with an interceptor; it is checked before FacialAnalysisProcessor runs.
     */
    FACIAL_ANALYSIS(86, "facialanalysis", FacialAnalysisProcessor.class,
            FacialAnalysisInterceptor.class),

    AR_SINGLE_TYPE(87, "arsingletype", ArSingleTypeProcessor.class),

    SELFIE_PART(88, "selfiematerial", PartMakeupHandler.class),

    TRYCOLOR_PROTOCOL(89, "trycolor", PhotoHandler.class),

    /**
     * 小助手
     */
    ASSISTANT_PROTOCOL(90, "assistant", AssistantProcessor.class)
    ;

    public static final String PROTOCOL_SCHEME = "makeup://";

    private int mType;
    private String mHost;

    private Class<? extends DeepLinkHandler> mSchemeProcessorCls;
    /**
     * Built lazily by getSchemeProcessor and then kept for the life of the enum constant.
     */
    private DeepLinkHandler mSchemeProcessor;

    private Class<? extends PushProtocolInterceptor>[] mPushProtocolInterceptorClsArray;
    private PushProtocolInterceptor[] mPushProtocolInterceptors;

    private static final String TAG = "Debug_" + PushProtocol.class.getSimpleName();

    /**
     * Null or empty input returns false before toLowerCase is reached.
     */
    public static boolean isMakeupScheme(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith(PROTOCOL_SCHEME);
    }

    /**
     * The activity passed in is finished here unless the handler reports a future result, so
     * callers should not finish it themselves.
     */
    public static void process(Activity attachActivity, Uri uri) {
        // A URI with no host gives null, which equals() no host string, so it resolves to UNKNOWN.
        PushProtocol pushProtocol = PushProtocol.setHost(uri.getHost());
        DeepLinkHandler schemeProcessor = pushProtocol.getSchemeProcessor();
        if (schemeProcessor == null) {
            Debug.b(TAG, "nonsupport pushProtocol=" + pushProtocol.name() + "," + pushProtocol.getType());
            schemeProcessor = new UnknownProtocolProcessor();
        }
        // beforeProcess runs even if an interceptor later stops the URI.
        schemeProcessor.beforeProcess(uri);

        boolean interruption = false;

        PushProtocolInterceptor[] pushProtocolInterceptors = pushProtocol.getPushProtocolInterceptors();
        if (pushProtocolInterceptors != null) {
            for (PushProtocolInterceptor pushProtocolInterceptor : pushProtocolInterceptors) {
                // The first interceptor that returns true ends the loop; later interceptors are
                // not consulted.
                if (pushProtocolInterceptor.intercept(pushProtocol)) {
                    Debug.e(TAG, "PushProtocolInterceptor:" + pushProtocolInterceptor.getClass().getSimpleName()
                            + " intercept the protocol:" + pushProtocol.name());
                    interruption = true;
                    break;
                }
            }
        }

        try {
            // A false return is only logged and does not set interruption, so hasFutureResult is
            // still consulted below.
            if (!interruption && !schemeProcessor.process(uri, attachActivity)) {
                Debug.e(TAG, "processor:" + schemeProcessor.getClass().getSimpleName()
                        + " couldn't process the protocol:" + pushProtocol.name());
            }
        } catch (Exception e) {
            Debug.d(TAG, "processor:" + schemeProcessor.getClass().getSimpleName()
                    + " process the protocol cause exception:" + e);
            // A thrown exception counts as an interruption, which forces the activity to finish
            // below.
            interruption = true;
        }
        // afterProcess runs whether the handler was blocked, returned false or threw.
        schemeProcessor.afterProcess(uri);
        // The activity stays open only when nothing interrupted and the handler has a future
        // result; for example, an intercepted URI always finishes it.
        if (!interruption && schemeProcessor.hasFutureResult()) {
            Debug.c(TAG, "processor:" + schemeProcessor.getClass().getSimpleName()
                    + " has future result,don't finish attach activity immediately");
        } else {
            attachActivity.finish();
            ActivityFinisher.afterFinish(attachActivity);
        }
    }

    PushProtocol(int type, String host) {
        this(type, host, null);
    }

    PushProtocol(int type, String host,
                 @Nullable Class<? extends DeepLinkHandler> schemeProcessor) {
        // The explicit array cast passes a null array to the varargs constructor rather than an
        // array holding one null element.
        this(type, host, schemeProcessor, (Class<? extends PushProtocolInterceptor>[]) null);
    }

    PushProtocol(int type, String host,
                 @Nullable Class<? extends DeepLinkHandler> schemeProcessorCls,
                 @Nullable Class<? extends PushProtocolInterceptor>... pushProtocolInterceptorClsArray) {
        this.mType = type;
        this.mHost = host;
        this.mSchemeProcessorCls = schemeProcessorCls;
        this.mPushProtocolInterceptorClsArray = pushProtocolInterceptorClsArray;
    }

    /**
     * A lookup rather than a setter: a linear scan in declaration order that returns UNKNOWN when
     * no host matches.
     */
    public static PushProtocol setHost(String host) {
        PushProtocol[] values = values();
        for (PushProtocol value : values) {
            if (value.mHost.equals(host)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * Same scan by numeric type, for example 86 gives FACIAL_ANALYSIS and 3 gives UNKNOWN; the
     * types are unique, so at most one constant matches.
     */
    public static PushProtocol setType(int type) {
        PushProtocol[] values = values();
        for (PushProtocol value : values) {
            if (value.mType == type) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * Builds the interceptor array on first call and caches it; a class that fails to instantiate
     * leaves a null slot, and the partial array is still cached.
     */
    @Nullable
    public PushProtocolInterceptor[] getPushProtocolInterceptors() {
        if (mPushProtocolInterceptors != null) {
            return mPushProtocolInterceptors;
        }
        if (null != mPushProtocolInterceptorClsArray) {
            mPushProtocolInterceptors = new PushProtocolInterceptor[mPushProtocolInterceptorClsArray.length];
            for (int i = 0; i < mPushProtocolInterceptorClsArray.length; i++) {
                try {
                    mPushProtocolInterceptors[i] = mPushProtocolInterceptorClsArray[i].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mPushProtocolInterceptors;
    }

    /**
     * newInstance needs an accessible no-argument constructor; on failure this returns null, and
     * because nothing is cached, creation is retried on the next call.
     */
    @Nullable
    public DeepLinkHandler getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        }
        if (mSchemeProcessorCls != null) {
            try {
                mSchemeProcessor = mSchemeProcessorCls.newInstance();
                return mSchemeProcessor;
            } catch (Exception e) {
                e.printStackTrace();
                return mSchemeProcessor;
            }
        }
        return mSchemeProcessor;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return PROTOCOL_SCHEME + mHost;
    }
}
