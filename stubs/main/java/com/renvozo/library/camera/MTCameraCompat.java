// Stand-in for the maker's camera SDK: where to read how to let a security program allow the camera.
package com.renvozo.library.camera;

public class MTCameraCompat {
    /** The program's own guide page, tagged with the asking app. */
    public static String getPermissionGuideUrl(String appTag, MTCamera.SecurityProgram program) {
        return program.guideUrl + (program.guideUrl.contains("?") ? "&" : "?") + "app=" + appTag;
    }
}
