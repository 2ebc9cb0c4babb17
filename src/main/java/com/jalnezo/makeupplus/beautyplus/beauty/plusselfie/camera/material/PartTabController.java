/*
 * Builds a strip of part titles on a MagicIndicator through an IndicatorNavigator fed by the inner
 * PartNavigatorAdapter, and reports title clicks to a PartSelectListener with the index and the
 * part. setParts refills the parts list that the adapter counts and indexes, and selectPart
 * records the selected part and restyles its title. The useNormalText flag drives both the title
 * text color and the indicator drawable level. selectIndicator and unselectIndicator pass indexes
 * on to indicatorHelper, skipping -1.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.material.model.SelfiePart;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PartTabController {

    /**
     * getParts returns this list itself, so callers that change it change what the adapter counts
     * and indexes, with no refresh.
     */
    private List<SelfiePart> parts = new ArrayList<>();
    private PartNavigatorAdapter navigatorAdapter;
    private PartSelectListener selectionListener;
    /**
     * Never reassigned here, so titles always get transparentTextColor and the indicator always
     * gets level 1.
     */
    private boolean useNormalText = true;
    private int normalTextColor, transparentTextColor;
    private SelfiePart selectedPart;
    /**
     * Set only inside the adapter's a(Context); until that runs, refreshIndicatorLevel does
     * nothing.
     */
    private ArrowIndicator indicatorView;
    private net.lucode.hackware.magicindicator.a_2 indicatorHelper;
    private IndicatorNavigator navigator;

    PartTabController(@NonNull MagicIndicator magicIndicator) {
        indicatorHelper = new net.lucode.hackware.magicindicator.a_2(magicIndicator);
        indicatorHelper.a(300);

        navigator = new IndicatorNavigator(magicIndicator.getContext());
        navigator.setFollowTouch(false);
        navigator.setPreviewAdjacentTitle(true);
        navigatorAdapter = new PartNavigatorAdapter();
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        normalTextColor = magicIndicator.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentTextColor = magicIndicator.getResources()
                .getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    /**
     * Gives the indicator the level-list resource if it has no drawable yet, then picks level 1
     * while useNormalText is set and 0 otherwise, and redraws.
     */
    private void refreshIndicatorLevel() {
        if (indicatorView != null) {
            Drawable indicatorDrawable = indicatorView.getIndicatorDrawable();
            if (indicatorDrawable == null) {
                indicatorDrawable = indicatorView.getResources()
                        .getDrawable(R.drawable.theme_makeup_category_select_indicator_level_list);
                indicatorView.setIndicatorDrawable(indicatorDrawable);
            }
            indicatorDrawable.setLevel(useNormalText ? 1 : 0);
            indicatorView.invalidate();
        }
    }

    private boolean isValidIndex(int i) {
        return 0 <= i && i < parts.size();
    }

    public SelfiePart getPart(int i) {
        return isValidIndex(i) ? parts.get(i) : null;
    }

    @NonNull
    public List<SelfiePart> getParts() {
        return parts;
    }

    public void setListener(PartSelectListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Copies the elements, so the caller's list is not kept. The old selectedPart is then looked
     * up in the new list; if it is absent, indexOf gives -1, which unselectIndicator skips.
     * selectedPart itself is left unchanged.
     */
    public void setParts(List<SelfiePart> list) {
        parts.clear();
        parts.addAll(list);
        navigatorAdapter.b();
        unselectIndicator(parts.indexOf(selectedPart));
    }

    public SelfiePart getSelectedPart() {
        return selectedPart;
    }

    /**
     * An out-of-range index stores null, and updateTitleStyle then returns without change.
     */
    public void selectPart(int i) {
        selectedPart = getPart(i);
        updateTitleStyle(i);
    }

    /**
     * Acts only when a title view exists at i, i is a valid part index and the title is a View; it
     * resets text and color but not the typeface, which bindTitle's listener sets.
     */
    public void updateTitleStyle(int i) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d iPagerTitleView = navigator.getPagerTitleView(i);
        SelfiePart part = getPart(i);
        if (iPagerTitleView == null || part == null) {
            return;
        }
        if (!(iPagerTitleView instanceof View)) {
            return;
        }
        TextView textView = ((View) iPagerTitleView).findViewById(R.id.part_name_tv);
        textView.setText(part.getNameStringRes());
        textView.setTextColor(useNormalText ? transparentTextColor : normalTextColor);
    }

    /**
     * Only -1 is filtered, matching what indexOf returns for a missing part; other out-of-range
     * values reach indicatorHelper.
     */
    public void selectIndicator(int i) {
        if (i != -1) {
            indicatorHelper.a(i, true);
        }
    }

    public void unselectIndicator(int i) {
        if (i != -1) {
            indicatorHelper.a(i, false);
        }
    }

    private class PartNavigatorAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 {

        /**
         * Sets the name and color now and attaches a listener whose two-int a callback makes the
         * name bold and whose two-int b callback makes it normal; the float variants do nothing.
         */
        private void bindTitle(
                final SelfiePart part,
                final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView) {
            final TextView textView = titleView.findViewById(R.id.part_name_tv);
            textView.setText(part.getNameStringRes());
            textView.setTextColor(useNormalText ? transparentTextColor : normalTextColor);
            titleView.setOnPagerTitleChangeListener(
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2.b_2() {
                        @Override
                        public void a(int i, int i1) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }

                        @Override
                        public void a(int i, int i1, float v, boolean b) {
                        }

                        @Override
                        public void b(int i, int i1) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                        @Override
                        public void b(int i, int i1, float v, boolean b) {
                        }
                    });
        }

        @Override
        public int a() {
            return parts.size();
        }

        /**
         * Each call builds a new ArrowIndicator and stores it in indicatorView, replacing any
         * earlier one. refreshIndicatorLevel runs only after that assignment because it does
         * nothing while the field is null.
         */
        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
            float xOffset = com.renvozo.library.util.c.a_2.a(8.f);
            indicatorView = new ArrowIndicator(context);

            indicatorView.setMode(3);
            indicatorView.setIndicatorHeight(com.renvozo.library.util.c.a_2.a(2f));
            indicatorView.setXOffset(xOffset);
            indicatorView.setAdjacentGap(4);
            refreshIndicatorLevel();
            return indicatorView;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(
                Context context,
                final int index) {
            // index and part are captured when the title is built, so a click reports these values
            // even if parts changes before the titles are rebuilt; an index outside parts makes
            // get throw.
            final SelfiePart part = parts.get(index);
            final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2 titleView =
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a_2(context);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onPartClicked(index, part);
                    }
                }
            });
            // bindTitle looks up part_name_tv inside titleView, so the content layout is set
            // first.
            titleView.setContentView(R.layout.selfie_part_indicator_item);
            bindTitle(part, titleView);
            return titleView;
        }

    }

    public interface PartSelectListener {
        void onPartClicked(int index, SelfiePart part);
    }
}
