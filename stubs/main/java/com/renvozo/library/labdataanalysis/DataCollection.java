// Stand-in for the maker's lab data collection SDK: a commit writes the record (encrypted when asked) into a local
// outbox folder under the app's files; nothing leaves the device.
package com.renvozo.library.labdataanalysis;

import android.content.Context;

import com.google.gson.Gson;
import com.renvozo.library.labdataanalysis.listener.OnUploadFileListener;
import com.renvozo.library.labdataanalysis.model.BaseUploadModel;
import com.renvozo.library.util.e.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataCollection {
    private static final DataCollection INSTANCE = new DataCollection();
    private MtSecretCallBack secret;

    public interface MtSecretCallBack {
        String DesEnCrypt(String content, String appid);

        boolean shiftCrypt(String appid);
    }

    public interface LabOperationCallBack {
        /** Builds the record; files it names go into dir. */
        BaseUploadModel getDCModel(String dir);
    }

    public static DataCollection getInstance() {
        return INSTANCE;
    }

    public void init(MtSecretCallBack callBack) {
        secret = callBack;
    }

    public Func createDCFunc(String appName, String funcName, String area, String appId) {
        return new Func(funcName, appId);
    }

    public class Func {
        private final String funcName, appId;
        private LabOperationCallBack operation;

        Func(String funcName, String appId) {
            this.funcName = funcName;
            this.appId = appId;
        }

        public Func AddDCModle(LabOperationCallBack callBack) {
            operation = callBack;
            return this;
        }

        /** wifiOnly: off Wi-Fi the listener decides whether to go on. */
        public void commit(Context context, boolean wifiOnly, OnUploadFileListener listener) {
            if (wifiOnly && !a_2.d(context) && !listener.onUploadInNoWifi()) {
                listener.onUploadFail(funcName, "not on wifi");
                return;
            }
            File dir = new File(context.getFilesDir(), "labdata/" + funcName + "_" + System.currentTimeMillis());
            dir.mkdirs();
            BaseUploadModel model = operation == null ? null : operation.getDCModel(dir.getPath());
            if (model == null) {
                listener.onUploadFail(funcName, "no record");
                return;
            }
            String json = new Gson().toJson(model);
            if (secret != null && secret.shiftCrypt(appId)) {
                json = secret.DesEnCrypt(json, appId);
            }
            try (OutputStream out = new FileOutputStream(new File(dir, "record.json"))) {
                out.write(json.getBytes("UTF-8"));
            } catch (IOException e) {
                listener.onUploadFail(funcName, e.getMessage());
                return;
            }
            listener.onUploadSuccess(funcName);
        }
    }
}
