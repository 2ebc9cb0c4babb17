/*
 * Loads a set of localized error strings from the application's resources once, in a static
 * initializer, on the class's first use. The Default and Fallback fields start with the same text
 * as their base field, and they stay equal unless a caller reassigns one of these public,
 * non-final fields. BaseApplication.getApplication() must already return the application at that
 * first access, and the strings keep the locale in force at that moment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class ErrorMessages {
    public static String storageUnavailable;
    public static String serverUnresponsive;
    public static String errorNetwork;
    public static String errorNetworkDefault;
    public static String requestError;
    public static String requestErrorDefault;
    public static String requestErrorFallback;
    public static String requestErrorUnknown;
    static {
        storageUnavailable = BaseApplication.getApplication().getResources().getString(R.string.storage_unable);
        serverUnresponsive = BaseApplication.getApplication().getResources().getString(R.string.server_unresponse);
        errorNetwork = BaseApplication.getApplication().getResources().getString(R.string.error_network);
        errorNetworkDefault = errorNetwork;
        requestError = BaseApplication.getApplication().getResources().getString(R.string.request_error);
        requestErrorDefault = requestError;
        requestErrorFallback = requestError;
        requestErrorUnknown = BaseApplication.getApplication().getResources().getString(R.string.request_error_unknown);
    }


}
