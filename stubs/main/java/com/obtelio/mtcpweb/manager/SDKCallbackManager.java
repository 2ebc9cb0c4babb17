// Stand-in for the maker's commerce-page callbacks: no commerce page is open to be told of a login.
package com.obtelio.mtcpweb.manager;

public class SDKCallbackManager {
    public static void loginResultNotify(boolean success) {
    }
}
