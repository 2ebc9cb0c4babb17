/*
 * The eraser layer. Each one-finger stroke, recorded in picture pixels with a brush size converted
 * from screen pixels, becomes a MaskBean. refresh replays all strokes into an alpha mask the size
 * of the picture. onDraw paints the unmade-up picture through that mask with the view's bitmap
 * matrix, so erased areas show the original, and the stroke in progress is drawn on top. setBitmap
 * must come before refresh, or no mask is made. Undo drops the newest stroke and replays the rest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaskBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.MakeupLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The eraser: strokes (in picture pixels) build a mask; where the mask is set, the picture
 * without makeup (setBitmap) is drawn over the made-up picture the view shows. getPoints hands
 * the mask to the renderer.
 */
public class RubberWidget extends MakeupLayer<BeautyMakeupBaseView> {
    public static final String KEY = "RubberWidget";

    public interface Listener {
        void onMaskAdded(MaskBean mask);

        void onMaskCleared();
    }

    /**
     * Strokes in the order drawn. The mask is always rebuilt from this list, so it is the single
     * record of erasing.
     */
    private final List<MaskBean> masks = new ArrayList<>();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering smooths the picture when it is scaled onto the screen.
     */
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Listener listener;
    private float paintSize;
    private boolean showOriginal;
    private Bitmap source;
    private Bitmap mask;
    private Path stroke;
    private float strokeSize;

    public RubberWidget(BeautyMakeupBaseView view) {
        super(view);
        // The default brush is half of 37.5 dp, for example 37.5 px on a density-2 screen.
        paintSize = 37.5f * view.getResources().getDisplayMetrics().density / 2;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.WHITE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Brush width on screen, in pixels. */
    public void setPaintSize(float paintSize) {
        this.paintSize = paintSize;
    }

    /** While set, the picture is shown as it was before erasing. */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        getMakeupView().invalidate();
    }

    public List<MaskBean> getMasks() {
        // A copy, so callers cannot change the stroke list without going through refresh.
        return new ArrayList<>(masks);
    }

    /** A copy of the mask, opaque where erased, the size of the picture; null before setBitmap. */
    public Bitmap getPoints() {
        return mask == null ? null : mask.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void setBitmap(Bitmap source) {
        this.source = source;
    }

    public void setMasks(List<MaskBean> list) {
        masks.clear();
        if (list != null) {
            masks.addAll(list);
        }
        refresh();
    }

    /** Puts back the strokes the page was opened with. */
    public void applyMasks(List<MaskBean> list) {
        setMasks(list);
        // onMaskCleared fires only when the restored list is empty.
        if (masks.isEmpty() && listener != null) {
            listener.onMaskCleared();
        }
    }

    public void addMask(MaskBean bean) {
        masks.add(bean);
        refresh();
    }

    /** Drops the newest stroke (it went to the page's redo list) and redraws the rest. */
    public void redraw() {
        if (!masks.isEmpty()) {
            masks.remove(masks.size() - 1);
        }
        refresh();
    }

    /** Rebuilds the mask from the strokes at the size of the picture. */
    public void refresh() {
        // The mask is recreated whenever there is none or the picture size changed, so mask and
        // picture pixels always line up one to one.
        if (source != null && (mask == null || mask.getWidth() != source.getWidth() || mask.getHeight() != source.getHeight())) {
            release();
            mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ALPHA_8);
        }
        if (mask != null) {
            // Cleared and replayed from scratch, so removed strokes disappear and the mask matches
            // the list exactly.
            mask.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(mask);
            for (MaskBean bean : masks) {
                strokePaint.setStrokeWidth(bean.getmPaintSize());
                canvas.drawPath(bean.getMaskPath(), strokePaint);
            }
        }
        // postInvalidate works from any thread, unlike invalidate.
        getMakeupView().postInvalidate();
    }

    public void release() {
        if (mask != null) {
            // After this, getPoints returns null and onDraw draws nothing until refresh makes a
            // new mask.
            mask.recycle();
            mask = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (showOriginal || mask == null || source == null || source.isRecycled()) {
            return;
        }
        // Drawing an alpha-only bitmap with a shader takes colour from the shader, so the picture
        // shows only where the mask is opaque. Mask and picture share the same matrix and size.
        drawPaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawBitmap(mask, getMakeupView().getBitmapMatrix(), drawPaint);
        if (stroke != null) {
            canvas.save();
            // The live stroke is in picture pixels, so the canvas takes the bitmap matrix for it.
            canvas.concat(getMakeupView().getBitmapMatrix());
            strokePaint.setStrokeWidth(strokeSize);
            canvas.drawPath(stroke, strokePaint);
            canvas.restore();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        Matrix inverse = new Matrix();
        // Touches are ignored without a picture, or when the matrix cannot be inverted to map them
        // back.
        if (source == null || !getMakeupView().getBitmapMatrix().invert(inverse)) {
            return;
        }
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Path();
                stroke.moveTo(p[0], p[1]);
                // Converts the screen brush width to picture pixels. For example, a picture shown
                // at 2× makes a 40 px brush into a 20 px stroke.
                strokeSize = inverse.mapRadius(paintSize);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels the stroke, so pinch gestures leave no mark.
                stroke = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke != null) {
                    stroke.lineTo(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (stroke != null) {
                    stroke.lineTo(p[0], p[1]);
                    MaskBean bean = new MaskBean();
                    bean.setMaskPath(stroke);
                    bean.setmPaintSize(strokeSize);
                    stroke = null;
                    // The stroke is added and the mask rebuilt before the listener hears of it, so
                    // the listener sees the updated mask.
                    addMask(bean);
                    if (listener != null) {
                        listener.onMaskAdded(bean);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stroke = null;
                break;
            default:
                break;
        }
    }
}
