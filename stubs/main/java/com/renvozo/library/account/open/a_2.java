// Stand-in for the maker's account SDK set-up: with no server and no pages, only the consent callback is kept.
package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.util.ad;

public class a_2 {
    final g consent;

    private a_2(g consent) {
        this.consent = consent;
    }

    public static class a_3 {
        private g consent;

        public a_3(String channel, DeviceMessage device) {
        }

        /** Test and pre-release environment switches. */
        public a_3 a(boolean test, boolean pre) {
            return this;
        }

        public a_3 a(ad uiConfig) {
            return this;
        }

        public a_3 a(AccountSdkAgreementBean agreement, g consent) {
            this.consent = consent;
            return this;
        }

        public a_2 a() {
            return new a_2(consent);
        }
    }
}
