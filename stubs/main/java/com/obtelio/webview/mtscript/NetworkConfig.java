// Stand-in for the maker's web-script network settings: a page's proxied request.
package com.obtelio.webview.mtscript;

import java.util.HashMap;

public class NetworkConfig {
    public boolean isMeituProxy;
    public int timeout;
    public HashMap<String, String> requestParams;
    public String requestURL;
}
