package com.alnolor.dirt_bike_mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the app's stored consent, the image a screen shows, the latest dialog. */
final class Screens {

    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent screen(Class<? extends Activity> activity, String imageId) {
        return new Intent(app(), activity).putExtra("Tz23iv1js", imageId);
    }

    /** The stored flag: true means the ad requests carry "npa" = "1". */
    static boolean storedNonPersonalized() {
        return app().getSharedPreferences("Hzpbjhqbmahdog1uo", 0).getBoolean("Xxwn5rjcqhhakz", false);
    }

    static void storeNonPersonalized(boolean value) {
        app().getSharedPreferences("Hzpbjhqbmahdog1uo", 0).edit().putBoolean("Xxwn5rjcqhhakz", value).commit();
    }

    static void assertShowsImage(Activity activity, String set, String imageId) throws Exception {
        ImageView image = activity.findViewById(R.id.Pskxnpmtl);
        int expected = BitmapFactory.decodeStream(
                app().getAssets().open("Uhymjyafh2tq/xaoz2jsrf7sd" + set + imageId + ".jpg")).getPixel(0, 0);
        assertEquals(expected, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog and runs the main looper. */
    static void clickDialog(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
