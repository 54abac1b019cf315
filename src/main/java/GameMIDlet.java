/*
 * Entry point: startApp publishes itself as GameCanvas.midlet, builds the canvas only the first
 * time, shows it and starts its frame loop, while destroyApp stops that loop and pauseApp leaves
 * it running.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game's canvas and runs its loop.
 */
public class GameMIDlet extends MIDlet
{
    GameCanvas canvas;

    protected void startApp() {
        GameCanvas.midlet = this;
        // Built once, so a resumed MIDlet goes on where it was.
        if (this.canvas == null) {
            this.canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        this.canvas.start();
    }

    protected void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) {
        this.canvas.stop();
    }
}
