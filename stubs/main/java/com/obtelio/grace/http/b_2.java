// Stand-in for the maker's HTTP client settings: one timeout in milliseconds for connect, read and write.
package com.obtelio.grace.http;

public class b_2 {
    long timeoutMillis = 10000;

    public void a(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
