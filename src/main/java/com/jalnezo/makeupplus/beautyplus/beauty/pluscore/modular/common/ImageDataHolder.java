/*
 * Adds nothing to AppConfigManager, whose getInstance never creates this subclass.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.common;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;

public class ImageDataHolder extends AppConfigManager {
}
