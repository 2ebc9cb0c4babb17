/*
 * Base for dialogs that show a subclass-built view inside a transparent, title-less, dimmed
 * window. The constructor sets up the window, and onCreate wraps createContentView's view in a
 * centered contentContainer inside a root LinearLayout. onAttachedToWindow calls setupLayout,
 * sizes contentContainer from widthRatio and heightRatio, then runs the show animator. dismiss
 * plays the dismiss animator first when one is set, then calls realDismiss. While showing,
 * dismissing or autoDismiss is true, touches are swallowed and back is ignored.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.animation;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renvozo.library.util.Debug.Debug;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context        context;
    protected DisplayMetrics displayMetrics;
    protected LinearLayout   rootLayout;//root view
    protected View           contentView;
    protected LinearLayout   contentContainer;
    private Handler             handler       = new Handler(Looper.getMainLooper());
    protected boolean           canceledOnTouchOutside;
    /**
     * Fraction of screen width given to contentContainer, where 0 means WRAP_CONTENT; for
     * heightRatio, 0 means MATCH_PARENT.
     */
    protected float             widthRatio    = 1;
    protected float             heightRatio;
    protected float             screenHeight; //屏幕高度
    protected String            tag;
    private   BaseAnimator      showAnimator;//show 动画
    private   BaseAnimator      dismissAnimator;//dismiss 动画
    private   boolean           dismissing;
    private   boolean           showing;
    private boolean             autoDismiss;// 表示需要自动消失
    /**
     * Used only when autoDismiss is true; a delay of 0 or less disables the timer.
     */
    private long                autoDismissDelay = 1500L;//默认1.5秒自动消失
    private boolean             wrapContent;        //为true时不使用全屏

    public BaseDialog(Context context) {
        super(context);
        // Runs first because window features must be requested before any content is added.
        initWindow();
        this.context = context;
        tag = getClass().getSimpleName();
        setCanceledOnTouchOutside(true);
        Log.d(tag, "constructor");
    }

    public BaseDialog(Context context, boolean wrapContent) {
        this(context);

        // Set after this(context) returns, which is still before onCreate reads it during show.
        this.wrapContent = wrapContent;
    }
    private void initWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void scheduleAutoDismiss() {
        if (autoDismiss && autoDismissDelay > 0) {
            // Posts to the main-looper handler and closes through dismiss, so a dismiss animator
            // still plays.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);

        }
    }

    /**
     * on create dialog
     */
    public abstract View createContentView();//由子类实现View布局

    public T setShowAnimator(BaseAnimator showAnimator) {
        this.showAnimator = showAnimator;
        return (T) this;
    }

    public void onContentViewCreated(View contentView) {
        //Callback for content view
    }

    /**
     * 用于子类设置布局参数
     */
    public abstract void setupLayout();

    public View getContentView() {
        return contentView;
    }

    public void realDismiss() {
        // Skips closing when the context is an Activity that is finishing; otherwise the dialog
        // closes immediately.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Both end and cancel reach realDismiss, so an interrupted dismiss animation still closes
        // the dialog. dismissing stays true while the animation runs.
        if (dismissAnimator != null) {
            dismissAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    dismissing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissing = false;
                    realDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    dismissing = false;
                    realDismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).startAnimation(contentContainer);
        } else {
            realDismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is consumed while an animation runs or autoDismiss is set, so nothing inside
        // reacts. An IllegalArgumentException from the normal path is passed to Debug.b, and the
        // event is reported as unhandled.
        if (dismissing || showing || autoDismiss) {
            return true;
        } else {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Debug.b(e);
                return false;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(tag, "onAttachedToWindow");
        // Called first so the subclass can change ratios or layout before they are read below.
        // displayMetrics and screenHeight come from onCreate, which runs earlier in show().
        setupLayout();//让子类决定布局情况，修改布局参数
        //设置dialog宽高
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;//宽度由子view进行撑开
        if (widthRatio == 0) {
            width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // For example, widthPixels of 1080 with a widthRatio of 0.8 gives 864 px.
            width = (int) (displayMetrics.widthPixels * widthRatio);
        }
        int height = LinearLayout.LayoutParams.MATCH_PARENT;//高度由父类撑开， 如果父view高度是wrap_content，则由子view进行控制
        if (heightRatio == 0) {
            height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            // A ratio of 1 uses screenHeight as is. For example, a ratio of 0.5 on a 1920
            // screenHeight gives 960 px.
            height = (int) (heightRatio == 1 ? screenHeight : screenHeight * heightRatio);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        contentContainer.setLayoutParams(lp);

        if (showAnimator != null) {
            // The auto-dismiss timer starts only when the show animation ends normally; a
            // cancelled animation leaves it unscheduled.
            showAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showing = false;
                    scheduleAutoDismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).startAnimation(contentContainer);
        } else {
            // Without a show animator, the container is reset and the timer is scheduled at once.
            BaseAnimator.resetView(contentContainer);
            scheduleAutoDismiss();
        }
    }

    /**
     * 重写该方法，在onBackPressed的时候，进行一些操作
     */
    @Override
    public void onBackPressed() {
        // Back is ignored in the same states that block touches.
        if (dismissing || showing || autoDismiss) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = com.renvozo.library.util.c.a_2.i();

        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);//root view 在window中居中显示
        //设置里面真正显示的contentContainer
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setGravity(Gravity.CENTER);
        //setup layout content
        contentView = createContentView();
        contentContainer.addView(contentView);
        rootLayout.addView(contentContainer);
        onContentViewCreated(contentView);

        // With wrapContent the root sizes to its content; otherwise it takes the full screen width
        // and screenHeight.
        if (wrapContent) {
            setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            //设置dialog宽度全屏
            setContentView(rootLayout, new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) screenHeight));
        }
        //点击空白是dismiss对话框
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the root outside contentView dismiss the dialog only when
                // canceledOnTouchOutside is true.
                if (canceledOnTouchOutside) {
                    dismiss();
                }
            }
        });

        // Taps on the content stop here, so they are never handled as root clicks.
        contentView.setClickable(true);//防止点击事件穿透

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 是否可以在窗口外进行点击取消
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Also kept in a field because the root click listener reads this field, not the Dialog
        // setting.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public void show() {
        // A null context, or an Activity that is finishing, skips showing.
        if (context != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            super.show();
        }
    }
}
