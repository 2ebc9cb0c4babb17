// Stand-in for the maker's HTTP response callback: status, headers and body, or the failure.
package com.obtelio.grace.http.a;

import java.util.List;
import java.util.Map;

public abstract class c_2 {
    public abstract void a(int code, Map<String, List<String>> headers, String body);

    public abstract void a(com.obtelio.grace.http.c_2 request, Exception e);
}
