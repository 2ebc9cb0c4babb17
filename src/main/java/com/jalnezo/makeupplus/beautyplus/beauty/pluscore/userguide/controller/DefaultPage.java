/*
 * Holds the targets shown together in one guide step, in the order they were added.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

import java.util.ArrayList;
import java.util.List;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.GuideTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Page;

public class DefaultPage implements Page {

    private List<GuideTarget> targets;

    @Override
    public List<GuideTarget> getTargets() {
        return targets;
    }

    @Override
    public void addTarget(GuideTarget target) {
        // Null targets are dropped, and the list is only created on the first add, so getTargets
        // returns null until then.
        if (target == null) {
            return;
        }
        if (targets == null) {
            targets = new ArrayList<>();
        }
        targets.add(target);
    }
}
