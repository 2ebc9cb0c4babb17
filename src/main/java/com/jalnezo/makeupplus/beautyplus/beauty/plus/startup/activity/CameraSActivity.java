/*
 * Startup entry that inherits MakeupStartupBaseActivity's whole consent, permission and routing
 * flow unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

public class CameraSActivity extends MakeupStartupBaseActivity {
}
