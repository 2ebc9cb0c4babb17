/*
 * Contract for a list footer view: it hands out its View and takes one of the state constants
 * below.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.loadmore;

import android.view.View;

public interface LoadMoreLayout {
    int S_LOADING = 0;
    int S_LOAD_FINISHED = 1;
    int S_READY = 2;
    int S_NO_MORE = 4;

    View getLayout();

    void setState(int state);
}
