/*
 * End-to-end checks of the game table through TableDriver: the deal and both raises in bidding, a
 * full deal of eight tricks, scores and jokers saved by the finish dialog, the settings menu and
 * Back during play, and the shuffle sound. Tests that depend on a random deal retry up to 30 times
 * until a deal covers the case, and they fail only if none does. Saved values are read from the
 * application's default preferences, the same store the menu and the table write.
 */
package com.telletra.droid28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.Button;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The game table, opened the way the main menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    private SharedPreferences prefs;

    @Before
    public void savedSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void assertShown(TableDriver t, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(shown, t.view(id).isShown());
        }
    }

    /**
     * Takes the offered raise: a bid one below it is refused, the raise itself is taken with the
     * given card as trump, and the robots answer it.
     */
    private static void raise(TableDriver t, int bid, int card) {
        // statusCancel carries the offered raise as its label, for example "20+". Tapping it
        // reopens bidding with that floor.
        assertEquals(bid + "+", ((Button) t.view(R.id.statusCancel)).getText().toString());
        t.tap(R.id.statusCancel);
        // An empty field and bid - 1 are both refused with the same message naming the floor.
        t.bid("");
        assertEquals("Please bid between " + bid + " and 28", t.message());
        t.bid(bid - 1);
        assertEquals("Please bid between " + bid + " and 28", t.message());
        t.bid(bid);
        t.tap(TableDriver.HAND[card]);
        // The tapped card is trump exactly when the human owns the bid at that moment.
        assertEquals(GameData.bidOwner == GameData.PLAYER.HUMAN,
                GameData.TRUMP == GameData.cardsArr[card]);
        TableDriver.idle(4500);
        // Robots may raise further, so BID is only known to be at least the human's raise.
        assertTrue(GameData.BID >= bid);
    }

    @Test
    public void dealShowsHalfTheHandAndTheBidsRiseThroughBothRaises() {
        for (int attempt = 0; attempt < 30; attempt++) {
            prefs.edit().clear().commit(); // each attempt starts with no saved game, as the first
            TableDriver t = TableDriver.newGame(true);
            t.tap(R.id.Perform28);
            t.controller.pause().stop().restart().start().resume(); // you leave and come back
            // After the deal, only the first four of your eight cards show.
            assertShown(t, true, R.id.p1c1, R.id.p1c4, R.id.p2c1, R.id.p3c1, R.id.p4c1);
            assertShown(t, false, R.id.p1c5, R.id.p1c8);
            t.bid("");
            assertEquals("Please bid between 14 and 28", t.message());
            t.bid(13);
            assertEquals("Please bid between 14 and 28", t.message());
            t.bid(14);
            t.tap(R.id.p1c1);
            // Each robot's bid or pass shows for 1500 ms, in the seat order RED, GRN, BLU.
            assertTrue(attempt + t.message(), t.message().matches("RED (bids \\d+|Passes the Bid)"));
            TableDriver.idle(1500);
            assertTrue(t.message(), t.message().matches("GRN (bids \\d+|Passes the Bid)"));
            TableDriver.idle(1500);
            assertTrue(t.message(), t.message().matches("BLU (bids \\d+|Passes the Bid)"));
            TableDriver.idle(1500);
            assertTrue(t.message().endsWith("Continue?"));
            // If you still own the bid, your first card was set aside as trump and its slot is
            // hidden.
            boolean yours = GameData.bidOwner == GameData.PLAYER.HUMAN;
            assertEquals(yours, GameData.TRUMP == GameData.cardsArr[0]);
            assertEquals(yours, !t.view(R.id.p1c1).isShown());
            if (!t.view(R.id.statusCancel).isShown()) {
                continue; // nobody holds a bid under 20 against you: deal again
            }
            // The first raise is to 20 with card index 1 as trump. After OK, your hidden half
            // shows, and a second raise is to 24 with index 6.
            raise(t, 20, 1);
            t.tap(R.id.statusOK);
            assertShown(t, true, R.id.p1c5, R.id.p1c8);
            raise(t, 24, 6);
            assertTrue(t.message().endsWith("Continue?"));
            return;
        }
        fail("no robot ever held a bid under 20");
    }

    @Test
    public void eightTricksPlayEveryCardAndTheSidesShareTheTwentyEightPoints() {
        TableDriver t = TableDriver.newGame(false);
        for (int attempt = 0; attempt < 30; attempt++) {
            t.dealAndBid(14);
            AlertDialog finished = t.playToTheEnd();
            // After eight tricks every inHand entry, yours and the robots', is 0, and the 28 card
            // points are split between the sides with none lost.
            for (int inHand : GameData.theHands.inHand) {
                assertEquals(0, inHand);
            }
            assertEquals(28, GameData.HumanPoints + GameData.OppositePoints);
            if (t.followedSuit) {
                return;
            }
            // you never had to follow suit in this deal, so the rule went unchecked: New Game
            finished.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TableDriver.idle(0);
            // New Game finished this table and started another TwentyEight, so the attempts go on
            // with a fresh deal on that table.
            t = TableDriver.open(shadowOf(t.table).getNextStartedActivity());
        }
        fail("no deal ever asked you to follow suit");
    }

    private static int transfer() {
        // Mirrors the scoring RulesTest checks, seen from the human's side. The bidding side gains
        // the honours on a win and loses honours + 1 on a loss. Example: HUMAN bids 20 and loses,
        // giving -3.
        int honours = GameData.BID > 23 ? 3 : GameData.BID > 19 ? 2 : 1;
        boolean ourBid = GameData.bidOwner == GameData.PLAYER.HUMAN
                || GameData.bidOwner == GameData.PLAYER.GREEN;
        boolean weWon = GameData.whoWon == 0;
        return ourBid ? (weWon ? honours : -honours - 1) : (weWon ? honours + 1 : -honours);
    }

    @Test
    public void finishSavesTheTransferAndTheJokersThenDealsAgainOrExits() {
        // Both sides start at 0, so whichever side loses the bid of 16 drops below zero. That side
        // becomes jokers and both totals restart at 6.
        prefs.edit().putBoolean("gameexists", true).putInt("humanpoints", 0)
                .putInt("computerpoints", 0).commit();
        TableDriver t = TableDriver.continueGame();
        t.dealAndBid(16);
        AlertDialog finished = t.playToTheEnd();
        boolean weWon = GameData.whoWon == 0;
        assertEquals(weWon, prefs.getBoolean("isjokerRed", false));
        assertEquals(weWon, prefs.getBoolean("isjokerBlue", false));
        assertEquals(!weWon, prefs.getBoolean("isjokerHuman", false));
        assertEquals(6, prefs.getInt("humanpoints", 0));
        assertEquals(6, prefs.getInt("computerpoints", 0));

        // The negative button on the finish dialog deals again: the table finishes and starts
        // another TwentyEight. The positive button, used later, only finishes it.
        finished.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TableDriver.idle(0);
        assertTrue(t.table.isFinishing());
        Intent again = shadowOf(t.table).getNextStartedActivity();
        assertEquals(TwentyEight.class.getName(), again.getComponent().getClassName());

        t = TableDriver.open(again);
        t.dealAndBid(14);
        finished = t.playToTheEnd();
        // From 6 each after the reset, the second deal moves transfer() points from one total to
        // the other.
        assertEquals(6 + transfer(), prefs.getInt("humanpoints", 0));
        assertEquals(6 - transfer(), prefs.getInt("computerpoints", 0));
        finished.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TableDriver.idle(0);
        assertTrue(t.table.isFinishing());
    }

    @Test
    public void settingsLockTheGameplayOptionsAndBackAsksBeforeQuitting() {
        TableDriver t = TableDriver.newGame(false);
        t.tap(R.id.Perform28);
        // Menu item 1 opens PrefDialog. Once dealt, the gameplay boxes are locked and the running
        // alert shows, while sounds and background stay editable.
        shadowOf(t.table).clickMenuItem(1);
        TableDriver.idle(0);
        Dialog pref = ShadowDialog.getLatestDialog();
        assertTrue(pref instanceof PrefDialog);
        assertFalse(pref.findViewById(R.id.checkBoxDJ).isEnabled());
        assertFalse(pref.findViewById(R.id.checkBoxEF).isEnabled());
        assertTrue(pref.findViewById(R.id.checkBoxSounds).isEnabled());
        assertTrue(pref.findViewById(R.id.runningAlertTV).isShown());
        pref.findViewById(R.id.radioCloth).performClick();
        pref.findViewById(R.id.prefbackbtn).performClick();
        TableDriver.idle(0);
        // Back in the dialog applies the cloth background to the table at once.
        assertEquals(R.drawable.tablecloth,
                shadowOf(t.view(R.id.playground).getBackground()).getCreatedFromResId());

        // Back asks first: the negative answer keeps the table and the positive answer closes it.
        t.table.onBackPressed();
        TableDriver.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TableDriver.idle(0);
        assertFalse(t.table.isFinishing());
        t.table.onBackPressed();
        TableDriver.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TableDriver.idle(0);
        assertTrue(t.table.isFinishing());
    }

    private static ShadowSoundPool sounds(TableDriver t) throws Exception {
        // Reads SoundMan's private pool by reflection to reach the shadow that records played
        // resources. The field name must match SoundMan's.
        Field pool = SoundMan.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SoundMan.getInstance(t.table)));
    }

    @Test
    public void theShuffleSoundPlaysOnTheDealOnlyWithSoundsOn() throws Exception {
        prefs.edit().putBoolean("soundson", true).commit();
        TableDriver t = TableDriver.newGame(false);
        // clearPlayed drops anything played while the table opened, so only the deal's sound
        // counts.
        sounds(t).clearPlayed();
        t.tap(R.id.Perform28);
        assertTrue(sounds(t).wasResourcePlayed(R.raw.shuffle));

        prefs.edit().putBoolean("soundson", false).commit();
        // continueGame works here because newGame's confirmation saved a game, and this table
        // opens after sounds were turned off.
        t = TableDriver.continueGame();
        sounds(t).clearPlayed();
        t.tap(R.id.Perform28);
        assertFalse(sounds(t).wasResourcePlayed(R.raw.shuffle));
    }
}
