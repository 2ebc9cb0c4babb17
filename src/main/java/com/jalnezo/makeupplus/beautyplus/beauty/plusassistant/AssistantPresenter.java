/*
 * Drives a chat-style assistant screen by queuing progress labels and handing them to the view one
 * at a time on the main thread, and runs a facial analysis in the background. onStepChanged picks
 * the batch to queue for a given step, and postMessages feeds it to showNextMessage, which
 * reschedules itself every second until the queue is empty. startAnalysis passes the two cached
 * bitmaps to FacialAnalysisCache.analyze on a pool thread; on success it fetches the analysis
 * through AssistantApi, and AnalysisResultCallback stores the report and posts status 100. Every
 * failure path goes through handleError, which posts -1 and the failure batch. The pending list
 * and the timed dispatch are shared across threads and guarded by the presenter's own lock.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import android.os.Handler;
import android.os.Looper;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AnalysisTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.TipMessages;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.api.AssistantApi;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ProgressLabel;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.AssistantAnalysisResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.ImageCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback.ErrorResponseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback.ResultCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssistantPresenter extends BasePresenter<AssistantCallbacks.ViewCallbacks> {
    private static final String TAG = "Debug_Facial_Feature";

    /**
     * Only setRunning writes this and only isRunning reads it; the presenter never changes it on
     * its own.
     */
    private boolean running = false;
    /**
     * Bound to the main looper, so queued labels and postStatus updates reach the view on the UI
     * thread even when posted from the analysis worker or a network callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * FIFO queue: postMessages appends and showNextMessage takes from index 0, both inside
     * synchronized(this).
     */
    private List<ProgressLabel> pendingMessages = new ArrayList<>();
    /**
     * One shared instance, so removeCallbacks can cancel exactly the pending timed step before a
     * new batch restarts dispatch.
     */
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            showNextMessage();
        }
    };
    /**
     * True while an earlier analysis result exists; step 0 then shows the bottom menu and a
     * greeting instead of the welcome batch. Step 1 and setRunning(false) clear it.
     */
    private boolean hasCachedResult = false;

    AssistantPresenter(AssistantCallbacks.ViewCallbacks viewCallbacks) {
        super(viewCallbacks);
        Debug.a(AccountManager.getAccountUser());
        // Checked only at construction; a result saved later by this presenter's own run does not
        // set the flag.
        if (FacialAnalysisCache.getInstance().getAssistantResult() != null) {
            hasCachedResult = true;
        }
    }

    /**
     * An empty list is returned as is; null covers both a missing result and a result without
     * SKUs.
     */
    public static List<AnalysisMaterialProduct> getRecommendedProducts() {
        if (FacialAnalysisCache.getInstance().getAssistantResult() != null && FacialAnalysisCache.getInstance().getAssistantResult().getSkus() != null) {
            return FacialAnalysisCache.getInstance().getAssistantResult().getSkus();
        }
        return null;
    }

    private void postMessages(List<ProgressLabel> messages) {
        synchronized (this) {
            // This clears only the next timed dispatch; a postStatus update still queued is
            // kept. Messages already in pendingMessages are kept, so the new batch is shown
            // after them, and dispatch restarts at once.
            handler.removeCallbacks(dispatchRunnable);
            pendingMessages.addAll(messages);
            handler.post(dispatchRunnable);
        }
    }

    /**
     * Runs on whichever thread analyze uses for its callback; the network request holds the
     * presenter only weakly.
     */
    private void requestAnalysis(boolean success, int errorCode) {
        if (success) {
            new AssistantApi().fetchAnalysis(new AnalysisResultCallback(this));
        } else {
            handleError(errorCode);
        }
    }

    /**
     * The view gets the same -1 whatever the code; the code only goes into the Debug.a call. Codes
     * 4 and 5 come from AnalysisResultCallback, others from the analyzer.
     */
    private void handleError(int errorCode) {
        AnalysisTracker.logFailSystem();
        Debug.a(TAG, "ERROR CODE = " + errorCode);
        postStatus(-1);
        postMessages(buildFailureMessages());
    }

    /**
     * 显示下一条消息，之后每隔一秒继续显示
     */
    private void showNextMessage() {
        synchronized (this) {
            // An empty queue ends the chain without rescheduling, so dispatch stays idle until
            // postMessages posts the runnable again.
            if (pendingMessages.isEmpty()) {
                return;
            }
            ProgressLabel message = pendingMessages.remove(0);
            // If the view is gone the label is still removed and thus dropped.
            AssistantCallbacks.ViewCallbacks viewCallbacks = getView();
            if (viewCallbacks != null) {
                viewCallbacks.addMessage(message);
            }
            // Reschedules itself: with three labels queued they appear at 0 s, 1 s and 2 s, and at
            // 3 s the run finds the queue empty and stops.
            handler.postDelayed(dispatchRunnable, 1000);
        }
    }

    /**
     * 分析开始时的消息
     */
    private List<ProgressLabel> buildSuccessMessages() {
        List<ProgressLabel> messages = new ArrayList<>();
        messages.add(new ProgressLabel(0, "好啦~你已经完成了所有检测"));
        messages.add(new ProgressLabel(0, "正在努力的分析你的面部数据…", true));
        messages.add(new ProgressLabel(998, ""));
        return messages;
    }

    /**
     * 提示重新检测的消息
     */
    private List<ProgressLabel> buildReportMessages() {
        List<ProgressLabel> messages = new ArrayList<>();
        messages.add(new ProgressLabel(0, "报告全面升级啦！请再测一次吧~"));
        return messages;
    }

    /**
     * 没有分析结果时进入页面后的消息
     */
    private List<ProgressLabel> buildWelcomeMessages() {
        List<ProgressLabel> messages = new ArrayList<>();
        messages.add(new ProgressLabel(0, "Hi~👏我是你的智能美妆管家"));
        messages.add(new ProgressLabel(0, "左手化妆品，右手护肤品，保持美貌需要不断努力～"));
        messages.add(new ProgressLabel(0, "开启分析，让我帮你管理颜值吧！"));
        messages.add(new ProgressLabel(999, ""));
        return messages;
    }

    /**
     * 按时段随机选取的消息
     */
    private String randomGreeting() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Hour in the default time zone, 0 to 23.
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        String message;
        // Buckets: 5–11 morning, 12–18 afternoon (18 included), 19–20 evening, 21–23 bedtime, 0–4
        // late night.
        if (currentHour >= 5 && currentHour < 12) {
            // Math.random() is in [0, 1), so the cast floors into 0..length-1; with length 4 and
            // 0.99 the index is 3. Each tip array must be non-empty, since length 0 gives index 0
            // and the access throws.
            message = TipMessages.morningTips[(int) (TipMessages.morningTips.length * Math.random())];
        } else if (currentHour >= 12 && currentHour <= 18) {
            message = TipMessages.afternoonTips[(int) (TipMessages.afternoonTips.length * Math.random())];
        } else if (currentHour > 18 && currentHour < 21) {
            message = TipMessages.eveningTips[(int) (TipMessages.eveningTips.length * Math.random())];
        } else if (currentHour >= 21 && currentHour <= 23) {
            message = TipMessages.bedtimeTips[(int) (TipMessages.bedtimeTips.length * Math.random())];
        } else {
            message = TipMessages.lateNightTips[(int) (TipMessages.lateNightTips.length * Math.random())];
        }
        return message;
    }

    /**
     * 当前日期
     */
    private String currentDate() {
        // A new formatter per call avoids sharing a SimpleDateFormat between threads; M and d are
        // not zero-padded, so month 3 day 5 prints as "3月5日", and the text ends with a space.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 ", Locale.getDefault());
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 分析完成后显示的消息
     */
    private List<ProgressLabel> buildCompletedMessages() {
        List<ProgressLabel> messages = new ArrayList<>();
        messages.add(new ProgressLabel(0, "已完成分析"));
        messages.add(new ProgressLabel(0, "点开下图，查看你的面部检测报告"));
        // The label carries the drawable's resource id as decimal text, not a message.
        messages.add(new ProgressLabel(2, String.valueOf(R.drawable.assistant_home_fake_report)));
        return messages;
    }

    /**
     * 错误时，显示的消息
     */
    private List<ProgressLabel> buildFailureMessages() {
        List<ProgressLabel> messages = new ArrayList<>();
        messages.add(new ProgressLabel(0, "呜呜，分析失败"));
        messages.add(new ProgressLabel(0, "请重新检测"));
        messages.add(new ProgressLabel(999, ""));
        return messages;
    }

    /**
     * Steps 0, 1, 3 and 4 build a batch and reach postMessages at the end; step 2 returns early
     * after touching the view directly, and any other step does nothing.
     */
    public void onStepChanged(int step) {
        List<ProgressLabel> messages;
        switch (step) {
            case 0:
                if (hasCachedResult) {
                    AssistantCallbacks.ViewCallbacks viewCallbacks = getView();
                    if (viewCallbacks != null) {
                        viewCallbacks.showBottomMenu();
                    }
                    messages = new ArrayList<>();
                    String greeting = randomGreeting();
                    messages.add(new ProgressLabel(0, greeting));
                } else {
                    messages = buildWelcomeMessages();
                }
                break;
            case 1:
                messages = buildSuccessMessages();
                // Clearing the flag makes a later step 0 show the welcome batch; this step only
                // marks the view busy and does not start the analysis itself.
                hasCachedResult = false;
                AssistantCallbacks.ViewCallbacks viewCallbacks2 = getView();
                if (viewCallbacks2 != null) {
                    viewCallbacks2.setBusy(true);
                }
                break;
            case 4:
                messages = buildReportMessages();
                break;
            case 2:
                // Added straight to the view, so it appears at once, ahead of any labels still
                // queued.
                ProgressLabel label = new ProgressLabel(3, "");
                List<AnalysisMaterialProduct> list = getRecommendedProducts();
                // A null or empty list gives the same toast and no label.
                if (list == null || list.isEmpty()) {
                    ToastUtils.show(b_2.d(R.string.assistant_home_no_recommend_product));
                    return;
                } else {
                    label.setProducts(list);
                    AssistantCallbacks.ViewCallbacks viewCallbacks3 = getView();
                    if (viewCallbacks3 != null) {
                        viewCallbacks3.addMessage(label);
                    }
                    return;
                }
            case 3:
                messages = new ArrayList<>();
                messages.add(new ProgressLabel(5, currentDate()));
                break;
            default:
                return;
        }
        postMessages(messages);
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Stopping also drops the cached-result state, so the next step 0 shows the welcome batch.
        if (!running) {
            hasCachedResult = false;
        }
    }

    public void postStatus(final int status) {
        // Posting keeps updateProgress on the UI thread for any caller; this class sends 1 when
        // analysis starts, 100 when the report is stored and -1 on any error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AssistantCallbacks.ViewCallbacks viewCallbacks = getView();
                if (viewCallbacks != null) {
                    viewCallbacks.updateProgress(status);
                }
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    public void startAnalysis() {
        // The analysis runs off the calling thread; status 1 is posted before the bitmaps are
        // handed over.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                postStatus(1);
                FacialAnalysisCache.analyze(ImageCache.getInstance().getPrimaryBitmap(),
                        ImageCache.getInstance().getSecondaryBitmap(),
                        new FacialAnalysisCache.AnalysisCallback() {
                            @Override
                            public void onSuccess() {
                                requestAnalysis(true, 0);
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                requestAnalysis(false, errorCode);
                            }
                        });
            }
        });
    }

    public void clearPending() {
        // Empties the queue under the lock so a running showNextMessage sees it empty.
        synchronized (this) {
            pendingMessages.clear();
        }
        // Cancels the timed dispatch and every postStatus still queued on this handler; an
        // analysis already running is not stopped and may post again later.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAnalysisReady() {
        return FacialAnalysisCache.getInstance().isSkinReportEmpty();
    }

    /**
     * The presenter's own success path only posts 100; queuing the completion batch is left to
     * whoever calls this.
     */
    public void finishAnalysis() {
        AnalysisTracker.logSucceed();
        AnalysisTracker.logMakeupResult();
        AnalysisTracker.logSkinResult();
        AudioConfigs.saveShareKeywordIndex(-1);
        postMessages(buildCompletedMessages());
    }

    /**
     * Static with a weak reference, so a pending request does not keep the presenter or its view
     * alive; once the presenter is collected the report is still saved but no view update follows.
     */
    private static class AnalysisResultCallback extends ResultCallback<AssistantAnalysisResult> {
        private WeakReference<AssistantPresenter> presenterRef;

        public AnalysisResultCallback(AssistantPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * A request that fails (no connection, a status other than 200) ends like an error answer,
         * so the chat offers the analysis again instead of waiting.
         */
        @Override
        public void onFailure(int httpStatusCode, Map<String, List<String>> headerField, String errorMsg) {
            // A transport failure uses the same code 4 as an error answer.
            super.onFailure(httpStatusCode, headerField, errorMsg);
            AssistantPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.handleError(4);
            }
        }

        @Override
        public void onSuccess(AssistantAnalysisResult result) {
            super.onSuccess(result);
            Debug.a(TAG, result + "");
            if (result != null) {
                // The report, the promoted pending skin result and the session key are all stored
                // before status 100 is posted, so a view reacting to 100 can already read them.
                FacialAnalysisCache.getInstance().saveReport(result);
                FacialAnalysisCache.getInstance().setSkinResult(FacialAnalysisCache.getInstance().getPendingSkinResult());
                FacialAnalysisCache.getInstance().setSessionKey(FacialAnalysisCache.getInstance().getReportPath());
                if (presenterRef != null) {
                    AssistantPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        presenter.postStatus(100);
                    }
                }
            } else {
                // A success with no body counts as a failure with code 5.
                if (presenterRef != null) {
                    AssistantPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        presenter.handleError(5);
                    }
                }
            }
        }

        @Override
        public void onError(ErrorResponseBean error) {
            super.onError(error);
            Debug.a(TAG, error.toString());
            if (presenterRef != null) {
                AssistantPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    // An error answer from the server maps to code 4.
                    presenter.handleError(4);
                }
            }
        }
    }
}
