/*
 * Runs the firmware-update check for the connected instrument. It fetches an update config over
 * HTTP, makes sure the config's zip is downloaded and unpacked under a cache folder, and decides
 * whether to hand the config to an OtaStartListener. checkOtaUpdate starts the chain, and
 * checkUpdate either starts at once when the device already exposes the update service or compares
 * the device's version with the config's. When nothing is unpacked yet, it only downloads or
 * unzips, so a later check is needed before the listener fires.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core.DownloadTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ZipUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.DateUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.PreferenceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.BleManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

/**
 * Singleton through the holder idiom: the instance, and with it otaDir, is created on the first
 * getInstance call.
 */
@TargetApi(18)
public class OtaManager {

    public static OtaManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final OtaManager instance = new OtaManager();
    }

    /**
     * Static but assigned in the private constructor, so it stays null until getInstance has run
     * once; every download and unzip path is built from it.
     */
    private static String otaDir;

    private OtaManager(){
        otaDir = getCacheBaseDir() + File.separator + "ota";
    }

    /**
     * 请求OTA 配置文件
     */
    private void requestOtaInfo(com.obtelio.grace.http.a.c_2 callback){
        com.obtelio.grace.http.c_2 request = new com.obtelio.grace.http.c_2();
        request.url(NetRequest.resolve("https://api.skin-ota.example/community/detect/ota/file"));
        com.obtelio.grace.http.a_2.a().b(request,callback);

    }

    /**
     * Three outcomes. If files are unpacked and the device is in update mode, the listener starts
     * at once. If files are unpacked and the device is in normal mode, the firmware string is
     * read, and the update starts only if the config version compares higher and the user has not
     * refused today. If files are not unpacked, the zip is unzipped or downloaded, and the
     * listener is not called.
     */
    private void checkUpdate(OtaStartListener listener,BleDevice device,OtaVO config){

        // isUnzipped is given the unzip folder path; it is true once that folder holds at least
        // one entry.
        if (isUnzipped(getUnzipDir(config.getAddress()))){
            Debug.a("OtaFlowDialog","文件已下载，开始进入升级流程检测 ");

            // Update mode is found from the connected GATT's services, so this branch skips both
            // the version check and the refusal check.
            if (isInOtaMode()){
                Debug.a("OtaFlowDialog","已经在ota模式 开始ota ");

                if (listener != null){
                    listener.onStart(config);
                }
            }else {
                Debug.a("OtaFlowDialog","读取远程固件版本 ");
                this.readFirmwareRevision(device, new BleReadCallback() {
                    @Override
                    public void onReadFailure(BleException exception) {
                        Debug.a("OtaFlowDialog","读取固件版本失败 ");
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        // The refusal check runs only after a successful read, so each check still
                        // costs one BLE read.
                        if (isRefusedRecently()){
                            Debug.a("OtaFlowDialog","被用户拒绝 今日不再提示 ");
                            return;
                        }

                        try {
                            // Example: bytes reading "HWv1.0.4" split on 'v' into "HW" and
                            // "1.0.4", and the last piece is compared; with no 'v', the whole
                            // string is compared.
                            String[] s1 = new String(data).split("v");
                            String rec = s1[s1.length-1];

                            int r = VersionComparator.compareVersion(config.getVersionCode(),rec);
                            // Only a positive comparison result starts the update; zero or a
                            // negative result does nothing.
                            if (r > 0){
                                if (listener != null){
                                    listener.onStart(config);
                                }
                            }
                        }catch (Exception e){
                            Debug.b(e);
                        }
                    }
                });
            }
        }else {
            // A zip left from an earlier run is unzipped; otherwise it is downloaded and unzipped
            // when the download completes.
            if (isFileReady(config.getAddress())){
                unzipFile(config.getAddress());
            }else {
                downloadFile(config.getAddress());
            }
        }
    }

    /**
     * Returns true only when the service with the matching UUID string contains the expected
     * characteristic. Only the first matching service is checked, and a null service list gives
     * false.
     */
    private boolean hasOtaService(BluetoothGatt gatt){
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) return false;

        for (int i = 0;i<gattServices.size();i++){
            BluetoothGattService gattService = gattServices.get(i);
            if (gattService.getUuid().toString().equals("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0")){
                return gattService.getCharacteristic(UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153")) != null;
            }
        }
        return false;
    }

    /**
     * True only if the zip named by the URL's last path segment already exists as a regular file
     * in otaDir.
     */
    private boolean isFileReady(String zipUrl){
        String path = getDownloadPath(zipUrl);
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    private boolean isUnzipped(String zipUrl){
        if (TextUtils.isEmpty(zipUrl)) return false;

        File file = new File(zipUrl);

        // Needs at least one entry, so an empty folder left by a failed unzip counts as not
        // unzipped.
        return file.exists() && file.isDirectory() && file.listFiles().length >0;
    }

    /**
     * Does nothing when the URL has no separator. Only onComplete acts, by going straight on to
     * unzipFile.
     */
    private void downloadFile(String zipUrl){
        String path = getDownloadPath(zipUrl);

        if (TextUtils.isEmpty(path)) return;

        DownloadManager.getInstance().download(zipUrl, path,
                new DownloadListener() {
                    @Override
                    public void onStart(DownloadTask task) {

                    }

                    @Override
                    public void onProgress(DownloadTask task, double process) {

                    }

                    @Override
                    public void onPause(DownloadTask task) {

                    }

                    @Override
                    public void onComplete(DownloadTask task) {
                        unzipFile(zipUrl);
                    }
                });
    }
    /**
     * Uses the app's external cache folder, or Environment.getDownloadCacheDirectory when that is
     * null.
     */
    private String getCacheBaseDir(){
        File dir = BaseApplication.getApplication().getExternalCacheDir();
        if (dir == null){
            dir = Environment.getDownloadCacheDirectory();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates the target folder first, then extracts; any exception is caught, so on the next
     * check isUnzipped decides whether extraction worked.
     */
    private void unzipFile(String url){
        try {
            String file = getDownloadPath(url);
            String dir = getUnzipDir(url);

            File dirFile = new File(dir);
            if (!dirFile.exists()){
                dirFile.mkdirs();
            }

            ZipUtils.unzip(file,dir);
        }catch (Exception e){
            Debug.c(e);
        }
    }

    /**
     * Every URL maps to the same otaDir/unzip folder, so a new config's files land next to earlier
     * ones.
     */
    private String getUnzipDir(String zipUrl){
        return otaDir + File.separator + "unzip";
    }

    private boolean isRefusedRecently(){
        // Reads with a default of -1, so a time that was never stored (or any negative value)
        // means not refused; otherwise the result is whatever DateUtil.isToday says.
        long date = PreferenceUtil.getLong("last_refuse_time",-1);
        if (date < 0) return false;


        return DateUtil.isToday(date);
    }

    /**
     * 获取升级文件的本地下载路径
     */
    @Nullable
    private String getDownloadPath(String fileUrl){
        // Keeps the text after the last File.separator; for example, a URL ending in /fw/pkg.zip
        // maps to otaDir/pkg.zip. Empty input, or input with no separator, gives null.
        if (TextUtils.isEmpty(fileUrl)) return null;
        if (!fileUrl.contains(File.separator)) return null;

        String[] pair = fileUrl.split(File.separator);

        return otaDir + File.separator + pair[pair.length -1];
    }

    /**
     * Joins the unzip folder and the config's file name, and returns the result only if its
     * canonical form stays inside that folder; a name like ../x.bin gives null.
     */
    public String getLocalPath(OtaVO vo){
        String dir = getUnzipDir(vo.getAddress());

        String path = dir + File.separator + vo.getFileName();
        return isInsideDir(dir, path) ? path : null;
    }

    private boolean isInsideDir(String dir, String path){
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator makes a sibling such as otaDir/unzip2 fail the prefix test, and
            // the folder itself does not count as inside.
            return target.startsWith(base + File.separator);
        }catch (IOException e){
            // If canonicalizing throws, the path is treated as outside.
            Debug.c(e);
            return false;
        }
    }

    /**
     * 读取设备版本
     */
    public void readFirmwareRevision(BleDevice bleDevice, BleReadCallback callback){
        // Passes fixed service and characteristic UUIDs to BleManager.read; the result goes to
        // callback.
        BleManager.getInstance().read(bleDevice,
                "0000180a-0000-1000-8000-00805f9b34fb",
                "00002a26-0000-1000-8000-00805f9b34fb", callback);

    }


    /**
     * ota 检测流程
     */
    public void checkOtaUpdate(OtaStartListener listener,BleDevice device){
        Debug.a("OtaFlowDialog","开始检测升级");
        // Entry point of the chain. The overload that receives the body parses it into OtaVO, and
        // a null config ends the check. The overload that receives the request and exception has
        // an empty body.
        requestOtaInfo(new com.obtelio.grace.http.a.c_2() {
            @Override
            public void a(int statusCode, Map<String, List<String>> header, String body) {
                OtaVO config = JsonParser.fromJson(body,OtaVO.class);

                if (config == null){
                    return;
                }
                checkUpdate(listener,device,config);
            }

            @Override
            public void a(com.obtelio.grace.http.c_2 request, Exception e) {

            }
        });
    }

    public void saveRefuseTime(){
        // Stores the current time under the key that isRefusedRecently reads.
        PreferenceUtil.putLong("last_refuse_time",DateUtil.currentTimeMillis());
    }

    public void readBatteryLevel(BleDevice device,BleReadCallback callback){
        BleManager.getInstance().read(device,
                "0000180f-0000-1000-8000-00805f9b34fb",
                "00002a19-0000-1000-8000-00805f9b34fb",callback);
    }

    public boolean isInOtaMode(){
        // Without a GATT on the connector, the device counts as not in update mode.
        if (InstrumentConnector.getInstance().getGatt() != null){
            return hasOtaService(InstrumentConnector.getInstance().getGatt());
        }
        return false;
    }
}
