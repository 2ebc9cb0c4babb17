// Stand-in for the maker's account callback: told when a user has signed in.
package com.renvozo.library.account.open;

public abstract class AccountWebCallback {
    public abstract void onWebAccountLogin();
}
