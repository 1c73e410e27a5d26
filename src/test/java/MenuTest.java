/*
 * Drives the main menu and the in-game menu by key presses and checks the table's state number,
 * bet, bank and machine after each step, along with refusal messages and info screens. Each test
 * begins where Phone.start leaves it, at state 23 with the main menu shown. choose sets menuIndex
 * directly and then presses select, so no cursor moves are needed. The in-game menu, state 24,
 * opens with the left soft key, and in these tests its right soft key returns to the screen it was
 * opened from. Mid-hand refusals are read through messageOf, which catches the timed message while
 * the press still runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu, the in-game menu (left soft key at the table) and their pickers and prompts. */
public class MenuTest extends Phone {
    @Test
    public void changeBetFromTheMainMenuSetsTheBetAndReturns() {
        choose("Change bet");
        assertEquals(32, table.state);
        // The bet picker opens on the current bet, 1 at start, so two downs select 3, and the main
        // menu comes back.
        press(DOWN, DOWN, SELECT);
        assertEquals(3, table.bet);
        assertEquals(23, table.state);
    }

    @Test
    public void changeBetAtTheTableDealsANewHandAndWaitsWhileHoldsAreChosen() throws Exception {
        newGame(0);
        press(POUND, LEFT_SOFT);
        // menuIndex is set here instead of through choose, so that messageOf makes the select
        // press on its own thread and the message can be read while it shows.
        table.menuIndex = table.menuItems.indexOf("Change bet");
        assertEquals("Finish hand before changing the bet.", messageOf(SELECT));
        // The refusal leaves the in-game menu open.
        assertEquals(24, table.state);

        // Right soft closes the menu and returns to the turned hand, and pound draws, which ends
        // the hand at state 4.
        press(RIGHT_SOFT, POUND);
        assertEquals(4, table.state);
        press(LEFT_SOFT);
        choose("Change bet");
        press(DOWN, SELECT);
        assertEquals(2, table.bet);
        // Changing the bet between hands deals a new hand at once, face down, in state 2.
        assertEquals(2, table.state);
        assertEquals(Arrays.asList(false, false, false, false, false), faceUp());

        // The menu reached from the machine picker takes the bet and goes back to that menu.
        press(LEFT_SOFT);
        choose("Pick game");
        press(RIGHT_SOFT);
        choose("Change bet");
        // The picker opens on the current bet of 2, so one down gives 3.
        press(DOWN, SELECT);
        assertEquals(3, table.bet);
        assertEquals(24, table.state);
        press(RIGHT_SOFT);
        // Right soft on this menu goes back to the machine picker, state 31.
        assertEquals(31, table.state);
    }

    @Test
    public void pickGameAtTheTableChangesTheMachineOnlyBetweenHands() throws Exception {
        newGame(0);
        press(POUND, LEFT_SOFT);
        table.menuIndex = table.menuItems.indexOf("Pick game");
        assertEquals("Finish hand before changing machines.", messageOf(SELECT));
        assertEquals(24, table.state);

        // Leaving the menu mid-hand returns to the turned cards, state 3.
        press(RIGHT_SOFT);
        assertEquals(3, table.state);
        press(POUND, LEFT_SOFT);
        choose("Pick game");
        assertEquals(31, table.state);
        // One down from the first machine selects variant 1 and deals it face down.
        press(DOWN, SELECT);
        assertEquals(1, table.variant);
        assertEquals(2, table.state);
    }

    @Test
    public void resetBankAsksFirstThenRefillsTheBankAndOpensThePicker() {
        newGame(0);
        // Turning and drawing first finishes the hand, so the menu accepts Reset bank.
        press(POUND, POUND, LEFT_SOFT);
        int bank = table.bank;
        choose("Reset bank");
        assertEquals(29, table.state);
        press(RIGHT_SOFT);
        assertEquals("No keeps the game", 24, table.state);
        assertEquals(bank, table.bank);

        choose("Reset bank");
        // Left soft is the prompt's yes, so the bank refills to 100 and the machine picker opens.
        press(LEFT_SOFT);
        assertEquals(100, table.bank);
        assertEquals(31, table.state);
    }

    @Test
    public void quitFromTheMainMenuAsksAndNoGoesBack() {
        press(RIGHT_SOFT);
        assertEquals(28, table.state);
        press(RIGHT_SOFT);
        assertEquals(23, table.state);
        // This opens the prompt again and answers yes, so the game ends and the current MIDlet
        // changes; stopGame then has nothing to exit.
        press(RIGHT_SOFT, LEFT_SOFT);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != poker);
    }

    @Test
    public void quitFromTheInGameMenuEndsTheGame() {
        newGame(0);
        press(LEFT_SOFT);
        choose("Quit");
        assertEquals(28, table.state);
        press(RIGHT_SOFT);
        assertEquals(24, table.state);
        choose("Quit");
        press(LEFT_SOFT);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != poker);
    }

    @Test
    public void infoScreensShowTheirTextAndBackReturnsToTheSameMenu() {
        // Each pair is a menu entry and a piece of text that its screen must contain.
        String[][] topics = {{"Payout list", "Joker Poker"}, {"Help", "KEYS:"}, {"Rules", "$100.00"},
            {"About", "Vegas Poker Deluxe"}};
        for (String[] topic : topics) {
            choose(topic[0]);
            Form form = (Form) shown();
            assertEquals(topic[0], form.getTitle());
            StringBuilder text = new StringBuilder();
            // The screen's text is all of its items joined, each cast to StringItem, so an item of
            // any other kind would fail the test with a ClassCastException.
            for (int i = 0; i < form.size(); i++) {
                text.append(((StringItem) form.get(i)).getText());
            }
            assertTrue(topic[0] + ": " + text, text.indexOf(topic[1]) >= 0);
            back();
            assertSame(table, shown());
            assertEquals(23, table.state);
        }

        // Back from an info screen opened in game returns to the in-game menu, state 24.
        newGame(0);
        press(LEFT_SOFT);
        choose("Rules");
        assertNotSame(table, shown());
        back();
        assertSame(table, shown());
        assertEquals(24, table.state);
    }
}
