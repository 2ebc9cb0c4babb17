// Stand-in for the maker's picture collection SDK: its configuration, made by g.a_2.
package com.renvozo.library.mtpicturecollection.core;

import android.content.Context;

public class g {
    final Context context;
    final boolean debug;

    private g(a_2 b) {
        context = b.context;
        debug = b.debug;
    }

    public static class a_2 {
        private final Context context;
        private boolean debug;

        public a_2(Context context, int appId, int platform, String appKey) {
            this.context = context;
        }

        /** Debug logging. */
        public a_2 b(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Test environment; the stand-in has only one. */
        public a_2 a(boolean test) {
            return this;
        }

        public g a() {
            return new g(this);
        }
    }
}
