/*
 * Builds relative paths to makeup material data files from a part position and a numeric id,
 * choosing a "RealtimePart" or "MakeUpPart" folder. For example, a position whose dict name is P
 * with id 12 gives "MakeUpMaterial/SmallPartPlist/MakeUpPart/P/12.mtdata" for the small-part path.
 * The realtime paths give the same string with RealtimePart.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;

public class MakeupPathUtil {
    private static final String basePath = StoragePaths.BASE_PATH;
    public static String getSmallPartPath(PartPosition position, long typeId) {
        return buildPartPath(position, typeId, false);
    }

    private static String buildPartPath(PartPosition position, long typeId, boolean isRealtime) {
        return "MakeUpMaterial/SmallPartPlist/" + (isRealtime ? "RealtimePart" : "MakeUpPart") + "/"
                + position.getDictName() + "/" + typeId + ".mtdata";
    }

    /**
     * Mouth plist paths always use the RealtimePart folder.
     */
    public static String getMouthPlistPath(String plistName) {
        return buildMouthPlistPath(plistName, true);
    }

    private static String buildMouthPlistPath(String plistName, boolean isRealtime) {
        return "MakeUpMaterial/TryMakeupPlist/"+ (isRealtime ? "RealtimePart" : "MakeUpPart")
                + "/MouthPlist/"  + plistName + ".mtdata";
    }

    /**
     * Gives exactly the same string as getRealtimePartFilePath.
     */
    public static String getRealtimePartPath(PartPosition position, long idx) {
        return buildPartPath(position, idx, true);
    }

    public static String getRealtimePartFilePath(PartPosition position, long idx){
        return buildPartPath(position, idx, true);
    }

    /**
     * Prefixes "/trycolor/", so unlike the other paths the result starts with a slash.
     */
    public static String getTryColorPartPath(PartPosition position, long idx){
        return "/trycolor/" +buildPartPath(position, idx, true);
    }
}
