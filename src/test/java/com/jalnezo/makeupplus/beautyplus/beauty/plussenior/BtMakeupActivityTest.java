package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BtMakeupActivityTest {

    @Test
    public void explore() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        photo.setPixel(150, 200, Color.RED);
        AppConfigManager.getInstance().setBitmap(photo);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = true;
        SeniorMakeupBridge.start(host, extra, -1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        System.out.println("INTENT " + intent);
        ActivityController<BtMakeupActivity> c = Robolectric.buildActivity(BtMakeupActivity.class, intent).setup();
        c.windowFocusChanged(true);
        BtMakeupActivity a = c.get();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dbg.dump(a, "bt1");
        System.out.println("FACES " + a.unsavedChangeCount + " started " + shadowOf(a).getNextStartedActivity());
    }
}
