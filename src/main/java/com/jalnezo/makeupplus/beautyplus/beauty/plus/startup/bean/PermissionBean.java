/*
 * Immutable row model for PermissionAlertDialog: iconRes is a drawable resource id, and title and
 * message are strings set as given.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.bean;

/** One line of the permission explanation: icon, title and why it is needed. */
public class PermissionBean {
    public final int iconRes;
    public final String title;
    public final String message;

    public PermissionBean(int iconRes, String title, String message) {
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
    }
}
