/*
 * Shows its layout and sends a notification when created, then shows the more-apps screen on every
 * third resume.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus;

import android.os.Bundle;
import android.util.Log;

import android.support.v7.app.AppCompatActivity;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter.UtilsNoti;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.ModUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.MoreApps;

public class Main3Activity extends AppCompatActivity {

    int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(this, "activity_main3"));

        UtilsNoti.sendNotification();

    }

    @Override
    protected void onResume() {
        super.onResume();
        count++;
        Log.e("AdsUtils", "count show more app: " + count);
        // Counts resumes of this instance. Resumes one and two only log, and the third shows more
        // apps and resets the count to 0, so the cycle repeats.
        if (count == 3) {
            MoreApps.showMoreApp(this, false);
            count = 0;
        }
    }
}
