// Stand-in for the maker's account event: a page asks for sign-in, with the page's callback id.
package com.renvozo.library.account.d;

public class u {
    private final String callback;

    public u(String callback) {
        this.callback = callback;
    }

    public String a() {
        return callback;
    }
}
