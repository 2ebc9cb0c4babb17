// Stand-in for the maker's social sign-in keys (web and platform id/key): nothing signs in with them here.
package com.renvozo.library.account.open;

public class l {
    public l(c_2 web, b_2 platform) {
    }

    public static class b_2 {
        public b_2(String appId, String appKey) {
        }
    }

    public static class c_2 {
        public c_2(String appId, String appKey) {
        }
    }
}
