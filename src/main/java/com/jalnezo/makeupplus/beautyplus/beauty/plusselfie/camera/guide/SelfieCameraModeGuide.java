/*
 * Describes one user-guide step that shows a static copy of the camera mode tab bar with the
 * custom makeup mode preselected. createView inflates the guide layout and disables the tab bar,
 * so tapping it cannot switch modes. The other overrides give the guide framework the position
 * value 2, zero left, right and bottom margins, a negative top margin and a CircleHighlight built
 * with all-zero arguments.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CenterTabLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller.CircleHighlight;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Shape;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SelfieCameraBottomFragment;

public class SelfieCameraModeGuide extends GuideTarget {

    public SelfieCameraModeGuide(int keyCode) {
        super(keyCode);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.selfie_camera_mode_guide, null);
        CenterTabLayout tabLayout = (CenterTabLayout) view.findViewById(R.id.guide_model_ctl);
        tabLayout.setEnabled(false);
        // The default item is the ordinal of CUSTOM_MAKEUP, so reordering the Mode enum changes
        // which tab appears selected.
        tabLayout.setDefaultItem(SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP.ordinal());
        return view;
    }

    @Override
    public int getPosition() {
        return 2;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public int getTopMargin() {
        // The negated value is returned, making the top margin negative.
        return -a_2.b(4.0F);
    }

    @Override
    public Shape getShape() {
        return new CircleHighlight(0, 0, 0.0F);
    }
}
