/*
 * Drives the main menu's Start, Preferences and About buttons through Robolectric and checks each
 * dialog they open against the default shared preferences. Every test starts from a newly built
 * InitialHand. The saved key gameexists decides whether Start opens StartNewGameDialog or
 * ContinueGameDialog. Each helper clicks a view, runs the main looper until it is idle so that
 * posted work and newly shown dialogs settle, and then reads the latest dialog or alert.
 */
package com.telletra.droid28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The four dialogs that the main menu's buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

    private InitialHand menu;
    private SharedPreferences prefs;

    /**
     * GameData's flags are static, so they are set here before the menu is built and do not keep
     * whatever an earlier test left in them.
     */
    @Before
    public void openMenu() {
        GameData.newgame = true;
        GameData.gameexists = false;
        menu = Robolectric.buildActivity(InitialHand.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(menu);
    }

    /**
     * Returns whatever dialog is newest after the click. That may be the same dialog or one the
     * click opened, such as a confirmation.
     */
    private Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog clickMenu(int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses a button of the newest AlertDialog, such as the confirmation that OK or Clear
     * raises, then drains the looper so the answer's effects can be read at once.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startNewGameSavesTheMatchAndStartsTheTable() {
        // Seeds an earlier aggressive choice, human points of 2 and a red joker, so the test can
        // see that a new match overwrites all three.
        prefs.edit().putBoolean("isaggressive", true).putInt("humanpoints", 2)
                .putBoolean("isjokerRed", true).commit();

        Dialog start = clickMenu(R.id.startButton);
        assertTrue(start instanceof StartNewGameDialog);
        // Cancel only closes the dialog: no activity is started.
        click(start, R.id.startNewGameDialogCancelButton);
        assertFalse(start.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        start = clickMenu(R.id.startButton);
        // When the dialog opens, its radio buttons reflect the saved isaggressive flag.
        assertTrue(((RadioButton) start.findViewById(R.id.aggressiveRB)).isChecked());
        ((EditText) start.findViewById(R.id.PlayerNameEt)).setText("Ann");
        click(start, R.id.conservativeRB);
        click(start, R.id.startNewGameDialogOkButton);
        // OK alone saves nothing. The save waits for the positive answer to the confirmation
        // alert.
        assertFalse(prefs.contains("playername"));
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Ann", prefs.getString("playername", null));
        assertFalse(prefs.getBoolean("isaggressive", true));
        // A new match resets both sides to 6 points and clears the jokers, whatever was stored
        // before.
        assertEquals(6, prefs.getInt("humanpoints", 0));
        assertEquals(6, prefs.getInt("computerpoints", 0));
        assertTrue(prefs.getBoolean("gameexists", false));
        assertFalse(prefs.getBoolean("isjokerRed", true));
        // The table is started for a result with request code START_GAME, and the style chosen in
        // the dialog travels as the OTHER_PLAYER_TYPE serializable extra.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        Intent table = started.intent;
        assertEquals(TwentyEight.class.getName(), table.getComponent().getClassName());
        assertEquals(GameData.START_GAME, started.requestCode);
        assertEquals(GameData.OtherPlayerEnum.CONSERVATIVE,
                table.getSerializableExtra(GameData.OTHER_PLAYER_TYPE));
        assertFalse(start.isShowing());
    }

    @Test
    public void continueShowsTheSavedGameAndClearAsksBeforeResetting() {
        // A saved match. The continue dialog shows each value field with a leading space, and it
        // lists joker holders by name: isjokerHuman and isjokerBlue give " You, Blue".
        prefs.edit().putBoolean("gameexists", true).putString("playername", "Ann")
                .putBoolean("isaggressive", true).putInt("humanpoints", 4)
                .putInt("computerpoints", 8).putBoolean("isjokerHuman", true)
                .putBoolean("isjokerBlue", true).commit();

        Dialog saved = clickMenu(R.id.startButton);
        assertTrue(saved instanceof ContinueGameDialog);
        assertEquals("Ann", text(saved, R.id.continueDialogPlayernameTv));
        assertEquals(" AGGRESSIVE", text(saved, R.id.continueDialogOtherplayersVal));
        assertEquals(" 4", text(saved, R.id.continueDialogUrpointsVal));
        assertEquals(" 8", text(saved, R.id.continueDialogTheirPointsVal));
        assertEquals(" You, Blue", text(saved, R.id.continueDialogJokersVal));
        click(saved, R.id.continueGameDialogOkButton);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(TwentyEight.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(GameData.START_GAME, started.requestCode);
        assertFalse(saved.isShowing());

        // Clear asks first. The negative answer leaves the saved match and the open dialog as they
        // were.
        saved = clickMenu(R.id.startButton);
        click(saved, R.id.continueGameDialogClearButton);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("gameexists", false));
        assertEquals(4, prefs.getInt("humanpoints", 0));
        assertTrue(saved.isShowing());

        // The positive answer resets both totals to 6, drops gameexists and closes the dialog, so
        // Start offers a new game again.
        click(saved, R.id.continueGameDialogClearButton);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("gameexists", true));
        assertEquals(6, prefs.getInt("humanpoints", 0));
        assertEquals(6, prefs.getInt("computerpoints", 0));
        assertFalse(saved.isShowing());
        assertTrue(clickMenu(R.id.startButton) instanceof StartNewGameDialog);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void preferencesLoadTheSavedOptionsAndBackSavesThem() {
        // GAME_RUNNING is set true, yet the checks below expect both gameplay boxes to be enabled
        // and no running alert when the dialog is opened from the menu.
        prefs.edit().putBoolean("dispjack", true).putBoolean("soundson", true)
                .putBoolean("bgiscloth", true).commit();
        GameData.GAME_RUNNING = true;

        Dialog pref = clickMenu(R.id.prefButton);
        CheckBox jack = pref.findViewById(R.id.checkBoxDJ);
        CheckBox early = pref.findViewById(R.id.checkBoxEF);
        CheckBox sounds = pref.findViewById(R.id.checkBoxSounds);
        assertTrue(jack.isChecked() && sounds.isChecked() && !early.isChecked());
        assertTrue(((RadioButton) pref.findViewById(R.id.radioCloth)).isChecked());
        assertFalse(((RadioButton) pref.findViewById(R.id.radioWood)).isChecked());
        assertTrue(jack.isEnabled() && early.isEnabled());
        assertFalse(pref.findViewById(R.id.runningAlertTV).isShown());

        // Clicks do not write through: dispjack still reads true until Back saves all four choices
        // together.
        click(pref, R.id.checkBoxDJ);
        click(pref, R.id.checkBoxEF);
        click(pref, R.id.checkBoxSounds);
        click(pref, R.id.radioWood);
        assertTrue(prefs.getBoolean("dispjack", false));
        click(pref, R.id.prefbackbtn);

        assertFalse(prefs.getBoolean("dispjack", true));
        assertTrue(prefs.getBoolean("earlyfinish", false));
        assertFalse(prefs.getBoolean("soundson", true));
        assertFalse(prefs.getBoolean("bgiscloth", true));
        assertFalse(pref.isShowing());
    }

    @Test
    public void aboutButtonsAskToViewTheirAddresses() {
        // Each about button starts an ACTION_VIEW intent. viewed pops the next started activity,
        // so every click's intent is checked in turn.
        Dialog about = clickMenu(R.id.aboutButton);
        click(about, R.id.buttonWP);
        assertEquals("http://en.wikipedia.org/wiki/Twenty-eight_(card_game)", viewed());
        click(about, R.id.buttonFB);
        assertTrue(viewed().startsWith("https://www.facebook.com/"));
        click(about, R.id.buttonPS);
        assertEquals("https://play.google.com/store/apps/details?id=com.telletra.droid28", viewed());

        // Installing a package with this name in the shadow package manager switches the second
        // button from a web address to an app URI scheme.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(menu.getPackageManager()).installPackage(facebook);
        click(about, R.id.buttonFB);
        assertTrue(viewed().startsWith("fb://profile/"));

        click(about, R.id.buttonAbtBack);
        assertFalse(about.isShowing());
    }

    /**
     * Consumes the next started activity, asserts that its action is ACTION_VIEW, and returns its
     * data URI as a string.
     */
    private String viewed() {
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
