/*
 * Drives the user information header of the settings screen on a host activity. It switches
 * between the signed-in layout (avatar and name) and the guest layout, collapses the header as the
 * page scrolls, and runs a two-step account validation prompt. The constructor looks up every view
 * from the activity, so the activity's content must already be set. It also registers the scroll
 * and layout listeners that feed the shared offsets read by updateHeaderAnimation.
 * NestedLinearLayout scroll deltas add up in scrollOffset, and each delta reruns the animation
 * from the stored ranges and offsets.
 */
package com.obtelio.usercenter.setting.userinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.widget.NestedLinearLayout;
import com.renvozo.library.account.open.d;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.helper.AccountValidateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.helper.ValidateSkipHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.transform.ImageTransformOption;

public class UserInfoHeader {
    private Activity activity;
    private LinearLayout guestLayout;
    private RelativeLayout infoLayout;
    private ImageView avatarView;
    private TextView accountName;
    private ImageView editIcon;
    private TextView titleText;
    private NestedScrollView scrollView;
    private RelativeLayout header;
    private NestedLinearLayout rootLayout;
    private RequestOptions avatarRequest;

    /**
     * Scroll distance over which the animation runs from start to full value; divided into
     * scrollOffset, it gives the progress ratio.
     */
    private int scrollRange;
    /**
     * Running sum of scroll deltas from rootLayout. It is never reset in this class, so progress
     * reflects every delta received since construction.
     */
    private int scrollOffset;
    private int headerTranslateX;
    private int headerTranslateY;
    private int nameOffsetX;
    private int nameOffsetY;

    private CommonAlertDialog validateDialog;
    private CommonAlertDialog alertDialog;

    private int nameBaseX;
    /**
     * Set by the positive button so the dismiss listener can tell a validate tap apart from any
     * other way of closing the dialog.
     */
    private boolean validateClicked = false;

    public UserInfoHeader(@NonNull Activity activity) {
        this.activity = activity;

        // Fills the size fields before any listener can call updateHeaderAnimation, which divides
        // by scrollRange.
        initDimens();

        titleText = activity.findViewById(R.id.user_center_top_text);

        header = activity.findViewById(R.id.setting_main_user_information_header);
        editIcon = activity.findViewById(R.id.setting_main_user_information_img_edit);

        infoLayout = activity.findViewById(R.id.setting_main_user_information_rl);
        guestLayout = activity.findViewById(R.id.setting_main_user_information_ll);

        avatarView = activity.findViewById(R.id.setting_main_user_information_img_header);
        accountName = activity.findViewById(R.id.setting_main_user_information_account_tv);
        accountName.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Left edge seen at the last recompute. The offset is recalculated only when this
            // changes, so relayouts that change only the width keep the old nameOffsetX.
            int lastLeft;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (lastLeft == left) {
                    return;
                }
                lastLeft = left;
                // Example: a 200 px wide name with nameBaseX 60 gives xCenter 100 and nameOffsetX
                // 40, the full horizontal shift reached at progress 1.
                int xCenter = (right - left) / 2;
                nameOffsetX = (xCenter - nameBaseX);
            }
        });
        rootLayout = activity.findViewById(R.id.setting_main_root);
        scrollView = activity.findViewById(R.id.setting_main_user_info_sv);
        rootLayout.setLayoutScrollListener(new NestedLinearLayout.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                scrollOffset +=scrollY;
                updateHeaderAnimation();
            }
        });
        // Built once and reused for every avatar load: a default placeholder plus the image
        // transform.
        avatarRequest = PlaceholderOptions.placeholder(R.drawable.btn_header_default)
                .transform(new ImageTransformOption());

    }

    private void initDimens() {
        scrollRange = a_2.b(137.0f);
        headerTranslateX = a_2.j() / 2 - a_2.b(80.0f);
        headerTranslateY = a_2.b(70.0f);
        nameBaseX = a_2.j() / 2 - a_2.b(96.0f);
        nameOffsetY = a_2.b(7.0f);
    }

    // Fades the title and edit icon and moves and shrinks the header as the content scrolls
    private void updateHeaderAnimation() {
        // Example: scrollOffset at half of scrollRange gives progress 0.5. The title and edit icon
        // go to alpha 0.5, and the header shrinks to scale 0.5 while moving left by half of
        // headerTranslateX and down by half of headerTranslateY.
        float progress = scrollOffset * 1.0f / scrollRange;
        titleText.setAlpha(Math.min(1, 1 - progress));

        editIcon.setAlpha(Math.min(1, 1 - progress));

        float translateX = headerTranslateX * progress;
        float translateY = headerTranslateY * progress;
        // Scale follows 1 - progress but is held between 0.37 and 1. Past progress 0.63 the header
        // stops shrinking, while its translation keeps growing.
        float scale = Math.min(1, Math.max(0.37f, 1 - progress));
        header.setTranslationX(-translateX);
        header.setTranslationY(translateY);
        header.setScaleX(scale);
        header.setScaleY(scale);

        float nameTranslateX = nameOffsetX * progress;
        float nameTranslateY = nameOffsetY * progress;
        accountName.setTranslationX(nameTranslateX);
        accountName.setTranslationY(nameTranslateY);
    }

    public void resetScroll(){
        rootLayout.scrollTo(0, -rootLayout.getScrollY());
        scrollView.scrollTo(0, -scrollView.getScrollY());
    }

    public void setAvatarClickListener(View.OnClickListener clicker) {
        avatarView.setOnClickListener(clicker);
    }

    public void showUser(AccountUser user) {
        infoLayout.setVisibility(View.VISIBLE);
        guestLayout.setVisibility(View.GONE);
        // A null user still switches to the signed-in layout but leaves the previous name and
        // avatar in place.
        if (user != null) {
            setAccountName(user.getName());
            loadAvatar(user.getAvatar());
        }
    }

    public void loadAvatar(String url) {
        GlideImageLoader.with(avatarView).load((Object) url, avatarRequest);
    }

    public void updateLoginState() {
        infoLayout.setVisibility(View.GONE);
        // The guest layout appears only when AppConfig does not hide the login entry; the
        // signed-in layout is hidden in either case.
        guestLayout.setVisibility(AppConfig.isLoginEntryHidden() ? View.GONE : View.VISIBLE);
    }

    public void setAccountName(String name) {
        // Empty or null names are ignored, keeping whatever text the view already shows.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        accountName.setText(name);
    }

    public void dismissDialogs() {
        if (validateDialog != null) {
            validateDialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void showValidateDialog() {
        // Nothing is shown unless AccountValidateHelper allows a prompt. The click flag is cleared
        // on each showing, so an earlier validate tap does not suppress the follow-up alert.
        if (!AccountValidateHelper.shouldPrompt()) return;
        validateClicked = false;
        // The dialog is built once and reused, so its listeners keep using this instance's flag
        // and activity.
        if (validateDialog == null) {
            String tip = (String) activity.getText(R.string.user_center_us_13_validate);
            validateDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setMessage(tip)
                    .setPositiveButton(R.string.user_center_validate_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            validateClicked = true;
                            d.e(activity);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .setOnDismissListener(new CommonAlertDialog.DismissListener() {
                        @Override
                        public void onDismiss() {
                            // Closed without validating: ask once more
                            if (!validateClicked) {
                                ValidateSkipHelper.onSkipped();
                                showAlertDialog();
                            }
                        }
                    })
                    .create();
        }
        validateDialog.show();
    }

    public void showAlertDialog() {
        // Built once, like the validation dialog. Only the negative button has a listener, and it
        // makes the same d.e call as the validation dialog's positive button.
        if (alertDialog == null) {
            String tip = (String) activity.getText(R.string.user_center_alert_validate);
            alertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setMessage(tip)
                    .setPositiveButton(R.string.yes, null)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            d.e(activity);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        alertDialog.show();
    }
}
