import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game in MicroEmulator with no window before each test, presses its keys as the phone
 * would, and ends the game after the test.
 */
public abstract class Phone {
    static final int KEY_2 = 50, KEY_4 = 52, KEY_6 = 54, KEY_8 = 56, POUND = 35;
    static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    protected Poker poker;
    protected B table;

    @Before
    public void startGame() {
        start("memory");
    }

    /** Starts Poker with records kept in memory or in files; returns once the main menu shows. */
    protected void start(String rms) {
        // A phone starts the game in a new VM; the emulator's system class loader keeps the statics
        // of the last run, so clear those that a run leaves set.
        Poker.recordStore = null;
        Poker.storeOpened = false;
        B.continueFlag = false;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Poker"});
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Poker);
        poker = (Poker) MIDletBridge.getCurrentMIDlet();
        table = poker.canvas;
        waitUntil(() -> table.state == 23);
    }

    /** Ends the game as the phone does when it is switched off, if it still runs. */
    @After
    public void stopGame() {
        if (MIDletBridge.getCurrentMIDlet() == poker) {
            poker.exit();
        }
    }

    protected void press(int... keys) {
        for (int key : keys) {
            table.keyPressed(key);
        }
    }

    /** Moves the menu cursor to the entry and selects it. */
    protected void choose(String entry) {
        table.menuIndex = table.menuItems.indexOf(entry);
        press(SELECT);
    }

    /** New game from the main menu, then the machine at that place in the picker. */
    protected void newGame(int machine) {
        choose("New game");
        for (int i = 0; i < machine; i++) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** Presses a key whose answer is a timed message, and returns the message shown meanwhile. */
    protected String messageOf(int key) throws InterruptedException {
        table.message = null;
        Thread pressing = new Thread(() -> press(key));
        pressing.start();
        waitUntil(() -> table.message != null || !pressing.isAlive());
        String message = table.message;
        pressing.join();
        return message;
    }

    /** The Back soft key of the screen shown, as the phone hands it to the screen's listener. */
    protected void back() {
        DisplayAccess display = MIDletBridge.getMIDletAccess(poker).getDisplayAccess();
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals("Back")) {
                display.commandAction(command, display.getCurrent());
            }
        }
    }

    protected List<Boolean> faceUp() {
        return Arrays.asList(table.faceUp[0], table.faceUp[1], table.faceUp[2], table.faceUp[3], table.faceUp[4]);
    }

    protected List<Boolean> held() {
        return Arrays.asList(table.held[0], table.held[1], table.held[2], table.held[3], table.held[4]);
    }

    protected Displayable shown() {
        sleep(300);
        return Display.getDisplay(poker).getCurrent();
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(50);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
