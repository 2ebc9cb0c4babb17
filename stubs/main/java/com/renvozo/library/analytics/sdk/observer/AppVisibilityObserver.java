// Stand-in for the maker's analytics SDK: told when the app becomes visible or invisible (Teemo's tracker calls it).
package com.renvozo.library.analytics.sdk.observer;

public interface AppVisibilityObserver {
    void onAppVisible();

    void onAppInvisible();
}
