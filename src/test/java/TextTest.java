/*
 * Checks language and text handling. Choosing a language in stage 2 reloads the strings, and a
 * still-held confirm doesn't answer stage 3. Stage 3 copes with a null midletName, a missing table
 * leaves texts alone, and wrapping raises the measured and drawn height alike.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class TextTest
{
    @Test
    public void choosingTheThirdLanguageReloadsTheStringsInGermanThenYesTurnsSoundOn() throws Exception {
        final GameCanvas game = Host.atStage(2);
        Host.run(game, 400);
        // Up from the first row wraps to the last, index 5; down wraps back to 0.
        Host.press(game, -1);
        assertEquals(5, game.intro.languageIndex);
        Host.press(game, -2);
        assertEquals(0, game.intro.languageIndex);
        // After one more down, KEY_NUM8 (bit 1 << 24) and -5, the third language is chosen and the
        // DE table loaded.
        Host.press(game, -2);
        Host.press(game, Canvas.KEY_NUM8);
        Host.press(game, -5);
        assertEquals("DE", game.strings.language);
        assertEquals("Nein", game.strings.texts[14]);
        assertEquals(3, game.intro.stage);
        // The confirm key, still held, must not also answer the sound screen.
        game.keyRepeated(-5);
        game.frame(50);
        assertEquals(3, game.intro.stage);
        // Past the stage's first 400 ms, down then confirm answers yes, which sets both soundOn
        // and musicOn.
        Host.run(game, 400);
        Host.press(game, -2);
        Host.press(game, -5);
        assertTrue(game.soundOn && game.musicOn);
        assertEquals(4, game.intro.stage);
    }

    @Test
    public void theSoundScreenFallsBackToAFixedNameWhenMidletNameIsMissing() throws Exception {
        final GameCanvas game = Host.atStage(3);
        game.intro.midletName = null;
        Host.run(game, 100);
        // Only a non-empty name is required.
        assertTrue(game.intro.midletName.length() > 0);
    }

    @Test
    public void anUnreadableTableLeavesTheTextsAndStage1TriesAgain() throws Exception {
        final GameCanvas game = Host.canvas();
        game.strings.language = "XX";
        // With no XX table, texts stay null and stage 1 keeps trying until EN is set.
        Host.run(game, 200);
        assertNull(game.strings.texts);
        assertEquals(1, game.intro.stage);
        game.strings.language = "EN";
        Host.run(game, 100);
        assertEquals(2, game.intro.stage);
        game.strings.language = "XX";
        // A missing table keeps the texts already loaded.
        game.strings.load(0);
        assertEquals("End", game.strings.texts[435]);
    }

    @Test
    public void drawStringWrapsATextTooWideOntoMoreLinesAsMeasureStringTells() throws Exception {
        final GameCanvas game = Host.canvas();
        final String text = "Press any key";
        final int line = game.painter.measureString(text, 0, text.length(), 240, 0);
        final int wrapped = game.painter.measureString(text, 0, text.length(), 70, 0);
        // 240 pixels hold the text on one line; 70 do not.
        assertTrue(wrapped > line);
        game.fillRect(0, 0, 240, 320, 0);
        game.painter.setColor(0xFFFFFF);
        game.painter.drawString(text, 0, text.length(), 70, 0, 0, 0, 0, -1, -1);
        boolean below = false;
        for (int x = 0; x < 240; ++x) {
            // Scans the band below the first line: any lit pixel must fall left of 70 and within
            // the measured height, and at least one is needed to show that a second line was
            // drawn.
            for (int y = line; y < wrapped + line; ++y) {
                if (Host.pixel(game, x, y) != 0) {
                    assertTrue(x < 70 && y < wrapped);
                    below = true;
                }
            }
        }
        assertTrue(below);
    }
}
