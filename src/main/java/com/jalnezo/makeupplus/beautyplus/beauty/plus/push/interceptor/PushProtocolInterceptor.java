/*
 * One-method contract that lets a single check veto a parsed PushProtocol; false lets it continue.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.interceptor;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;

/** Runs before a link's handler; true stops the link. */
public interface PushProtocolInterceptor {
    boolean intercept(PushProtocol protocol);
}
