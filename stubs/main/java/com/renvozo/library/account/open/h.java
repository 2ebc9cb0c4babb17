// Stand-in for the maker's page set-up callback of the account SDK.
package com.renvozo.library.account.open;

import android.app.Activity;
import android.view.View;

public interface h {
    void a(Activity activity, View view);
}
