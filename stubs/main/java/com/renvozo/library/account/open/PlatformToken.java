// Stand-in for the maker's third-party sign-in token.
package com.renvozo.library.account.open;

public class PlatformToken {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
