/*
 * Drives a real TwentyEight activity under Robolectric the way a player would. The static
 * factories go through InitialHand's Start flow, so the table gets the same intent the menu sends.
 * The instance methods tap views, type bids and advance the main looper's clock. After open pauses
 * the Choreographer, frame callbacks wait for idle's extra 16 ms, so each timed robot step can be
 * seen before the next. playToTheEnd loops on the action message, and playLegalCard reads
 * GameData's static hand to assert follow-suit and one card a turn.
 */
package com.telletra.droid28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Plays the table the way a user does: it taps what the table offers and waits for the robots. */
final class TableDriver {

    /**
     * View ids of the human's eight card slots. Tapping HAND[i] acts on cardsArr[i] and inHand[i].
     */
    static final int[] HAND = {R.id.p1c1, R.id.p1c2, R.id.p1c3, R.id.p1c4,
            R.id.p1c5, R.id.p1c6, R.id.p1c7, R.id.p1c8};

    final ActivityController<TwentyEight> controller;
    final TwentyEight table;

    /** Whether a card of yours was checked to follow the led suit, which not every deal asks. */
    boolean followedSuit;

    TableDriver(ActivityController<TwentyEight> controller) {
        this.controller = controller;
        this.table = controller.get();
    }

    /** Waits the given time and one frame more, so that what waits for the next frame runs too. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 16));
    }

    /** Opens the table as the main menu does: Start, the new-game dialog's OK and the rules' OK. */
    static TableDriver newGame(boolean aggressive) {
        InitialHand menu = startMenu();
        Dialog start = ShadowDialog.getLatestDialog();
        // The radio button picks the robots' style, which reaches the table as OTHER_PLAYER_TYPE.
        start.findViewById(aggressive ? R.id.aggressiveRB : R.id.conservativeRB).performClick();
        start.findViewById(R.id.startNewGameDialogOkButton).performClick();
        idle(0);
        // OK only raises a confirmation. Its positive answer saves the match and starts the table
        // for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The intent is taken from the menu's started activities, not built here, so the table
        // gets the menu's own extras.
        return open(shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    /** Opens the saved game's table as the main menu does: Start and the continue dialog's OK. */
    static TableDriver continueGame() {
        InitialHand menu = startMenu();
        // Callers must have saved gameexists first. Otherwise Start opens the new-game dialog,
        // which has no such button.
        ShadowDialog.getLatestDialog().findViewById(R.id.continueGameDialogOkButton).performClick();
        idle(0);
        return open(shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    private static InitialHand startMenu() {
        GameData.newgame = true;
        InitialHand menu = Robolectric.buildActivity(InitialHand.class).setup().get();
        menu.findViewById(R.id.startButton).performClick();
        idle(0);
        return menu;
    }

    /** Opens the table; its frames then wait for the clock, so each delay shows its own step. */
    static TableDriver open(Intent intent) {
        TableDriver driver =
                new TableDriver(Robolectric.buildActivity(TwentyEight.class, intent).setup());
        // The pause comes only after setup() has taken the table through create, start and resume.
        ShadowChoreographer.setPaused(true);
        return driver;
    }

    View view(int id) {
        return table.findViewById(id);
    }

    String message() {
        return ((TextView) view(R.id.actionMsgText)).getText().toString();
    }

    void tap(int id) {
        view(id).performClick();
        idle(0);
    }

    void bid(int value) {
        bid(Integer.toString(value));
    }

    /** Types the text into the bid field as it stands, an empty field too, and taps the button. */
    void bid(String typed) {
        ((EditText) view(R.id.bidText)).setText(typed);
        // The same Perform28 button both deals and submits a bid, depending on where the table is
        // in the deal.
        tap(R.id.Perform28);
    }

    /** Deals, bids and sets the first card as trump, then waits for the three robots. */
    void dealAndBid(int value) {
        tap(R.id.Perform28);
        bid(value);
        // Tapping a card right after the bid sets it as trump when the human holds the bid. The
        // 4500 ms covers the three robots' turns, which TableTest sees 1500 ms apart.
        tap(R.id.p1c1);
        idle(4500);
    }

    /** Answers every question with OK and plays a legal card on each turn until "Finished!". */
    AlertDialog playToTheEnd() {
        // Remembers the last centre image's resource across steps, so the winner message can be
        // matched against the arrow last shown.
        int arrow = 0;
        // The 2000-step bound makes a stalled deal fail with its last message instead of hanging.
        for (int step = 0; step < 2000; step++) {
            // Any AlertDialog that is showing is taken as the finish dialog and returned.
            AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
            if (finished != null && finished.isShowing()) {
                return finished;
            }
            String m = message();
            ImageView center = (ImageView) view(R.id.centercard);
            if (center.isShown() && center.getDrawable() != null) {
                arrow = shadowOf(center.getDrawable()).getCreatedFromResId();
            }
            // Always gives the affirmative answer to the Continue, asks trump and Trump? prompts.
            if (view(R.id.statusOK).isShown() && (m.endsWith("Continue?")
                    || m.contains("asks trump") || m.endsWith("Trump?"))) {
                tap(R.id.statusOK);
            } else if (m.endsWith("won this round")) {
                assertEquals(m, arrowTo(m.substring(0, 3)), arrow);
                idle(500);
            } else if (!(m.startsWith("Click on a card") || m.startsWith("Trump opened!"))
                    || !playLegalCard()) {
                idle(500);
            }
        }
        fail("the deal did not finish: " + message());
        return null;
    }

    /**
     * Seat 0 is at the bottom, RED on the left, GRN at the top, and anything else (BLU) on the
     * right.
     */
    private static int arrowTo(String winner) {
        switch (winner) {
            case "YOU": return R.drawable.sdown;
            case "RED": return R.drawable.sleft;
            case "GRN": return R.drawable.sup;
            default: return R.drawable.sright;
        }
    }

    /**
     * Taps the cards from the left until one is played, as a user who tries each one. The played
     * card must follow the led suit when the hand holds it, and once it is played no other tap may
     * play a second card in the same turn.
     */
    private boolean playLegalCard() {
        // The led suit is the round's first card / 8. It is -1 when the human leads, so holdsLed
        // stays false and no suit is enforced.
        int led = GameData.firstPlayer == 0 ? -1 : GameData.CUR_ROUND_CARDS[0] / 8;
        boolean holdsLed = false;
        for (int i = 0; i < 8; i++) {
            holdsLed |= GameData.theHands.inHand[i] == 1 && GameData.cardsArr[i] / 8 == led;
        }
        for (int i = 0; i < 8; i++) {
            View card = view(HAND[i]);
            // Hidden or inert slots are skipped. A tap the table refuses leaves inHand[i] at 1,
            // and the next slot is tried.
            if (!card.isShown() || !card.hasOnClickListeners()) {
                continue;
            }
            card.performClick();
            if (GameData.theHands.inHand[i] == 0) {
                // The led suit is asserted only when trump has not been asked.
                if (holdsLed && GameData.trumpasked == 0) {
                    assertEquals("follows suit", led, GameData.cardsArr[i] / 8);
                    followedSuit = true;
                }
                int held = cardsInHand();
                // Tapping every slot again must not take a second card: the count of held cards
                // must stay the same.
                for (int id : HAND) {
                    view(id).performClick();
                }
                assertEquals("one card a turn", held, cardsInHand());
                return true;
            }
        }
        return false;
    }

    private static int cardsInHand() {
        int held = 0;
        for (int i = 0; i < 8; i++) {
            held += GameData.theHands.inHand[i];
        }
        return held;
    }
}
