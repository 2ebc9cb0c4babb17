/*
 * Obtains a mobile data path to a host. On API 21 and up, requestMobileNetwork asks
 * ConnectivityManager for a cellular internet network and races it against a 3-second
 * NetworkTimeout. The volatile timer field is shared by NetworkAvailableCallback and
 * NetworkTimeout so that only one of them reports. Older devices hand the work to a
 * RouteRequestTask on a single-thread executor, and enableMobileRoute uses the older
 * network-feature and route-to-host calls. release undoes whichever registration, timer or
 * executor is still held.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkSwitcher {

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile NetworkSwitcher instance;
    /**
     * Non-null while a request awaits an answer; the available callback and the timeout each check
     * and clear it, so whichever acts first owns the result.
     */
    volatile NetworkTimeout timer;
    private ConnectivityManager.NetworkCallback networkCallback = null;
    private ConnectivityManager connectivityManager = null;
    private ExecutorService executor = null;

    public static NetworkSwitcher getInstance() {
        if (null == instance) {
            synchronized (NetworkSwitcher.class) {
                if (null == instance) {
                    instance = new NetworkSwitcher();
                }
            }
        }
        return instance;
    }

    final boolean enableMobileRoute(Context context, String hostName) {
        boolean enable = false;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (null == connectivityManager) {
                return false;
            }
            // If network type 5 is already connected or connecting, the method returns true
            // without requesting anything.
            android.net.NetworkInfo.State state = connectivityManager.getNetworkInfo(5).getState();
            if (state.compareTo(android.net.NetworkInfo.State.CONNECTED) != 0 &&
                    state.compareTo(android.net.NetworkInfo.State.CONNECTING) != 0) {
            } else {
                return true;
            }

            // The code treats -1 as failure and 0 as success; any other value leads to resolving
            // the host, waiting and then requesting a route.
            int ret = connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");

            if (-1 == ret) {
                enable = false;
            } else if (ret == 0) {
                return true;
            } else {
                String ip = AddressUtils.resolveHost(hostName);
                // Falls back to the literal host name when resolution gives nothing, and a -1 from
                // the conversion ends with false.
                int inetAddr = AddressUtils.ipToInt(TextUtils.isEmpty(ip) ? hostName : ip);
                if (-1 != inetAddr) {
                    int count = 0;
                    try {
                        // Polls at most three times, one second apart, for the connection. The
                        // route is requested whether or not it connected, and an interrupt just
                        // ends the wait early.
                        while (count < 3 && connectivityManager.getNetworkInfo(5).getState().compareTo(android.net.NetworkInfo.State.CONNECTED) != 0) {
                            Thread.sleep(1000L);
                            ++count;
                        }
                    } catch (InterruptedException e) {
                    }
                    return connectivityManager.requestRouteToHost(5, inetAddr);
                } else {
                    enable = false;
                }
            }
        } catch (Exception e) {
            // Any exception in these steps yields false.
            enable = false;
        }
        return enable;
    }

    /**
     * @param context        context
     * @param hostName       url host
     * @param resultCallback resultCallback
     */
    public final void requestMobileNetwork(Context context, String hostName, NetworkResultCallback resultCallback) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                NetworkRequest request = builder.build();
                // Only one callback stays registered, because the previous one is unregistered
                // before it is replaced.
                if (null != networkCallback) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = new NetworkAvailableCallback(this, resultCallback);
                // The old timer is cancelled first so that its onFinish cannot report failure for
                // the new request.
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }

                // The timer starts before requestNetwork so that onAvailable finds it set; a
                // network that arrives after the 3 seconds is ignored.
                timer = new NetworkTimeout(this, resultCallback);
                timer.start();
                connectivityManager.requestNetwork(request, networkCallback);
            } catch (Exception e) {
                if (resultCallback != null) {
                    resultCallback.onResult(false, null);
                }
            }
        } else {
            // Each call replaces the executor, interrupting any task still running from the
            // previous call.
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = Executors.newSingleThreadExecutor();
            executor.submit(new RouteRequestTask(this, context, hostName, resultCallback));
        }
    }

    /**
     * Each step checks for null and clears its field, so repeated calls do nothing extra;
     * exceptions are swallowed.
     */
    public final void release() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (null != connectivityManager) {
                    if (null != networkCallback) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        networkCallback = null;
                    }
                    connectivityManager = null;
                }
            } else {
                if (connectivityManager != null) {
                    connectivityManager = null;
                }
            }

            if (null != timer) {
                timer.cancel();
                timer = null;
            }

            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
