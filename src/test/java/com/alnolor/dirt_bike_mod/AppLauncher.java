package com.alnolor.dirt_bike_mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part under Robolectric: starts the manifest's MAIN/LAUNCHER activity, runs the main
 * looper, opens each activity the app starts, and prints what is showing. Run it with
 * mvn -q test -Dtest=AppLauncher (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Builds the activity the intent names, as the host would, and runs the main looper. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the activities the given one starts, one after the other, and returns the last. */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(next);
        }
        return activity;
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity showing = follow(open(launcher));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Showing: " + showing.getClass().getSimpleName()
                + "; dialog up: " + (dialog != null && dialog.isShowing()));
    }
}
