// Stand-in for the maker's face SDK: detector of one face attribute (age, gender, race...).
package com.renvozo.face.detect.feature;

public class MTAttributeDetector {
    public enum MTAttributeType { AGE, GENDER, RACE, JAW, CHEEK, EYELID }

    private final MTAttributeType type;

    public MTAttributeDetector(MTAttributeType type) {
        this.type = type;
    }

    public MTAttributeType getType() {
        return type;
    }
}
