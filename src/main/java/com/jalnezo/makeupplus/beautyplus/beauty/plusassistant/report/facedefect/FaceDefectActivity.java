/*
 * Shows the analysed back picture with at most one defect overlay at a time, chosen from a row of
 * tabs. onCreate builds the view, the five overlay layers and the tab row, then asks the presenter
 * to load data. onDefectDataReady copies the part list that drives the tabs, feeds geometry into
 * the layers and shows the first part. Tapping a tab clears the overlays, adds the matching layer
 * and logs the part name. The tab adapter reads defectParts on demand, so it has no entries until
 * data arrives.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantReportAnalytics.PartAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.layer.PolylineLayer;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect.layer.RectLayer;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.ArrowIndicator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.indicator.IndicatorNavigator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FaceDefectActivity extends MTBaseActivity implements DefectContract.DefectResultView{

    private BeautyMakeupView makeupView;

    private DefectPresenter presenter;

    private MagicIndicator indicator;

    /**
     * Shared with the tab adapter, which reads its size and entries on demand; sized for the six
     * DefectPartPosition values.
     */
    private List<DefectPartPosition> defectParts = new ArrayList<>(6);

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2 navigatorAdapter;
    private net.lucode.hackware.magicindicator.a_2 indicatorHelper;

    /**
     * The back bitmap from the last delivery; every tab redisplays it under its own overlay.
     */
    private Bitmap skinBitmap;

    private RectLayer aceLayer;
    private RectLayer fleckLayer;
    private PolylineLayer blackHeadLayer;
    private PolylineLayer blackEyeLayer;
    private PolylineLayer wrinkleLayer;

    private void initIndicator() {
        indicator = (MagicIndicator) findViewById(R.id.face_defect_part_indicator);
        // Both sizes are computed once and captured by the title views; textSize is later applied
        // as a pixel size.
        final int textSize = com.renvozo.library.util.c.a_2.b(15.0F);
        final int padding = com.renvozo.library.util.c.a_2.b(20.0F);
        indicatorHelper = new net.lucode.hackware.magicindicator.a_2(indicator);
        indicatorHelper.a(300);
        IndicatorNavigator navigator = new IndicatorNavigator(this);
        navigator.setPreviewAdjacentTitle(true);
        navigator.setFollowTouch(false);

        // The three overrides give the tab count, a black arrow indicator, and one title view per
        // part.
        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2() {
            @Override
            public int a() {
                // Tab count follows defectParts, so it is zero until onDefectDataReady fills the
                // list.
                return defectParts.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
                ArrowIndicator indicator = new ArrowIndicator(context);
                indicator.setMode(3);
                indicator.setXOffset(-com.renvozo.library.util.c.a_2.b(2.0F));
                indicator.setIndicatorHeight(com.renvozo.library.util.c.a_2.a(2.0F));
                indicator.setIndicatorColor(0xff000000);
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d a(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b_2 indicatorView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.b_2(context) {
                    // Selected title is drawn bold
                    @Override
                    public void a(int index, int totalCount) {
                        super.a(index, totalCount);
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    // Deselected title goes back to normal weight
                    @Override
                    public void b(int index, int totalCount) {
                        super.b(index, totalCount);
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                };
                indicatorView.setPadding(padding, 0, padding, 0);
                // The tab text is the part's display name, the same value showPart logs.
                indicatorView.setText(defectParts.get(index).getName());
                indicatorView.setNormalColor(0xff000000);
                indicatorView.setSelectedColor(0xff000000);
                indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                indicatorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        indicatorHelper.a(index, true);
                        // The part is looked up in defectParts at click time, so it reflects the
                        // list as last delivered.
                        DefectPartPosition partPosition = defectParts.get(index);
                        showPart(partPosition);
                    }
                });
                return indicatorView;
            }
        };

        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
    }

    /**
     * Launches with no extras; the screen takes all its data from FacialAnalysisCache through the
     * presenter.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FaceDefectActivity.class);
        activity.startActivity(intent);
    }

    private void showPart(DefectPartPosition partPosition) {
        // Clearing first leaves at most one overlay; the tag strings here are the same ones used
        // in onDefectDataReady and must stay in step with them.
        makeupView.clearLayers();
        switch (partPosition) {
            case SKIN_ORIGINAL:
                makeupView.setImage(skinBitmap, true);
                break;

            case FLECK:
                makeupView.addLayer("LAYER_TAG_FLECK",fleckLayer);
                makeupView.setImage(skinBitmap, true);
                break;

            case ACE:
                makeupView.addLayer("LAYER_TAG_ACE",aceLayer);
                makeupView.setImage(skinBitmap, true);
                break;

            case WRINKLE:
                makeupView.addLayer("LAYER_TAG_WRINKE",wrinkleLayer);
                makeupView.setImage(skinBitmap, true);
                break;

            case BLACK_HEAD:
                makeupView.addLayer("LAYER_TAG_BLACK_HEAD",blackHeadLayer);
                makeupView.setImage(skinBitmap, true);
                break;

            case BLACK_EYE:
                makeupView.addLayer("LAYER_TAG_BLACK_EYE",blackEyeLayer);
                makeupView.setImage(skinBitmap, true);
                break;
        }
        // Logged for every tap, including SKIN_ORIGINAL, using the display name rather than the
        // enum name.
        PartAnalytics.logPart(partPosition.getName());
    }

    private void loadDefectData(){
        presenter.loadReportImages();
    }

    @Override
    public void onDefectDataReady(Bitmap frontBitmap, Bitmap backBitmap,
                                  List<DefectPartPosition> defectParts,
                                  List<RectF> acneRects,
                                  List<RectF> fleckRects,
                                  ArrayList<ArrayList<PointF>> blackHeadPoints,
                                  ArrayList<ArrayList<PointF>> blackEyeLineList,
                                  ArrayList<ArrayList<PointF>> wrinkleLineList) {
        this.defectParts.clear();
        this.defectParts.addAll(defectParts);
        // The adapter is refreshed after the copy so the tab count matches the new list; it can
        // only be null if this runs before initIndicator.
        if(navigatorAdapter != null){
            navigatorAdapter.b();
        }
        this.skinBitmap = backBitmap;
        // With SKIN_ORIGINAL always last, more than one entry means at least one defect part
        // was found.
        if(defectParts.size() > 1){
            if(com.renvozo.library.util.b.a_2.a(backBitmap)){
                // Every layer is filled now, each with the bitmap's width and height, because
                // showPart later swaps layers without supplying any data.
                aceLayer.setRects(acneRects, backBitmap.getWidth(), backBitmap.getHeight());
                fleckLayer.setRects(fleckRects, backBitmap.getWidth(), backBitmap.getHeight());
                blackHeadLayer.setPoints(blackHeadPoints, backBitmap.getWidth(), backBitmap.getHeight());
                wrinkleLayer.setPoints(wrinkleLineList, backBitmap.getWidth(), backBitmap.getHeight());
                blackEyeLayer.setPoints(blackEyeLineList, backBitmap.getWidth(), backBitmap.getHeight());
            }
            // Only the first part's overlay is added here; it is never SKIN_ORIGINAL, because that
            // entry comes last and this block needs more than one entry.
            DefectPartPosition position = defectParts.get(0);
            switch (position){
                case ACE:
                    makeupView.addLayer("LAYER_TAG_ACE",aceLayer);
                    break;
                case FLECK:
                    makeupView.addLayer("LAYER_TAG_FLECK",fleckLayer);
                    break;
                case BLACK_HEAD:
                    makeupView.addLayer("LAYER_TAG_BLACK_HEAD",blackHeadLayer);
                    break;
                case WRINKLE:
                    makeupView.addLayer("LAYER_TAG_WRINKE",wrinkleLayer);
                    break;
                case BLACK_EYE:
                    makeupView.addLayer("LAYER_TAG_BLACK_EYE",blackEyeLayer);
                    break;

            }
        }
        // Runs for every delivery, so the back picture is shown even when no defect was found.
        makeupView.setImage(backBitmap, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_report_face_defect_fragment);
        presenter = new DefectPresenter(this);

        makeupView = (BeautyMakeupView) findViewById(R.id.face_defect_bmv);
        // The layers are built before initIndicator and loadDefectData because onDefectDataReady
        // fills these layers and refreshes navigatorAdapter.
        aceLayer = new RectLayer(makeupView);
        fleckLayer = new RectLayer(makeupView);
        blackEyeLayer = new PolylineLayer(makeupView);
        blackHeadLayer = new PolylineLayer(makeupView);
        wrinkleLayer = new PolylineLayer(makeupView);
        initIndicator();

        loadDefectData();

        findViewById(R.id.face_defect_back_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtils.fitStatusBar(findViewById(R.id.face_defect_back_ibtn));
    }
}
