/*
 * Second name for ABTestingManager that adds nothing; its static methods are inherited unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtesting;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtest.ABTestingManager;

public class AbTestingManager extends ABTestingManager {
}
