// Stand-in for the maker's account event: the user has signed out.
package com.renvozo.library.account.d;

public class i {
}
