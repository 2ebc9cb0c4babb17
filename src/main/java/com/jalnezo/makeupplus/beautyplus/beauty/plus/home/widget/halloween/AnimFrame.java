/*
 * One animation layer: a bitmap plus the time windows, in the player's elapsed milliseconds,
 * during which it is visible, or a loop flag that keeps it visible throughout. FrameBuilder
 * collects valid ranges, keeps the latest end as duration, and build decodes the drawable into a
 * new frame. AnimComponentView reads each frame's bitmap, isLoop and containsFrame on every draw.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;

import java.util.ArrayList;
import java.util.List;

public class AnimFrame {

    public static class FrameRange {
        int start;
        int end;

        /**
         * Only the builder creates ranges, so every stored range has 0 <= start <= end.
         */
        private FrameRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean contains(int time) {
            // Both ends are inclusive: a 0–100 range contains 0 and 100.
            return time >= start && time <= end;
        }
    }

    public static class FrameBuilder {
        List<FrameRange> ranges;
        boolean loop = false;
        int duration;

        public FrameBuilder() {
            ranges = new ArrayList<>();
        }

        /**
         * Negative or reversed ranges, such as 50–20, are not stored and leave duration unchanged;
         * the builder is returned either way for chaining. Ranges 0–100 then 50–300 leave duration
         * at 300.
         */
        public FrameBuilder addRange(int start, int end) {
            if (start >= 0 && end >= 0 && start <= end) {
                if (duration < end) {
                    duration = end;
                }
                FrameRange range = new FrameRange(start, end);
                ranges.add(range);
            } else {
                Debug.b("请输入正确的区间值[ " + start + "," + end + " ]");
            }
            return this;
        }

        /**
         * Each call decodes the resource again and copies the range list, so later addRange calls
         * do not change frames already built; a failed decode leaves bitmap null, which the view
         * skips.
         */
        public AnimFrame build(@DrawableRes int resId) {
            AnimFrame frame = new AnimFrame();
            frame.loop = loop;
            frame.bitmap = BitmapFactory.decodeResource(CameraApplication.getApplication().getResources(), resId);
            frame.ranges.addAll(ranges);
            frame.duration = this.duration;
            return frame;
        }
    }

    private Bitmap bitmap;
    private List<FrameRange> ranges;
    private boolean loop = false;
    private int duration;

    public AnimFrame() {
        ranges = new ArrayList<>();
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Linear scan; a frame with no ranges never matches.
     */
    public boolean containsFrame(int time) {
        for (FrameRange range : ranges) {
            if (range.contains(time)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoop() {
        return loop;
    }
}
