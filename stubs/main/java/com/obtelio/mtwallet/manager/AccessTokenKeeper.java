// Stand-in for the maker's wallet token store: the access token the wallet was last given.
package com.obtelio.mtwallet.manager;

public class AccessTokenKeeper {
    private static volatile String accessToken;

    public static String getAccess_token() {
        return accessToken;
    }

    public static void setAccess_token(String token) {
        accessToken = token;
    }
}
