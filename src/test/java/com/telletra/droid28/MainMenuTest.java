/*
 * Checks through Robolectric that the package's launch intent opens InitialHand, that its four
 * menu buttons are visible with the labels Start, Preferences, About and Exit in that order, and
 * that tapping Exit makes the activity finish.
 */
package com.telletra.droid28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the main menu, and Exit closes it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launcherShowsTheFourButtonsAndExitFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the package manager instead of being named directly, so
        // the test fails if the manifest's launcher entry stops resolving to InitialHand.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the buttons are laid out
        // and isShown can be true.
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(menu instanceof InitialHand);

        // ids and words are parallel arrays: index i pairs a button with its expected label, and
        // that label is also the assertion message.
        int[] ids = {R.id.startButton, R.id.prefButton, R.id.aboutButton, R.id.exitButton};
        String[] words = {"Start", "Preferences", "About", "Exit"};
        for (int i = 0; i < ids.length; i++) {
            Button button = menu.findViewById(ids[i]);
            assertTrue(words[i], button.isShown());
            assertEquals(words[i], button.getText().toString());
        }
        menu.findViewById(R.id.exitButton).performClick();
        assertTrue(menu.isFinishing());
    }
}
