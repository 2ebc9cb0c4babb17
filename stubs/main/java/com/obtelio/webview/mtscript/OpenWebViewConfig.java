// Stand-in for the maker's web-script settings of a page opened from a page.
package com.obtelio.webview.mtscript;

public class OpenWebViewConfig {
}
