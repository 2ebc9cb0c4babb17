/*
 * Downloads one material's archive, unpacks it, and keeps the material's download state and
 * progress in step through DownloadStateHelper. download registers the instance in
 * DownloaderRegistry and starts a DownloadManager task. Each task callback updates the material,
 * posts a MaterialEvent on the default EventBus and forwards to the caller's listener. On cancel,
 * error or finish the downloader is unregistered. A successful unpack marks the material FINISH
 * and saves it through TryColorMaterialQuery.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.b_2 ;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ZipUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean.query.TryColorMaterialQuery;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MaterialDownloader {

    private static final String TAG = "Debug_TryColor_" + MaterialDownloader.class.getSimpleName();

    /**
     * Archives are saved here, each named by its material id with no extension.
     */
    private static final String downloadDir = TryColorPaths.baseDir + "/materials/download/";
    private TryColorMaterial material;
    /**
     * Set by download and null until then, so cancel does nothing before download runs.
     */
    private DownloadTask task;

    public MaterialDownloader(TryColorMaterial material) {
        this.material = material;
    }

    private boolean ensureDownloadDir() {
        File downloadFile = new File(downloadDir);
        return downloadFile.exists() || downloadFile.mkdirs();
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    public void download(final DownloadListener listener) {
        ensureDownloadDir();
        String downloadUrl = material.getDown_url();
        // A null or empty URL ends the call before registering or changing state, so the listener
        // never hears back.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        DownloaderRegistry.getInstance().register(this);
        String filePath = downloadDir + material.getMaterial_id();
        // Only a material in INIT is reset to DOWNLOADING at 0% and announced here; one already
        // DOWNLOADING or FINISH keeps its state, and the download still starts.
        if (DownloadStateHelper.getDownloadState(material) == DownloadState.INIT) {
            DownloadStateHelper.setDownloadProgress(material, 0);
            DownloadStateHelper.setDownloadState(material, DownloadState.DOWNLOADING);
            EventBus.getDefault().post(new MaterialEvent(material));
        }
        // Each callback updates the material and posts its event before calling the caller's
        // listener, so the listener sees the new state.
        task = DownloadManager.getInstance().download(downloadUrl, filePath, new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
                Debug.e(TAG, "onCancel()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle() + ",task = ["
                        + task + "]");
                // Cancel returns the material to INIT at 0%, the same reset as an error, so a
                // later download call resets and announces it again.
                DownloadStateHelper.setDownloadProgress(material, 0);
                DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onCancel(task);
                }
                DownloaderRegistry.getInstance().unregister(MaterialDownloader.this);
            }

            @Override
            public void onProgress(DownloadTask task, double progress) {
                // The fractional progress is truncated, so 42.9 becomes 42, and an event is posted
                // on every call.
                DownloadStateHelper.setDownloadProgress(material, (int) progress);
                DownloadStateHelper.setDownloadState(material, DownloadState.DOWNLOADING);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onProgress(task, progress);
                }
            }

            @Override
            public void onException(DownloadTask task) {
                Debug.b(TAG, "onException()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle()
                        + ",task = ["
                        + task + "]");
                DownloadStateHelper.setDownloadProgress(material, 0);
                DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                EventBus.getDefault().post(new MaterialEvent(material));
                if (listener != null) {
                    listener.onException(task);
                }
                DownloaderRegistry.getInstance().unregister(MaterialDownloader.this);
            }

            @Override
            public void onFinish(DownloadTask task) {
                String log = "onFinish()... materialId=" + material.getMaterial_id() + ",title=" + material.getTitle() + ",task = [" + task + "]. ";
                boolean finishStatus;
                // a non-null tag means the archive was already unpacked
                if (task.getResult() != null) {
                    Debug.e(TAG, log + "material already mark finished.");
                    finishStatus = true;
                    // This path sets FINISH without saving the material or posting an event.
                    DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                } else {
                    // Unpacks into baseDir rather than the download directory, so the archive's
                    // own paths decide where the files land.
                    boolean unZipSuc = ZipUtils.unzip(task.getSavePath(), TryColorPaths.baseDir);
                    if (unZipSuc) {
                        Debug.c(TAG, log + "unZip success!");
                        b_2.c(task.getSavePath());
                        // Marks the task, so a later onFinish for the same task takes the
                        // already-unpacked branch instead of unzipping again.
                        task.setResult(true);
                        finishStatus = true;
                        DownloadStateHelper.setDownloadState(material, DownloadState.FINISH);
                        // The material is stored only here, after a successful unpack, and the
                        // event is posted after the save.
                        TryColorMaterialQuery.save(material);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    } else {
                        Debug.e(TAG, log + "unZip failed!");
                        // A failed unzip puts the material back to INIT at 0%, and the listener gets
                        // onException instead of onFinish.
                        finishStatus = false;
                        DownloadStateHelper.setDownloadProgress(material, 0);
                        DownloadStateHelper.setDownloadState(material, DownloadState.INIT);
                        EventBus.getDefault().post(new MaterialEvent(material));
                    }
                }
                if (listener != null) {
                    // finishStatus picks the callback: true calls onFinish, false turns the finish
                    // into onException.
                    if (finishStatus) {
                        listener.onFinish(task);
                    } else {
                        listener.onException(task);
                    }
                }
                // Unregistering comes after the listener call, so cancelByUrl can still find this
                // downloader during that call.
                DownloaderRegistry.getInstance().unregister(MaterialDownloader.this);
            }
        });
    }

    /**
     * Read from the material on each call; DownloaderRegistry.cancelByUrl matches against it.
     */
    public String getDownUrl() {
        return material.getDown_url();
    }
}
