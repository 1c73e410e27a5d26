import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator with no window and presses its keys, as the phone would. */
final class Phone {
    static final int KEY_2 = 50, KEY_4 = 52, KEY_6 = 54, KEY_8 = 56, POUND = 35;
    static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Phone() {
    }

    /** Starts Poker with records kept in memory or in files; returns once the main menu shows. */
    static Poker start(String rms) {
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Poker"});
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Poker);
        Poker poker = (Poker) MIDletBridge.getCurrentMIDlet();
        waitUntil(() -> poker.canvas.state == 23);
        return poker;
    }

    static Poker start() {
        return start("memory");
    }

    static void press(Poker poker, int... keys) {
        for (int key : keys) {
            poker.canvas.keyPressed(key);
        }
    }

    /** Moves the menu cursor to the entry and selects it. */
    static void choose(Poker poker, String entry) {
        poker.canvas.menuIndex = poker.canvas.menuItems.indexOf(entry);
        press(poker, SELECT);
    }

    static Displayable shown(Poker poker) {
        sleep(300);
        return Display.getDisplay(poker).getCurrent();
    }

    /** Ends the game as the phone does when it is switched off, if it still runs. */
    static void stop(Poker poker) {
        if (poker != null && MIDletBridge.getCurrentMIDlet() == poker) {
            poker.exit();
        }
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
