/*
 * Checks the winning hand's name and payout for each machine. The turned hand's cards are set
 * directly and all five are held, so the draw keeps them, and winText and the bank are read
 * afterwards. play sets the bet and the machine and turns the first hand. assertPays needs state 3
 * and leaves the next hand dealt, so calls can follow one another.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** Each machine's hand rules, through the draw of a fixed hand with all five cards held. */
public class ScoringTest extends Phone {
    @Test
    public void jacksOrBetter() {
        play(0, 2);
        // At a bet of 2 each payout is twice the one-coin amount, so a royal flush pays 500.
        assertPays("10spades Jspades Qspades Kspades Aspades", "Royal Flush", 2 * 250);
        assertPays("Ahearts 2clubs 3spades 4hearts 5diamonds", "Straight", 2 * 4);
        assertPays("8hearts 8clubs 8spades 5hearts 5diamonds", "Full House", 2 * 9);
        assertPays("8hearts 8clubs 8spades 8diamonds 5diamonds", "Four of a Kind", 2 * 25);
        assertPays("9hearts 9clubs 5spades 5hearts Kdiamonds", "Two Pairs", 2 * 2);
        assertPays("Jhearts Jclubs 3spades 5hearts 9diamonds", "Jacks or Better", 2 * 1);
        // A pair of tens ranks below jacks, so nothing is won and winText stays null.
        assertPays("10hearts 10clubs 3spades 5hearts 9diamonds", null, 0);
    }

    @Test
    public void deucesWild() {
        play(1, 1);
        assertPays("2hearts 2clubs 2spades 2diamonds 9diamonds", "Four Deuces", 200);
        assertPays("5hearts 6clubs 2spades 8hearts 9diamonds", "Straight", 2);
        assertPays("Ahearts 3clubs 2spades 4hearts 5diamonds", "Straight", 2);
        assertPays("7hearts 7clubs 2spades 4hearts 9diamonds", "Three of a Kind", 1);
    }

    @Test
    public void jokerPoker() {
        play(2, 1);
        assertPays("Qhearts Qclubs Qspades Qdiamonds Zclubs", "Five of a Kind", 200);
        assertPays("10hearts Jhearts Qhearts Khearts Zclubs", "R Flush w/ Joker", 100);
        assertPays("Khearts Kclubs 3spades 5hearts 9diamonds", "Kings or Better", 1);
        assertPays("Qhearts Qclubs 3spades 5hearts 9diamonds", null, 0);
    }

    /** Sets the bet, picks the machine and turns the first hand. */
    private void play(int machine, int bet) {
        choose("Change bet");
        // The bet picker starts on 1, so bet minus one downs reach the bet.
        for (int i = 1; i < bet; i++) {
            press(DOWN);
        }
        press(SELECT);
        newGame(machine);
        press(POUND);
    }

    /** Puts the cards in the turned hand, holds all five, draws, and deals the next hand. */
    private void assertPays(String cards, String hand, int won) {
        assertEquals(3, table.state);
        String[] names = cards.split(" ");
        for (int i = 0; i < 5; i++) {
            table.hand[i] = (Vector) Deck.hashDeck.get(names[i]);
            // Moving right and then holding, once for each card, holds cards 0 to 4 in turn.
            press(KEY_6, KEY_2);
        }
        // The bank is read after the deal has taken the bet, so the draw should add exactly the
        // payout.
        int bank = table.bank;
        press(POUND);
        assertEquals(cards, hand == null ? null : hand + "!", table.winText);
        assertEquals(cards, bank + won, table.bank);
        press(POUND);
    }
}
