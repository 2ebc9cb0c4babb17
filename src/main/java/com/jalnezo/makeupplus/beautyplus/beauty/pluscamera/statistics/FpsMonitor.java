/*
 * Samples per-frame time costs while collecting is on and sends at most two one-off analytics
 * events. camera_fps_avg is sent once 60 frames are counted, and camera_fps_lower once at least 30
 * frames average below 15. recordFrame is the only entry point: it adds to frameCount and
 * totalFrameTime, then tries the average report before the low report. Each report sets an
 * in-memory flag and a matching flag through c_2, and the constructor reads those flags back, so a
 * report already marked complete is skipped. Once both flags are set, recordFrame stops counting.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.statistics;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.d.c_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CpuInfoReader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.GpuInfo;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FpsMonitor {
    private static final String TAG = "Debug_" + FpsMonitor.class.getSimpleName();

    /**
     * Running totals for the current window. reportAvgFps zeroes both after it reports, so the
     * low-rate check then starts a new window.
     */
    private int frameCount;
    private long totalFrameTime;
    /**
     * Starts false, so frames are ignored until setCollecting(true) is called.
     */
    private boolean collecting;
    private boolean avgReported;
    private boolean lowerFpsReported;

    /**
     * Seeds both flags from isAnalyticsComplete and isLowerFpsComplete. When both return true,
     * isDone holds from the start and recordFrame never counts.
     */
    private FpsMonitor() {
        avgReported = isAnalyticsComplete();
        lowerFpsReported = isLowerFpsComplete();
    }

    public static FpsMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void recordFrame(long timeConsuming, Map<String, FpsSampler.AnalysisEntity> analysisEntities) {
        if (!collecting) {
            return;
        }

        if (isDone()) {
            return;
        }

        frameCount++;
        totalFrameTime += timeConsuming;

        // Order matters. At the 60th frame the average report resets the totals, so reportLowerFps
        // then sees zero frames and waits; the low check therefore runs on frames 30 to 59 of each
        // window.
        reportAvgFps();
        reportLowerFps(analysisEntities);
    }

    private void reportLowerFps(final Map<String, FpsSampler.AnalysisEntity> analysisEntities) {
        if (lowerFpsReported) {
            return;
        }

        if (frameCount < 30) {
            return; // delay
        }

        // Averages the recorded timeConsuming values in float and truncates the result. For
        // example, 600 over 30 frames gives 20, which is not below 15, so nothing is sent.
        long fps = (long) (totalFrameTime * 1.0f / frameCount);
        if (fps >= 15) {
            return;
        }

        Debug.a(TAG, "analyticsLowerFps...fps=" + fps);

        // Stage and device details are gathered on a ThreadPools task, which reads
        // analysisEntities after recordFrame has returned.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> hashMap = new HashMap<String, String>(8);

                    if (analysisEntities != null) {
                        Set<Map.Entry<String, FpsSampler.AnalysisEntity>> entries = analysisEntities.entrySet();
                        for (Map.Entry<String, FpsSampler.AnalysisEntity> entry : entries) {
                            String name = entry.getKey();
                            FpsSampler.AnalysisEntity analysisEntity = entry.getValue();
                            // Stages with a zero count are skipped, so no average is formed from
                            // zero samples. Other stages send their mean cost truncated to int.
                            if (analysisEntity.getCount() != 0) {
                                int avgCost = (int) (analysisEntity.getSumTimeConsuming() * 1.0f / analysisEntity.getCount());
                                hashMap.put(name, String.valueOf(avgCost));
                            }
                        }
                    }
                    hashMap.put("density_dpi", String.valueOf(com.renvozo.library.util.c.a_2.e()));
                    hashMap.put("screen_size", com.renvozo.library.util.c.a_2.j() + "*" + com.renvozo.library.util.c.a_2.i());
                    hashMap.put("os_version", com.renvozo.library.util.c.a_2.d());
                    hashMap.put("gl_version", GpuInfo.getGlVersion(BaseApplication.getApplication()));
                    hashMap.put("gpu_product", GpuInfo.getGpuProduct());
                    hashMap.put("gpu_speed", GpuInfo.getGpuSpeed());

                    String[] cpuInfo = CpuInfoReader.getCpuInfo();
                    // Index 0 holds the Features text and index 1 the Hardware text returned by
                    // CpuInfoReader.
                    hashMap.put("cpu_feature", cpuInfo[0]);
                    hashMap.put("cpu_product", cpuInfo[1]);

                    AnalyticsAgent.logEvent("camera_fps_lower", hashMap);
                } catch (Exception e) {
                    Debug.c(e);
                }
            }
        });
        // Set as soon as the task is submitted, not when it finishes, so an exception inside the
        // task still counts as reported.
        lowerFpsReported = true;
        markLowerFpsComplete();
    }

    private void reportAvgFps() {
        if (avgReported) {
            return;
        }

        if (frameCount < 60) {
            return; // delay
        }

        long fps = (long) (totalFrameTime * 1.0f / frameCount);
        Debug.a(TAG, "analyticsAvgFps...fps=" + fps);

        Map<String, String> hashMap = new HashMap<String, String>(2);
        hashMap.put("avg_fps", String.valueOf(fps));
        hashMap.put("detect_mode", FaceAttributeDetectors.createRaceDetector().getDetectMode().toString());
        AnalyticsAgent.logEvent("camera_fps_avg", hashMap);

        avgReported = true;
        markAnalyticsComplete();

        frameCount = 0;
        totalFrameTime = 0;
    }

    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    /**
     * Both checks and both marks use the CAMERA_FPS_ANALYTICS group, with a separate key for each
     * report.
     */
    private static boolean isAnalyticsComplete() {
        return c_2.b("CAMERA_FPS_ANALYTICS", "KEY_ANALYTICS_COMPLETE", false);
    }

    private void markAnalyticsComplete() {
        c_2.c("CAMERA_FPS_ANALYTICS", "KEY_ANALYTICS_COMPLETE", true);
    }

    private static boolean isLowerFpsComplete() {
        return c_2.b("CAMERA_FPS_ANALYTICS", "KEY_LOWER_FPS_ANALYTICS_COMPLETE", false);
    }

    private void markLowerFpsComplete() {
        c_2.c("CAMERA_FPS_ANALYTICS", "KEY_LOWER_FPS_ANALYTICS_COMPLETE", true);
    }

    public boolean isDone() {
        return avgReported && lowerFpsReported;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder, and JVM class initialisation
     * makes that happen exactly once.
     */
    private final static class InstanceHolder {
        private final static FpsMonitor INSTANCE = new FpsMonitor();
    }
}
