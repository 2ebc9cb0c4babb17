/*
 * Lets the user place eye and mouth marks on the shared source image, optionally turning it in
 * 90-degree steps, then runs face attribute detection on a face rectangle built from those marks.
 * The rotate button advances rotationIndex and orientation together and stores default marks for
 * the new turn. The marker layer is removed while the view turns and is re-added when the
 * animation ends. Confirm copies the activity's state into a background FaceDetectTask, which maps
 * the marks to the turned image, stores the detection result in FaceDataManager, posts a
 * FaceDetectEvent and finishes the activity. The back button, the back key and any ClassMatcher
 * event also close the screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.PointBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.common.ImageDataHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.CloudPictureCollectionUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BeautyMakeupView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer.BeautyMakeupBaseView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.FaceDetectEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.guide.GuideDialogFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.widget.ball.FacePositionLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for the makeup view's rotation animation and for drags on the marker
 * layer.
 */
public class MuAdjustActivity extends MTBaseActivity implements BeautyMakeupBaseView.BeautyMakeupListener,
        FacePositionLayer.FacePositionListener {

    private BeautyMakeupView makeupView;
    private FacePositionLayer facePositionLayer;
    private TextView tipsText;
    private FaceDetectTask faceDetectTask;
    private Bitmap sourceBitmap;
    private GuideDialogFragment guideDialog;

    private int rotationIndex = 0;      // number of -90 degree turns, 0..3

    // EXIF orientation matching the current rotation
    private int orientation = ExifInterface.ORIENTATION_NORMAL;
    /**
     * Set by rotate clicks and cleared by confirm and help clicks; it is read only by the rotate
     * button, to decide how a fast click is treated.
     */
    private boolean rotating = false;
    /**
     * Size of the unturned source bitmap, captured once in initViews; the default marks for every
     * turn are fractions of these values, and FaceDetectTask starts from them.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Marks per turn, keyed by rotationIndex 0..3; rotate() writes fresh defaults for a turn each
     * time that turn is reached, and onRotateAnimationEnd reads the entry for the current turn.
     */
    private SparseArray<HashMap<String, PointBean>> pointsByRotation = new SparseArray<>();

    /**
     * A negative requestCode starts the screen with startActivity; zero or more uses
     * startActivityForResult with that code.
     */
    public static void start(Activity activity, int requestCode) {
        AdjustFlowEvents.onAdjustStart();

        Intent intent = new Intent(activity, MuAdjustActivity.class);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

        ActivityFinisher.afterStart(activity);
    }

    /**
     * Builds a square around the face from the first three points, read as left eye, right eye and
     * nostril. The centre lies halfway between the eye midpoint and the third point, and the
     * half-side is the distance between the eyes. Fewer than three points give null. Example: eyes
     * (100,200) and (300,200) with nostril (200,300) give centre (200,250) and half-side 200. That
     * yields (0,50,400,450) in a 1000x1000 image, and the clamp gives (0,50,300,300) in a 300x300
     * image.
     */
    private static RectF computeFaceRect(ArrayList<PointF> points, int width, int height) {
        if (points == null || points.size() < 3) {
            return null;
        }

        PointF leftEyeCenter = points.get(0);
        PointF rightEyeCenter = points.get(1);
        PointF nostrilCenter = points.get(2);

        PointF eyeCenter = new PointF(0.5f * (leftEyeCenter.x + rightEyeCenter.x), 0.5f * (leftEyeCenter.y + rightEyeCenter.y));
        PointF faceCenter = new PointF(0.5f * (eyeCenter.x + nostrilCenter.x), 0.5f * (eyeCenter.y + nostrilCenter.y));

        float faceRadius = (float) Math.sqrt((double) (leftEyeCenter.x - rightEyeCenter.x) * (leftEyeCenter.x - rightEyeCenter.x)
                + (leftEyeCenter.y - rightEyeCenter.y) * (leftEyeCenter.y - rightEyeCenter.y));

        float left = faceCenter.x - faceRadius;
        float top = faceCenter.y - faceRadius;
        float right = faceCenter.x + faceRadius;
        float bottom = faceCenter.y + faceRadius;

        // Each edge is clamped into the image; a square lying wholly outside collapses onto a
        // border, and the checks below catch that.
        left = Math.min(width, Math.max(0, left));
        top = Math.min(height, Math.max(0, top));
        right = Math.min(width, Math.max(0, right));
        bottom = Math.min(height, Math.max(0, bottom));

        // An empty or narrower-than-20-pixel span falls back to the middle half. Marks stacked on
        // one spot give radius 0, so left equals right. Width 1001 then gives 250..750, because
        // integer division drops the remainder.
        if (right <= left || right - left < 20) {
            left = width / 4;
            right = 3 * width / 4;
        }

        // The vertical span falls back the same way, independently of the horizontal one.
        if (top >= bottom || bottom - top < 20) {
            top = height / 4;
            bottom = 3 * height / 4;
        }

        return new RectF(left, top, right, bottom);
    }

    /**
     * Must run after setContentView, since it looks views up by id. It installs the marker layer,
     * loads the shared bitmap, wires the back, confirm, help and rotate buttons, and places the
     * default marks for turn 0.
     */
    private void initViews() {
        ViewUtils.fitStatusBar(findViewById(R.id.beauty_adjust_top_layout_container));
        ViewUtils.fitScreen(findViewById(R.id.tv_locate_tips));
        ViewUtils.fitScreen(findViewById(R.id.ppview));

        makeupView = (BeautyMakeupView) findViewById(R.id.ppview);
        makeupView.setIsSupportGlass(true);
        makeupView.setBeautyMakeupViewListener(this);
        // The layer draws on makeupView and reports drags back through onFacePointMoved.
        facePositionLayer = new FacePositionLayer(makeupView);
        facePositionLayer.setFacePositionListener(this);
        makeupView.addLayer("FacePositionLayer", facePositionLayer);

        sourceBitmap = ImageDataHolder.getInstance().getSourceBitmap();
        // When this check on the shared bitmap fails, a toast is shown and the main screen is
        // launched. All setup below, including the buttons and marks, is then skipped.
        if (!com.renvozo.library.util.b.a_2.a(sourceBitmap)) {
            ToastUtils.show(R.string.data_lost);
            AppModuleBridge.launchMainActivity(this);
            return;
        }
        makeupView.setImage(sourceBitmap, true);

        // Read before any turn, so these stay the unturned dimensions for the life of the screen.
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        findViewById(R.id.v3_beauty_adjust_back_ibtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells subscribers that no face was confirmed before the screen closes.
                EventBus.getDefault().post(new FaceDetectEvent(false));
                finish();
            }
        });

        findViewById(R.id.v3_beauty_adjust_sure_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotating = false;
                // A click that isFastClick(500L) flags is ignored, so a quick double tap does not
                // start a second detection task.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                AdjustFlowEvents.onAdjustConfirm();

                // The task copies the bitmap, orientation, marker layer, size and rotationIndex
                // here, so a turn made while it runs does not change what it detects.
                faceDetectTask = new FaceDetectTask(MuAdjustActivity.this);
                faceDetectTask.executeOnExecutor(ThreadPools.getExecutor());
            }
        });

        TextView handDetectView = (TextView) findViewById(R.id.v3_beauty_adjust_help_tv);
        handDetectView.setText(getString(R.string.hand_locate));
        handDetectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rotating = false;
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                showGuide();
            }
        });
        tipsText = (TextView) findViewById(R.id.tv_locate_tips);
        tipsText.setText(R.string.locate_tips);
        tipsText.setVisibility(View.VISIBLE);

        // Default marks for turn 0 as fractions of the image. For a 1000x800 image these are left
        // eye (300,320), right eye (700,320) and mouth (500,560).
        HashMap<String, PointBean> map = new HashMap<>(8);
        PointBean point = new PointBean(0.3f * imageWidth, 0.4f * imageHeight);
        point.setPointName("POINT_ADJUST_LEFT_EYE");
        map.put("POINT_ADJUST_LEFT_EYE", point);
        point = new PointBean(0.7f * imageWidth, 0.4f * imageHeight);
        point.setPointName("POINT_ADJUST_RIGHT_EYE");
        map.put("POINT_ADJUST_RIGHT_EYE", point);
        point = new PointBean(0.5f * imageWidth, 0.7f * imageHeight);
        point.setPointName("POINT_ADJUST_MOUTH");
        map.put("POINT_ADJUST_MOUTH", point);
        pointsByRotation.put(0, map);
        facePositionLayer.setPoints(map);
        showGuideIfNeeded();

        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //防止快速点击的存在
                if (MTBaseActivity.isFastClick(500L) && !rotating) {
                    // Reached only when isFastClick flags the click and rotating is false. The
                    // click then just sets the flag, and from then on every click turns the image
                    // until a confirm or help click clears it.
                    rotating = true;
                    return;
                }
                rotating = true;
                rotate();
            }
        });
    }

    /**
     * Reuses one dialog instance and commits with state loss allowed, so the call does not throw
     * after the activity state has been saved.
     */
    private void showGuide() {
        if (guideDialog == null) {
            guideDialog = new GuideDialogFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(guideDialog, "");
        ft.commitAllowingStateLoss();
    }

    /**
     * The guide opens by itself only while the setting is on, and the setting is switched off
     * right after.
     */
    private void showGuideIfNeeded() {
        if (AppSettings.shouldShowAdjustGuide()) {
            showGuide();
            AppSettings.setShowAdjustGuide(false);
        }
    }

    /**
     * Advances one turn. rotationIndex steps 0, 1, 2, 3 and back to 0, with EXIF orientation
     * NORMAL, ROTATE_270, ROTATE_180 and ROTATE_90 in that order. The defaults for the new turn
     * are stored, then the view is turned by -90 degrees. Defaults remain fractions of the
     * unturned imageWidth and imageHeight, so any marks the user moved for that turn are replaced.
     */
    private void rotate() {
        // The marker layer is taken off during the animation and returns in onRotateAnimationEnd
        // with the marks for the new turn.
        makeupView.clearLayers();

        rotationIndex = (rotationIndex + 1) % 4;
        HashMap<String, PointBean> map;
        PointBean point;
        switch (rotationIndex) {
            case 1:
                map = new HashMap<>(8);
                point = new PointBean(0.6f * imageWidth, 0.3f * imageHeight);
                point.setPointName("POINT_ADJUST_LEFT_EYE");
                map.put("POINT_ADJUST_LEFT_EYE", point);
                point = new PointBean(0.6f * imageWidth, 0.7f * imageHeight);
                point.setPointName("POINT_ADJUST_RIGHT_EYE");
                map.put("POINT_ADJUST_RIGHT_EYE", point);
                point = new PointBean(0.3f * imageWidth, 0.5f * imageHeight);
                point.setPointName("POINT_ADJUST_MOUTH");
                map.put("POINT_ADJUST_MOUTH", point);
                pointsByRotation.put(rotationIndex, map);
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case 2:
                map = new HashMap<>(8);
                point = new PointBean(0.7f * imageWidth, 0.6f * imageHeight);
                point.setPointName("POINT_ADJUST_LEFT_EYE");
                map.put("POINT_ADJUST_LEFT_EYE", point);
                point = new PointBean(0.3f * imageWidth, 0.6f * imageHeight);
                point.setPointName("POINT_ADJUST_RIGHT_EYE");
                map.put("POINT_ADJUST_RIGHT_EYE", point);
                point = new PointBean(0.5f * imageWidth, 0.3f * imageHeight);
                point.setPointName("POINT_ADJUST_MOUTH");
                map.put("POINT_ADJUST_MOUTH", point);
                pointsByRotation.put(rotationIndex, map);
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 3:
                map = new HashMap<>(8);
                point = new PointBean(0.4f * imageWidth, 0.7f * imageHeight);
                point.setPointName("POINT_ADJUST_LEFT_EYE");
                map.put("POINT_ADJUST_LEFT_EYE", point);
                point = new PointBean(0.4f * imageWidth, 0.3f * imageHeight);
                point.setPointName("POINT_ADJUST_RIGHT_EYE");
                map.put("POINT_ADJUST_RIGHT_EYE", point);
                point = new PointBean(0.7f * imageWidth, 0.5f * imageHeight);
                point.setPointName("POINT_ADJUST_MOUTH");
                map.put("POINT_ADJUST_MOUTH", point);
                pointsByRotation.put(rotationIndex, map);
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 0:
                map = new HashMap<>(8);
                point = new PointBean(0.3f * imageWidth, 0.4f * imageHeight);
                point.setPointName("POINT_ADJUST_LEFT_EYE");
                map.put("POINT_ADJUST_LEFT_EYE", point);
                point = new PointBean(0.7f * imageWidth, 0.4f * imageHeight);
                point.setPointName("POINT_ADJUST_RIGHT_EYE");
                map.put("POINT_ADJUST_RIGHT_EYE", point);
                point = new PointBean(0.5f * imageWidth, 0.7f * imageHeight);
                point.setPointName("POINT_ADJUST_MOUTH");
                map.put("POINT_ADJUST_MOUTH", point);
                pointsByRotation.put(rotationIndex, map);
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            // Never reached, because rotationIndex starts at 0 and is only ever set modulo 4.
            default:
                return;
        }

        // Each call turns the view another -90 degrees, matching the -rotationIndex * 90 degrees
        // FaceDetectTask passes with the bitmap.
        makeupView.rotateImage(false, true, -90);
        makeupView.invalidate();
    }

    @Override
    public void onRotateAnimationStart() {
    }

    @Override
    public void onRotateAnimationEnd() {
        // Recreates the layer if it is missing, then shows the marks stored for the current turn,
        // which rotate() writes before starting the animation.
        if (facePositionLayer == null) {
            facePositionLayer = new FacePositionLayer(makeupView);
            facePositionLayer.setFacePositionListener(this);
        }
        HashMap<String, PointBean> map = pointsByRotation.get(rotationIndex);
        facePositionLayer.setPoints(map);
        makeupView.addLayer("FacePositionLayer", facePositionLayer);
        makeupView.invalidate();
    }

    @Override
    public void onFacePointMoved() {
        // Hides the placement hint on the first drag of a mark; later drags find it gone and
        // change nothing.
        if (tipsText != null && tipsText.getVisibility() == View.VISIBLE) {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beauty_common_makeup_adjust_activity);
        initViews();
        // Registered after initViews returns, including the early return, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(finishEventListener);
    }

    private FinishEventListener finishEventListener = new FinishEventListener();

    /**
     * Any non-null ClassMatcher posted on the default bus finishes this screen, delivered on the
     * main thread.
     */
    public class FinishEventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher finishEvent) {
            if (finishEvent == null) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a detection still in flight. The task holds its own bitmap reference, so nulling
        // sourceBitmap afterwards does not reach it.
        if (faceDetectTask != null) {
            faceDetectTask.cancel(true);
            faceDetectTask = null;
        }
        if (guideDialog != null) {
            guideDialog.dismissAllowingStateLoss();
            guideDialog = null;
        }
        sourceBitmap = null;
        EventBus.getDefault().unregister(finishEventListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same no-face event as the on-screen back button before finishing, then still
        // passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new FaceDetectEvent(false));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs detection off the main thread using values copied from the activity at construction.
     * doInBackground does the work, and onPostExecute reports the outcome and finishes the
     * activity.
     */
    private static class FaceDetectTask extends BaseAsyncTask<MuAdjustActivity, Void, Void, Boolean> {

        private FacePositionLayer facePositionLayer;
        private Bitmap bitmap;
        private int width;
        private int height;
        private int orientation;
        private int rotationIndex;

        private FaceDetectTask(MuAdjustActivity activity) {
            super(activity);
            bitmap = activity.sourceBitmap;
            orientation = activity.orientation;
            facePositionLayer = activity.facePositionLayer;
            width = activity.imageWidth;
            height = activity.imageHeight;
            rotationIndex = activity.rotationIndex;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (facePositionLayer == null || !com.renvozo.library.util.b.a_2.a(bitmap)) {
                return false;
            }
            ArrayList<PointF> points = facePositionLayer.getPointList();
            if (points == null) {
                return false;
            }
            // Transforms each mark in place by the stored orientation. ROTATE_270 maps (x,y) to
            // (y, width - x), so with width 400 the point (100,50) becomes (50,300). ROTATE_180
            // gives (width - x, height - y), ROTATE_90 gives (height - y, x), and NORMAL leaves
            // the marks as they are.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                for (PointF point : points) {
                    point.set(point.y - 0, width - point.x);
                }
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                for (PointF point : points) {
                    point.set(width - point.x, height - point.y);
                }
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                for (PointF point : points) {
                    point.set(height - point.y, point.x - 0);
                }
            }

            Bitmap sourceBitmap = bitmap;
            // For turns 1..3, bitmap is replaced by the result of a_2.a(bitmap, degree), and width
            // and height are reread from it so the rectangle is clamped to that size. Turn 0 keeps
            // the original bitmap and size.
            int degree = -rotationIndex * 90;
            if (degree != 0) {
                sourceBitmap = com.renvozo.library.util.b.a_2.a(bitmap, degree);
                if (!com.renvozo.library.util.b.a_2.a(sourceBitmap)) {
                    return false;
                }

                bitmap = sourceBitmap;
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }

            RectF faceRect = computeFaceRect(points, width, height);
            List<RectF> faceRectList = Collections.singletonList(faceRect);

            // Requests the attribute types listed by CloudPictureCollectionUtil for the single
            // face rectangle.
            MTFaceData faceData = FaceAttributeDetectors.createMultiAttributeDetector().newDetectRequest()
                    .setBitmap(sourceBitmap).setFaceRects(faceRectList)
                    .setAttributeTypes(CloudPictureCollectionUtil.getAttributeTypes()).detect();
            // The result is stored and committed even when it is null or holds no faces.
            FaceDataManager.getInstance().setFaceData(faceData);
            FaceDataManager.getInstance().commit();
            boolean result = faceData != null && faceData.getFaceCounts() > 0;
            // On failure, a bitmap derived for a turn is passed to a_2.b; with no turn, the shared
            // source bitmap is left untouched.
            if (!result && degree != 0) {
                com.renvozo.library.util.b.a_2.b(sourceBitmap);
            }
            return result;
        }

        @Override
        protected void onPostExecute(@NonNull MuAdjustActivity activity, Boolean result) {
            if (CategoryUtil.getValue(result)) {
                // On success, the event carries the turn in degrees (for example -90 for
                // rotationIndex 1) and the bitmap detection ran on. Failure posts the no-face
                // event, and the activity finishes either way.
                EventBus.getDefault().post(new FaceDetectEvent(true, -rotationIndex * 90, bitmap));
            } else {
                EventBus.getDefault().post(new FaceDetectEvent(false));
            }
            activity.finish();
        }
    }
}
