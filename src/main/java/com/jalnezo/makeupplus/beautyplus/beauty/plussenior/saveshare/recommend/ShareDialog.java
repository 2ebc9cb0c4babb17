/*
 * A dialog whose main button shakes sideways in an endless animation while the dialog is visible.
 * Builder inflates the layout, builds the animator, wires the button and close view, sizes the
 * window and applies the cancel settings. show starts the animator when it is not already running,
 * and dismiss cancels it. A button tap calls the listener with BUTTON_POSITIVE and then dismisses.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.CommonCloseLinerLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

public class ShareDialog extends Dialog{

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Set only by Builder.build. A dialog made with the public constructor keeps it null, so show
     * and dismiss check for null.
     */
    private ObjectAnimator animator;
    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops the infinite repeat while the dialog is hidden. A later show restarts
        // it from the first keyframe.
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        if(animator != null && !animator.isRunning()){
            animator.start();
        }
    }

    /**
     * cancelable and touchOutsideCancelable default to true. Only touchOutsideCancelable has a
     * setter here.
     */
    public static class Builder{
        private Context context;
        private DialogInterface.OnClickListener clickListener;
        private String buttonText;
        private boolean cancelable = true;
        private boolean touchOutsideCancelable = true;
        private float dimAmount = 0.0f;
        public Builder(Context context){
            this.context = context;
        }
        public Builder setButton(int resId, DialogInterface.OnClickListener listener){
            this.buttonText = com.renvozo.library.util.c.b_2.c() ? "" : ((String)context.getText(resId));
            // The listener is invoked later from the button's click handler in build, before the
            // dialog dismisses itself.
            this.clickListener = listener;
            return this;
        }
        public Builder setTouchOutsideCancelable(boolean cancelable) {
            this.touchOutsideCancelable = cancelable;
            return this;
        }
        public ShareDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            final ShareDialog dialog = new ShareDialog(context, R.style.MDDialog_Translucent);

            View layout = inflater.inflate(R.layout.dialog_meiyan_recommend, null);
            Button go = (Button) layout.findViewById(R.id.recommend_xiuxiu_btn);
            // Keyframes 0, -15, 15, 0 over 400 ms with INFINITE RESTART move the button 15 pixels
            // left and right every cycle. It is started here already, so the first show finds it
            // running and does not start it again.
            dialog.animator = ObjectAnimator.ofFloat(go, "translationX",
                    0f,
                    -15f,
                    15f,
                    0f);

            dialog.animator.setDuration(400);
            dialog.animator.setRepeatCount(ValueAnimator.INFINITE);
            dialog.animator.setRepeatMode(ValueAnimator.RESTART);
            dialog.animator.start();

            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The listener receives this dialog and BUTTON_POSITIVE. The dialog is
                        // dismissed right after, whatever the listener did.
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });

            CommonCloseLinerLayout mLyClose = (CommonCloseLinerLayout) layout.findViewById(R.id.common_dialog_close_ll);
            mLyClose.setOnCloseListener(new CommonCloseLinerLayout.OnCloseListener() {
                @Override
                public void onClose() {
                    if ( dialog != null ) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            });

            Window mWindow = dialog.getWindow();
            mWindow.setWindowAnimations(R.style.MakeupDialogWindowAnim);
            WindowManager.LayoutParams mLp = mWindow.getAttributes();
            mLp.width = com.renvozo.library.util.c.a_2.b(295);
            mLp.height = com.renvozo.library.util.c.a_2.b(437);
            dialog.getWindow().setAttributes(mLp);
            // These fixed true values are overwritten immediately below, so the Builder fields
            // alone decide cancel behaviour.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(touchOutsideCancelable);

            // The content view width comes from passing 280 to a_2.b with the application context;
            // height wraps the content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(com.renvozo.library.util.c.a_2.b(BaseApplication.getApplication(), 280), ViewGroup.LayoutParams.WRAP_CONTENT)));
            return dialog;
        }
    }
}
