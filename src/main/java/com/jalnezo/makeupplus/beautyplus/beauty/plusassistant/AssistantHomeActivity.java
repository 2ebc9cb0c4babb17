/*
 * Runs the assistant's chat screen. The activity builds a message list, forwards taps to an
 * AssistantPresenter as numeric step codes, and implements ViewCallbacks, the channel through
 * which messages, progress and busy state reach the screen. An analysis round goes from the start
 * button (or login) to a camera screen launched with request code 5. onActivityResult then
 * advances the presenter, progress values animate the last chat item, and finishAnalysis runs once
 * progress reaches 100; the report screen uses request code 6. A main-thread Handler carries the
 * delayed steps and is emptied in onDestroy, while the busy flag gates the buttons routed through
 * onClick.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountEventCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.LoginEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.adapter.ChatAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AnalysisTracker;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.AnalysisMaterialProduct;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.ProgressLabel;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.placeholder.EmptyHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio.AudioPlayer;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper.AssistantCameraLauncher;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.ImageCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantFacialReportActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantReportAnalytics.ReportAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.widget.ChatItemAnimator;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    AI助手主页活动
 */
@TeemoPage("aihelper")
public class AssistantHomeActivity extends MTBaseActivity implements View.OnClickListener, AssistantCallbacks.ViewCallbacks, ChatAdapter.OnChatItemClickListener, AudioPlayer.CompletionCallback {
    private RecyclerView chatRecyclerView;
    private Handler mainHandler;
    private ChatAdapter chatAdapter;
    private TextView answerOptionTextView;
    private AssistantPresenter presenter;
    private LinearLayout bottomMenu;
    private RelativeLayout answerLayout;
    private AudioPlayer audioHelper;
    /**
     * Created on the first in-range progress value and reused for every later run; its listeners
     * are replaced each time it starts.
     */
    private ValueAnimator progressAnimator;
    /**
     * Built on the first show and replayed on later shows.
     */
    private ObjectAnimator bottomMenuAnimator;
    private LoginCallback loginCallback = new LoginCallback();

    /**
     * Set when a final or zero progress value arrives while the progress animation is still
     * running, so the animation's end listener finishes the analysis instead of the caller.
     */
    private boolean analysisPending;
    /**
     * While true, onClick ignores all four buttons; cleared by setBusy(false) or by messages of
     * kind 999 or 2.
     */
    private boolean isBusy;

    /**
     * Registered on the default EventBus in onCreate and unregistered in onDestroy; on login
     * success it re-reads the session and starts a delayed analysis round.
     */
    public class LoginCallback extends AccountEventCallback {
        @Override //登录成功回调
        public void onLoginSuccess(int eventType, String platformType) {
            EventBus.getDefault().post(new LoginEvent(AccountManager.getAccountUser()));   //通知登录成功
            // Hides the start button at once so it cannot be tapped while the new round starts.
            hideAnswerLayout(false);
            // Updates the presenter's logged-in flag, which onClick checks on later taps of the
            // start button.
            refreshLoginState();
            beginAnalysis(true);
        }

        /**
         * Any EmptyHolder posted on the bus closes this screen; delivery happens on the main
         * thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EmptyHolder event) {
            AssistantHomeActivity.this.finish();
        }
    }

    public AssistantHomeActivity() {
        // Bound to the main looper so every delayed step posted here runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.analysisPending = false;
        this.isBusy = false;
    }
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AssistantHomeActivity.class));
    }
    //开始聊天
    private void startChat() {
        // Step codes are integers the presenter interprets; step 3 runs at once and step 0 follows
        // 800 ms later.
        this.presenter.onStepChanged(3);
        // If the activity is destroyed within the 800 ms, removeCallbacksAndMessages in onDestroy
        // drops this step.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AssistantHomeActivity.this.presenter.onStepChanged(0);
            }
        }, 800L);
    }

    /**
     * Both paths add the same kind-1 label and launch the camera with request code 5, which
     * onActivityResult handles. With isDelay the start button fades out and the camera opens 500
     * ms later; without it the camera opens immediately and the answer layout is left as it is.
     */
    private void beginAnalysis(boolean isDelay) {
        if (isDelay) {  //开始分析
            addMessage(new ProgressLabel(1, "开始分析"));  //开始分析文字气泡
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AssistantCameraLauncher.launch(AssistantHomeActivity.this, 5);  //打开拍照页面
                }
            }, 500L);
            hideAnswerLayout(true);    //隐藏最下方的分析按钮
        } else {
            addMessage(new ProgressLabel(1, "开始分析"));  //开始分析文字气泡
            AssistantCameraLauncher.launch(this, 5);  //打开拍照页面
        }

    }



    /**
     * Must run after the presenter exists, because refreshLoginState at the end calls it;
     * answerOptionTextView is also assigned before that call needs it.
     */
    private void initViews() {
        MDTopBarView mdTopBarView = (MDTopBarView) findViewById(R.id.assistant_home_topbar);
        useImmersiveMode(mdTopBarView);  //设置沉浸式顶部标题栏
        mdTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        TextView textView = (TextView) mdTopBarView.findViewById(MDTopBarView.TITLE_ID);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(13);  //居中
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // The icon is drawn left of the title text; setCompoundDrawables needs explicit bounds,
        // which the next line sets.
        Drawable drawable = getResources().getDrawable(R.drawable.assistant_home_title_ic);   //AI智能助手 icon
        drawable.setBounds(0, 0, com.renvozo.library.util.c.a_2.b(81.0f), com.renvozo.library.util.c.a_2.b(18.0f));
        textView.setCompoundDrawables(drawable, null, null, null);
        // Elevation exists only from API 21, so older versions switch off the bar's own shadow
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            mdTopBarView.setElevation(0.0f);   //标题栏阴影
        } else {
            mdTopBarView.setShadowEnabled(false);
        }

        this.answerOptionTextView = (TextView) findViewById(R.id.assistant_home_answer_option_tv);
        this.answerOptionTextView.setOnClickListener(this);   //触发点击事件--底部的开始分析---按钮
        this.chatRecyclerView = (RecyclerView) findViewById(R.id.assistant_home_chat_rv);
        this.chatAdapter = new ChatAdapter(this);
        // The activity receives the adapter's onItemClick and onProductClick.
        this.chatAdapter.setClickListener(this);
        this.chatRecyclerView.setLayoutManager(new MTLinearLayoutManager(this));
        this.chatRecyclerView.setAdapter(this.chatAdapter);
        this.chatRecyclerView.setItemAnimator(new ChatItemAnimator());
        this.answerLayout = (RelativeLayout) findViewById(R.id.assistant_home_answer_layout);
        this.bottomMenu = (LinearLayout) findViewById(R.id.assistant_home_bottom_menu_ll);
        // All three bottom-menu buttons share onClick and its busy and fast-click checks.
        findViewById(R.id.assistant_home_analysis_again_tv).setOnClickListener(this);  //重新分析---按钮
        findViewById(R.id.assistant_home_look_report_tv).setOnClickListener(this);     //查看报告---按钮
        findViewById(R.id.assistant_home_recommend_product_tv).setOnClickListener(this); //推荐单品--按钮
        refreshLoginState();  //改变登录状态
    }

    /**
     * Showing slides the menu up from one menu height below to its place over 500 ms; hiding sets
     * GONE at once without animation and leaves the list's bottom margin unchanged.
     */
    private void setBottomMenuVisible(boolean visible) {
        if (visible) {
            // Built only once, so its start listener is attached only once.
            if (this.bottomMenuAnimator == null) {
                final float bottomMenuHeight = com.renvozo.library.util.a.b_2.b(R.dimen.assistant_home_bottom_menu_height);
                this.bottomMenuAnimator = ObjectAnimator.ofFloat(this.bottomMenu, "translationY", new float[]{bottomMenuHeight, 0.0f}).setDuration(500L);
                this.bottomMenuAnimator.addListener(new AnimatorListenerAdapter() {
                    // Making the menu visible and reserving its height as the list's bottom margin
                    // when the slide starts keeps the last messages from sitting under the menu.
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        bottomMenu.setVisibility(View.VISIBLE);
                        ((ViewGroup.MarginLayoutParams) chatRecyclerView.getLayoutParams()).bottomMargin = (int) bottomMenuHeight;
                    }
                });
            }
            this.bottomMenuAnimator.start();
            return;
        }
        this.bottomMenu.setVisibility(View.GONE);
    }

    private void refreshLoginState() {
        // onClick treats presenter.isRunning() as the logged-in check, so this must run again
        // whenever the session changes.
        this.presenter.setRunning(AccountManager.isSessionValid());  //用户是否已登录
        this.answerOptionTextView.setText("开始分析");   //底部的开始分析
    }

    private void showAnswerLayout(final boolean needAnim) {
        // Animated: when the fade starts the layout is made visible at alpha 0 and enabled, then
        // it fades to 1 over 800 ms; unanimated, it shows at full alpha at once.
        if (needAnim) {  //开始回答动画
            ViewCompat.animate(answerLayout).alpha(1.0F).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                    answerLayout.setVisibility(View.VISIBLE);
                    answerLayout.setAlpha(0.0F);
                    answerLayout.setEnabled(true);
                }
            }).setDuration(800).start();
            return;
        }
        this.answerLayout.setEnabled(true);
        this.answerLayout.setVisibility(View.VISIBLE);
        this.answerLayout.setAlpha(1.0F);
    }

    private void hideAnswerLayout(final boolean needAnim) {
        // Disabled before the 300 ms fade starts so taps during the fade do nothing; the view
        // becomes GONE only when the fade ends.
        if (needAnim) {
            this.answerLayout.setEnabled(false);
            ViewCompat.animate(answerLayout).alpha(0.0F).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    super.onAnimationStart(view);
                }
                @Override
                public void onAnimationEnd(View view) {
                    super.onAnimationEnd(view);
                    answerLayout.setVisibility(View.GONE);
                    answerLayout.setEnabled(false);
                }
            }).setDuration(300L).start();
            return;
        }
        this.answerLayout.setEnabled(false);
        this.answerLayout.setVisibility(View.GONE);
    }

    public void showBottomMenu() {  //显示下面按钮
        setBottomMenuVisible(true);
    }

    /**
     * Runs on the UI thread and drives the last chat item. A value strictly between 0 and 100
     * starts an 8-second count from 0 to 99 unless one is running; 100 ends the analysis. Example:
     * 30 starts the run; 100 arriving halfway (fraction 0.5) only sets analysisPending; when the
     * count reaches 99 and ends, the end listener writes 100, calls presenter.finishAnalysis() and
     * clears the flag. If no animation ever ran, 100 finishes at once.
     */
    public void updateProgress(final int progress) {  //更新进度
        runOnUiThread(new Runnable() {
            public void run() {
                // Further in-range values during a run are ignored, so the shown number follows
                // the timer, not the reported progress.
                if (progress < 100 && progress > 0) {
                    if (progressAnimator == null) {
                        progressAnimator = ValueAnimator.ofInt(0, 99);
                    }
                    if (progressAnimator.isRunning()) {
                        return;
                    }
                    // Listeners from an earlier run are removed so each run has one update
                    // listener and one end listener.
                    progressAnimator.removeAllUpdateListeners();
                    progressAnimator.removeAllListeners();
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animator) {
                            //animator.getAnimatedValue();获取当前正在执行的帧
                            chatAdapter.updateLastItem(((Integer) animator.getAnimatedValue()).intValue());
                        }
                    });
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (analysisPending) {
                                //动画结束，并且更新进度
                                chatAdapter.updateLastItem(100);
                                if (presenter != null) {
                                    presenter.finishAnalysis();
                                }
                                analysisPending = false;
                            }
                        }
                    });
                    // The count climbs from 0 to 99 over 8 seconds however fast real progress
                    // arrives.
                    progressAnimator.setDuration(8 * 1000);
                    progressAnimator.start();
                    // A fresh run starts with no pending finish.
                    analysisPending = false;
                } else if (progressAnimator == null) {
                    if (progress == 100) {
                        chatAdapter.updateLastItem(100);
                        if (presenter != null) {
                            presenter.finishAnalysis();
                        }
                    }
                } else if (progressAnimator.getAnimatedFraction() != 1.0f && progressAnimator.isRunning()) {
                    // While running, a negative value cancels the count; any other value that
                    // reaches here (0, or 100 and above) defers the finish to the end listener.
                    if (progress < 0) {
                        //取消动画
                        progressAnimator.cancel();
                    } else {
                        //动画结束后更新进度
                        analysisPending = true;
                    }
                } else if (progress == 100) {
                    // The animator exists but has finished or stopped, so 100 finishes
                    // immediately.
                    chatAdapter.updateLastItem(100);
                    if (presenter != null) {
                        presenter.finishAnalysis();
                    }
                    analysisPending = false;
                }
            }
        });
    }

    /*
      按类型处理消息，添加不同类型的气泡对话框
     */
    public void addMessage(ProgressLabel label) {

        // Kinds 999 and 998 are control signals and never enter the list. 999 brings back the
        // start button unless the bottom menu is shown and clears busy; 998 asks the presenter to
        // start analysis. Every other kind is appended, and kind 2 also clears busy.
        if (label.getKind() == 999) {
            if (this.bottomMenu.getVisibility() == View.GONE) {
                showAnswerLayout(true);   //展示"开始分析"标签
            }

            this.isBusy = false;
        } else if (label.getKind() == 998) {
            this.presenter.startAnalysis();
        } else {

            if (label.getKind() == 2) {
                this.isBusy = false;
            }

            this.chatAdapter.addItem(label);
            // Posted to the list's queue so the scroll runs on a later main-thread pass, after the
            // insertion.
            this.chatRecyclerView.post(new Runnable() {
                public void run() {
                    chatRecyclerView.smoothScrollToPosition(chatAdapter.getItemCount());   //滚动到最新消息
                }
            });

        }
    }

    /**
     * Blocks or allows the onClick buttons; addMessage also clears the flag for kinds 999 and 2.
     */
    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public void onItemClick(ProgressLabel item, int shareType) {
        AnalysisTracker.logFaceResult(false);   //发送统计
        // Request code 6 makes onActivityResult restart analysis on RESULT_OK, or show the bottom
        // menu otherwise.
        startActivityForResult(new Intent(AssistantHomeActivity.this, AssistantFacialReportActivity.class), 6);
    }

    public void onProductClick(ProgressLabel label, AnalysisMaterialProduct product, int sourcePosition, int type) {
        // A product whose id does not convert to a positive number is ignored, with no screen
        // opened and nothing logged.
        if (ConvertUtil.toLong(product.getPro_uuid()) <= 0) {
            return;
        }

        // The product's category, brand, product and colour ids go to the try-makeup camera;
        // product and colour ids use the same long conversion.
        CameraExtra cameraExtra = new CameraExtra();
        cameraExtra.mWhat = 2;
        cameraExtra.mTryMakeupProductExtra.categoryId = product.getCategory_id();  //产品类型
        cameraExtra.mTryMakeupProductExtra.brandId = product.getBrand_id();        //品牌
        cameraExtra.mTryMakeupProductExtra.productId = ConvertUtil.toLong(product.getPro_uuid());     //产品
        cameraExtra.mTryMakeupProductExtra.colorId = ConvertUtil.toLong(product.getColor_uuid());      //产品颜色
        startActivity(TryMakeupModuleBridge.getTryMakeupCameraIntent(this, cameraExtra));
        AnalysisTracker.logSkuClick(product);  //产品相关统计
        AnalysisTracker.logTryonNowClick(product);   //产品相关统计
    }

    public void onClick(View v) {
        // A click within 500 ms of the previous one, or while busy, is dropped for all four
        // buttons.
        if (!isFastClick(500) && !this.isBusy) {
            if (v.getId() == R.id.assistant_home_answer_option_tv) {
                AnalysisTracker.logAiStart();   //统计
                // isRunning() holds the session state set by refreshLoginState; when false, the
                // login screen opens instead of the analysis.
                if (this.presenter.isRunning()) {  //已登录
                    beginAnalysis(true);   //开始分析
                } else {
                    AnalysisTracker.logLoginShow();
                    AccountManager.startLogin(this, getString(R.string.assistant_login_title));
                }
            } else if (v.getId() == R.id.assistant_home_analysis_again_tv) {
                ReportAnalytics.logRestart(true);  //重新分析统计
                // Re-analysis opens the camera at once without touching the start button.
                beginAnalysis(false);   // 重新分析
            } else if (v.getId() == R.id.assistant_home_look_report_tv) {
                AnalysisTracker.logFaceResult(true);  //报告相关统计
                // If the presenter already has an analysis ready, it is shown through step 4;
                // otherwise the report screen opens with request code 6.
                if (this.presenter.isAnalysisReady()) {
                    presenter.onStepChanged(4);  //查看报告...
                } else {
                    startActivityForResult(new Intent(this, AssistantFacialReportActivity.class), 6);   //查看报告
                }
            } else if (v.getId() == R.id.assistant_home_recommend_product_tv) {
                ReportAnalytics.logSkuTabClick();  // sku 产品推荐点击统计
                presenter.onStepChanged(2);  //推荐产品
            }
        }
    }

    //拍照页面与报告页面返回后的回调方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 is the camera opened by beginAnalysis. Success advances the presenter with
        // step 1 and hides the start button; anything else logs the exit and restores the start
        // button unless the bottom menu is showing.
        if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                this.presenter.onStepChanged(1);
                hideAnswerLayout(false);
            } else {
                AnalysisTracker.logFailUserExit();
                if (this.bottomMenu.getVisibility() == View.GONE) {
                    showAnswerLayout(false);
                }
            }
        } else if (requestCode == 6) {
            // Request 6 is the report screen. RESULT_OK adds a new analysis label and sends step 1
            // after 300 ms without opening the camera; otherwise the bottom menu is shown if it is
            // hidden.
            if (resultCode == RESULT_OK) {
                this.addMessage(new ProgressLabel(1, "开始分析"));
                this.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        presenter.onStepChanged(1);
                    }
                }, 300);
            } else if (this.bottomMenu.getVisibility() == View.GONE) {
                setBottomMenuVisible(true);
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_home_activity);
        // The presenter must exist before initViews and startChat, both of which call it.
        this.presenter = new AssistantPresenter(this);
        this.audioHelper = new AudioPlayer(this);
        // Playback completion goes to onComplete, which does nothing.
        this.audioHelper.setCompletionCallback(this);
        // Records that the assistant has been opened; ModuleInterface.isExperienceAIAssistant
        // reads this flag.
        AudioConfigs.setExperienceAiAssistant(true);  //表示进入体验了AI助手
        initViews();
        startChat();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(loginCallback); //登录事件注册
    }


    protected void onResume() {
        super.onResume();
        // Visible products are logged again each time the screen returns to the foreground.
        reportExposedProducts();
    }

    /**
     * Resets the tracker's SKU list, then walks the fully visible chat rows and logs each fully
     * visible product in every recommendation row's horizontal list.
     */
    private void reportExposedProducts() {
        AnalysisTracker.clearSkus();
        if (this.chatAdapter != null && this.chatRecyclerView != null) {
            try {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chatRecyclerView.getLayoutManager();
                int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int i = findLastCompletelyVisibleItemPosition;
                // Counts down from the last fully visible position to the first, inclusive.
                while (i > findFirstCompletelyVisibleItemPosition - 1) {
                    RecyclerView.ViewHolder findViewHolderForAdapterPosition = this.chatRecyclerView.findViewHolderForAdapterPosition(i);
                    if (findViewHolderForAdapterPosition instanceof ChatAdapter.RecommendViewHolder) {
                        LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) ((ChatAdapter.RecommendViewHolder) findViewHolderForAdapterPosition).recyclerView.getLayoutManager();
                        int findFirstCompletelyVisibleItemPosition2 = linearLayoutManager2.findFirstCompletelyVisibleItemPosition();
                        int findLastCompletelyVisibleItemPosition2 = linearLayoutManager2.findLastCompletelyVisibleItemPosition();
                        List items = ((ChatAdapter.RecommendViewHolder) findViewHolderForAdapterPosition).adapter.getItems() ;
                        while (findFirstCompletelyVisibleItemPosition2 <= findLastCompletelyVisibleItemPosition2) {
                            AnalysisTracker.logSkuShow((AnalysisMaterialProduct) items.get(findFirstCompletelyVisibleItemPosition2));
                            findFirstCompletelyVisibleItemPosition2++;
                        }
                    }
                    i--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Required by AudioPlayer.CompletionCallback; nothing happens when playback completes.
     */
    public void onComplete(int duration) {
    }

    /**
     * Stops presenter work and audio first, then releases the image cache and analysis results.
     * Last, it drops all delayed handler posts, such as the camera launch and step changes, so
     * none runs on a destroyed activity.
     */
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.clearPending();
        }
        if (this.audioHelper != null) {
            this.audioHelper.stopAndClear();
        }
        ImageCache.getInstance().recycle();
        super.onDestroy();
        EventBus.getDefault().unregister(this.loginCallback);
        FacialAnalysisCache.getInstance().clearResults();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

}
