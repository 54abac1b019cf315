/*
 * Plays an animation strip: play picks the sprite id and resets frame and time, update advances
 * the frame by elapsed milliseconds, and show draws that frame's square. All three read the strip
 * through game's sprite cache, so game must be set first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The menu: plays an animation strip, one image of square frames side by side.
 */
class MenuScreen
{
    // How long each frame stays on screen, in ms
    static final int FRAME_TIME = 100;
    GameCanvas game;
    int id;
    boolean loop;
    int frame;
    int time;

    void initialize() {
        this.frame = 0;
        this.time = 0;
    }

    void play(final int id, final boolean loop, final boolean flag) {
        this.id = id;
        this.loop = loop;
        this.initialize();
    }

    void update(final int elapsed, final boolean flag) {
        final Image strip = this.game.sprite(this.id);
        // Frames are as wide as the strip is high, so a 400 by 100 strip holds 4. Whole 100 ms
        // steps advance the frame and the remainder carries over: 1000 ms on 4 frames reaches 10,
        // which wraps to 2 when looping and stops at 3 when not.
        final int frames = strip.getWidth() / strip.getHeight();
        this.time += elapsed;
        this.frame += this.time / FRAME_TIME;
        this.time %= FRAME_TIME;
        if (this.frame >= frames) {
            // A strip that does not loop stays on its last frame.
            this.frame = this.loop ? this.frame % frames : frames - 1;
        }
    }

    void show(final int x, final int y, final boolean flag) {
        final Image strip = this.game.sprite(this.id);
        final int size = strip.getHeight();
        GameCanvas.graphics.drawRegion(strip, this.frame * size, 0, size, size, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
