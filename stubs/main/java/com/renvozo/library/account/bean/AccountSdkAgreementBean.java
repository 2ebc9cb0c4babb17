// Stand-in for the maker's agreement text of the sign-in page (name, link, separator, colour); there is no sign-in page here, so none is kept.
package com.renvozo.library.account.bean;

public class AccountSdkAgreementBean {
    public AccountSdkAgreementBean(a_2 builder) {
    }

    public static class a_2 {
        public a_2 a(String name) {
            return this;
        }

        public a_2 b(String url) {
            return this;
        }

        public a_2 c(String separator) {
            return this;
        }

        public a_2 a(int color) {
            return this;
        }
    }
}
