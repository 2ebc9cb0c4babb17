// Stand-in for the maker's account page options; there are no account pages here, so none is kept.
package com.renvozo.library.account.util;

public class ad {
    public void setUse_sdk_profile(boolean use) {
    }

    public static class a_2 {
        public a_2 a(boolean value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 c(boolean value) {
            return this;
        }

        public ad a() {
            return new ad();
        }
    }
}
