/*
 * Stops the facial-analysis link when there is no network. It checks connectivity through the
 * application context and returns false when connected, letting the link go on; otherwise it shows
 * the network error toast and returns true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.interceptor;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

/** The facial analysis uploads its pictures, so without a network the link stops with a toast. */
public class FacialAnalysisInterceptor implements PushProtocolInterceptor {
    @Override
    public boolean intercept(PushProtocol protocol) {
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            return false;
        }
        ToastUtils.show(R.string.error_network);
        return true;
    }
}
