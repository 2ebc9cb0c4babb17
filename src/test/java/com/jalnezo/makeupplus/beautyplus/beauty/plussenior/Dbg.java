package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** TEMP exploration helper. */
public class Dbg {
    public static void dump(Activity a, String png) {
        System.out.println("=== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView(), "");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("=== dialog " + d.getClass().getName());
            print(d.getWindow().getDecorView(), "");
        }
        if (png != null) {
            try {
                View root = a.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/rsen-" + png + ".png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        System.out.println("CLICK " + text + " -> " + v);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        if (v != null) v.performClick();
    }

    public static void idle(int n) {
        for (int i = 0; i < n; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    static void print(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null; } catch (Exception e) { }
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("[v]" + ind + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + t
                + (v.isClickable() ? " C" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + " ");
        }
    }
}
