// Stand-in for the optional SDK that DebugInitializer starts when AppConfig.optionalSdkEnabled is
// set: it only logs that it was started.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context) {
        Log.d("OptionalSdk", "started for " + context.getPackageName());
    }
}
