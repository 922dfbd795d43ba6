/*
 * Walks the chain Main, Loading, Detail, Splash, Preview one screen at a time. Each test opens a
 * single screen from an intent carrying an id. It compares the screen's image with the asset for
 * its set (1 to 4 in chain order, checked by the first pixel), then reads the intent the screen
 * started instead of opening the next screen.
 */
package com.alnolor.dirt_bike_mod;

import static com.alnolor.dirt_bike_mod.Screens.assertShowsImage;
import static com.alnolor.dirt_bike_mod.Screens.clickDialog;
import static com.alnolor.dirt_bike_mod.Screens.latestDialog;
import static com.alnolor.dirt_bike_mod.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each screen shows its item's image and opens the next one with the same id. */
@RunWith(RobolectricTestRunner.class)
public class ScreensFlowTest {

    /**
     * Checks both the target class and that the id extra is passed on unchanged.
     */
    private static void assertOpens(Activity from, Class<? extends Activity> next, String imageId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals(imageId, intent.getStringExtra("Tz23iv1js"));
    }

    /**
     * Start, then let the progress thread and the main looper run until Continue shows with the
     * final text; Continue then shows the loaded interstitial, and closing it goes on.
     */
    private static void runProgressAndContinue(Activity activity, int finalText) throws InterruptedException {
        // Presses the start button.
        activity.findViewById(R.id.Zkrajjvmp).performClick();
        View continueButton = activity.findViewById(R.id.hfjfjxsbbche1);
        // Polls for up to 20 s. The sleep gives the progress thread time, and idle runs whatever
        // that thread posted to the main looper. Without idle, view changes posted to the looper
        // would never apply.
        long deadline = System.currentTimeMillis() + 20000;
        while (continueButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            Screens.idle();
        }
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        // Start must stay disabled once the run is over.
        assertFalse(activity.findViewById(R.id.Zkrajjvmp).isEnabled());
        assertEquals(activity.getString(finalText),
                ((TextView) activity.findViewById(R.id.ivaqsfhqfd3nms)).getText().toString());

        // Continue shows the interstitial loaded earlier, and its Close dismissal is what leads on
        // to the next screen.
        continueButton.performClick();
        assertTrue(latestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void homeListsEachShippedItemAndOpensLoading() throws Exception {
        Activity main = AppLauncher.open(new Intent(Screens.app(), MainActivity.class));
        LinearLayout items = main.findViewById(R.id.itemList);
        // Three buttons, one per set-1 image in the assets. The second button must be item 2 and
        // open Loading with id "2".
        assertEquals(3, items.getChildCount());
        assertTrue(((Button) items.getChildAt(1)).getText().toString().contains("2"));
        items.getChildAt(1).performClick();
        assertOpens(main, LoadingActivity.class, "2");
    }

    @Test
    public void loadingShowsSetOneRunsTheProgressAndContinuesToDetail() throws Exception {
        Activity loading = AppLauncher.open(screen(LoadingActivity.class, "2"));
        assertShowsImage(loading, "1", "2");
        runProgressAndContinue(loading, R.string.olz5pldgpn);
        assertOpens(loading, DetailActivity.class, "2");
        // Loading stays open after going on, so Back from Detail returns to it.
        assertFalse(loading.isFinishing());
    }

    @Test
    public void detailShowsSetTwoAndOpensSplash() throws Exception {
        Activity detail = AppLauncher.open(screen(DetailActivity.class, "3"));
        assertShowsImage(detail, "2", "3");
        detail.findViewById(R.id.detailButton).performClick();
        assertOpens(detail, SplashAdActivity.class, "3");
    }

    @Test
    public void splashShowsSetThreeRunsTheProgressAndContinuesToPreview() throws Exception {
        Activity splash = AppLauncher.open(screen(SplashAdActivity.class, "1"));
        assertShowsImage(splash, "3", "1");
        runProgressAndContinue(splash, R.string.ogk9ybpq74sf5);
        assertOpens(splash, PreviewActivity.class, "1");
    }

    @Test
    public void previewShowsSetFourAndGoesBackHome() throws Exception {
        Activity preview = AppLauncher.open(screen(PreviewActivity.class, "2"));
        assertShowsImage(preview, "4", "2");
        preview.findViewById(R.id.Sqxvzrs).performClick();
        // Preview's home button shows the interstitial first, and MainActivity starts only after
        // Close.
        assertTrue(latestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
