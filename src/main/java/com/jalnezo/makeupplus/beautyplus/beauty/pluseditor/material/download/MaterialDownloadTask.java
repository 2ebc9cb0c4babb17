/*
 * Downloads one material archive through DownloadManager into a shared download folder, unzips it
 * under the storage root and keeps the material's state, progress and MaterialEvent posts in step.
 * download() registers with MaterialManager, moves an INIT material to DOWNLOADING, and wraps the
 * caller's listener so each outcome first updates the material and is then forwarded. A finished
 * download whose task already has a result skips unzipping; otherwise a successful unzip marks the
 * material FINISH and saves it, and a failed one resets it to INIT and is forwarded as an
 * exception. Cancel, exception and finish each end by removing this task from MaterialManager.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ZipUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MaterialDownloadTask {

    private static final String TAG = "Debug_" + MaterialDownloadTask.class.getSimpleName();

    /**
     * Each material is saved in this folder with its material id as the file name.
     */
    private static final String DOWNLOAD_DIR = StoragePaths.rootDir + "/materials/download/";

    private DownloadTask currentTask;

    private ThemeMakeupMaterial material;

    public MaterialDownloadTask(ThemeMakeupMaterial material) {
        this.material = material;
    }

    private boolean ensureDownloadDir() {
        File dir = new File(DOWNLOAD_DIR);
        // True if the folder already exists or was created now.
        return dir.exists() || dir.mkdirs();
    }

    public void start() {
        // Downloads without a caller listener; the material's state and MaterialEvent updates
        // still happen.
        download(null);
    }

    public void download(final DownloadListener listener) {
        ensureDownloadDir();

        MaterialManager.getInstance().addListener(this);

        String url = material.getDownUrl();
        String path = DOWNLOAD_DIR + material.getMaterialId();

        // Only an INIT material is reset to 0% and announced; a material in any other state keeps
        // its progress.
        if (DownloadStateHelper.getDownloadState(material) == DownloadState.INIT) {
            DownloadStateHelper.setDownloadState(material, DownloadState.DOWNLOADING);
            DownloadStateHelper.setDownloadProgress(material, 0);
            EventBus.getDefault().post(new MaterialEvent(material));
        }

        // The handle is kept so that cancel() can stop this download.
        currentTask = DownloadManager.getInstance().download(url, path, new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
                Debug.e(TAG, "onCancel()... materialId=" + material.getMaterialId() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                // Cancel and exception both reset the material to INIT at 0% before forwarding, so
                // a later download() sees INIT again.
                DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                DownloadStateHelper.setDownloadProgress(material, 0);
                EventBus.getDefault().post(new MaterialEvent(material));

                if (listener != null) listener.onCancel(task);

                MaterialManager.getInstance().removeListener(MaterialDownloadTask.this);
            }

            @Override
            public void onProgress(DownloadTask task, double percent) {
                // The material stores truncated whole-number progress, while the listener gets the
                // exact double.
                DownloadStateHelper.setDownloadProgress(material, (int) percent);
                EventBus.getDefault().post(new MaterialEvent(material));

                if (listener != null) listener.onProgress(task, percent);
            }

            @Override
            public void onException(DownloadTask task) {
                Debug.b(TAG, "onException()... materialId=" + material.getMaterialId() + ",title=" + material.getTitle() + ",task = [" + task + "]");
                DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                DownloadStateHelper.setDownloadProgress(material, 0);
                EventBus.getDefault().post(new MaterialEvent(material));

                if (listener != null) listener.onException(task);

                MaterialManager.getInstance().removeListener(MaterialDownloadTask.this);
            }

            @Override
            public void onFinish(DownloadTask task) {
                StringBuilder sb = new StringBuilder();
                sb.append("onFinish()... materialId=");
                sb.append(material.getMaterialId());
                sb.append(",title=");
                sb.append(material.getTitle());
                sb.append(",task = [");
                sb.append(task);
                sb.append("]. ");

                boolean success = true;

                Object result = task.getResult();
                // A non-null result is set by this class after a successful unzip, so the archive
                // is not unzipped again; only the state and new flag are set, with no store update
                // or event.
                if (result != null) {
                    Debug.e(TAG, sb.append("material already mark finished.").toString());
                    DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                    // Local materials keep their new flag and insert order; others are stamped
                    // with the current time.
                    if (!material.getIsLocal()) {
                        material.setIsNew(true);
                        material.setInsertOrder(System.currentTimeMillis());
                    }
                } else {
                    // Extracts into the storage root rather than the download folder;
                    // setResult(true) then records the success on the task.
                    if (ZipUtils.unzip(task.getSavePath(), StoragePaths.rootDir)) {
                        success = true;
                        Debug.c(TAG, sb.append("unZip success!").toString());
                        com.renvozo.library.util.d.b_2.c(task.getSavePath());
                        task.setResult(true);
                        DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                        if (!material.getIsLocal()) {
                            material.setIsNew(true);
                            material.setInsertOrder(System.currentTimeMillis());
                        }
                        ThemeMakeupMaterialStore.updateMaterial(material);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    } else {
                        success = false;
                        Debug.e(TAG, sb.append("unZip failed!").toString());
                        DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                        DownloadStateHelper.setDownloadProgress(material, 0);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    }
                }

                // An unzip failure reaches the caller as onException, not onFinish.
                if (listener != null) {
                    if (success) {
                        listener.onFinish(task);
                    } else {
                        listener.onException(task);
                    }
                }

                MaterialManager.getInstance().removeListener(MaterialDownloadTask.this);
            }
        });
    }

    public void cancel() {
        // Does nothing until download() has created a task.
        if (currentTask != null) {
            currentTask.cancel();
        }
    }
}
