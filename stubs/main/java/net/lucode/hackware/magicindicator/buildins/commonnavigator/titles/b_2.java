// Stand-in for MagicIndicator's simple title: a centred one-line text in the selected or the normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Recolours only on selection and ignores scroll progress; the constructor skips the library's
 * side padding.
 */
public class b_2 extends TextView implements IPagerTitleView {
    private int selectedColor;
    private int normalColor;

    public b_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    /** Selected. */
    @Override
    public void a(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    /** Deselected. */
    @Override
    public void b(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        a(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        b(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
