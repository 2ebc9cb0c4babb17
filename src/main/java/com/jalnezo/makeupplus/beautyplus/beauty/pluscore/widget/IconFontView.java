/*
 * A TextView fixed to one line and without the font's extra top and bottom padding, so a glyph's
 * box matches the text's own height.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view whose text is an icon glyph (the icon strings) with a centred single line. */
public class IconFontView extends TextView {

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setIncludeFontPadding(false);
    }
}
