/*
 * Checks the game's rules by setting GameData's static state by hand and then calling
 * TwentyEight's static rule methods, Hands and Robot directly. freshDeal runs before every test.
 * It resets the jokers, sets a closed hearts-king trump and a bid of 14 owned by BLUE, makes seat
 * 1 the first player and deals anew, because all of this state is static and shared. hold rewrites
 * cardsArr and inHand so that one seat holds exactly the chosen cards, which lets each test build
 * the hand a rule depends on. The finishing tests build a real TwentyEight activity and read the
 * points and jokers that showfinishdialog saves.
 */
package com.telletra.droid28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules that a deal rests on, through the game's own static calls and GameData. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    // A card is suit * 8 + rank: suits clubs, spades, hearts, diamonds; ranks J 9 A 10 K Q 8 7.
    private static final int C8 = 6, C7 = 7, CJ = 0;
    /**
     * With the encoding above, SK is spades (suit 1) times 8 plus the king's rank index 4, which
     * gives 12.
     */
    private static final int SJ = 8, S9 = 9, SK = 12, S7 = 15;
    private static final int HJ = 16, H9 = 17, HA = 18, H10 = 19, HK = 20, HQ = 21, H8 = 22, H7 = 23;

    @Before
    public void freshDeal() {
        GameData.isjokerHuman = GameData.isjokerRed = GameData.isjokerGreen = GameData.isjokerBlue = false;
        GameData.jokers = new boolean[4];
        GameData.isAGGRESSIVE = false;
        GameData.DISPJACK = false;
        // TRUMP holds a card, not a suit. The hearts king makes hearts the trump suit, because 20
        // / 8 = 2.
        GameData.TRUMP = HK;
        GameData.TRUMPOPEN = 0;
        GameData.BID = 14;
        GameData.bidOwner = GameData.PLAYER.BLUE;
        // Seat 0 is not the leader here, so the isUnPlayableCard tests judge seat 0 as a follower
        // of CUR_ROUND_CARDS[0].
        GameData.firstPlayer = 1;
        GameData.CUR_ROUND_CARDS = new int[4];
        GameData.cardsArr = new int[32];
        GameData.theHands = new Hands();
    }

    /** Gives the player exactly these cards in hand; the rest of the deck goes to the others. */
    private static void hold(int player, int... cards) {
        // Marks the chosen cards so the fill loop skips them. Every card from 0 to 31 then appears
        // in cardsArr exactly once.
        boolean[] given = new boolean[32];
        for (int card : cards) {
            given[card] = true;
        }
        int next = 0;
        for (int i = 0; i < 32; i++) {
            // Seat p owns cardsArr indexes p*8 to p*8+7, and slot is the position within that
            // seat's eight.
            int slot = i - player * 8;
            if (slot >= 0 && slot < cards.length) {
                GameData.cardsArr[i] = cards[slot];
            } else {
                while (given[next]) {
                    next++;
                }
                GameData.cardsArr[i] = next++;
            }
            // Only the seat's unused slots become 0. For example, hold(1, S9, H7) puts S9 and H7
            // at indexes 8 and 9 with inHand 1. Indexes 10 to 15 get leftover cards with inHand 0,
            // and every other index gets inHand 1.
            GameData.theHands.inHand[i] = slot >= cards.length && slot < 8 ? 0 : 1;
        }
    }

    /**
     * Returns 1 when challenger beats the current winner and 0 otherwise. The turn arguments are
     * positions within the trick, which the open-trump test compares with tropROUND and tropTURN.
     */
    private static int better(int challenger, int winner, int round, int challengerTurn, int winnerTurn) {
        return TwentyEight.better(challenger, winner, round, challengerTurn, winnerTurn);
    }

    @Test
    public void closedTrumpOnlyAHigherCardOfTheSameSuitWins() {
        // Lower rank index is stronger: the jack SJ (rank 0) beats the nine S9 (rank 1).
        assertEquals(1, better(SJ, S9, 2, 1, 0));
        assertEquals(0, better(S9, SJ, 2, 1, 0));
        assertEquals(0, better(HJ, S7, 2, 1, 0)); // trump suit, but trump is closed
        assertEquals(0, better(S9, S9, 2, 1, 0)); // a tie keeps the earlier card
    }

    @Test
    public void openTrumpBeatsOtherSuitsOnlyFromTheOpeningOn() {
        // Trump was opened at turn 2 of round 3. A heart counts as trump in a later round, or in
        // round 3 from turn 2 on.
        GameData.TRUMPOPEN = 1;
        GameData.tropROUND = 3;
        GameData.tropTURN = 2;
        assertEquals(1, better(H7, SJ, 4, 1, 0));
        assertEquals(0, better(SJ, H7, 4, 1, 0));
        // When both cards are trump, rank decides: HJ beats H7.
        assertEquals(1, better(HJ, H7, 4, 2, 1));
        assertEquals(0, better(H7, SJ, 3, 1, 0)); // played before the opening: an ordinary card
        assertEquals(1, better(H7, SJ, 3, 2, 0));
        assertEquals(1, better(H7, H9, 3, 2, 0)); // the lead came before the opening
        // An off-suit card that is not trump never beats the led suit.
        assertEquals(0, better(C7, SJ, 4, 1, 0));
    }

    @Test
    public void aFollowerMustFollowSuitWhenHeCan() {
        // DISPJACK is on so that only the follow-suit rule is under test.
        GameData.DISPJACK = true;
        GameData.CUR_ROUND_CARDS[0] = SK;
        // Spades is led and seat 0 holds S9, so H7 is refused (1) and the spade is allowed (0).
        // With no spade in hand, any card may be played.
        hold(0, S9, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(S9, 0, 0));
        assertEquals(1, TwentyEight.isUnPlayableCard(H7, 0, 0));
        hold(0, C7, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(H7, 0, 0));
    }

    @Test
    public void withoutJackDisplayAJackIsNotThrownAway() {
        // With DISPJACK off and trump closed, a seat out of the led suit may not discard HJ while
        // it holds a non-jack. Each of the cases below lifts that: trump being open, holding only
        // jacks, following suit with the jack, or DISPJACK on.
        GameData.CUR_ROUND_CARDS[0] = SK;
        hold(0, HJ, H7);
        assertEquals(1, TwentyEight.isUnPlayableCard(HJ, 0, 0));
        assertEquals(0, TwentyEight.isUnPlayableCard(H7, 0, 0));
        GameData.TRUMPOPEN = 1; // the hearts jack is an open trump now
        assertEquals(0, TwentyEight.isUnPlayableCard(HJ, 0, 0));
        GameData.TRUMPOPEN = 0;
        hold(0, HJ, CJ);
        assertEquals(0, TwentyEight.isUnPlayableCard(HJ, 0, 0));
        hold(0, SJ, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(SJ, 0, 0));
        GameData.DISPJACK = true;
        hold(0, HJ, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(HJ, 0, 0));
    }

    @Test
    public void afterAskingForTrumpATrumpMustBePlayedIfHeld() {
        // The third argument 1 means trump was asked. Out of spades, seat 0 must play a heart if
        // it holds one, and holding no heart it may play anything.
        GameData.CUR_ROUND_CARDS[0] = SK;
        hold(0, C7, H7);
        assertEquals(1, TwentyEight.isUnPlayableCard(C7, 0, 1));
        assertEquals(0, TwentyEight.isUnPlayableCard(H7, 0, 1));
        hold(0, C7, C8);
        assertEquals(0, TwentyEight.isUnPlayableCard(C7, 0, 1));
    }

    @Test
    public void theBidOwnerLeadsAClosedTrumpOnlyWhenNothingElseIsLeft() {
        // Seat 0 leads. As bid owner it may not lead a heart while trump is closed unless only
        // hearts are left. A seat that does not own the bid may lead one.
        GameData.firstPlayer = 0;
        GameData.bidOwner = GameData.PLAYER.HUMAN;
        hold(0, C7, H7);
        assertEquals(1, TwentyEight.isUnPlayableCard(H7, 0, 0));
        assertEquals(0, TwentyEight.isUnPlayableCard(C7, 0, 0));
        hold(0, H8, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(H7, 0, 0));
        GameData.bidOwner = GameData.PLAYER.RED;
        hold(0, C7, H7);
        assertEquals(0, TwentyEight.isUnPlayableCard(H7, 0, 0));
    }

    @Test
    public void theTrickGoesToTheSeatOfTheWinningTurn() {
        // CUR_ROUND_CARDS is in play order from firstPlayer, so the winning turn maps to seat
        // (firstPlayer + turn) % 4. SJ at turn 2 from seat 3 gives seat 1, and SJ at turn 0 from
        // seat 2 gives seat 2.
        TwentyEight table = new TwentyEight();
        GameData.CUR_ROUND_CARDS = new int[] {S9, S7, SJ, HJ};
        GameData.firstPlayer = 3;
        assertEquals(1, table.decideWinnerofRound(0));
        GameData.CUR_ROUND_CARDS = new int[] {SJ, S9, S7, HJ};
        GameData.firstPlayer = 2;
        assertEquals(2, table.decideWinnerofRound(0));
    }

    /**
     * Sorting a copy and matching each index to its value proves cardsArr is a permutation of 0 to
     * 31, with no card missing or repeated.
     */
    private static void assertEachCardDealtOnce() {
        int[] sorted = GameData.cardsArr.clone();
        Arrays.sort(sorted);
        for (int card = 0; card < 32; card++) {
            assertEquals(card, sorted[card]);
        }
    }

    /**
     * Checks the deal from freshDeal's new Hands(): seat 0's indexes 4 to 7 start out of hand, and
     * every other index, including all robot cards, is 1.
     */
    @Test
    public void aDealHandsOutAllThirtyTwoCardsAndHidesYourSecondHalf() {
        assertEachCardDealtOnce();
        for (int i = 0; i < 32; i++) {
            assertEquals(i >= 4 && i < 8 ? 0 : 1, GameData.theHands.inHand[i]);
        }
    }

    /**
     * With all three robots as jokers, some robot's first four cards must be ranks 0 to 3 of one
     * suit in order. That is, the first card is card % 8 == 0 and each next card is one higher.
     */
    @Test
    public void aJokerRobotGetsTheFourTopCardsOfOneSuit() {
        GameData.isjokerRed = GameData.isjokerGreen = GameData.isjokerBlue = true;
        new Hands();
        int blessed = -1;
        for (int robot = 1; robot < 4; robot++) {
            int first = GameData.cardsArr[robot * 8];
            boolean topFour = first % 8 == 0;
            for (int k = 1; k < 4; k++) {
                topFour &= GameData.cardsArr[robot * 8 + k] == first + k;
            }
            if (topFour) {
                blessed = robot;
            }
        }
        assertTrue(blessed > 0);
        assertEachCardDealtOnce();
    }

    /**
     * Seats 0 and 2 are partners, as are seats 1 and 3. GREEN offers 21 against a bid of 14 but
     * passes (-1) at 20, while RED still offers 21 at 20. On eight hearts with argument 3, a
     * conservative RED passes and an aggressive one offers 26. With its partner BLUE owning the
     * bid, RED passes.
     */
    @Test
    public void robotsBidOnTheirBestSuitButDoNotRaiseTheirPartner() {
        hold(2, HJ, H9, HA, H10, C7, C8, S7, SK);
        GameData.bidOwner = GameData.PLAYER.HUMAN;
        assertEquals(21, new Robot(2).findBestBidForMe(1));
        GameData.BID = 20;
        assertEquals(-1, new Robot(2).findBestBidForMe(1));
        hold(1, HJ, H9, HA, H10, C7, C8, S7, SK);
        assertEquals(21, new Robot(1).findBestBidForMe(1));

        hold(1, HJ, H9, HA, H10, HK, HQ, H8, H7);
        assertEquals(-1, new Robot(1).findBestBidForMe(3));
        GameData.isAGGRESSIVE = true;
        assertEquals(26, new Robot(1).findBestBidForMe(3));
        GameData.bidOwner = GameData.PLAYER.BLUE;
        assertEquals(-1, new Robot(1).findBestBidForMe(3));
    }

    @Test
    public void aRobotTakesItsLowestCardOfItsBestSuitAsTrump() {
        // The robot returns a card and stores its cardsArr index. Seat 1's second slot is 1*8+1 =
        // 9, where hold placed S7.
        hold(1, SJ, S7, HA, C8, H9, H10, HK, HQ);
        Robot red = new Robot(1);
        assertEquals(S7, red.getBestTrump(1));
        assertEquals(9, red.mytrumpidx);
    }

    @Test
    public void aRobotPlaysALegalCardOrAsksForTrump() {
        // Seat 1 follows a spade lead. Holding S7, it plays S7, and index 8 leaves the hand. With
        // no spade, it returns -1 and the hand is unchanged.
        GameData.firstPlayer = 0;
        GameData.CUR_ROUND_CARDS[0] = SJ;
        hold(1, S7, HA, C8, H9);
        assertEquals(S7, new Robot(1).getBestCardToThrow(1, 0));
        assertEquals(0, GameData.theHands.inHand[8]);

        hold(1, HA, C8, H9);
        assertEquals(-1, new Robot(1).getBestCardToThrow(1, 0));
        assertEquals(1, GameData.theHands.inHand[8]);
    }

    /**
     * Builds a real table, then sets bid, owner and winner after setup so that the finish dialog
     * scores these values. The caller's GameData totals are the starting points. whoWon 0 is the
     * side of the human and GREEN.
     */
    private static SharedPreferences finish(int bid, GameData.PLAYER owner, int whoWon) {
        TwentyEight table = Robolectric.buildActivity(TwentyEight.class).setup().get();
        GameData.BID = bid;
        GameData.bidOwner = owner;
        GameData.whoWon = whoWon;
        table.showfinishdialog(table);
        return PreferenceManager.getDefaultSharedPreferences(table);
    }

    @Test
    public void aWinningBidEarnsItsHonours() {
        // Honours by bid are 1 up to 19, 2 from 20 to 23 and 3 from 24 up. From 6 each, the human
        // reaches 7, 8 and 9 while the robots drop to 5, 4 and 3.
        int[] bids = {19, 20, 24};
        for (int i = 0; i < bids.length; i++) {
            GameData.humanpointsTot = GameData.comppointsTot = 6;
            SharedPreferences saved = finish(bids[i], GameData.PLAYER.HUMAN, 0);
            assertEquals(7 + i, saved.getInt("humanpoints", 0));
            assertEquals(5 - i, saved.getInt("computerpoints", 0));
        }
    }

    @Test
    public void aLostBidPaysOneMoreThanAWonOneEarns() {
        // Totals carry across calls. GREEN's lost bid costs the human side 2 (6 to 4). RED's won
        // bid costs 1 (to 3). BLUE's lost bid pays 2 (to 5), leaving the robots at 7.
        GameData.humanpointsTot = GameData.comppointsTot = 6;
        assertEquals(4, finish(16, GameData.PLAYER.GREEN, 1).getInt("humanpoints", 0));
        assertEquals(3, finish(16, GameData.PLAYER.RED, 1).getInt("humanpoints", 0));
        assertEquals(5, finish(16, GameData.PLAYER.BLUE, 0).getInt("humanpoints", 0));
        assertEquals(7, GameData.comppointsTot);
    }

    /**
     * A joker clears only when its own side wins its own bid. RED winning frees RED but not GREEN,
     * the human losing keeps the human joker, and the human side winning GREEN's bid frees GREEN.
     */
    @Test
    public void aJokerIsFreedOnlyByWinningItsOwnBid() {
        GameData.humanpointsTot = GameData.comppointsTot = 6;
        GameData.isjokerRed = GameData.isjokerGreen = GameData.isjokerHuman = true;
        SharedPreferences saved = finish(16, GameData.PLAYER.RED, 1);
        assertFalse(saved.getBoolean("isjokerRed", true));
        assertTrue(saved.getBoolean("isjokerGreen", false));
        saved = finish(16, GameData.PLAYER.HUMAN, 1);
        assertTrue(saved.getBoolean("isjokerHuman", false));
        saved = finish(16, GameData.PLAYER.GREEN, 0);
        assertFalse(saved.getBoolean("isjokerGreen", true));
    }

    @Test
    public void aSideBelowZeroBecomesJokersAndBothRestartAtSix() {
        // At 1, the human loses its own bid of 16 and pays 2, ending at -1. The human and GREEN
        // become jokers, and both totals restart at 6. Then the robots at 0 pay 1 and RED and BLUE
        // become jokers.
        GameData.humanpointsTot = 1;
        GameData.comppointsTot = 11;
        SharedPreferences saved = finish(16, GameData.PLAYER.HUMAN, 1);
        assertTrue(saved.getBoolean("isjokerHuman", false) && saved.getBoolean("isjokerGreen", false));
        assertFalse(saved.getBoolean("isjokerRed", true) || saved.getBoolean("isjokerBlue", true));
        assertEquals(6, saved.getInt("humanpoints", 0));
        assertEquals(6, saved.getInt("computerpoints", 0));

        GameData.comppointsTot = 0;
        saved = finish(16, GameData.PLAYER.HUMAN, 0);
        assertTrue(saved.getBoolean("isjokerRed", false) && saved.getBoolean("isjokerBlue", false));
        assertEquals(6, saved.getInt("computerpoints", 0));
    }
}
