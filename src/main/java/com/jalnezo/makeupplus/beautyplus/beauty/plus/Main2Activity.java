/*
 * Sets the layout, logs a per-instance counter, writes the "inGallery" preference tag as true and
 * then calls startA. startA reads that same tag to choose between opening MainActivity and showing
 * a toast. A nested counter class ties an ad request to every second call of its method.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.ModUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.SharedPreferencesUtil;

public class Main2Activity extends AppCompatActivity {

    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModUtils.getIdLayout(Main2Activity.this,"activity_main2"));

        count++;
        Log.d("AdsUtil: ", "timeshow" + count);
        if (count % 2 == 0) {
            Log.d("AdsUtil: ", count+"is time to show");
        }

        // The tag is written before startA runs, so the check inside startA reads the value just
        // stored here.
        SharedPreferencesUtil.setTagEnable(Main2Activity.this,"inGallery",true);
        startA();
    }

    public void startA() {
        if (SharedPreferencesUtil.isTagEnable(Main2Activity.this, "inGallery", false)) {
            Intent intent = new Intent();
            intent.setClass(Main2Activity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            Toast.makeText(this, "Please try Camera first!", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Counts calls on its own field, which starts at 0. The first call only logs, the second
     * reaches 2 and runs the "abc" ad, and the fourth does so again.
     */
    private class AdCounter {
        int count;

        public void countAndShow() {
            count++;
            Log.d("AdsUtil: ", "timeshow" + count);
            if (count % 2 == 0) {
                Log.d("AdsUtil: ", count+"is time to show");
                FactoryAds.loadAndRunads(Main2Activity.this, "abc");
            }
        }
    }
}
