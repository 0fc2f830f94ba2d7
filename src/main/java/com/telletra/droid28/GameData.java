package com.telletra.droid28;

/**
 * Process-wide game state held in static fields and shared by the dialogs, InitialHand and Hands.
 * Instances from getInstance carry no state of their own.
 */
public class GameData {
    public static boolean SOUNDS_ON;
    public static boolean DISPJACK;
    public static boolean EARLY_FINISH;
    public static boolean bgIsCloth;
    public static String PLAYER_NAME = "playerName";
    public static int NUM_CARDS = 8;
    public static String OTHER_PLAYER_TYPE = "otherplayertype"; // AGGRESSIVE or CONSERVATIVE
    public static int humanpointsTot = 6;
    public static int comppointsTot = 6;
    public static int TRUMP = -1; // if this value is not set while making
    // a play, it is a trick showing
    public static int BID = 0;
    public static int THANI = 0; // to be passed with BID
    public static int humantrumpcardidx;
    public static int tropTURN; // track the turn no
    public static int tropROUND;
    /**
     * Hands writes indexes 0-31, so this must hold at least 32 slots before a Hands is built.
     */
    public static int cardsArr[]; // shuffled numbers 0-31 representing cards
    public static int firstPlayer = 0;
    /**
     * Indexed by PLAYER ordinal: 0 Human, 1 Red, 2 Green, 3 Blue.
     */
    public static boolean[] jokers;
    public static boolean isjokerHuman = false;
    public static boolean isjokerRed = false;
    public static boolean isjokerGreen = false;
    public static boolean isjokerBlue = false;
    static boolean GAME_RUNNING = false;  // track game existing or not
    public static int nextstarter = 0; // track next starter of the game
    public static Hands theHands; // Contains the Hands
    public static int TRUMPOPEN = 0; // track if Trump was opened
    static int whoWon = 0; // modify as recent hand winner
    public static int[] CUR_ROUND_CARDS; //  store card positions for current round

    public static PLAYER bidOwner; // set at bidding stage
    public static int trumpasked; //-1=needs ask  0=no, 1=yes
    public static int selftrumpplay = 0;

    public static int HumanPoints;
    public static int OppositePoints;

    public static boolean gameexists = false;
    public static boolean newgame = true;

    public static boolean isAGGRESSIVE;

    /**
     * Request code used when ContinueGameDialog starts TwentyEight.
     */
    public static final int START_GAME = 1000;

    public enum PLAYER {
        HUMAN, RED, GREEN, BLUE, INVALID
    }

    /**
     * INVALID, like any value not listed, maps to "NONE".
     */
    public static String getName(PLAYER pl) {
        String retval;
        switch (pl) {
            case HUMAN:
                retval = "YOU";
                break;
            case RED:
                retval = "RED";
                break;
            case GREEN:
                retval = "GRN";
                break;
            case BLUE:
                retval = "BLU";
                break;
            default:
                retval = "NONE";
                break;
        }
        return retval;
    }

    public enum OtherPlayerEnum {
        AGGRESSIVE, CONSERVATIVE;
    }

    private static GameData gameData = null;

    /**
     * Created lazily without synchronization; only the UI thread is expected to call it.
     */
    public static GameData getInstance() {
        if (gameData == null) {
            gameData = new GameData();
        }
        return gameData;
    }

    /**
     * Points depend on the card's place within its 8-card suit. Places 0, 1, 2 and 3 give 3, 2, 1
     * and 1 points, and places 4-7 give 0. For example, card 17 has 17%8=1, giving 2. Each suit
     * totals 7, so the deck totals 28.
     */
    public static int cardValue(int cardid) {
        int remainder = cardid % 8;
        int retval = 0;

        switch (remainder) {
            case 0:
                retval = 3;
                break;
            case 1:
                retval = 2;
                break;
            case 2:
                retval = 1;
                break;
            case 3:
                retval = 1;
                break;
        }
        return retval;
    }
}
