// Stand-in for the maker's real-time effect engine: its global set-up (nothing native here).
package com.renvozo.core;

import android.content.Context;

public class MTRtEffectConfigJNI {
    public enum MTRtEffectLogLevel { MTRTEFFECT_LOG_LEVEL_ALL, MTRTEFFECT_LOG_LEVEL_WARN }

    public static void ndkInit(Context context) {
    }

    public static void setLogLevel(MTRtEffectLogLevel level) {
    }
}
