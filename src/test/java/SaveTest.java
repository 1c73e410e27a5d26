/*
 * Plays part of a game with records kept in files, quits through the in-game menu, starts the game
 * again and picks Continue. It then checks that the hand, holds, bank, bet, machine and deck order
 * come back. Each test starts from an emptied emulator home folder, so the only saved game is the
 * one the test makes. quitAndContinue is the shared step: it waits for the old MIDlet to go,
 * reruns Phone.start and takes the Continue entry that now heads the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A game in progress is saved when the game ends, and Continue on the next start brings it back. */
public class SaveTest extends Phone {
    /**
     * Runs in place of Phone's startGame before each test. The emulator's folder under the user
     * home is emptied first, so no record from an earlier test can offer Continue.
     */
    @Override
    public void startGame() {
        deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
        start("file");
    }

    @Test
    public void quitMidHandThenContinueBringsTheHandBack() {
        choose("Change bet");
        press(DOWN, SELECT);
        newGame(1);
        // This turns the cards and then holds the first and third: the first 6 reaches card 0, and
        // two more reach card 2.
        press(POUND, KEY_6, KEY_2, KEY_6, KEY_6, KEY_2);
        List<String> hand = cards();
        List<Boolean> held = held();
        // Deck places 5 to 7 hold the next three cards, the ones the draw should use for the three
        // unheld places.
        List<String> next = names(Arrays.copyOfRange(table.cards.shuffledDeck, 5, 8));

        quitAndContinue();
        assertEquals(3, table.state);
        // A bank of 98 is 100 less the bet of 2 taken at the deal.
        assertEquals(98, table.bank);
        assertEquals(2, table.bet);
        assertEquals(1, table.variant);
        assertEquals(hand, cards());
        assertEquals(held, held());

        press(POUND);
        assertEquals(4, table.state);
        assertEquals("held cards stay, the others come from the saved deck",
                Arrays.asList(hand.get(0), next.get(0), hand.get(2), next.get(1), next.get(2)), cards());
    }

    @Test
    public void aPauseBeforeTheQuitDoesNotKeepTheOlderGame() {
        newGame(0);
        // A look at the menu first: pauseApp saves nothing while returnState is the main menu's.
        press(POUND, LEFT_SOFT, RIGHT_SOFT);
        poker.pauseApp();
        press(POUND, POUND);
        List<String> hand = cards();
        int bank = table.bank;

        quitAndContinue();
        assertEquals(hand, cards());
        assertEquals(bank, table.bank);
    }

    @Test
    public void aJokerPokerHandHoldingTheJokerContinuesAndDraws() {
        newGame(2);
        press(POUND);
        // The joker takes the first card's place unless it was dealt; the deck keeps 53 cards.
        Vector joker = (Vector) Deck.hashDeck.get("Zclubs");
        List<Vector> deck = Arrays.asList(table.cards.shuffledDeck);
        int place = deck.indexOf(joker);
        // Arrays.asList writes through to shuffledDeck, so this swap puts the first dealt card in
        // the joker's deck place, and the deck still holds each card once.
        if (place > 4) {
            deck.set(place, table.hand[0]);
            table.hand[0] = joker;
        }
        int jokerAt = Arrays.asList(table.hand).indexOf(joker);
        // One 6 for each place up to and including the joker's moves the cursor onto it, and 2
        // holds it.
        for (int i = 0; i <= jokerAt; i++) {
            press(KEY_6);
        }
        press(KEY_2);
        List<String> hand = cards();

        quitAndContinue();
        assertEquals(hand, cards());
        assertSame(table, shown());
        press(POUND);
        assertEquals(4, table.state);
        assertEquals("Zclubs", cards().get(jokerAt));
        // Five distinct names show that the draw dealt no card twice.
        assertEquals(5, new HashSet<>(cards()).size());
    }

    /** Quits through the in-game menu, starts the game again and chooses Continue. */
    private void quitAndContinue() {
        Poker before = poker;
        press(LEFT_SOFT);
        choose("Quit");
        press(LEFT_SOFT);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before);
        start("file");
        assertNotSame(before, poker);
        assertEquals("Continue", table.menuItems.elementAt(0));
        choose("Continue");
        // The test waits until the state leaves 19 before reading the restored table.
        waitUntil(() -> table.state != 19);
    }

    private List<String> cards() {
        return names(table.hand);
    }

    /** Cards as face and suit, the form the saved game keeps them in. */
    private List<String> names(Vector[] cards) {
        List<String> names = new ArrayList<>();
        for (Vector card : cards) {
            names.add(table.cards.getFace(card) + table.cards.getSuitName(card));
        }
        return names;
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain file or a missing path, so the recursion stops there
        // and the delete still runs.
        File[] inside = file.listFiles();
        if (inside != null) {
            for (File each : inside) {
                deleteAll(each);
            }
        }
        file.delete();
    }
}
