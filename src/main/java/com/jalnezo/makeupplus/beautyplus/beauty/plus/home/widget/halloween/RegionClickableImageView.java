/*
 * Image view that accepts touches only inside an optional rectangle. A down event outside the
 * rectangle is consumed without reaching the base class, so no press or click starts there; every
 * other event, and every event when no rectangle is set, gets normal handling.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RegionClickableImageView extends AppCompatImageView {

    private Rect clickableRegion;

    public RegionClickableImageView(Context context) {
        this(context, null);
    }

    public RegionClickableImageView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() != MotionEvent.ACTION_DOWN){
            return super.onTouchEvent(event);
        }
        if(clickableRegion==null){
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Coordinates are view-local and edges count as inside: with region 0,0,100,100 a touch at
        // 100,50 passes and one at 150,50 is swallowed.
        if(x<clickableRegion.left ||x>clickableRegion.right || y < clickableRegion.top || y> clickableRegion.bottom){
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    public void setClickableRegion(Rect clickableRegion){
        this.clickableRegion = clickableRegion;
    }
}
