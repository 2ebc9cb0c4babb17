/*
 * Shows a waiting dialog while a skin-detection upload runs, and on success opens the report
 * screen. BaseDialog calls setupLayout when the window attaches. That call sizes the content to
 * 210dp, starts the upload through a SkinDetectUploader and stamps startTime. The uploader's
 * callback either routes to showReport, held back so the dialog stays up at least 2000 ms, or
 * posts a DismissTask that shows a toast and closes the dialog. The uploading flag blocks a second
 * upload until one of those callbacks clears it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentDetectReportActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.api.SkinDetectUploader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.DateUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SkinAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation.BaseDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation.SlideAnimator;

public class InstrumentDetectingDialog extends BaseDialog {

    private OnBackPressedListener backPressedListener;
    private OnFinishListener     finishListener;
    private InstrumentUploadParam uploadParam;
    private SkinDetectUploader   uploader;
    /**
     * True from startUpload until onSuccess (through showReport) or onFailure runs, so a repeated
     * setupLayout does not start a duplicate upload.
     */
    private boolean              uploading;
    private long                 startTime;

    public InstrumentDetectingDialog(Context context, InstrumentUploadParam uploadParam) {
        super(context, false);
        this.uploadParam = uploadParam;
        uploader = new SkinDetectUploader(new SkinDetectUploader.UploadCallback() {
            @Override
            public void onSuccess(final InstrumentReportVO2 report) {
                // Time since setupLayout stamped startTime. For example, a result after 600 ms
                // gives a span of 600, so showReport is posted 1400 ms later and the dialog stays
                // visible for the full 2000 ms.
                long span = DateUtil.currentTimeMillis() - startTime;
                if (span >= 2000) {
                    showReport(report);
                } else {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showReport(report);
                        }
                    }, 2000 - span);
                }
            }

            @Override
            public void onFailure() {
                // The toast and the dismissal run on the UI thread through ThreadUtils. Clearing
                // the flag lets a later attach start a new upload.
                ThreadUtils.runOnUiThread(new DismissTask(new DialogHolder(InstrumentDetectingDialog.this)));
                uploading = false;
            }
        });
    }

    private void showReport(final InstrumentReportVO2 report) {
        uploading = false;
        // uploading is cleared at once. Dismissing, logging, opening
        // InstrumentDetectReportActivity and notifying the finish listener then happen in one
        // UI-thread task, in that order.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                SkinAnalytics.logAnalysisResult(report);
                InstrumentDetectReportActivity.start(context, report);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    private void startUpload(InstrumentUploadParam uploadParam) {
        if (uploading) {
            return;
        }
        uploading = true;
        uploader.upload(uploadParam);
    }

    private void initWindow() {
    }

    @Override
    public View createContentView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.beautyskin_instrument_detecting_tiplayout, null, false);
        rootView.findViewById(R.id.iVPic);
        setShowAnimator(new SlideAnimator(SlideAnimator.DIRECTION_BOTTOM, 0));
        initWindow();
        return rootView;
    }

    /**
     * Takes effect only if called before the window attaches, because setupLayout reads
     * uploadParam at that point.
     */
    public void setUploadParam(InstrumentUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void setupLayout() {
        // Turns off root-area taps, since BaseDialog's root click listener dismisses only when
        // canceledOnTouchOutside is true.
        setCanceledOnTouchOutside(false);
        // contentView already has layout params here, because BaseDialog.onCreate added it to
        // contentContainer before the window attached.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = SimpleUtil.dpToPx(210f);
        layoutParams.height = SimpleUtil.dpToPx(210f);
        contentView.setLayoutParams(layoutParams);
        startUpload(uploadParam);
        startTime = DateUtil.currentTimeMillis();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes over the back key completely. Without one, BaseDialog's rule
        // applies, which ignores back while an animation runs or autoDismiss is set.
        if (backPressedListener != null) {
            backPressedListener.onDialogBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public interface OnBackPressedListener {
        void onDialogBackPressed();
    }

    public interface OnFinishListener {
        void onFinish();
    }


}
