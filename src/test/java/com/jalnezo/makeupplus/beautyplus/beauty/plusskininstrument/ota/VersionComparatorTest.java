/*
 * Pins the return values of VersionComparator.compareVersion to 1, -1 or 0. Dot-separated segments
 * compare as numbers, so 1.10 beats 1.9, and 1.2 is lower than 1.2.0. A null or empty argument on
 * either side yields -1.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The firmware check offers an update only when the server's version is newer. */
public class VersionComparatorTest {

    @Test
    public void comparesSegmentsAsNumbers() {
        assertEquals(1, VersionComparator.compareVersion("1.10", "1.9"));
        assertEquals(-1, VersionComparator.compareVersion("1.2", "1.2.0"));
        assertEquals(0, VersionComparator.compareVersion("2.0.1", "2.0.1"));
    }

    @Test
    public void missingVersionIsOlder() {
        assertEquals(-1, VersionComparator.compareVersion(null, "1.0"));
        assertEquals(-1, VersionComparator.compareVersion("1.0", ""));
    }
}
