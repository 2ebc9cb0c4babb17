/*
 * Describes one progress label by a kind number and a text, and may also carry a product list.
 * When kind is 0 and percent is set, getText appends the progress value as a percentage.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean;

import java.util.List;

public class ProgressLabel {
    private List<AnalysisMaterialProduct> products;
    private int kind = 0;
    private boolean percent = false;
    private int progress = 0;
    private CharSequence text;

    public ProgressLabel(int kind, CharSequence text) {
        this.kind = kind;
        this.text = text;
    }

    public ProgressLabel(int kind, String text, boolean percent) {
        this.kind = kind;
        this.text = text;
        this.percent = percent;
    }

    public int getKind() {
        return kind;
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so setProgress(130) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(100, progress));
    }

    public void setProducts(List<AnalysisMaterialProduct> products) {
        this.products = products;
    }

    public CharSequence getText() {
        if (kind == 0 && percent) {
            // Only the three-argument constructor can set percent, and it takes a String, so this
            // cast holds; for example, text "Scanning " with progress 40 gives "Scanning 40%".
            return (String)text + progress + "%";
        }
        return text;
    }

    public boolean isPercent() {
        return percent;
    }

    public List<AnalysisMaterialProduct> getProducts() {
        return products;
    }

}
