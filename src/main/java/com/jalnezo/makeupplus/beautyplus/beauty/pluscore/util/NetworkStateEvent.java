/*
 * Carries one connectivity state. The NETWORK_ names alias the STATE_ values, and networkState
 * always equals state, so either field and either set of names can be used.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

/**
 * Posted when the connectivity changes.
 */
public class NetworkStateEvent {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int NETWORK_UNAVAILABLE = STATE_DISCONNECTED;
    public static final int NETWORK_AVAILABLE = STATE_CONNECTED;

    public final int state;
    public final int networkState;

    public NetworkStateEvent(int state) {
        this.state = state;
        this.networkState = state;
    }
}
