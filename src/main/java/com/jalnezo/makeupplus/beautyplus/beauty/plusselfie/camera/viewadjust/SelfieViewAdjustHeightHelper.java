/*
 * Works out from layout heights which preview ratios fit and which top offset to use, keeping one
 * RatioParam per CamProperty.PreviewRatio. The constructor creates an entry for every ratio, so
 * getRatioParam finds one for any ratio. Values stay 0 and false until determineRatioParam runs,
 * which writes the same top to the three ratios it handles.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;

import java.util.HashMap;

public class SelfieViewAdjustHeightHelper {
    private HashMap<CamProperty.PreviewRatio, RatioParam> ratioParams = new HashMap<>(CamProperty.PreviewRatio.values().length);

    public SelfieViewAdjustHeightHelper() {
        for (CamProperty.PreviewRatio ratio: CamProperty.PreviewRatio.values())
            ratioParams.put(ratio, new RatioParam());
    }

    public RatioParam getRatioParam(CamProperty.PreviewRatio previewRatio) {
        return ratioParams.get(previewRatio);
    }

    /**
     * Example: w = 1080 from a_2.j(), bottomTabHeight 150, recyclerViewHeight 200 and topTabHeight
     * 100 give a totalH of 450. With selfieViewTop 1800, remainingH is 360, which lies between 150
     * and 450, so 4:3 shows, 1:1 hides and the top becomes 360. With selfieViewTop 1500,
     * remainingH is 60; adding w/6 = 180 gives 240, still under 450, so 1:1 shows as well and the
     * top is 240. When remainingH reaches totalH, both hide and the top stays at bottomTabHeight.
     */
    public void determineRatioParam(int selfieViewTop, int bottomTabHeight, int topTabHeight, int recyclerViewHeight) {
        int w = a_2.j();
        // height left over below a 4:3 preview
        int remainingH = selfieViewTop - w * 4 / 3;
        int totalH = bottomTabHeight + recyclerViewHeight + topTabHeight;
        int viewTop = bottomTabHeight;

        Debug.c("SelfieViewAdjustHeightHelper", "determineRatioParam()...remainingHeight=" + remainingH + ",viewTop=" + viewTop);

        RatioParam ratioParamFull = ratioParams.get(CamProperty.PreviewRatio.FULL_SCREEN);
        RatioParam ratioParam4_3 = ratioParams.get(CamProperty.PreviewRatio._4_3);
        RatioParam ratioParam1_1 = ratioParams.get(CamProperty.PreviewRatio._1_1);

        ratioParamFull.visible = true;

        if (remainingH < totalH) {
            if (remainingH > viewTop) {
                ratioParam4_3.visible = true;
                ratioParam1_1.visible = false;
                viewTop += remainingH - viewTop;
            } else {
                ratioParam4_3.visible = true;
                remainingH += w / 6;
                if (remainingH >= totalH) {
                    ratioParam1_1.visible = false;
                } else {
                    if (remainingH <= viewTop) {
                        ratioParam1_1.visible = true;
                    } else if (remainingH > viewTop) {
                        ratioParam1_1.visible = true;
                        viewTop += remainingH - viewTop;
                    }
                }
            }
        } else {
            ratioParam4_3.visible = false;
            ratioParam1_1.visible = false;
        }

        ratioParamFull.top = viewTop;
        ratioParam1_1.top = viewTop;
        ratioParam4_3.top = viewTop;
    }

    public class RatioParam {

        private int top;
        private boolean visible;

        public int getTop() {
            return top;
        }

        public boolean isVisible() {
            return visible;
        }
    }

}
