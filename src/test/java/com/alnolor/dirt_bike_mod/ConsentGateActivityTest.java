/*
 * Tests the launcher screen's consent gate. The region is chosen through the default Locale,
 * because the consent stub takes EEA membership from its country. Locale is global JVM state, so
 * restoreLocale puts it back after each test. Each test launches from the package's launcher
 * intent and expects the gate to start MainActivity and finish.
 */
package com.alnolor.dirt_bike_mod;

import static com.alnolor.dirt_bike_mod.Screens.clickDialog;
import static com.alnolor.dirt_bike_mod.Screens.latestDialog;
import static com.alnolor.dirt_bike_mod.Screens.storedNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateActivityTest {

    /**
     * JUnit builds a new instance per test, so this holds the locale from before the test changed
     * it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private Activity launch() throws Exception {
        return AppLauncher.open(Screens.app().getPackageManager()
                .getLaunchIntentForPackage(Screens.app().getPackageName()));
    }

    private static void assertOpensMain(Activity gate) {
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void outsideTheEeaConsentCountsAsGiven() throws Exception {
        Locale.setDefault(Locale.US);
        Activity gate = launch();
        // US is not in the EEA list, so no form appears and consent counts as given.
        assertNull(latestDialog());
        assertFalse(storedNonPersonalized());
        assertOpensMain(gate);
    }

    @Test
    public void inTheEeaTheFormAsksOnceAndARefusalIsStored() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        Activity gate = launch();
        assertTrue(latestDialog().isShowing());
        // Nothing starts while the form waits for a choice.
        assertNull(shadowOf(gate).getNextStartedActivity());

        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(storedNonPersonalized());
        assertOpensMain(gate);

        // the choice is kept: the next launch asks no more and stores it again
        Screens.storeNonPersonalized(false);
        // Dismissing the first form means latestDialog after relaunch shows only if a new form
        // opened. The assertFalse below therefore proves the gate asked no more.
        latestDialog().dismiss();
        gate = launch();
        assertFalse(latestDialog().isShowing());
        assertTrue(storedNonPersonalized());
        assertOpensMain(gate);
    }

    @Test
    public void inTheEeaConsentGivenInTheFormIsStored() throws Exception {
        Locale.setDefault(Locale.FRANCE);
        Activity gate = launch();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Positive is the personalized choice, so the flag must stay false.
        assertFalse(storedNonPersonalized());
        assertOpensMain(gate);
    }
}
