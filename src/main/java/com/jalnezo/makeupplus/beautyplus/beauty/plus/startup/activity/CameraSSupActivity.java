/*
 * A second startup entry with the same inherited startup flow, adding no behaviour of its own.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

public class CameraSSupActivity extends MakeupStartupBaseActivity {
}
