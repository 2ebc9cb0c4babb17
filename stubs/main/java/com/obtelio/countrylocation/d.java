// Stand-in for the maker's localizer settings: token and soft id (for the maker's IP lookup, not made here) and timeout.
package com.obtelio.countrylocation;

public class d {
    final int timeout;

    public d(String token, int softId, int timeout) {
        this.timeout = timeout;
    }
}
