/*
 * Draws a radar chart: one spoke per map entry, a grid of gridLevels concentric polygons, a filled
 * polygon for the values, and a key plus value label beyond each spoke. Geometry needs both data
 * from setData and a centre from onSizeChanged. A setData after sizing, or a size change once data
 * exists, runs computeLayout (spokes, label points, grid rings) and then computeShape (value
 * polygon). onDraw only paints these precomputed paths. Values are clamped into minValue..maxValue
 * before plotting. Saved state holds the edge count, keys and values, not the data map.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;

import java.util.Map;

/**
 * 多维评估雷达图
 */

public class MultidimensionalView extends View {

    private float maxValue = 10.0f;
    private float minValue = 0.0f;
    /**
     * Ring j sits at (j+1)/gridLevels of each spoke, so 5 gives rings at 20%, 40%, 60%, 80% and
     * 100%.
     */
    private int gridLevels = 5;
    /**
     * Copy of the map values in key order; in this class it is read only by onSaveInstanceState.
     */
    private float[] values;
    private String[] keys;
    /**
     * Spoke ends at full radius, index-matched with keys; labelPoints lie further out on the same
     * spokes and valuePoints partway in.
     */
    private PointF[] outerPoints;
    private PointF[] labelPoints;
    private PointF[] valuePoints;
    private Path[] gridPaths;
    /**
     * Same object as the outermost grid ring, drawn solid instead of dashed.
     */
    private Path lastGridPath;
    private Path valuePath;

    private int coverColor;
    private int edgeColor;
    private int edgeNum;
    private int keyTextColor;
    private int valueTextColor;
    private int keyTextSize;
    private int valueTextSize;
    private int edgeWidth;

    /**
     * Plot radius in px after text space is subtracted in onSizeChanged; the outer ring and spokes
     * reach this far.
     */
    private int radius;
    private PointF center;
    private int textGraphMargin;
    private int measuredWidth;

    private Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Map<String, Float> data;

    private Context context;

    private Paint.FontMetrics keyMetrics;
    private Paint.FontMetrics valueMetrics;

    public MultidimensionalView(Context context) {
        this(context, null);
    }

    public MultidimensionalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultidimensionalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // loadResources must run before initPaints, which reads the colours and sizes it loads.
        loadResources();
        initPaints();
    }

    /**
     * Linear map into 0..1, clamped at both ends; with the defaults 0..10, 7 gives 0.7, 12 gives 1
     * and -3 gives 0.
     */
    private float normalize(float value) {
        if (value <= minValue) {
            return 0.0f;
        } else if (value >= maxValue) {
            return 1.0f;
        }
        return (value - minValue) / (maxValue - minValue);
    }

    private void loadResources() {
        keyTextColor = ContextCompat.getColor(context, R.color.polygon_view_key_text_color);
        valueTextColor = ContextCompat.getColor(context, R.color.polygon_view_value_text_color);
        edgeColor = ContextCompat.getColor(context, R.color.polygon_view_edge_color);
        coverColor = ContextCompat.getColor(context, R.color.polygon_view_cover_color);

        keyTextSize = context.getResources().getDimensionPixelSize(R.dimen.polygon_view_key_text_size);
        valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.polygon_view_value_text_size);

        edgeWidth = context.getResources().getDimensionPixelOffset(R.dimen.polygon_view_edge_width);

        textGraphMargin = context.getResources().getDimensionPixelOffset(R.dimen.polygon_view_text_graph_margin);
    }

    /**
     * Spokes and the outer ring use the solid edge paint; the ring loop stops one short so the
     * outer ring is not also drawn with the dashed grid paint.
     */
    private void drawGrid(Canvas canvas) {
        if (outerPoints != null) {
            for (PointF point : outerPoints) {
                canvas.drawLine(center.x, center.y, point.x, point.y, edgePaint);
            }
        }
        if (gridPaths != null) {
            for (int i = 0; i < gridPaths.length - 1; i++) {
                canvas.drawPath(gridPaths[i], gridPaint);
            }
        }
        if (lastGridPath != null) {
            canvas.drawPath(lastGridPath, edgePaint);
        }
    }

    private void initPaints() {
        coverPaint.setColor(coverColor);
        edgePaint.setColor(edgeColor);
        gridPaint.setColor(edgeColor);
        edgePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(edgeWidth);
        gridPaint.setStrokeWidth(edgeWidth);
        edgePaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        // Dash and gap both use the length a_2.b returns for 2.0f.
        int dash = a_2.b(2.0f);

        PathEffect grid = new DashPathEffect(new float[]{dash, dash}, 0.0f);
        gridPaint.setPathEffect(grid);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(keyTextSize);
        // Metrics for both text sizes are captured once so layout can use them before any draw;
        // drawLabels sets size, colour and typeface again on each draw.
        keyMetrics = textPaint.getFontMetrics();
        textPaint.setTextSize(valueTextSize);
        valueMetrics = textPaint.getFontMetrics();
    }

    private void drawCover(Canvas canvas) {
        if (valuePath != null) {
            canvas.drawPath(valuePath, coverPaint);
        }
    }

    private void computeLayout() {
        computeVertices();
        computeGridPaths();
    }

    private void drawLabels(Canvas canvas) {
        if (keys == null || labelPoints == null) {
            return;
        }
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(keyTextSize);
        textPaint.setColor(keyTextColor);
        for (int i = 0; i < edgeNum; i++) {
            canvas.drawText(keys[i], labelPoints[i].x, labelPoints[i].y, textPaint);
        }
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);
        // Each value line sits one value-text height below its key's baseline; with centre
        // alignment the label point is the horizontal centre of both lines.
        float textOffset = valueMetrics.bottom - valueMetrics.top;
        for (int i = 0; i < edgeNum; i++) {
            // Shows the raw map value through String.valueOf, e.g. 7.5 as "7.5", not the clamped
            // value used for the shape.
            canvas.drawText(String.valueOf(data.get(keys[i])), labelPoints[i].x, labelPoints[i].y + textOffset, textPaint);
        }
    }

    private void computeShape() {
        computeValuePoints();
        buildValuePath();
    }

    private void computeVertices() {
        outerPoints = new PointF[edgeNum];
        labelPoints = new PointF[edgeNum];
        // Vertex i is i*2π/edgeNum from straight up; because screen y grows downward, sin for x
        // and minus cos for y go clockwise. With 4 edges: top, right, bottom, left.
        double angle = 2.0 * Math.PI / edgeNum;
        float textMarginGap = textGraphMargin + valueMetrics.bottom - valueMetrics.top;
        // Labels are pushed out by the margin plus one value-text height: radius 200, margin 10
        // and height 30 give a ratio of 1.2, so labels sit 240 px from centre.
        float textRatio = textMarginGap / radius + 1.0f;
        for (int i = 0; i < edgeNum; i++) {
            outerPoints[i] = new PointF((float) (center.x + radius * Math.sin(i * angle)), (float) (center.y - radius * Math.cos(i * angle)));
            labelPoints[i] = new PointF(center.x - (center.x - outerPoints[i].x) * textRatio, center.y - (center.y - outerPoints[i].y) * textRatio);
        }
    }

    private void computeGridPaths() {
        gridPaths = new Path[gridLevels];
        for (int i = 0; i < gridLevels; i++) {
            gridPaths[i] = new Path();
        }
        lastGridPath = gridPaths[gridLevels - 1];
        // Each spoke is split into gridLevels steps and ring j takes step j+1, so the last ring
        // lands on the outer vertices; this needs outerPoints from computeVertices.
        float dx = (center.x - outerPoints[0].x) / gridLevels;
        float dy = (center.y - outerPoints[0].y) / gridLevels;

        for (int j = 0; j < gridLevels; j++) {
            // Every ring starts on spoke 0, then visits the other spokes in order, and is closed
            // afterwards.
            gridPaths[j].moveTo(center.x - (j + 1) * dx, center.y - (j + 1) * dy);
        }

        for (int i = 1; i < edgeNum; i++) {
            dx = (center.x - outerPoints[i].x) / gridLevels;
            dy = (center.y - outerPoints[i].y) / gridLevels;
            for (int j = 0; j < gridLevels; j++) {
                gridPaths[j].lineTo(center.x - (j + 1) * dx, center.y - (j + 1) * dy);
            }
        }

        for (int i = 0; i < gridLevels; i++) {
            gridPaths[i].close();
        }

    }

    private void computeValuePoints() {
        valuePoints = new PointF[edgeNum];
        for (int i = 0; i < edgeNum; i++) {
            float value = data.get(keys[i]);
            // A ratio of 0 puts the point at the centre and 1 on the outer vertex.
            float ratio = Math.max(0.0f, normalize(value));
            valuePoints[i] = new PointF(center.x - (center.x - outerPoints[i].x) * ratio, center.y - (center.y - outerPoints[i].y) * ratio);
        }
    }

    private void buildValuePath() {
        valuePath = new Path();
        // Relies on computeValuePoints having just filled every index.
        valuePath.moveTo(valuePoints[0].x, valuePoints[0].y);
        for (int i = 1; i < edgeNum; i++) {
            valuePath.lineTo(valuePoints[i].x, valuePoints[i].y);
        }
        valuePath.close();
    }


    public boolean setData(Map<String, Float> data) {
        // Fewer than three entries can't form a polygon; returning false leaves the previous chart
        // untouched.
        if (data == null || data.size() < 3) {
            return false;
        }
        this.edgeNum = data.size();
        keys = new String[edgeNum];
        // Axis order follows the map's key iteration order, so an ordered map gives a predictable
        // chart.
        data.keySet().toArray(keys);
        values = new float[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = data.get(keys[i]);
        }
        this.data = data;
        // Before the first size change there is no centre; onSizeChanged builds the geometry once
        // it arrives.
        if (center != null) {
            computeLayout();
            computeShape();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until an edge count has been set.
        if (edgeNum == 0) {
            return;
        }
        drawGrid(canvas);
        drawCover(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the width is unspecified, height is forced to equal width, making the view
        // square: a 600 px width gives 600 x 600.
        if (mode != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        // Reads back the three fields that onSaveInstanceState stored.
        super.onRestoreInstanceState(savedState.getSuperState());
        this.edgeNum = savedState.getEdgeNum();
        this.keys = savedState.getKeys();
        this.values = savedState.getValues();
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.setEdgeNum(edgeNum);
        state.setKeys(keys);
        state.setValues(values);
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.measuredWidth = w;
        // Half the smaller side, later reduced by 1.5 value-text heights, 1.5 key-text heights and
        // the margin: 600 x 600 with heights 30 and 20 and margin 10 gives 300 - 45 - 30 - 10 =
        // 215, truncated to int.
        this.radius = Math.min(w, h) / 2;
        this.center = new PointF(w / 2.0f, h / 2.0f);

        // 同时设置文本内容占据的高度
        radius = (int) (radius - 1.5 * (valueMetrics.bottom - valueMetrics.top)
                - 1.5 * (keyMetrics.bottom - keyMetrics.top)
                - textGraphMargin);

        // Without data only the centre and radius are stored; a later setData builds the geometry
        // from them.
        if (edgeNum == 0 || data == null) {
            return;
        }
        computeLayout();
        computeShape();
    }

    /**
     * Parcelable holder that carries the chart's edge count, keys and values across view
     * recreation.
     */
    static class SavedState extends View.BaseSavedState {

        private int mEdgeNum;
        private String[] mKeys;
        private float[] mValues;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        protected SavedState(Parcel in) {
            // Reads fields in the order writeToParcel writes them (count, keys, values); changing
            // one order without the other breaks restoration.
            super(in);
            this.mEdgeNum = in.readInt();
            this.mKeys = in.createStringArray();
            this.mValues = in.createFloatArray();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mEdgeNum);
            dest.writeStringArray(mKeys);
            dest.writeFloatArray(mValues);
        }

        /**
         * The parcel framework uses CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int getEdgeNum() {
            return mEdgeNum;
        }

        public void setEdgeNum(int edgeNum) {
            this.mEdgeNum = edgeNum;
        }

        public String[] getKeys() {
            return mKeys;
        }

        public void setKeys(String[] keys) {
            this.mKeys = keys;
        }

        public float[] getValues() {
            return mValues;
        }

        public void setValues(float[] values) {
            this.mValues = values;
        }
    }
}
