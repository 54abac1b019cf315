/*
 * Checks the launch through Host.live: the display shows the MIDlet's own canvas, 240 by 320 and
 * in state 7, with the intro at stage 2, table 0 loaded in English and midletName set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest
{
    @Test
    public void theMidletShowsTheIntroWhichLoadsItsStringsAndReachesTheLanguageList() throws Exception {
        final GameCanvas game = Host.live();
        assertSame(game, Host.shown);
        assertEquals(240, game.width);
        assertEquals(320, game.height);
        assertEquals(7, game.state);
        assertEquals(2, game.intro.stage);
        assertEquals("End", game.strings.texts[435]);
        assertEquals("Program", game.intro.midletName);
    }
}
