/*
 * Single callback through which the cellular-route request reports its outcome and any network it
 * obtained.
 */
package com.unicom.xiaowo.login.network;

import android.net.Network;

/**
 * Result of bringing up the cellular route: the network when the platform gives one (API 21+),
 * null otherwise or on failure.
 */
public interface NetworkResultCallback {
    void onResult(boolean success, Network network);
}
