/*
 * Exercises the profile screen for a user signed in through AppServer, with native graphics so
 * that real JPEG files can be written and decoded. The long test uploads an avatar: it answers the
 * album request with a file path, runs the crop activity and passes its result back. It then sets
 * a nickname, a gender, a country picked by name and a birthday eight years back, and checks that
 * leaving is refused with the age warning while the stored name stays the same. A 1990 birthday
 * lets the save go through, and the user read back from the server must carry every field and a
 * square avatar.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.clickDialog;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import stubs.server.AppServer;

/** The profile: a cropped avatar goes up to the server, the age gate refuses a child, a grown-up's edits are saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInformationActivityTest {

    /**
     * Advances the main looper's clock by 600 ms so that delayed work from a click runs; no real
     * time passes.
     */
    private void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets 1 January of the given year (DatePicker months start at 0), confirms, then lets the
     * change settle.
     */
    private void pickBirthday(UserInformationActivity a, int year) {
        a.findViewById(R.id.rlayout_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pause();
    }

    @Test
    public void savesProfileWithAvatarBehindTheAgeGate() throws Exception {
        // Same static reset as in UserAccountActivityTest, so a click time left over from another
        // test in this JVM does not carry over.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        AppServer server = AppServer.start();
        try {
            // Consent is set directly, so the test can build UserAccountActivity without answering
            // a privacy dialog.
            PrivacyUtil.setPrivacyAgreed(true);
            Robolectric.buildActivity(UserAccountActivity.class).setup();
            waitFor(() -> AccountManager.getAccountUser() != null);
            UserInformationActivity a = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
            EditText nickname = a.findViewById(R.id.userinfo_user_nickname_et);
            waitFor(() -> "Makeup Tester".equals(nickname.getText().toString()));

            // Avatar: the album answers a path, the crop screen writes the crop, which is uploaded.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 400×300 picture, so only a crop can produce the square avatar checked at the
                // end.
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            a.findViewById(R.id.tv_modify_header).performClick();
            ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
            // The album is opened with mFrom 5, the value AlbumActivityTest uses to get the picked
            // path back as a result.
            assertEquals(5, ((com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra) album.intent
                    .getParcelableExtra("AlbumExtra")).mFrom);
            // Answers the album with the photo's path under FILE_PATH, which makes the screen
            // start the crop activity read next.
            shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH", photo.getPath()));
            Intent cropIntent = shadowOf(a).getNextStartedActivity();
            MakeupPhotoCropActivity crop = Robolectric.buildActivity(MakeupPhotoCropActivity.class, cropIntent).setup().get();
            // Waits until the latest dialog, shown while the crop screen prepares, is no longer
            // showing.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            pause();
            crop.findViewById(R.id.account_crop_sure).performClick();
            waitFor(crop::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            // The crop's result is passed back by hand with no data; the crop itself has already
            // reported RESULT_OK.
            shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, null);

            // A child's birthday in an age-gated country is refused.
            nickname.setText("Lena");
            a.findViewById(R.id.rbsex_male).performClick();
            pause();
            a.findViewById(R.id.rlayout_location).performClick();
            AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
            ListAdapter names = countries.getListView().getAdapter();
            int germany = 0;
            // The index is found by name, so the test does not depend on the order of the list.
            while (!"Germany".equals(names.getItem(germany))) {
                germany++;
            }
            shadowOf(countries).clickOnItem(germany);
            pause();
            // Born on 1 January eight years before the current year, the person is 8 on any day
            // the test runs.
            pickBirthday(a, Calendar.getInstance().get(Calendar.YEAR) - 8);
            // Back with unsaved edits asks for confirmation; after confirming, the age check
            // answers with its own dialog.
            a.onBackPressed();
            assertTrue(clickDialog(a.getString(R.string.accountsdk_sure)));
            assertNotNull(UserAccountActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    a.getString(R.string.user_information_us_13_validate)));
            ShadowDialog.getLatestDialog().dismiss();
            // The refusal keeps the screen open and leaves the stored account name as the server
            // first sent it.
            assertFalse(a.isFinishing());
            assertEquals("Makeup Tester", AccountManager.getAccountUser().getName());

            // The same back-and-confirm path, now with a 1990 birthday, saves and finishes the
            // screen.
            pickBirthday(a, 1990);
            a.onBackPressed();
            assertTrue(clickDialog(a.getString(R.string.sure)));
            waitFor(a::isFinishing);
            JsonObject user;
            // Reads the saved user straight from the server with the current access token, so the
            // asserts check what was uploaded, not only local state.
            try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl()
                    + "/user/info?access_token=" + AccountManager.getAccessToken()).openStream())) {
                user = JsonParser.parseReader(in).getAsJsonObject();
            }
            assertEquals("Lena", user.get("name").getAsString());
            // Gender 1 matches the male button clicked above.
            assertEquals(1, user.get("gender").getAsInt());
            assertEquals("1990-01-01", user.get("birthday").getAsString());
            assertEquals(276, user.get("country_id").getAsInt());
            assertEquals("Lena", AccountManager.getAccountUser().getName());
            Bitmap avatar = BitmapFactory.decodeStream(new URL(user.get("avatar").getAsString()).openStream());
            assertNotNull(avatar);
            // The upload started from a 400×300 photo, so equal sides show that the cropped image
            // is the one the server holds.
            assertEquals(avatar.getWidth(), avatar.getHeight());
        } finally {
            server.stop();
        }
    }

    @Test
    public void closesWhenSignedOut() {
        // Nothing signs in during this test, and the screen is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(UserInformationActivity.class).setup().get().isFinishing());
    }
}
