/*
 * Shows one report question as a level bar with up to three named, proportionally sized bands and
 * fading labels. bindResult needs the layout's width, so a call made before the first size change
 * is parked in the pending fields and replayed from onSizeChanged. Once the width is known, it
 * waits 250 ms and then gives the bar its proportion, colour and risk type, hides the anchor view
 * and sizes the band labels. When the bar reports its animation done, the current label and line
 * fade in. Only after the current label finishes do the previous label and line follow.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;

import java.util.List;

public class InstrumentReportLevelLayout extends RelativeLayout {
    // Risk color for warning
    private static final int COLOR_WARNING = Color.parseColor("#ffc45c");
    // Risk color for normal
    private static final int COLOR_GOOD = Color.parseColor("#36d5b0");
    
    /**
     * Hidden as soon as a result with a non-null outcome is applied.
     */
    private View anchorView;
    
    private DashLineView previousBaseLine;
    private DashLineView currentBaseLine;
    private DashLineView levelDash2;
    private DashLineView levelDash3;
    private InstrumentReportLevelBar levelBar;
    private TextView previousLabel;
    private TextView currentLabel;
    private TextView levelThreeLabel;
    private TextView levelTwoLabel;
    private TextView levelOneLabel;
    
    /**
     * The layout's own width in pixels, taken from onSizeChanged. It is 0 until the first layout,
     * which is what makes bindResult defer.
     */
    private int barWidth;
    
    private int baseOffset;
    
    /**
     * Together these hold the last bindResult call made while barWidth was 0. A second early call
     * overwrites the first, so only the latest is replayed.
     */
    private InstrumentReportVO2.QuestionModel pendingModel;
    private boolean pendingFlag;
    private boolean hasPending;
    
    /**
     * Registered on the bar in initViews. Its onFinish starts the fade chain, so the fades begin
     * only after the bar has finished animating.
     */
    InstrumentReportLevelBar.AnimationListener barListener = new InstrumentReportLevelBar.AnimationListener() {
        @Override
        public void onFinish() {
            animateCurrentLabel();
            animateCurrentLine();
        }
    };
    
    
    /**
     * Maps a risk type to the bar colour: -1 gives COLOR_WARNING, and every other value, including
     * 0 and 1, gives COLOR_GOOD.
     */
    public static int colorForRisk(int type) {
        int color = COLOR_GOOD;
        if (type == -1) {
            color = COLOR_WARNING;
        }
        return color;
    }
    
    public InstrumentReportLevelLayout(Context context) {
        this(context, null);
    }
    
    public InstrumentReportLevelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public InstrumentReportLevelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initViews();
    }
    
    private void initViews() {
        baseOffset = SimpleUtil.dpToPx(getContext(),
                44f);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the children here and returns this, so inflated
        // and this are the same view for the lookups below.
        View inflated = inflater.inflate(R.layout.beautyskin_instrument_report_level_layout, this);
        
        previousBaseLine = (DashLineView) inflated.findViewById(R.id.previousBaseLine);
        currentBaseLine = (DashLineView) inflated.findViewById(R.id.currentBaseLine);
        levelThreeLabel = (TextView) inflated.findViewById(R.id.tVLevel3);
        levelTwoLabel = (TextView) inflated.findViewById(R.id.tVLevel2);
        levelOneLabel = (TextView) inflated.findViewById(R.id.tVLevel1);
        levelDash2 = (DashLineView) inflated.findViewById(R.id.levelDash2);
        levelDash3 = (DashLineView) inflated.findViewById(R.id.levelDash3);
        levelBar = (InstrumentReportLevelBar) inflated.findViewById(R.id.levelBar);
        previousLabel = (TextView) inflated.findViewById(R.id.tVPrevious);
        currentLabel = (TextView) inflated.findViewById(R.id.tVCurrent);
        anchorView = findViewById(R.id.rlAnchor);
        
        levelBar.setCallback(barListener);
    }
    
    /**
     * Fades the current label from 0 to 1 alpha over 800 ms and makes it visible when the fade
     * starts. The end of this fade starts the previous label and line fades, so the two pairs
     * appear one after the other, about 800 ms apart.
     */
    private void animateCurrentLabel() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(currentLabel, "alpha", 0, 1);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (previousLabel != null) {
                    animatePreviousLabel();
                    animatePreviousLine();
                }
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (currentLabel != null) {
                    currentLabel.setVisibility(VISIBLE);
                }
            }
        });
        
        anim.start();
    }
    
    /**
     * The same 800 ms fade for the previous label. It is the last step of the chain, and nothing
     * follows it.
     */
    private void animatePreviousLabel() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(previousLabel, "alpha", 0, 1);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (previousLabel != null) {
                    previousLabel.setVisibility(VISIBLE);
                }
            }
        });
        
        anim.start();
    }
    
    /**
     * Fades the current baseline in alongside the current label. It is started by the bar callback
     * and triggers nothing when it ends.
     */
    private void animateCurrentLine() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(currentBaseLine, "alpha", 0, 1);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (currentBaseLine != null) {
                    currentBaseLine.setVisibility(VISIBLE);
                }
            }
        });
        
        anim.start();
    }
    
    /**
     * Fades the previous baseline in alongside the previous label, once the current label's fade
     * has ended.
     */
    private void animatePreviousLine() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(previousBaseLine, "alpha", 0, 1);
        anim.setDuration(800);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                
            }
            
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (previousBaseLine != null) {
                    previousBaseLine.setVisibility(VISIBLE);
                }
            }
        });
        
        anim.start();
    }

    /**
     * Fills the three band labels from the first three sub-targets by index: entry 0 goes to
     * levelOneLabel, 1 to levelTwoLabel and 2 to levelThreeLabel. Extra entries are ignored, and
     * labels with no entry or a null entry keep their earlier text and size. Each label's width is
     * barWidth times the entry's ratio divided by 100. With barWidth 900 and ratio 30, the label
     * is 27000 / 100 = 270 px wide.
     */
    private void setDecsArea(InstrumentReportVO2.QuestionModel model) {
        List<InstrumentReportVO2.QuestionModel.AllSubTargetsBean> all = model.getAllSubTargets();
        if (all == null) return;
        // .. just 3 labels area
        for (int i = 0; i < 3; i++) {
            if (i <= all.size() - 1) {
                InstrumentReportVO2.QuestionModel.AllSubTargetsBean row = all.get(i);
                if (row != null) {
                    // If parsing fails, the color stays -1 and the background is left as it is
                    int color = -1;
                    try {
                        color = Color.parseColor(row.getColor());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 判断当前是第几个点并设置文本
                    TextView currentLabel = null;
                    if (i == 0) {
                        currentLabel = levelOneLabel;
                        // The cast requires the labels to sit in a LinearLayout in the inflated
                        // layout.
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) currentLabel.getLayoutParams();
                        currentLabel.setGravity(Gravity.CENTER);
                        if (color != -1) {
                            currentLabel.setBackgroundColor(color);
                        }
                        params1.width = (int) (barWidth * row.getRatio()) / 100;
                        currentLabel.setLayoutParams(params1);
                        currentLabel.setText(row.getName());
                    } else if (i == 1) {
                        currentLabel = levelTwoLabel;
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) currentLabel.getLayoutParams();
                        currentLabel.setGravity(Gravity.CENTER);
                        if (color != -1) {
                            currentLabel.setBackgroundColor(color);
                        }
                        // Binding the second band hides levelDash2, just as binding the third
                        // hides levelDash3 below.
                        levelDash2.setVisibility(GONE);
                        params2.width = (int) (barWidth * row.getRatio()) / 100;
                        currentLabel.setLayoutParams(params2);
                        currentLabel.setText(row.getName());
                    } else {
                        currentLabel = levelThreeLabel;
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) currentLabel.getLayoutParams();
                        currentLabel.setGravity(Gravity.CENTER);
                        if (color != -1) {
                            currentLabel.setBackgroundColor(color);
                        }
                        params3.width = (int) (barWidth * row.getRatio()) / 100;
                        currentLabel.setLayoutParams(params3);
                        currentLabel.setText(row.getName());
                        levelDash3.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * A null model is ignored. The bar's colour comes from the result's risk type through
     * colorForRisk.
     */
    public void bindResult(InstrumentReportVO2.QuestionModel model, boolean isRisk) {
        if (model == null) return;
        // In case barWidth not set, rebind until barWidth setted
        if (barWidth == 0) {
            pendingFlag = isRisk;
            pendingModel = model;
            hasPending = true;
            return;
        }

        // Apply the result after a short delay
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A model whose result is null changes nothing, so the anchor view stays visible
                // and the bands keep their earlier state.
                if (model != null && model.getResult() != null) {
                    int color = colorForRisk(model.getResult().getRiskType());
                    // The bar gets the result's proportion, the colour for its risk type and the
                    // risk type itself. Its finished animation later triggers barListener.
                    levelBar.setLevel(model.getResult().getProportion(), color, model.getResult().getRiskType());
                    anchorView.setVisibility(GONE);
                    setDecsArea(model);
                }
            }
        }, 250);
    }

    /**
     * Records the width and replays a parked bindResult once. If bindResult runs before layout and
     * the first size change reports 900, the replay finds barWidth at 900 and posts the delayed
     * update. Later size changes only update barWidth, and labels already sized are not
     * recomputed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        if (hasPending) {
            hasPending = false;  // avoid recursive loop
            bindResult(pendingModel, pendingFlag);
        }
    }
}
