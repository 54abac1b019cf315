/*
 * live boots the MIDlet on a 240 by 320 device with an in-memory record store, waits for its intro
 * to pass stage 1, then stops that loop so the tests alone drive frames. canvas and atStage build
 * fresh canvases from launch state, run and press feed them frames on the caller's thread, and
 * pixel reads their back buffer.
 */
import java.lang.reflect.Field;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in MicroEmulator's headless host, then builds canvases that tests
 * drive frame by frame.
 */
final class Host
{
    static GameCanvas live;
    // What the display showed once the MIDlet had started
    static Displayable shown;

    static synchronized GameCanvas live() throws Exception {
        if (live == null) {
            Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "--propertiesjad", "target/Program.jad", "GameMIDlet" });
            live = GameCanvas.midlet.canvas;
            // Polls up to 100 times 50 ms, 5 s in all, for stage 2.
            for (int i = 0; i < 100 && live.intro.stage < 2; ++i) {
                Thread.sleep(50);
            }
            shown = Display.getDisplay(GameCanvas.midlet).getCurrent();
            // From here on the tests' own canvases draw, one at a time.
            live.stop();
            Thread.sleep(200);
        }
        return live;
    }

    // A new canvas, its intro just initialized, as at the program's start
    static GameCanvas canvas() throws Exception {
        live();
        // Resets the statics an earlier test may have changed, so the language list shows and
        // language 0 is chosen.
        GameCanvas.choosingLanguage = true;
        IntroScreen.savedLanguage = 0;
        // The new canvas takes over GameCanvas.graphics, so later drawing lands in its buffer.
        return new GameCanvas();
    }

    // A canvas whose intro has just entered that stage
    static GameCanvas atStage(final int stage) throws Exception {
        final GameCanvas game = Host.canvas();
        // Set straight to a stage, the intro skips stage 1, so table 0 is loaded here.
        game.strings.load(0);
        game.intro.stage = stage;
        return game;
    }

    // Frames of 50 ms, the loop's pace, for ms milliseconds or until the intro has ended
    static void run(final GameCanvas game, final int ms) {
        // 4000 ms is 80 frames; the loop ends early once intro.menu is null.
        for (int t = 0; t < ms && game.intro.menu != null; t += 50) {
            game.frame(50);
        }
    }

    static void press(final GameCanvas game, final int keyCode) {
        game.keyPressed(keyCode);
        // One frame, so the key is taken at once.
        game.frame(50);
    }

    static int pixel(final GameCanvas game, final int x, final int y) throws Exception {
        // offscreenBuffer is the back-buffer field of MicroEmulator's GameCanvas, read by
        // reflection.
        final Field buffer = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        final int[] rgb = new int[1];
        ((Image) buffer.get(game)).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }
}
