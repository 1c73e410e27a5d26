import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class StartTest {
    private Poker poker;

    @After
    public void stop() {
        Phone.stop(poker);
    }

    @Test
    public void firstStartShowsTheMainMenuAfterTheSplash() {
        poker = Phone.start();
        assertSame(poker.canvas, Phone.shown(poker));
        assertEquals(Arrays.asList("New game", "Change bet", "Payout list", "Help", "Rules", "About"),
                poker.canvas.menuItems);
    }
}
