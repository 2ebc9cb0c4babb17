// Stand-in for the maker's picture collection SDK: an upload copies the picture and its metadata into a local
// outbox folder under the app's files; nothing leaves the device.
package com.renvozo.library.mtpicturecollection.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;

import com.renvozo.library.mtpicturecollection.core.entity.CollectionInfo;
import com.renvozo.library.mtpicturecollection.core.listener.UploadListener;
import com.renvozo.library.util.d.b_2;
import com.renvozo.library.util.storage.FileUtil;

import java.io.File;
import java.util.UUID;

public class PictureCollector {
    private static final PictureCollector INSTANCE = new PictureCollector();
    private String gid, uid;

    public static PictureCollector getInstance() {
        return INSTANCE;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Initialised and holding a gid or uid. */
    public boolean isEnabled() {
        return f.a().b() && (!TextUtils.isEmpty(gid) || !TextUtils.isEmpty(uid));
    }

    public void upload(File file, CollectionInfo info, UploadListener listener) {
        if (!isEnabled()) {
            listener.onFailure(-1, "not enabled");
            return;
        }
        String recordId = UUID.randomUUID().toString();
        File dir = new File(f.a().c().context.getFilesDir(), "picture_collection/" + recordId);
        try {
            b_2.a(file, new File(dir, file.getName()));
            JsonObject meta = info.toJson();
            meta.addProperty("gid", gid);
            meta.addProperty("uid", uid);
            FileUtil.writeText(meta.toString(), new File(dir, "info.json").getPath());
        } catch (Exception e) {
            listener.onFailure(-2, e.getMessage());
            return;
        }
        if (f.a().c().debug) {
            Log.d("PictureCollector", "stored " + recordId);
        }
        listener.onRecordReceived(recordId);
        listener.onSuccess();
    }
}
