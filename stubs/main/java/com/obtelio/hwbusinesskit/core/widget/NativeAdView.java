// Stand-in for the maker's native ad container: a RelativeLayout (no ad is ever served into it).
package com.obtelio.hwbusinesskit.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NativeAdView extends RelativeLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addThirdPartyNativeAdView(View view, RelativeLayout.LayoutParams params) {
        addView(view, params);
    }
}
