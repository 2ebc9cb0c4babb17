/*
 * Immutable message carrying a part id and a makeup id as text, set once at construction and only
 * read afterwards.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

/** Asks the editor to apply a part makeup (ids as text). */
public class PartMakeupEvent {
    private final String partId;
    private final String makeupId;

    public PartMakeupEvent(String partId, String makeupId) {
        this.partId = partId;
        this.makeupId = makeupId;
    }

    public String getPartId() {
        return partId;
    }

    public String getMakeupId() {
        return makeupId;
    }
}
