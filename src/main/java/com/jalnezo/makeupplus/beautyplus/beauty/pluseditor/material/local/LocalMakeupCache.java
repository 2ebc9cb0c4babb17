/*
 * Prepares the bundled makeup until clearCache resets it. loadSync parses the local material list
 * and the theme makeup json, unpacks the asset archive only when a known mouth plist is missing,
 * then sets state 2 and posts success, or sets 0 and posts failure. The state is a static volatile
 * field, so it starts at 0 in each process even when the files are already unpacked;
 * LocalMaterialLoader reads it on the main thread while loadSync writes it on a pool thread.
 * loadSync and unzipMaterials share the class lock, so they never run at once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local;

import java.io.Closeable;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.c_2;
import com.renvozo.library.util.d.e;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalMaterialParseUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The bundled (local) makeup: its materials listed in the database, its bundled looks, and its
 * plist files unpacked from assets/materials/local_materials.zip into the material folder.
 * State: 0 not prepared in this run, 1 preparing, 2 ready. Each end of a preparation posts a
 * {@link LocalMaterialEvent}.
 */
public class LocalMakeupCache {
    private static final String PREFS_NAME = "LOCAL_MAKEUP";
    private static final String KEY_COPY_FLAG = "COPY_FLAG";
    private static final String MATERIALS_ZIP = "materials/local_materials.zip";

    private static volatile int state;

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        LocalMakeupCache.state = state;
    }

    /**
     * Drops the prepared state, so the next user prepares the local makeup again.
     */
    public static void clearCache() {
        setState(0);
    }

    public static void markLoaded() {
        setState(2);
        EventBus.getDefault().post(new LocalMaterialEvent(true));
    }

    /**
     * Prepares the local makeup on the calling thread unless it is ready.
     */
    public static synchronized void loadSync() {
        // A caller that waited on the lock while another succeeded returns here; after a failed
        // run it prepares again.
        if (state == 2) {
            return;
        }
        // State 1 makes a LocalMaterialLoader created meanwhile wait for the event instead of
        // starting another job.
        setState(1);
        LocalMaterialParseUtil.parseLocalMaterials();
        ThemeMakeupLoader.loadMakeupJson();
        if (!isUnpacked()) {
            unzipMaterials();
        }
        // Checked again because unzipMaterials returns nothing and swallows IOException; the
        // marker file is the only sign that unpacking worked.
        if (isUnpacked()) {
            markLoaded();
        } else {
            // Back to 0 so a later loadSync tries the whole preparation again.
            setState(0);
            EventBus.getDefault().post(new LocalMaterialEvent(false));
        }
    }

    /**
     * The default makeup's mouth plist is one of the bundled files.
     */
    private static boolean isUnpacked() {
        return new File(StoragePaths.MATERIAL_DIR,
                MakeupPathUtil.getRealtimePartPath(PartPosition.MOUTH, 2000053L)).exists();
    }

    public static int getCopyFlag() {
        return c_2.a(PREFS_NAME, KEY_COPY_FLAG, 0);
    }

    public static void setCopyFlag(int flag) {
        c_2.b(PREFS_NAME, KEY_COPY_FLAG, flag);
    }

    /**
     * Unpacks the bundled material archive into the material folder, replacing older copies.
     */
    public static synchronized void unzipMaterials() {
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(e.a(BaseApplication.getApplication(), MATERIALS_ZIP));
            File root = new File(StoragePaths.MATERIAL_DIR);
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(root, entry.getName());
                // An entry whose resolved path is not under the material folder, such as one named
                // ../x, is skipped.
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, so files unpack even when the archive has
                // no folder entries for them.
                file.getParentFile().mkdirs();
                // FileOutputStream truncates an existing file, which is how older copies get
                // replaced.
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            e.a((Closeable) zip);
        }
    }
}
