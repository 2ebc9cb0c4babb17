package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

public final class R {
    public static final class string {
        private string() {}

        public static final int app_name = 2131624148;
    }
}
