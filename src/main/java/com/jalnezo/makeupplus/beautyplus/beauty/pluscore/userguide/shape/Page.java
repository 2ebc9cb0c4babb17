/*
 * One guide step: the targets that GuideController shows together.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

import java.util.List;

public interface Page {

    List<GuideTarget> getTargets();

    void addTarget(GuideTarget target);
}
