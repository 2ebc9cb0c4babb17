/*
 * Empty subclass of the support library FileProvider; all behavior is inherited.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.provider;

import android.support.v4.content.FileProvider;

public class MakeupProvider extends FileProvider {
}
