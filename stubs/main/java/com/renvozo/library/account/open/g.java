// Stand-in for the maker's agreement callback: a() whether the user has consented, b() consent given.
package com.renvozo.library.account.open;

public interface g {
    boolean a();

    void b();
}
