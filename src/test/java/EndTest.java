/*
 * Plays the intro's last stages through Host in 50 ms frames and checks how the program ends. When
 * stage 7 finishes, the loop stops, the sprites the intro used are freed and the MIDlet is
 * destroyed. The quit dialog freezes the stage timer until it closes, and with music on the intro
 * still moves through stages 6 and 7.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class EndTest
{
    @Test
    public void theIntrosEndStopsItFreesWhatItLoadedAndDestroysTheMidlet() throws Exception {
        final GameCanvas game = Host.atStage(7);
        // The MIDlet's own canvas, its loop running
        GameCanvas.midlet.canvas = game;
        game.running = true;
        // Host.run stops early once intro.menu is null.
        Host.run(game, 2000);
        assertFalse(game.running);
        assertEquals(8, game.intro.stage);
        assertNull(game.intro.menu);
        final int[] loaded = { 342, 38, 42, 32, 70, 230, 226, 238, 234, 262, 338, 186, 222, 695, 660 };
        for (int i = 0; i < loaded.length; ++i) {
            assertFalse(game.sprites.containsKey(new Integer(loaded[i])));
        }
        assertNotSame(GameCanvas.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void theQuitDialogFreezesTheStageNoGoesOnAndYesEndsTheProgram() throws Exception {
        final GameCanvas game = Host.atStage(5);
        Host.run(game, 300);
        // 300 ms into the stage, handleKey ignores the key; 200 ms later the same key opens the
        // dialog.
        Host.press(game, -7);
        assertFalse(game.intro.showingDialog);
        Host.run(game, 200);
        Host.press(game, -7);
        assertTrue(game.intro.showingDialog);
        final int frozen = game.intro.stageTimer;
        Host.run(game, 5000);
        assertEquals(frozen, game.intro.stageTimer);
        assertEquals(5, game.intro.stage);
        Host.press(game, -7);
        assertFalse(game.intro.showingDialog);
        // The closing press's own frame still runs update, which adds its 50 ms; the 5000 ms while
        // the dialog showed added nothing.
        assertEquals(frozen + 50, game.intro.stageTimer);
        // -7 reopens the dialog and -6 answers it; on confirming, the intro lets go of its menu.
        Host.press(game, -7);
        Host.press(game, -6);
        assertTrue(game.confirmed);
        assertNull(game.intro.menu);
    }

    @Test
    public void withMusicOnTheSoundIsTriedOnEnteringStages6And7AndTheIntroGoesOn() throws Exception {
        final GameCanvas game = Host.atStage(5);
        game.musicOn = true;
        Host.run(game, 4600);
        assertEquals(6, game.intro.stage);
        Host.run(game, 4000);
        // Stage 6 waits for a key; -5 moves it on.
        Host.press(game, -5);
        Host.run(game, 100);
        assertEquals(7, game.intro.stage);
    }
}
