/*
 * Root directory for try-color files under StoragePaths.ROOT_DIR; material archives unpack here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;

public interface TryColorPaths {

    String baseDir = StoragePaths.ROOT_DIR + "/trycolor/";

}
