/*
 * Lets the user brush over a photo in a GLSurfaceView to edit a hair-color mask, then hands the
 * chosen mask path back over EventBus. onCreate loads the shared bitmaps and the default mask
 * path, then builds the views and renderer. Once the GL surface exists, HairDaubRenderer is
 * configured on the main thread, and its first render callback hides the loading dialog and fades
 * out a placeholder layer. Touch gestures become runnables that the GL thread drains in
 * onDrawFrame. Each finished stroke asks the painter to save a new mask path and pushes the
 * previous path onto a bounded undo list. Handler messages 0, 1 and 2 show the progress dialog,
 * hide it, and hide the brush-size ball.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RadioGroup;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.animation.SimpleAnimationListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BitmapRecycledImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.HairMaskEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.bean.HairColorExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.guide.GuideDialogFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub.widget.CommonGlSurView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub.widget.MakeupHairSurfaceView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairColorMaskPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.MakeupLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.PathBallView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeupHairColorActivity
        extends MTBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "Debug_" + MakeupHairColorActivity.class.getSimpleName();

    /**
     * Mask paths that back restores, most recent last. A new stroke appends to it, and the stroke
     * commit keeps it at 10 entries at most.
     */
    private List<String> undoList = new ArrayList<>();
    /**
     * Paths popped by back, which next restores. Every new stroke clears it.
     */
    private List<String> redoList = new ArrayList<>();
    /**
     * Caches generated mask file paths by slot historyIndex % 11, so strokes reuse at most 11 slot
     * names instead of creating a new file name each time.
     */
    private List<String> pathHistory = new ArrayList<>();
    /**
     * Starts at -1 so the first stroke lands in slot 0. Strokes and next increment it, and back
     * decrements it.
     */
    private int historyIndex = -1;
    private HairColorExtra extra;
    private Bitmap sourceBitmap;
    private Bitmap maskBitmap;
    private String originalPath;
    private String currentPath;
    /**
     * The path just below the oldest undo entry. Back falls back to it once the undo list empties,
     * and confirm compares it with originalPath to decide whether anything changed.
     */
    private String previousPath;
    private MakeupHairSurfaceView surfaceView;
    private Button nextButton;
    private Button backButton;
    private LoadingDialog progressDialog;
    private PathBallView pathBallView;
    private long lastFrameTime;
    /**
     * Brush size in pixels, starting at 20 times the screen density and replaced by
     * applyPaintSize.
     */
    private float paintSize;
    private GuideDialogFragment guideFragment;
    private BitmapRecycledImageView layerView;

    /**
     * The extra is stored under the simple class name of HairColorExtra, the same key onCreate
     * reads it back with.
     */
    public static void start(Activity caller, HairColorExtra extra) {
        Intent starter = new Intent(caller, MakeupHairColorActivity.class);
        starter.putExtra(HairColorExtra.class.getSimpleName(), extra);
        caller.startActivity(starter);
    }

    private void initViews() {
        ViewUtils.fitStatusBar(findViewById(R.id.beauty_adjust_top_layout_container));
        ViewUtils.fitScreen(findViewById(R.id.beauty_hair_color_gl_view));
        ViewUtils.fitScreen(findViewById(R.id.beauty_hair_paint_size_iv));
        ViewUtils.fitScreen(findViewById(R.id.beauty_hair_layer_v));

        findViewById(R.id.v3_beauty_adjust_back_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.v3_beauty_adjust_sure_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasEdited is set only by a committed stroke, so confirming without painting just
                // closes the screen and posts no event.
                if (hasEdited) {
                    // 提交最终结果
                    isConfirming = true;
                    handler.obtainMessage(0).sendToTarget();
                    hairPainter.removeHair(originalPath, renderCallback);
                    surfaceView.requestRender();

                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.v3_beauty_adjust_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }

                showGuide();
            }
        });

        surfaceView = (MakeupHairSurfaceView) findViewById(R.id.beauty_hair_color_gl_view);
        initRenderer();
        paintSize = ScreenUtils.getDensity() * 20;

        progressDialog = new LoadingDialog.DialogBuilder(this).setCancelable(true).setCanceledOnTouchOutside(false).create();

        RadioGroup paintSizeRadioGroup = (RadioGroup) findViewById(R.id.v3_beauty_adjust_paint_size_gp);
        paintSizeRadioGroup.setOnCheckedChangeListener(this);

        backButton = (Button) findViewById(R.id.v3_beauty_adjust_operate_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide message is sent from a runnable queued on the GL thread, so the dialog
                // stays up until the GL thread reaches that point in its queue.
                handler.obtainMessage(0).sendToTarget();
                historyIndex--;
                if (undoList.size() > 0 && surfaceView != null) {
                    // back
                    final int lastIndex = undoList.size() - 1;
                    redoList.add(currentPath);
                    currentPath = undoList.remove(lastIndex);
                    nextButton.setEnabled(true);

                    hairPainter.setResourcePath(currentPath);
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    });
                    surfaceView.requestRender();
                    // Once the undo list is empty, back is disabled and currentPath takes
                    // previousPath, which is the path confirm would then report.
                    if (undoList.size() <= 0) {
                        currentPath = previousPath;
                        backButton.setEnabled(false);
                    }
                }
            }
        });

        nextButton = (Button) findViewById(R.id.v3_beauty_adjust_operate_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(0).sendToTarget();
                historyIndex++;
                // Mirror of back: pushes current onto undo, pops the newest redo entry, and
                // disables next when redo empties.
                if (redoList.size() > 0 && surfaceView != null) {
                    undoList.add(currentPath);
                    final int last = redoList.size() - 1;
                    currentPath = redoList.remove(last);
                    backButton.setEnabled(true);
                    if (redoList.size() <= 0) {
                        nextButton.setEnabled(false);
                    }
                    hairPainter.setResourcePath(currentPath);
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    });
                    surfaceView.requestRender();
                }
            }
        });

        RadioGroup toggleGroup = (RadioGroup) findViewById(R.id.beauty_hair_mode_gp);
        toggleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Passes 1 to setHairColor when the color button is checked, and 2 for any other
                // button.
                int colorState = 1;
                hairPainter.setHairColor(checkedId == R.id.beauty_hair_color_btn ? colorState : 2);
            }
        });

        Button compareButton = (Button) findViewById(R.id.v3_beauty_adjust_operate_compare);
        compareButton.setVisibility(View.VISIBLE);
        // While pressed, the painter shows originalPath. On release or cancel it returns to
        // currentPath. Other actions return before requestRender, and false is returned so the
        // touch is not consumed.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hairPainter.setResourcePath(originalPath);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        hairPainter.setResourcePath(currentPath);
                        break;
                    default:
                        return false;
                }
                surfaceView.requestRender();
                return false;
            }
        });

        pathBallView = (PathBallView) findViewById(R.id.beauty_hair_paint_size_iv);
        pathBallView.setPaintSize(paintSize);
        // Puts the ball's center at negative coordinates equal to half the brush size. It becomes
        // visible and moves when a gesture reports a position.
        pathBallView.setCenter(-paintSize / 2, -paintSize / 2);

        /*渲染完成前显示effectBitmap*/
        layerView = (BitmapRecycledImageView) findViewById(R.id.beauty_hair_layer_v);
        Bitmap effectBitmap = MakeupBitmapHolder.getInstance().getEffectBitmap();

        // The placeholder covers the GL view until finishLoading fades it out. It shows the effect
        // bitmap if one is available, otherwise a plain light fill.
        if (BitmapUtil.isAvailable(effectBitmap)) {
            layerView.setImageBitmap(effectBitmap);

        } else {
            int hairColorBackgroundResID = Color.parseColor("#f5f5f5");
            layerView.setBackgroundColor(hairColorBackgroundResID);
        }
    }

    private void initRenderer() {
        // Runs on the main thread, posted from onSurfaceCreated, and configures the painter in
        // this order before installing the first-render callback.
        final Runnable initTask = new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(0).sendToTarget();
                hairPainter.initialize(new GLThreadHandler() {
                    @Override
                    public void postDirect(Runnable action) {
                        surfaceView.queueEvent(action);
                    }

                    @Override
                    public void post(Runnable action) {
                        if (renderThread == Thread.currentThread()) {
                            action.run();

                        } else {
                            postDirect(action);
                        }
                    }
                });
                hairPainter.setSourceImage(sourceBitmap);
                hairPainter.setFaceData(FaceDataManager.getInstance().getFaceData());
                hairPainter.setResourcePath(currentPath);
                hairPainter.setPreviewImage(maskBitmap);
                hairPainter.applyHair(extra.mEffectPlist,
                        extra.mAlpha,
                        FaceDataManager.getInstance().getFaceIndex(),
                        extra.mPointMask);
                // onRendered hides loading and sets isReady. onDrawFrame sets the callback to null
                // on each frame once isReady is true.
                hairPainter.setCallback(new GLOffscreenRenderEngine.RenderCallback() {
                    @Override
                    public void onRendered() {
                        finishLoading();
                        isReady = true;
                    }
                });
            }
        };

        GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Recorded for the thread check in GLThreadHandler.post. The init task itself is
                // handed to the main-thread handler.
                renderThread = Thread.currentThread();
                handler.post(initTask);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                hairPainter.setSize(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Frames before isReady do nothing, so gesture tasks queued earlier wait in
                // pendingTasks until rendering is ready.
                if (isReady) {
                    // execute pending tasks
                    synchronized (pendingTasks) {
                        while (!pendingTasks.isEmpty()) {
                            pendingTasks.pollFirst().run();
                        }

                        hairPainter.setCallback(null);
                    }

                    long now = System.currentTimeMillis();
                    Debug.log(TAG, "onDrawFrame()...since last frame elapsed time:" + (now - lastFrameTime) + "ms");
                    lastFrameTime = now;

                    surfaceView.refreshFling();
                }
            }
        };
        // OpenGL ES 2 with the context kept across pause. Because the render mode is when-dirty,
        // every visible change must call requestRender.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.setGestureListener(gestureListener);
        surfaceView.setScaleTranslatePainter(scaleListener);
    }

    /**
     * 应用画笔大小
     */
    private void applyPaintSize(int level) {
        // Maps level 0..4 linearly onto 10..30. For example, level 0 gives 10, level 2 gives 20
        // and level 4 gives 30, then it is multiplied by density; at density 3, level 4 gives 90
        // px.
        final float scale = (level / 4.0f) * 20 + 10;
        final float newPaintSize = scale * ScreenUtils.getDensity();
        pathBallView.setVisibility(View.VISIBLE);
        // The ball is shown centered as a preview of the new size, and message 2 hides it again
        // after 200 ms.
        handler.sendEmptyMessageDelayed(2, 200);
        pathBallView.setPaintSize(newPaintSize);
        pathBallView.centerView();
        // The value handed to setHairAlpha is the brush size divided by the view's bitmap scale,
        // the same formula used in finishLoading and onScaleChanged.
        hairPainter.setHairAlpha(newPaintSize / surfaceView.getBitmapScale());
        paintSize = newPaintSize;
    }

    private void loadData() {
        // Reads the source and overlay bitmaps from the shared holder. At the start, original,
        // previous and current all point at the default mask path.
        sourceBitmap = BitmapHolder.getInstance().getBitmap();
        maskBitmap = BitmapHolder.getInstance().getOverlayBitmap();
        originalPath = HairColorMaskPaths.getDefaultMaskPath();
        previousPath = originalPath;
        currentPath = originalPath;
    }

    private void showGuide() {
        // A single guide fragment is reused. commitAllowingStateLoss avoids an exception when the
        // state has already been saved.
        if (guideFragment == null) {
            guideFragment = new GuideDialogFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(guideFragment, "");
        ft.commitAllowingStateLoss();
    }

    private void finishLoading() {
        // Pending show messages are removed first so a queued message 0 cannot reopen the dialog
        // after this hide.
        handler.removeMessages(0);
        handler.obtainMessage(1).sendToTarget();
        MakeupLog.log("onSetAdvanceEffectPartEnd");
        // 设置画笔大小
        hairPainter.setHairAlpha(paintSize / surfaceView.getBitmapScale());
        // 设置图片尺寸
        surfaceView.setImageSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());

        // The fade is posted to the main-thread handler. After 250 ms the placeholder is removed,
        // and the guide is shown once, guarded by a flag in AppSettings.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = new AlphaAnimation(1.0f, 0f);
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        layerView.setVisibility(View.GONE);
                        if (AppSettings.needShowHairGuide()) {
                            AppSettings.setNeedShowHairGuide(false);
                            showGuide();
                        }
                    }
                });
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(250);
                layerView.startAnimation(animation);
            }
        });
    }

    private void hidePathBall() {
        pathBallView.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private boolean hasEdited = false;
    private boolean isConfirming = false;
    private Thread renderThread;
    private FinishEventListener eventListener = new FinishEventListener();
    private HairDaubRenderer hairPainter = new HairDaubRenderer();
    /**
     * Gesture runnables waiting for the GL thread, guarded by their own monitor.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Called when a mask has been saved; when confirming, posts the result and finishes.
     */
    private HairDaubRenderer.HairActionCallback renderCallback = new HairDaubRenderer.HairActionCallback() {
        @Override
        public void onRemoved(String maskPath) {
            handler.obtainMessage(1).sendToTarget();
            if (isConfirming) {
                boolean changed;

                if (undoList != null && undoList.size() > 0) {
                    changed = true;

                } else {
                    changed = previousPath.equals(originalPath) ? false : true;
                }
                EventBus.getDefault().post(new HairMaskEvent(currentPath, changed));
                finish();
            }
        }
    };

    /**
     * Scale and translate callbacks of the surface view.
     */
    private CommonGlSurView.ScaleTranslateListener scaleListener = new CommonGlSurView.ScaleTranslateListener() {
        @Override
        public void onScaleChanged(float scale) {
            // The new zoom scale goes to setBackgroundRotation, and paintSize divided by the scale
            // goes to setHairAlpha. For example, paintSize 60 at scale 2 passes 30.
            hairPainter.setBackgroundRotation(scale);
            hairPainter.setHairAlpha(paintSize / scale);
        }

        @Override
        public void onTranslateChanged(float stepX, float stepY) {
            // Pan deltas are forwarded as they arrive.
            hairPainter.moveHair(stepX, stepY);
        }
    };

    /**
     * Touch gestures of the surface view; each finished stroke is saved and pushed to the undo history.
     */
    private MakeupHairSurfaceView.GestureListener gestureListener = new MakeupHairSurfaceView.GestureListener() {
        @Override
        public void onGestureBegin(final MotionEvent e, final PointF touch) {
            // The touch point and pointer id are captured into a runnable for onDrawFrame to run
            // on the GL thread, and requestRender makes sure such a frame is drawn.
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        hairPainter.onTouchDown(touch.x, touch.y, e.getPointerId(0));
                    }
                });
                surfaceView.requestRender();
            }
        }

        @Override
        public void onGestureUpdate(final MotionEvent e, final PointF touch) {
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        hairPainter.onTouchMove(touch.x, touch.y, e.getPointerId(0));
                    }
                });
                surfaceView.requestRender();
            }
        }

        @Override
        public void onGestureFinish(final MotionEvent e, final PointF touch) {
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        hairPainter.onTouchUp(touch.x, touch.y, e.getPointerId(0));
                    }
                });
                surfaceView.requestRender();
            }

            // The commit goes through the GL thread's event queue and then back to the main
            // handler, so it runs on the main thread after the GL thread reaches that queue point.
            final Runnable commitRunnable = new Runnable() {
                @Override
                public void run() {
                    hasEdited = true;
                    handler.obtainMessage(0).sendToTarget();
                    historyIndex++;
                    // Keeps the undo list at 10 entries. Example: undo [p0..p9] drops p0,
                    // previousPath becomes p1, and adding current gives [p1..p9, cur].
                    if (undoList.size() >= 10) {
                        undoList.size();
                        undoList.remove(0);
                        previousPath = undoList.get(0);
                    }
                    undoList.add(currentPath);

                    // Java's % keeps the sign, so a negative historyIndex gives a negative slot
                    // that is not looked up. Example: historyIndex 12 gives slot 1, which reuses
                    // pathHistory[1] when it exists; otherwise a path is built with the suffix and
                    // appended.
                    final int modIndex = historyIndex % 11;
                    if (pathHistory.size() > modIndex && modIndex >= 0) {
                        currentPath = pathHistory.get(modIndex);

                    } else {
                        currentPath = HairColorMaskPaths.getMaskFilePath("_" + modIndex);
                        pathHistory.add(currentPath);
                    }
                    backButton.setEnabled(true);
                    // A new stroke invalidates redo, so next is disabled until a back tap refills
                    // it.
                    redoList.clear();
                    nextButton.setEnabled(false);

                    // The painter is asked to write the stroke result to the new currentPath.
                    // onRemoved later hides the dialog shown above.
                    hairPainter.removeHair(currentPath, renderCallback);
                    surfaceView.requestRender();
                }
            };
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    handler.post(commitRunnable);
                }
            });
        }

        @Override
        public void onGestureMove(float x, float y) {
            // The ball follows the finger during a gesture and is hidden by onGestureEnd.
            pathBallView.setVisibility(View.VISIBLE);
            pathBallView.setCenter(x, y);
        }

        @Override
        public void onGestureEnd() {
            hidePathBall();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int checkedRadioButtonID = group.getCheckedRadioButtonId();
        int radioButtonIndex;
        if (checkedRadioButtonID == R.id.v3_beauty_adjust_paint_size1) {
            radioButtonIndex = 0;

        } else if (checkedRadioButtonID == R.id.v3_beauty_adjust_paint_size2) {
            radioButtonIndex = 1;

        } else if (checkedRadioButtonID == R.id.v3_beauty_adjust_paint_size3) {
            radioButtonIndex = 2;

        } else if (checkedRadioButtonID == R.id.v3_beauty_adjust_paint_size4) {
            radioButtonIndex = 3;

        } else if (checkedRadioButtonID == R.id.v3_beauty_adjust_paint_size5) {
            radioButtonIndex = 4;

        } else {
            return;
        }

        applyPaintSize(radioButtonIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_hair_color_activity);

        // After a recreation the shared bitmaps are gone, so the user is told and the main screen
        // is launched. Setup still continues below.
        if (savedInstanceState != null) {
            // 页面被系统重建时数据已丢失
            ToastUtils.show(R.string.data_lost);
            AppModuleBridge.launchMainActivity(this);
        }

        final Intent args = getIntent();
        if (args != null) {
            extra = args.getParcelableExtra(HairColorExtra.class.getSimpleName());
        }

        // A default extra keeps the init task's reads of extra fields from failing when none was
        // passed.
        if (extra == null) {
            extra = new HairColorExtra();
        }

        isReady = false;
        // prepare data
        loadData();
        // initialize view
        initViews();

        // Any ClassMatcher event on the bus finishes this screen. It is unregistered in onDestroy.
        EventBus.getDefault().register(eventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared holders are emptied here, so a later screen needs fresh bitmaps. Clearing the
        // handler drops queued dialog messages and posted runnables.
        hairPainter.pauseRendering();
        MakeupBitmapHolder.getInstance().release();
        BitmapHolder.getInstance().clear();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        BitmapUtil.recycle(sourceBitmap);
        maskBitmap = null;
        sourceBitmap = null;
        EventBus.getDefault().unregister(eventListener);
        handler.removeCallbacksAndMessages(null);
        if (guideFragment != null) {
            guideFragment.dismissAllowingStateLoss();
            guideFragment = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView requires the activity to forward pause and resume to it.
        surfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    public class FinishEventListener {
        /**
         * Delivered on the main thread because finish touches the activity.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(final ClassMatcher cmd) {
            finish();
        }
    }

    protected static class ActivityHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding a finished activity in memory, and
         * messages that arrive after it is gone are ignored.
         */
        private final WeakReference<MakeupHairColorActivity> activityRef;

        private ActivityHandler(MakeupHairColorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MakeupHairColorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.showProgress();
                    break;
                case 1:
                    activity.hideProgress();
                    break;
                case 2:
                    activity.hidePathBall();
                    break;
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every message runs on the
     * main looper.
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    private boolean isReady = false;
}
