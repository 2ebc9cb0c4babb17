/*
 * Drives the feedback screen against a local AppServer, with a device token stored first. It reads
 * the screen's private chats list by reflection to see what was sent. The first test sends text,
 * then a photo through FbPictureSendActivity and the picker result. It then opens a new screen to
 * check that both come back from history. The second test sends a pass-code text and expects a
 * refusal toast and no switch to the pre environment. idle and send combine real sleeps with
 * looper runs so that the server's replies can arrive.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Chat;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubs.server.AppServer;

/** J8: feedback sends text and a photo, shows them again as history, and refuses a pass code. */
@RunWith(RobolectricTestRunner.class)
public class FbActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // The token is stored before any screen opens, so the screen already finds one when it
        // starts.
        PushPreferences.setDeviceToken(RuntimeEnvironment.getApplication(), "device-token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<Chat> chats(FbActivity a) throws Exception {
        Field f = FbActivity.class.getDeclaredField("chats");
        f.setAccessible(true);
        return (List<Chat>) f.get(a);
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, case included.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        // 50 rounds of a looper run followed by a 20 ms sleep, about 1 s in all.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static FbActivity open() throws InterruptedException {
        FbActivity a = Robolectric.buildActivity(FbActivity.class).setup().get();
        idle();
        return a;
    }

    private static void send(FbActivity a, String text) throws InterruptedException {
        ((EditText) a.findViewById(R.id.edit_send_message)).setText(text);
        a.findViewById(R.id.btn_send_message).performClick();
        idle();
        // Then advances the looper clock by 400 ms so that delayed posts queued by the send also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void textAndPhotoAreSentAndShownAsHistory() throws Exception {
        FbActivity a = open();
        ((EditText) a.findViewById(R.id.edit_contact)).setText("me@example.com");
        send(a, "The lipstick colour is too dark");
        // The sent text must be second from last, so one more chat follows it; with 5 chats, for
        // example, it sits at index 3.
        assertEquals("The lipstick colour is too dark", chats(a).get(chats(a).size() - 2).getContent());

        File photo = new File(a.getExternalCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        a.findViewById(R.id.img_select_pic).performClick();
        // The picker Intent is kept only to answer it; the preview screen is built by hand with
        // the photo path and the album source.
        Intent picker = shadowOf(a).getNextStartedActivity();
        FbPictureSendActivity preview = Robolectric.buildActivity(FbPictureSendActivity.class,
                new Intent().putExtra("ori_path", photo.getPath()).putExtra("photo_from", "photo_from_album")).setup().get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        preview.findViewById(R.id.btn_send_pic).performClick();
        // Hands the preview's result back to the feedback screen as the picker's answer, as the
        // system would.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        idle();
        Chat picture = null;
        // Keeps the last chat flagged hasimg 1; a null flag counts as no image.
        for (Chat c : chats(a)) {
            if (c.getHasimg() != null && c.getHasimg() == 1) {
                picture = c;
            }
        }
        assertNotNull(picture);
        // The picture chat must end at upload state 2 and must not be marked failed.
        assertEquals(Integer.valueOf(2), picture.getUploadState());
        assertFalse(picture.getChatFail());

        // A second FbActivity is created new, so its list has to come from history.
        FbActivity again = open();
        RecyclerView list = again.findViewById(R.id.feedback_recyclerView);
        // Measures and lays out the list by hand at 720 by 4000 so that the adapter binds enough
        // rows for the text search to find the first message.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        assertEquals(true, shows(list, "The lipstick colour is too dark"));
        int pictures = 0;
        for (Chat c : chats(again)) {
            pictures += c.getHasimg() != null && c.getHasimg() == 1 ? 1 : 0;
        }
        // Exactly one picture in history, so the photo was neither lost nor stored twice.
        assertEquals(1, pictures);
    }

    @Test
    public void passCodeIsRefused() throws Exception {
        FbActivity a = open();
        send(a, "mtsecret:123456");
        assertEquals("pass code refused", ShadowToast.getTextOfLatestToast());
        // The refused code must also leave the environment as it was.
        assertFalse(EnvironmentStore.isPreEnvironment());
    }
}
