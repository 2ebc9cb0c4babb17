/*
 * Lists the segment kinds ARRenderer asks ARScene about: body, hair and sky.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.segment;

public enum ARSegmentType {
    BODY,
    HAIR,
    SKY
}
