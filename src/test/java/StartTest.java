/*
 * Checks that after the splash the table shows the six main menu entries of a first start, with no
 * Continue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends Phone {
    @Test
    public void firstStartShowsTheMainMenuAfterTheSplash() {
        assertSame(table, shown());
        assertEquals(Arrays.asList("New game", "Change bet", "Payout list", "Help", "Rules", "About"),
                table.menuItems);
    }
}
