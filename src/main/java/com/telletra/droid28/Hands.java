package com.telletra.droid28;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deals ids 0-31 (8 per suit) into GameData.cardsArr, with positions blocked 8 per player in
 * PLAYER order. A chosen joker player receives the first four cards of one random suit.
 */
public class Hands {

    public int[] inHand = new int[32]; //0 -  now what is in use
    List<Integer> HandsAL = new ArrayList<Integer>();

    public Hands() {

        int blessedplayer;
        GameData.jokers = new boolean[4];
        // 0 - Human, 1 - Red, 2 - Green, 3 - Blue
        if (GameData.isjokerHuman) {
            GameData.jokers[0] = true;
        } else GameData.jokers[0] = false;
        if (GameData.isjokerRed) {
            GameData.jokers[1] = true;
        } else GameData.jokers[1] = false;
        if (GameData.isjokerGreen) {
            GameData.jokers[2] = true;
        } else GameData.jokers[2] = false;
        if (GameData.isjokerBlue) {
            GameData.jokers[3] = true;
        } else GameData.jokers[3] = false;

        // blessedplayer is always 1-3, so HUMAN (0) never receives the joker cards from this path.
        if (!GameData.jokers[0] && !GameData.jokers[1] && GameData.jokers[2] && !GameData.jokers[3]) {
            // only Green is a joker: pick Green or Red with equal probability
            if (Math.random() <= 0.5) {
                blessedplayer = 2;
            } else blessedplayer = 1;
        } else blessedplayer = (int) Math.floor(Math.random() * 3) + 1;
        // Randomly select a blessedplayer
        if (GameData.jokers[blessedplayer]) {
            // Suit 0-3. Its joker cards are ids blessingsign*8 through blessingsign*8+3.
            int blessingsign = (int) Math.floor(Math.random() * 4); // what the joker suit

            // We will create a HandsAL for only the remaining 3 players, removing the 4 joker cards.
            List<Integer> tempLst = new ArrayList<Integer>();

            // Lists the 28 ids other than the joker cards by skipping four ids at the suit start.
            // For example, blessingsign 2 skips 16-19, giving 0-15 and 20-31.
            int j = 0;
            for (int i = 0; i < 28; i++) {
                if (j == blessingsign * 8) {
                    j = j + 4;
                }
                tempLst.add(i, j);
                j++;
            }

            // Now shuffle
            Collections.shuffle(tempLst);

            // Now take every 8 cards in turn and put them into the HandsAL

            for (int i = 0; i < (blessedplayer * 8); i++) {
                // Fills the positions of the players seated before the blessed one.
                HandsAL.add(i, tempLst.get(i)); // fill upto the blessedplayer cards
            }

            // Now add 4 joker cards for blessed player

            HandsAL.add((blessedplayer * 8), ((0 + blessingsign * 8)));
            HandsAL.add((blessedplayer * 8) + 1, ((1 + blessingsign * 8)));
            HandsAL.add((blessedplayer * 8) + 2, ((2 + blessingsign * 8)));
            HandsAL.add((blessedplayer * 8) + 3, ((3 + blessingsign * 8)));

            // Now fill up the remaining players.

            for (int i = (blessedplayer * 8) + 4; i < 32; i++) {
                // Offset by 4 because four positions hold the joker cards, so the last index read
                // is 27. For example, with blessedplayer 2, positions 16-19 are joker cards and
                // 20-31 take tempLst 16-27.
                HandsAL.add(i, tempLst.get(i - 4)); // fill the cards after the joker cards
            }


        } else // if no blessed player, just add 0-31 to the list and shuffle.
        {
            // Shuffling after every add still leaves a random order of 0-31 once the loop ends.
            for (int i = 0; i < 32; i++) {
                HandsAL.add(i, i);
                Collections.shuffle(HandsAL); // use same list and shuffle again.
            }
        }

        // We should now have a list of 32 jumbled numbers in [0...31].
        // Add them to the cardsArr

        // Add the shuffled sequence to cardsArr.
        for (int i = 0; i < 32; i++) {
            GameData.cardsArr[i] = HandsAL.get(i);
            inHand[i] = 1;
        }

        // set all other cards not in Hand
        for (int i = 4; i < 8; i++) {
            inHand[i] = 0;
        }
    }
}
