package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event;

/**
 * Posted when the account passed the SDK's verification; the profile hides its validate banner.
 */
public class AccountRefreshEvent {
}
