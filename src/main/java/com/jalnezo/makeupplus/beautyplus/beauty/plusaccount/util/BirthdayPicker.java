/*
 * Parses a birthday strictly, compares it with the moment 13 years before now, and reports through
 * a BirthdayValidatorCallback stored on the instance. validate has to run before showTip, because
 * the dialog's buttons and its dismiss forward to that stored callback; without it they do
 * nothing. showTip does nothing while the activity is finishing, so no dialog is shown on a
 * closing activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The age gate: a birthday passes when the user is at least 13. A missing or unreadable birthday
 * does not pass. The tip dialog offers the account SDK's verification instead.
 */
public class BirthdayPicker {
    private static final int MIN_AGE = 13;

    private final Activity activity;
    /**
     * Set by validate and kept for the dialog's listeners; the null checks cover a showTip that
     * comes before any validate.
     */
    private BirthdayValidatorCallback callback;

    public BirthdayPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls onValid with the parsed date, or onInvalid. Accepts "yyyy-MM-dd" and "yyyy/MM/dd".
     */
    public void validate(String birthday, BirthdayValidatorCallback callback) {
        // Stored before any check, so a later showTip reports to this same callback even after
        // onInvalid.
        this.callback = callback;
        Date date = parse(birthday);
        if (date != null && isOldEnough(date)) {
            callback.onValid(date);
        } else {
            callback.onInvalid();
        }
    }

    /**
     * Shows tip with "validate now" (onVerifyRequested) and cancel (onCancel); onDismiss follows
     * either.
     */
    public void showTip(String tip) {
        if (activity.isFinishing()) {
            return;
        }
        new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                .setMessage(tip)
                .setCancelable(false)
                .setPositiveButton(R.string.user_center_validate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onVerifyRequested();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setOnDismissListener(new CommonAlertDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                })
                .create()
                .show();
    }

    private static Date parse(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict parsing rejects impossible values such as month 13 or day 30 of February instead
        // of rolling them into the next month.
        format.setLenient(false);
        try {
            // Slashes become dashes so both separators match one pattern. parse reads from the
            // start and ignores text after a valid date.
            return format.parse(birthday.replace('/', '-'));
        } catch (ParseException e) {
            // Unreadable text maps to null, which validate treats like a missing birthday.
            return null;
        }
    }

    private static boolean isOldEnough(Date birthday) {
        Calendar limit = Calendar.getInstance();
        // The limit is now moved back 13 years, keeping the current time of day.
        limit.add(Calendar.YEAR, -MIN_AGE);
        // A birthday on or before that moment passes. The parsed date is at midnight, so someone
        // born exactly 13 years ago today passes, and someone born one day later fails.
        return !birthday.after(limit.getTime());
    }

    public interface BirthdayValidatorCallback {
        /**
         * Receives the parsed Date at midnight in the default time zone.
         */
        void onValid(Date date);

        void onInvalid();

        /**
         * The user asked for the account SDK's verification.
         */
        void onVerifyRequested();

        /**
         * The account SDK verified the user.
         */
        void onVerified();

        void onCancel();

        void onDismiss();
    }
}
