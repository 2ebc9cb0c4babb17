/*
 * One shared folder path built from StoragePaths.rootDir; ModelAlbumParser copies model pictures
 * there and EditorSettings unpacks the model archive there.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.path;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;

/**
 * Folder of the photo editor's own files (the downloaded online model among them), inside the
 * app's storage root. Ends with "/".
 */
public class EditorPaths {
    public static final String rootDir = StoragePaths.rootDir + "/.editor/";
}
