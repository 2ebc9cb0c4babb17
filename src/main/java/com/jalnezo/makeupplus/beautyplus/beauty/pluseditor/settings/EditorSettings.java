/*
 * setModelUrl stores the url and downloads the archive to model.zip in the editor folder; on
 * success a pool thread unpacks it there, deletes the zip and records state 2, or 0 when unpacking
 * failed. A static downloading flag keeps to one download at a time, and isModelMissing checks an
 * unpacked file such as MODEL_FILE directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.c_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ZipUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facepoint.FacePointSet;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.model.ModelAlbumParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.path.EditorPaths;

import java.io.File;
import java.util.List;

/**
 * Photo editor settings, kept under the prefs name EDITOR_SETTINGS. The online model's state is 0
 * (not fetched) or 2 (unpacked into {@link EditorPaths#rootDir}).
 */
public class EditorSettings {
    private static final String PREFS_NAME = "EDITOR_SETTINGS";
    private static final String KEY_MODEL_STATE = "MODEL_STATE";
    private static final String KEY_MODEL_URL = "MODEL_URL";
    /**
     * The model file inside the downloaded archive, relative to {@link EditorPaths#rootDir}.
     */
    public static final String MODEL_FILE = "model/segment.bin";
    /**
     * Set when a download starts and cleared only once its outcome is known, after unpacking on
     * success.
     */
    private static boolean downloading;

    public static int getModelState() {
        return c_2.a(PREFS_NAME, KEY_MODEL_STATE, 0);
    }

    /**
     * Writes the same model state that getModelState reads.
     */
    public static void setEditorMode(int state) {
        c_2.b(PREFS_NAME, KEY_MODEL_STATE, state);
    }

    /**
     * Relative to the editor folder: isModelMissing(MODEL_FILE) checks rootDir plus
     * model/segment.bin, without consulting the stored state.
     */
    public static boolean isModelMissing(String file) {
        return !new File(EditorPaths.rootDir, file).exists();
    }

    public static void clearSettings() {
        c_2.a(BaseApplication.getApplication(), PREFS_NAME);
    }

    /**
     * Keeps the url and downloads the model archive from it, unless a download is running.
     */
    public static void setModelUrl(String url) {
        c_2.b(PREFS_NAME, KEY_MODEL_URL, url);
        // A call during a running download still stores its url but starts nothing; the archive
        // fetched is the earlier url's.
        if (downloading) {
            return;
        }
        downloading = true;
        final String zipPath = EditorPaths.rootDir + "model.zip";
        // Made first so the download has a folder to write the zip into.
        new File(EditorPaths.rootDir).mkdirs();
        DownloadManager.getInstance().download(url, zipPath, new DownloadListener() {
            @Override
            public void onSuccess(DownloadTask task) {
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unpacking runs on a pool thread, off the download callback's thread.
                        boolean unpacked = ZipUtils.unzip(zipPath, EditorPaths.rootDir);
                        // The zip is removed whether or not unpacking worked.
                        new File(zipPath).delete();
                        setEditorMode(unpacked ? 2 : 0);
                        // Cleared only after the state is written, so a new download can't start
                        // while this archive is being unpacked.
                        downloading = false;
                    }
                });
            }

            @Override
            public void onFailure(DownloadTask task) {
                // The stored state is left as it was.
                downloading = false;
            }

            @Override
            public void onCancel(DownloadTask task) {
                downloading = false;
            }
        });
    }

    /**
     * The face points bundled with a model picture.
     */
    public static List<FacePointSet> parse(ModelAlbumBean model) {
        return ModelAlbumParser.parseFaces(model.getPath());
    }
}
