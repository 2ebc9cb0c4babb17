/*
 * Static helpers around the CustomDataManager singleton for hardware data records.
 * configHardwareRecord copies the AppConfig switch and refresh interval into the manager. It then
 * registers a listener that only logs parsed data and issues the request. getSwitchHardwareRecord
 * reads the manager's switch back and logs it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.hardware;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import com.obtelio.customdata.CustomDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;

public class HardwareRecordManager {
    private static final String TAG = "Debug_" + HardwareRecordManager.class.getSimpleName();

    /**
     * 获得是否允许硬件数据上传功能
     */
    public static boolean getSwitchHardwareRecord() {

        boolean switchHardwareRecord = CustomDataManager.getInstance().isSwitchHardwareRecord();
        Debug.c(TAG, "getSwitchHardwareRecord()...switchHardwareRecord=" + switchHardwareRecord);
        return switchHardwareRecord;

    }


    /**
     * 初始化配置
     */
    public static void configHardwareRecord() {
        boolean isEnabled = AppConfig.isHardwareRecordEnabled();
        CustomDataManager customDataManager = CustomDataManager.getInstance();
        //设置是否上传硬件数据的开关
        customDataManager.setEnabled(isEnabled);

        //毫秒数
        long refreshIntervalMillis = 60L * 60L * 1000L;
        if (isEnabled) {
            refreshIntervalMillis = AppConfig.getHardwareRecordIntervalMinutes() * 60 * 1000L;
        }

        //设置硬件更新时间间隔， 毫秒数
        customDataManager.setRefreshInterval(refreshIntervalMillis);


        // The listener is set before requestCustomData below, so it is already in place when the
        // request is made.
        customDataManager.setDataListener(new CustomDataManager.DataListener() {
            @Override
            public void onDataParsed(String data) {
                Debug.c(TAG, "parseCustomData()..." + data);
            }
        });


        customDataManager.requestCustomData(2, isEnabled, BaseApplication.getApplication());
    }
}
