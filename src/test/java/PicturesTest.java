/*
 * Checks the intro's pictures and timing through Host. The logo stage draws and releases its image
 * and ends even without it; stages 5 and 6 refuse early skips and wait; stage 2's panel and marker
 * sit by its first row; and MenuScreen frames advance and wrap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import org.junit.Test;

public class PicturesTest
{
    @Test
    public void theLogoStageDrawsImage25AndReleasesItAt4000Ms() throws Exception {
        final GameCanvas game = Host.atStage(4);
        Host.run(game, 100);
        assertNotNull(game.intro.logoImage);
        // The middle of the 240 by 320 screen shows the logo, and a corner shows the background.
        assertEquals(0xC82828, Host.pixel(game, 120, 160));
        assertEquals(0xFFFFFF, Host.pixel(game, 10, 10));
        // 100 + 3900 = 4000 ms from the stage's start.
        Host.run(game, 3900);
        assertEquals(5, game.intro.stage);
        assertNull(game.intro.logoImage);
    }

    @Test
    public void theLogoStageStillEndsWhenTheImageIsMissing() throws Exception {
        // Renaming the resource file makes getResourceAsStream find nothing, and finally restores
        // it for later tests; this works only where resources are plain files.
        final File logo = new File(ImageLoader.class.getResource("/25.png").toURI());
        final File away = new File(logo.getPath() + ".away");
        logo.renameTo(away);
        try {
            final GameCanvas game = Host.atStage(4);
            Host.run(game, 4000);
            assertNull(game.intro.logoImage);
            assertEquals(5, game.intro.stage);
        }
        finally {
            away.renameTo(logo);
        }
    }

    @Test
    public void theScenesRunToTheEndRefusingSkipsBefore4000MsAndStage6WaitsForAKey() throws Exception {
        final GameCanvas game = Host.atStage(5);
        Host.run(game, 3000);
        // At 3000 ms the -5 is refused: 1050 ms later the stage is still 5, and 600 ms more reach
        // 6.
        Host.press(game, -5);
        Host.run(game, 1000);
        assertEquals(5, game.intro.stage);
        Host.run(game, 600);
        assertEquals(6, game.intro.stage);
        // 10 s without a key leave stage 6 unchanged.
        Host.run(game, 10000);
        assertEquals(6, game.intro.stage);
        Host.press(game, -5);
        Host.run(game, 100);
        assertEquals(7, game.intro.stage);
        Host.run(game, 1000);
        assertEquals(8, game.intro.stage);
    }

    @Test
    public void theListPanelAndCursorLieUnderTheFirstRow() throws Exception {
        final GameCanvas game = Host.atStage(2);
        Host.run(game, 100);
        // Stage 2's first row is at y 58, its panel's top 28 pixels above
        assertEquals(0, Host.pixel(game, 0, 29));
        // The panel's top is 58 - 28 = 30, so y 29 lies above it.
        assertEquals(GameCanvas.PANEL_COLOR, Host.pixel(game, 0, 30));
        // x 56 is drawSpriteAt's 120 - 64.
        assertEquals(0xFFDC00, Host.pixel(game, 56, 62));
    }

    @Test
    public void theMenuMovesFromFrameToFrameAndLoops() throws Exception {
        final GameCanvas game = Host.canvas();
        final MenuScreen menu = game.ui.menuPanel;
        menu.play(660, true, false);
        // 99 ms stay on frame 0; 1 ms more reaches frame 1, which show draws at 0, 0.
        menu.update(99, false);
        assertEquals(0, menu.frame);
        menu.update(1, false);
        menu.show(0, 0, false);
        assertEquals(0x00FF00, Host.pixel(game, 0, 0));
        // 300 ms more reach frame 4, which wraps to 0 on this four-frame strip.
        menu.update(300, false);
        assertEquals(0, menu.frame);
        menu.play(660, false, false);
        // Not looping, 1000 ms stop at the last frame, 3.
        menu.update(1000, false);
        assertEquals(3, menu.frame);
    }
}
