/*
 * Chains one mobile-data request: the switcher's callback hands off to a private single-thread
 * executor, which resolves the host on the returned network, reports to the caller, then queues
 * the cleanup task. That executor runs tasks one at a time in submission order, so cleanup always
 * follows the report.
 */
package com.unicom.xiaowo.login.task;

import android.content.Context;
import android.net.Network;

import com.unicom.xiaowo.login.network.NetworkResultCallback;
import com.unicom.xiaowo.login.network.NetworkSwitcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one carrier request over mobile data: brings up the cellular network, resolves the host
 * on it, reports, then releases the network (NetworkCleanupTask).
 */
public class TaskOwner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void start(Context context, final String hostName, final NetworkResultCallback callback) {
        NetworkSwitcher.getInstance().requestMobileNetwork(context, hostName, new NetworkResultCallback() {
            @Override
            public void onResult(final boolean success, final Network network) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean resolved = success;
                        // Resolution runs only when a network came back; with a null network the
                        // switcher's flag is passed on unchanged, and any lookup exception turns
                        // the result false.
                        if (success && network != null) {
                            try {
                                network.getByName(hostName);
                            } catch (Exception e) {
                                resolved = false;
                            }
                        }
                        if (callback != null) {
                            callback.onResult(resolved, network);
                        }
                        executor.execute(new NetworkCleanupTask(TaskOwner.this));
                    }
                });
            }
        });
    }

    /**
     * Releases the switcher's network; it is static and uses the owner only as an argument.
     */
    static void access$7200(TaskOwner owner) {
        NetworkSwitcher.getInstance().release();
    }
}
