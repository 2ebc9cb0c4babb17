/*
 * Gives other modules static entry points, each marked @ExportedMethod, to open the assistant home
 * screen, ask whether it has been opened before, and load or reset the facial analysis cache.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import android.app.Activity;

import com.obtelio.modular.annotation.ExportedMethod;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AnalysisTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;

public class ModuleInterface {
    @ExportedMethod
    public static void startAssistantHome(Activity activity, String from, int gaFrom) {
        AssistantHomeActivity.start(activity);
        AnalysisTracker.logEntrance(from, gaFrom);
    }

    @ExportedMethod
    public static boolean isExperienceAIAssistant() {
        // True once AssistantHomeActivity.onCreate has set the flag.
        return AudioConfigs.isExperienceAiAssistant();
    }

    @ExportedMethod
    public static void initAssistantData() {
        FacialAnalysisCache.getInstance().loadAsync();
    }

    @ExportedMethod
    public static void clearAssistantData() {
        FacialAnalysisCache.getInstance().reset();
    }

    @ExportedMethod
    public static void jumpAssistantHomeFromArtist(Activity context) {
        // Opens the same screen as startAssistantHome but logs no entrance.
        AssistantHomeActivity.start(context);
    }
}
