// Stand-in for the maker's AR kernel: process-wide settings (no native library here).
package com.renvozo.mtlab.arkernelinterface.core;

import android.content.Context;

public class ARKernelGlobalInterfaceJNI {
    private static boolean globalSettings;

    public static void a(Context context) {
    }

    /** Name of the built-in resource set. */
    public static void a(String builtinName) {
    }

    /** Log level, 0 all .. 7 none. */
    public static void a(int logLevel) {
    }

    /** Whether global settings are in use. */
    public static boolean a() {
        return globalSettings;
    }

    /** Drops the global settings. */
    public static void b() {
        globalSettings = false;
    }
}
