// Stand-in for a maker SDK's app-resume report: there is no server to report to.
package com.obtelio.c;

public class b_2 {
    public static void a() {
    }
}
