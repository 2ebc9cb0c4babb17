// Stand-in for the maker's image core: face data types.
package com.renvozo.core.types;

public class FaceData {
    public enum MTGender { UNDEFINE_GENDER, MALE, FEMALE }
}
