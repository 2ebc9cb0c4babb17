// Stand-in for the maker's HTTP response: the body of an OkHttp response, read at once.
package com.obtelio.grace.http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class d {
    private final String body;

    d(Response response) throws IOException {
        try (ResponseBody b = response.body()) {
            body = b == null ? "" : b.string();
        }
    }

    /** The response body as text. */
    public String f() {
        return body;
    }
}
