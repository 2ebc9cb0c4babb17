// Stand-in for the maker's advertising-id helper: no ad services here, so there is no advertising id.
package com.obtelio.b;

public class a_2 {
    public static String a() {
        return null;
    }
}
