package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event;

/**
 * Posted when the signed-in account went away (logout or expired login).
 */
public class AccountChangeEvent {
}
