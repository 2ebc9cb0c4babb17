// Stand-in for the maker's third-party sign-in platforms.
package com.renvozo.library.account.bean;

public enum AccountSdkPlatform {
    FACEBOOK
}
