/*
 * Runs a screen where the user either moves face landmark points or erases makeup with a rubber
 * brush, switching between the two through a radio group that also picks the brush size. In point
 * mode, edits reported by PointWidget run an UndoRedoTask that merges the widget's points into
 * currentPoints, saves them through FaceDataManager and asks the host to re-render; snapshot,
 * undoStack and redoStack keep up to maxHistory earlier point maps. In rubber mode, each mask from
 * RubberWidget goes onto rubberMasks with its own redo list, and rendered bitmaps come back
 * through onDataReady. finishAdjust either restores the saved points and masks in a background
 * ApplyMakeupTask or hands the current points and masks to the host. activityCallback is assigned
 * only in onAttach, so every callback depends on the host being a BtMakeupActivity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaskBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.statistics.analytics.StatisticsLogger;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LogUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewAnimUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.guide.GuideDialogFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball.BallLayer;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball.PointWidget;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball.RubberWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyAdjustFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BeautyMakeupBaseView.BeautyMakeupListener, PointWidget.Listener,
        RubberWidget.Listener {
    /**
     * Face bitmap handed to the rubber widget in onDataReady; the previous one is recycled when
     * replaced and the current one in onDestroy.
     */
    private Bitmap sourceBitmap;
    /**
     * Image shown while the rubber tab is active; it is compared with currentBitmap to decide
     * whether the view must treat the image size as changed.
     */
    private Bitmap displayBitmap;
    /**
     * Mask list from the first onDataReady only; ApplyMakeupTask re-applies it to the rubber
     * widget when the page is cancelled.
     */
    private List<MaskBean> masks;
    private RubberWidget rubberWidget;
    private BallLayer brushWidget;

    private MakeupCallback activityCallback;

    private BeautyMakeupView makeupView;
    private PointWidget pointWidget;
    private TextView tipsText;
    private Button undoButton;
    private Button redoButton;
    private Button compareButton;
    private View menuLayout;
    private GuideDialogFragment guideDialog;

    /**
     * Selects which face's points are read from and saved to FaceDataManager; taken from the
     * "face" argument, 0 when no arguments are set.
     */
    private int faceIndex = 0;
    private boolean eyePupil = false;

    /**
     * True while the point tab is active; decides whether the undo and redo buttons act on the
     * point stacks or on the rubber mask lists.
     */
    private boolean adjustMode = true;

    /**
     * Set by the first edit; on cancel it makes ApplyMakeupTask restore savedPoints, and on
     * confirm it is passed to the host as the dirty flag.
     */
    private boolean pointsChanged = false;
    /**
     * Set in onEditStart and cleared in clearRedo; while set, onClick ignores every button,
     * including back and confirm.
     */
    private boolean clickLocked = false;

    /**
     * Working point map: recordPoints merges the widget's non-null points into it and saves it for
     * faceIndex.
     */
    private HashMap<String, PointBean> currentPoints = new HashMap<String, PointBean>(8);
    /**
     * Copy taken in loadMakeup and never changed afterwards, so cancelling can write the points
     * back as they were on entry.
     */
    private HashMap<String, PointBean> savedPoints = new HashMap<String, PointBean>(8);

    private Bitmap currentBitmap;

    /**
     * Cap for both undoStack and rubberMasks; when reached, the oldest entry at index 0 is dropped
     * before the new one is added.
     */
    private int maxHistory = 10;

    /**
     * Last recorded points; pushed onto the undo or redo history.
     */
    HashMap<String, PointBean> snapshot = new HashMap<String, PointBean>(8);
    /**
     * Point maps the user can step back to; each entry is a clone of snapshot taken before
     * recordPoints reads the widget's new points.
     */
    private ArrayList<HashMap<String, PointBean>> undoStack = new ArrayList<HashMap<String, PointBean>>();
    /**
     * Snapshots pushed by clickUndo and popped by clickRedo; clearRedo empties it because a new
     * edit makes them stale.
     */
    private ArrayList<HashMap<String, PointBean>> redoStack = new ArrayList<HashMap<String, PointBean>>();

    private UndoRedoTask undoRedoTask;

    /**
     * True when the rubber history must be rebuilt: the next rubber tab selection clears the mask
     * lists and asks the host to enter rubber mode. Every finished UndoRedoTask and every
     * clearRedo sets it again.
     */
    private boolean rubberPending = true;
    private List<MaskBean> rubberMasks = new ArrayList<MaskBean>();
    private List<MaskBean> rubberRedoMasks = new ArrayList<MaskBean>();
    /**
     * Rubber edits not yet sent to the host; switching back to the point tab sends the masks once
     * and clears this flag.
     */
    private boolean paintChanged = false;
    /**
     * Any rubber edit in this session; confirm then sends the rubber points and masks, and cancel
     * re-applies the original masks.
     */
    private boolean maskChanged = false;

    /**
     * Kept so onDestroy can remove it from the view's queue if it has not run yet.
     */
    private RestorePointsRunnable restoreTask;
    private ApplyMakeupTask applyTask;
    /**
     * Only the first onDataReady stores the mask list, so later renders never overwrite the list
     * used to restore on cancel.
     */
    private boolean firstLoad = true;

    /**
     * Serves both radio groups: the mode switch rebuilds the view's layers for point or rubber
     * editing, and the size group sets the brush radius. Each size is a density-scaled value
     * halved, in steps of 11.25; with a density of 2, size 1 gives 15 * 2 / 2 = 15 and size 5
     * gives 60.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final int radioButtonId = group.getCheckedRadioButtonId();
        // Computed before either branch because both pass it to setImage, letting the view know
        // whether the bitmap it is about to receive differs in width or height.
        boolean needReditMask = isBitmapSizeChanged();

        if (radioButtonId == R.id.v3_beauty_adjust_adjust) {
            LogUtil.log("\u9009\u4e2d\u5fae\u8c03tab");

            menuLayout.setVisibility(View.GONE);

            adjustMode = true;
            updateButtons(paintChanged);

            compareButton.setVisibility(View.GONE);

            // The hint stays visible only until the first edit, since onEditStart sets
            // pointsChanged.
            if (!pointsChanged) {
                showTips();
            }

            if (pointWidget == null) {
                pointWidget = new PointWidget(makeupView);
                pointWidget.setListener(this);
                pointWidget.setPoints(currentPoints);
            }

            // Clearing first drops the rubber and brush layers, so only the point layer draws on
            // top of the base image.
            makeupView.clearLayers();
            makeupView.addLayer(PointWidget.KEY, pointWidget);
            makeupView.setIsNeedDrawBase(true);
            makeupView.setImage(currentBitmap, needReditMask);
            // Masks drawn in rubber mode reach the host here, once; paintChanged is cleared first
            // so repeated tab switches do not resend the same masks.
            if (paintChanged && activityCallback != null) {
                if (rubberWidget != null) {
                    paintChanged = false;
                    activityCallback.updateMasks(rubberWidget.getMasks());
                    activityCallback.requestRender(0);
                }
            }

        } else if (radioButtonId == R.id.v3_beauty_adjust_rubber) {
            LogUtil.log("\u9009\u4e2d\u6a61\u76ae\u64e6tab");

            menuLayout.setVisibility(View.VISIBLE);

            adjustMode = false;
            // With rubberPending true this clears both mask lists and disables both buttons,
            // because rubber mode is about to be rebuilt by the host.
            updateButtons(rubberPending);

            compareButton.setVisibility(View.VISIBLE);

            hideTips();

            makeupView.clearLayers();

            if (rubberWidget == null) {
                rubberWidget = new RubberWidget(makeupView);
                rubberWidget.setListener(this);
            }
            if (brushWidget == null) {
                brushWidget = new BallLayer(makeupView);
            }
            makeupView.addLayer(RubberWidget.KEY, rubberWidget);
            makeupView.addLayer(BallLayer.TAG, brushWidget);
            makeupView.setIsNeedDrawBase(true);
            // When a rebuild is pending, no image is set here; otherwise the last display bitmap
            // from onDataReady is shown again.
            if (activityCallback != null && rubberPending) {
                rubberPending = false;
                activityCallback.enterRubberMode();
            } else {
                makeupView.setImage(displayBitmap, needReditMask);
            }
        } else if (radioButtonId == R.id.v3_beauty_adjust_paint_size1) {
            // Size choices are ignored until the rubber widget exists; the brush preview gets the
            // same radius as the rubber.
            if (rubberWidget == null) {
                return;
            }
            float size = 15 * ScreenUtils.getDensity() / 2;
            rubberWidget.setPaintSize(size);

            brushWidget.show(size);
        } else if (radioButtonId == R.id.v3_beauty_adjust_paint_size2) {
            if (rubberWidget == null) {
                return;
            }

            float size = 26.25f * ScreenUtils.getDensity() / 2;
            rubberWidget.setPaintSize(size);

            brushWidget.show(size);
        } else if (radioButtonId == R.id.v3_beauty_adjust_paint_size3) {
            if (rubberWidget == null) {
                return;
            }

            float size = 37.5f * ScreenUtils.getDensity() / 2;
            rubberWidget.setPaintSize(size);
            brushWidget.show(size);
        } else if (radioButtonId == R.id.v3_beauty_adjust_paint_size4) {
            if (rubberWidget == null) {
                return;
            }

            float size = 48.75f * ScreenUtils.getDensity() / 2;
            rubberWidget.setPaintSize(size);
            brushWidget.show(size);
        } else if (radioButtonId == R.id.v3_beauty_adjust_paint_size5) {
            if (rubberWidget == null) {
                return;
            }

            float size = 60 * ScreenUtils.getDensity() / 2;
            rubberWidget.setPaintSize(size);
            brushWidget.show(size);
        }

    }

    /**
     * Back and confirm both end in finishAdjust, with cancel true only for back; undo and redo are
     * routed to the point stacks or the mask lists according to adjustMode.
     */
    @Override
    public void onClick(final View v) {
        if (clickLocked) {
            return;
        }

        int id = v.getId();
        if (id == R.id.v3_beauty_adjust_back_ibtn || id == R.id.v3_beauty_adjust_sure_ibtn) {
            finishAdjust(id == R.id.v3_beauty_adjust_back_ibtn);
        } else if (id == R.id.v3_beauty_adjust_help_tv) {
            if (isFastClick(500)) {
                return;
            }

            showGuide();
        } else if (id == R.id.v3_beauty_adjust_operate_back) {
            if (adjustMode) {
                clickUndo();
            } else {
                clickRubberUndo();
            }
        } else if (id == R.id.v3_beauty_adjust_operate_next) {
            if (adjustMode) {
                clickRedo();
            } else {
                clickRubberRedo();
            }
        }

    }

    /**
     * Reads the face index and pupil flag stored by newInstance; without arguments the defaults 0
     * and false remain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            faceIndex = getArguments().getInt("face");
            eyePupil = getArguments().getBoolean("isEyePupil");
        }
        StatisticsLogger.init();
        LogUtil.log("\u8fdb\u5165\u5fae\u8c03\u6a61\u76ae\u64e6\u9875\u9762");
    }

    /**
     * initViews must run before loadMakeup, since loading passes points to the pointWidget and
     * invalidates the makeupView that initViews creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_beauty_makeup_adjust_fragment, container, false);
        initViews(view);
        loadMakeup();

        return view;
    }

    /**
     * Cancelling the tasks keeps their onPostExecute from touching released views, and removing
     * restoreTask stops a pending face data reload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (undoRedoTask != null) {
            undoRedoTask.cancel(true);
            undoRedoTask = null;
        }

        if (applyTask != null) {
            applyTask.cancel(true);
            applyTask = null;
        }

        BitmapUtil.recycle(sourceBitmap);
        BitmapUtil.recycle(displayBitmap);
        if (activityCallback != null) {
            activityCallback = null;
        }

        if (restoreTask != null && makeupView != null) {
            makeupView.removeCallbacks(restoreTask);
        }

        if (guideDialog != null) {
            guideDialog.dismissAllowingStateLoss();
            guideDialog = null;
        }
    }

    /**
     * Any other host leaves activityCallback null, and every callback in this class is then
     * skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof BtMakeupActivity) {
                activityCallback = (BtMakeupActivity) context;
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
            activityCallback = null;
        }

    }

    /**
     * A new stroke goes onto rubberMasks and clears the redo list, since redoing older strokes
     * after a new one would reorder the history. With 10 masks stored, an 11th removes index 0
     * first, so the list stays at 10.
     */
    @Override
    public void onMaskAdded(MaskBean mask) {
        if (mask == null) {
            return;
        }
        maskChanged = true;
        paintChanged = true;
        if (rubberMasks == null) {
            rubberMasks = new ArrayList<MaskBean>();
        }
        if (rubberMasks.size() >= maxHistory) {
            rubberMasks.remove(0);
        }
        rubberMasks.add(mask);

        undoButton.setEnabled(true);

        rubberRedoMasks.clear();
        redoButton.setEnabled(false);
    }

    @Override
    public void onMaskCleared() {

    }

    /**
     * The first-time guide is checked on every resume, but showGuideIfNeeded turns its flag off
     * after one display.
     */
    @Override
    public void onResume() {
        super.onResume();
        showGuideIfNeeded();
    }

    /**
     * Wires the buttons and radio groups to this fragment, creates all three widgets, and starts
     * with only the point layer because adjustMode starts true. The host is told the view is ready
     * only after makeupView exists.
     */
    private void initViews(View root) {
        ViewUtils.fitStatusBar(root.findViewById(R.id.beauty_adjust_top_layout_container));
        ViewUtils.fitScreen(root.findViewById(R.id.v3_beauty_adjust_tips_tv));
        ViewUtils.fitScreen(root.findViewById(R.id.v3_beauty_adjust_v));
        ((ImageButton) root.findViewById(R.id.v3_beauty_adjust_back_ibtn)).setOnClickListener(this);
        ((ImageButton) root.findViewById(R.id.v3_beauty_adjust_sure_ibtn)).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.v3_beauty_adjust_help_tv)).setOnClickListener(this);
        tipsText = (TextView) root.findViewById(R.id.v3_beauty_adjust_tips_tv);

        undoButton = (Button) root.findViewById(R.id.v3_beauty_adjust_operate_back);
        undoButton.setOnClickListener(this);
        redoButton = (Button) root.findViewById(R.id.v3_beauty_adjust_operate_next);
        redoButton.setOnClickListener(this);
        compareButton = (Button) root.findViewById(R.id.v3_beauty_adjust_operate_compare);
        // While the compare button is held the rubber widget shows the original image; returning
        // false leaves the event unconsumed.
        compareButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (rubberWidget != null) {
                        rubberWidget.setShowOriginal(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rubberWidget != null) {
                        rubberWidget.setShowOriginal(false);
                    }
                }
                return false;
            }

        });

        makeupView = (BeautyMakeupView) root.findViewById(R.id.v3_beauty_adjust_v);
        makeupView.setIsSupportGlass(true);
        makeupView.setBeautyMakeupViewListener(this);

        pointWidget = new PointWidget(makeupView);
        pointWidget.setListener(this);

        rubberWidget = new RubberWidget(makeupView);
        rubberWidget.setListener(this);

        brushWidget = new BallLayer(makeupView);

        RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.v3_beauty_adjust_switch_rl);
        radioGroup.setOnCheckedChangeListener(this);

        RadioGroup sizeGroup = (RadioGroup) root.findViewById(R.id.v3_beauty_adjust_paint_size_gp);
        sizeGroup.setOnCheckedChangeListener(this);

        makeupView.addLayer(PointWidget.KEY, pointWidget);

        if (activityCallback != null) {
            activityCallback.onAdjustViewReady();
        }

        menuLayout = root.findViewById(R.id.v3_beauty_adjust_menu_ll);
        ViewGroup animateLayout = (ViewGroup) root.findViewById(R.id.beauty_adjust_rubber_animator_fl);
        ViewAnimUtil.initAnimator(animateLayout, getResources().getDimensionPixelSize(R.dimen.beauty_adjust_rubber_height), 100);
    }

    /**
     * Updates the undo and redo buttons for the current mode.
     *
     * @param rubber
     *            in rubber mode, true resets the rubber history
     */
    private void updateButtons(boolean rubber) {
        // In point mode the argument is ignored and each button follows the size of its stack.
        if (adjustMode) {
            if (undoStack != null && undoStack.size() > 0) {
                undoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
            }

            if (redoStack != null && redoStack.size() > 0) {
                redoButton.setEnabled(true);
            } else {
                redoButton.setEnabled(false);
            }
        } else {
            if (rubber) {
                rubberMasks.clear();
                rubberRedoMasks.clear();

                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
            } else {
                // Without a reset the buttons simply reflect whether any mask is left to undo or
                // redo.
                if (rubberMasks != null && rubberMasks.size() > 0) {
                    undoButton.setEnabled(true);
                } else {
                    undoButton.setEnabled(false);
                }

                if (rubberRedoMasks != null && rubberRedoMasks.size() > 0) {
                    redoButton.setEnabled(true);
                } else {
                    redoButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Runs on the executor thread inside UndoRedoTask. With fullPoints true, a clone of snapshot
     * is pushed onto undoStack first; at 10 entries index 0 is removed before the add, so the
     * stack never exceeds maxHistory. The widget's points are then merged into currentPoints,
     * saved for faceIndex, and become the new snapshot.
     */
    private void recordPoints(boolean fullPoints) {
        if (fullPoints) {
            if (undoStack != null) {
                if (undoStack.size() >= maxHistory) {
                    if (undoStack.size() >= maxHistory) {
                        undoStack.remove(0);
                        undoStack.add((HashMap<String, PointBean>) snapshot.clone());
                    }
                } else {
                    undoStack.add((HashMap<String, PointBean>) snapshot.clone());
                }

            }
        }

        HashMap<String, PointBean> points = pointWidget.getPoints();
        // A null or empty widget map leaves currentPoints, the saved data and snapshot unchanged.
        if (points != null && !points.isEmpty()) {
            for (Map.Entry<String, PointBean> one : points.entrySet()) {
                String key = one.getKey();
                PointBean bean = one.getValue();
                if (bean != null) {
                    currentPoints.put(key, bean);
                }
            }
            FaceDataManager.getInstance().savePoints(currentPoints, faceIndex);
            snapshot = points;
        }
    }

    /**
     * Ignored until the view exists; otherwise the bitmap is also kept as currentBitmap, which
     * point mode redisplays and isBitmapSizeChanged compares.
     */
    public void setImage(Bitmap bm, boolean sizeChanged) {
        if (makeupView != null) {
            currentBitmap = bm;
            makeupView.setImage(bm, sizeChanged);
        }
    }

    /**
     * savedPoints and snapshot are clones so that later puts into currentPoints do not change
     * them; HashMap.clone is shallow, so the PointBean objects themselves are shared.
     */
    private void loadMakeup() {
        currentPoints = FaceDataManager.getInstance().getPointMap(faceIndex);
        savedPoints = (HashMap<String, PointBean>) currentPoints.clone();
        snapshot = (HashMap<String, PointBean>) currentPoints.clone();
        pointWidget.setEyePupil(eyePupil);
        pointWidget.setPoints(currentPoints);
        makeupView.invalidate();
    }

    /**
     * Visibility is set when the fade-in starts so the view can be seen while its alpha rises;
     * hideTips sets GONE only after its fade-out ends.
     */
    private void showTips() {
        tipsText.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tipsText.setVisibility(View.VISIBLE);
            }

        });
    }

    private void hideTips() {
        tipsText.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tipsText.setVisibility(View.GONE);
            }
        });
    }

    public static BeautyAdjustFragment newInstance(int index, boolean isEyePupil) {
        BeautyAdjustFragment fragment = new BeautyAdjustFragment();

        Bundle args = new Bundle();
        args.putInt("face", index);
        args.putBoolean("isEyePupil", isEyePupil);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True when either bitmap is missing or the sizes differ; for example, 720x960 against
     * 720x1280 gives true, while two 720x960 bitmaps give false.
     */
    private boolean isBitmapSizeChanged() {
        return currentBitmap == null || displayBitmap == null || currentBitmap.getWidth() != displayBitmap.getWidth() || currentBitmap.getHeight() != displayBitmap.getHeight();
    }

    /**
     * The same GuideDialogFragment instance is reused across calls. commitAllowingStateLoss lets the
     * guide appear even after state has been saved.
     */
    private void showGuide() {
        if (guideDialog == null) {
            guideDialog = new GuideDialogFragment();
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(guideDialog, "");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The flag is turned off before showing, so the guide appears automatically only once.
     */
    private void showGuideIfNeeded() {
        if (AppSettings.isFirstAdjustGuide()) {
            AppSettings.setFirstAdjustGuide(false);
            showGuide();
        }
    }

    /**
     * The newest undo entry is shown in the widget and the current snapshot moves to redoStack;
     * UndoRedoTask(false) then records the restored points without pushing another undo entry.
     */
    private void clickUndo() {
        MakeupLog.log(">>>clickUndo=");
        if (redoStack == null) {
            redoStack = new ArrayList<HashMap<String, PointBean>>();
        }
        if (undoStack != null && undoStack.size() > 0) {
            HashMap<String, PointBean> bean = undoStack.get(undoStack.size() - 1);
            pointWidget.setPoints(bean);
            // Pushed before the task starts: the task replaces snapshot with the restored points.
            redoStack.add(snapshot);
            startUndo();
            // The undo button is re-evaluated again in the task's onPostExecute from the stack
            // size.
            undoStack.remove(undoStack.size() - 1);

            if (undoStack.size() <= 0) {
                undoButton.setEnabled(false);
            }
            if (redoStack.size() <= 0) {
                redoButton.setEnabled(false);
            } else {
                redoButton.setEnabled(true);
            }

        }
    }

    /**
     * startRedo runs recordPoints(true), so redoing pushes the current snapshot back onto
     * undoStack before the redone points become the snapshot.
     */
    private void clickRedo() {
        MakeupLog.log(">>>clickUndoBack=");
        if (redoStack != null && redoStack.size() > 0) {
            HashMap<String, PointBean> bean = redoStack.get(redoStack.size() - 1);
            pointWidget.setPoints(bean);
            startRedo();
            redoStack.remove(redoStack.size() - 1);

            if (redoStack.size() <= 0) {
                redoButton.setEnabled(false);
            }
        }
    }

    /**
     * Moves the newest mask to the redo list and asks the widget to redraw. With 3 masks, index 2
     * moves and undo stays enabled; with 1 mask, count - 1 is 0 and undo is disabled.
     */
    private void clickRubberUndo() {
        MakeupLog.log(">>>clickRubberUndo=");
        if (rubberMasks == null || rubberMasks.size() == 0) {
            undoButton.setEnabled(false);
            return;
        }

        int count = rubberMasks.size();

        rubberRedoMasks.add(rubberMasks.get(count - 1));
        redoButton.setEnabled(true);

        rubberMasks.remove(count - 1);

        if (count - 1 <= 0) {
            undoButton.setEnabled(false);
        }

        paintChanged = true;
        maskChanged = true;
        rubberWidget.redraw();

    }

    /**
     * Moves the newest redo mask back into both the widget and rubberMasks; the count check
     * repeats the guard above, and redo is disabled when the last entry leaves.
     */
    private void clickRubberRedo() {
        MakeupLog.log(">>>clickRubberUndoBack=");
        if (rubberRedoMasks == null || rubberRedoMasks.size() <= 0) {
            return;
        }

        int count = rubberRedoMasks.size();
        if (count > 0) {

            MaskBean bean = rubberRedoMasks.get(count - 1);
            rubberWidget.addMask(bean);
            rubberMasks.add(bean);

            undoButton.setEnabled(true);

            rubberRedoMasks.remove(count - 1);

            if (count - 1 <= 0) {
                redoButton.setEnabled(false);
            }
        }

        maskChanged = true;
        paintChanged = true;
    }

    /**
     * The view is locked, and after 400 ms it reloads the stored face data for faceIndex and
     * redraws.
     */
    @Override
    public void lockView() {
        makeupView.setLock(true);
        restoreTask = new RestorePointsRunnable();
        makeupView.postDelayed(restoreTask, 400);
    }

    /**
     * Reads face data at run time, so it reflects whatever FaceDataManager holds when the delayed
     * post fires.
     */
    private class RestorePointsRunnable implements Runnable {

        @Override
        public void run() {
            makeupView.setFaceData(FaceDataManager.getInstance().getFaceData(faceIndex));
            makeupView.invalidate();
        }

    }

    /**
     * Leaves the page, restoring the saved state when cancelled or applying the changes otherwise.
     */
    public void finishAdjust(boolean cancel) {
        String name = cancel ? "\u8fd4\u56de" : "\u786e\u5b9a";
        LogUtil.log("\u5fae\u8c03\u6a61\u76ae\u64e6\u9875\u9762-" + name);
        // Restoring runs on the executor because it saves points and re-applies masks before the
        // host renders.
        if (cancel) {
            applyTask = new ApplyMakeupTask();
            applyTask.executeOnExecutor(ThreadPools.getExecutor());
        } else {
            // Rubber points and masks go to the host only if a rubber edit happened; the dirty
            // flag follows whether any point was edited.
            if (activityCallback != null) {
                if (maskChanged) {
                    activityCallback.updatePoints(rubberWidget.getPoints());
                    activityCallback.updateMasks(rubberWidget.getMasks());
                    activityCallback.requestRender(0);
                }
                activityCallback.setDirty(pointsChanged);
            }
        }
    }

    /**
     * Start of a point edit: hides the hint, marks the points changed and locks the buttons until
     * clearRedo runs.
     */
    @Override
    public void onEditStart() {
        tipsText.setVisibility(View.GONE);
        pointsChanged = true;
        clickLocked = true;
    }

    /**
     * false means recordPoints will not push the snapshot, because clickUndo has already moved it
     * to redoStack.
     */
    public void startUndo() {
        undoRedoTask = new UndoRedoTask(false);
        undoRedoTask.executeOnExecutor(ThreadPools.getExecutor());
    }

    public void startRedo() {
        undoRedoTask = new UndoRedoTask(true);
        undoRedoTask.executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * Ends the click lock from onEditStart, records the new points with an undo entry, and empties
     * redoStack because the new edit branches away from it.
     */
    @Override
    public void clearRedo() {
        rubberPending = true;
        clickLocked = false;
        undoRedoTask = new UndoRedoTask(true);
        undoRedoTask.executeOnExecutor(ThreadPools.getExecutor());

        if (redoStack != null) {
            redoStack.clear();
            redoButton.setEnabled(false);
        }

    }

    /**
     * reverse is passed straight to recordPoints: true pushes the previous snapshot onto
     * undoStack. The host's loading indicator is shown before the work, and afterwards the face is
     * refreshed, a render is requested and rubber mode is marked for rebuild.
     */
    private class UndoRedoTask extends AsyncTask<Void, Void, Void> {

        private boolean reverse;

        UndoRedoTask(boolean toRedo) {
            this.reverse = toRedo;
        }

        @Override
        protected void onPreExecute() {
            if (activityCallback != null) {
                activityCallback.showLoading();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            recordPoints(reverse);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (undoStack != null && undoStack.size() > 0) {
                undoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
            }

            rubberPending = true;

            if (activityCallback != null) {
                activityCallback.refreshFace(faceIndex);
                activityCallback.requestRender(0);
            }
        }

    }

    /**
     * Cancel path: writes savedPoints back if points were edited and re-applies the first mask
     * list if the rubber was used. The result says whether anything changed, so onPostExecute
     * either requests a render or only hides the loading indicator. Either way the host ends up
     * not dirty when it is still attached.
     */
    public class ApplyMakeupTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            if (activityCallback != null) {
                activityCallback.showLoading();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (activityCallback == null) {
                return false;
            }

            boolean refresh = false;
            if (pointsChanged) {
                FaceDataManager.getInstance().savePoints(savedPoints, faceIndex);
                activityCallback.refreshFace(faceIndex);
                refresh = true;
            }
            if (maskChanged) {
                if (rubberWidget != null) {
                    rubberWidget.applyMasks(masks);
                    activityCallback.updateMasks(rubberWidget.getMasks());
                    refresh = true;
                }
            }

            return refresh;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (activityCallback == null) {
                    return;
                }
                activityCallback.requestRender(0);
            } else {
                if (activityCallback != null) {
                    activityCallback.hideLoading();
                }
                if (activityCallback == null) {
                    return;
                }
            }

            activityCallback.setDirty(false);
        }
    }

    /**
     * Called with freshly rendered bitmaps. The previous bitmaps are recycled once the view no
     * longer uses them. If the rubber widget is missing, only the loading indicator is cleared.
     */
    public void onDataReady(final List<MaskBean> maskList, Bitmap displayBmp, Bitmap faceBitmap) {
        if (rubberWidget == null) {
            if (activityCallback != null) {
                activityCallback.hideLoading();
            }
            return;
        }
        // The old bitmaps are kept so they are recycled only after the view has taken the new ones
        // on the UI thread.
        final Bitmap oldSourceBitmap = sourceBitmap;
        final Bitmap oldDisplayBitmap = displayBitmap;

        sourceBitmap = faceBitmap;
        displayBitmap = displayBmp;
        rubberWidget.release();


        // With no activity, nothing can be posted to the UI thread; the old bitmaps are recycled
        // at once and the new ones stay assigned.
        if (getActivity() == null) {
            BitmapUtil.recycle(oldSourceBitmap);
            BitmapUtil.recycle(oldDisplayBitmap);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeupView.setImage(displayBitmap, isBitmapSizeChanged());
                // Only the first delivery sets the mask list, which ApplyMakeupTask later
                // re-applies on cancel.
                if (firstLoad) {
                    masks = maskList;
                    rubberWidget.setMasks(maskList);
                    firstLoad = false;
                }
                rubberWidget.setBitmap(sourceBitmap);
                rubberWidget.refresh();
                BitmapUtil.recycle(oldSourceBitmap);
                BitmapUtil.recycle(oldDisplayBitmap);
                if (activityCallback != null) {
                    activityCallback.hideLoading();
                }
            }
        });
    }
}
