/*
 * Plays hands at the table from a fresh start and checks what each key does to the state, bank,
 * face-up cards, cursor and holds. Pound turns the face-down cards from state 2 to 3 and takes the
 * bet. The next pound draws for the unheld cards, giving state 4, and another deals again and
 * takes the bet again. Refusals are timed messages read through messageOf.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The machine picker and a hand at the table. */
public class TableTest extends Phone {
    @Test
    public void newGameOpensThePickerAndDealsFaceDownForTheMachine() {
        choose("New game");
        assertEquals(31, table.state);
        // Two downs in the picker choose variant 2. Nothing is bet yet, so the bank stays 100.
        press(DOWN, DOWN, SELECT);
        assertEquals(2, table.state);
        assertEquals(2, table.variant);
        assertTrue("Joker Poker deals from a deck with the joker", table.cards.hasJoker);
        assertEquals(Arrays.asList(false, false, false, false, false), faceUp());
        assertEquals(100, table.bank);
    }

    @Test
    public void aHandTakesTheBetTurnsTheCardsAndDrawsInPlaceOfTheUnheld() {
        newGame(0);
        press(POUND);
        assertEquals(3, table.state);
        assertEquals(99, table.bank);
        assertEquals(Arrays.asList(true, true, true, true, true), faceUp());

        // The first 6 puts the cursor on card 0, a second puts it on card 1, and 4 moves it back
        // to 0.
        press(KEY_6, KEY_6, KEY_4);
        assertEquals(0, table.cursor);
        // This sequence ends with only cards 0 and 1 held.
        press(KEY_2, KEY_6, KEY_8, KEY_6, SELECT, KEY_2);
        assertEquals(Arrays.asList(true, true, false, false, false), held());

        List<Vector> dealt = Arrays.asList(table.hand.clone());
        press(POUND);
        assertEquals(4, table.state);
        assertSame(dealt.get(0), table.hand[0]);
        assertSame(dealt.get(1), table.hand[1]);
        for (int i = 2; i < 5; i++) {
            assertFalse("card " + i + " is drawn anew", dealt.contains(table.hand[i]));
        }
        // A win shows its amount after the text "You win $". No win leaves winText null and counts
        // as 0.
        int won = table.winText == null ? 0 : Integer.parseInt(table.winDetail.substring("You win $".length()));
        assertEquals(99 + won, table.bank);

        press(POUND);
        assertEquals(3, table.state);
        assertEquals(98 + won, table.bank);
        // Comparing identity shows that the next deal gave a new first card.
        assertNotSame(dealt.get(0), table.hand[0]);
    }

    @Test
    public void holdBeforeACardIsChosenShowsHowToChooseOne() throws Exception {
        newGame(0);
        press(POUND);
        // The 2 key is pressed before any 6, so no card is under the cursor.
        assertEquals("Use keys 4 and 6 to move to card.", messageOf(KEY_2));
        assertEquals(Arrays.asList(false, false, false, false, false), held());
    }

    @Test
    public void noHandIsDealtWithoutMoneyForTheBet() throws Exception {
        choose("Change bet");
        // Up from bet 1 lands on 5, the bet named in the refusal message below.
        press(UP, SELECT);
        newGame(0);
        press(POUND, POUND);
        assertEquals(4, table.state);
        List<Vector> shown = Arrays.asList(table.hand.clone());

        table.bank = 3;
        // A bank of 3 is below the bet of 5. At 0 a different message shows, and neither press
        // changes the state, bank or cards.
        assertEquals("You cannot afford a $5 bet.", messageOf(POUND));
        table.bank = 0;
        assertEquals("You are broke!", messageOf(POUND));
        assertEquals(4, table.state);
        assertEquals(0, table.bank);
        assertEquals(shown, Arrays.asList(table.hand));

        press(LEFT_SOFT);
        choose("Pick game");
        // Picking a machine deals it face down in state 2, but the empty bank still blocks the
        // turn.
        press(SELECT);
        assertEquals("You are broke!", messageOf(POUND));
        assertEquals(2, table.state);
        assertEquals(0, table.bank);
    }
}
