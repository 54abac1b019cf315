/*
 * Runs the program: a thread calls frame about every 50 ms with the real elapsed time, and frame
 * acts only in state 7. There it gives the keys gathered since the last frame to the IntroScreen,
 * updates it, ends the MIDlet once confirmed or flag bit 4096 is set, and otherwise renders and
 * flushes. Key events arrive on another thread and meet the loop only through the keys bit set,
 * which this canvas's lock guards. The static graphics is the back buffer that TextPainter,
 * MenuScreen and the helpers here all draw into, and sprites caches images by id until they are
 * freed.
 */
import java.io.InputStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The game: its loop, keys, sprites, drawing and sound. State 7 is the intro, run by IntroScreen.
 */
class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable
{
    public static GameMIDlet midlet;
    /**
     * Each new GameCanvas replaces it, so all drawing goes to the buffer of the canvas built last.
     */
    public static Graphics graphics;
    // Cleared once a language is chosen; render's stage 2 shows the language list while it is set.
    public static boolean choosingLanguage = true;
    // The panel behind the lists, in the prompt box's colour
    static final int PANEL_COLOR = 1674176;
    int width;
    int height;
    /**
     * frame returns at once unless this is 7.
     */
    int state;
    /**
     * setFlags ORs bits in and resetGame clears them; bit 4096 ends the program at the next frame.
     */
    int flags;
    /**
     * Once true, the next frame ends the program instead of drawing.
     */
    boolean confirmed;
    /**
     * Not read here; playSound checks musicOn only.
     */
    boolean soundOn;
    boolean musicOn;
    final StringTable strings = new StringTable();
    final TextPainter painter = new TextPainter();
    final UserInterface ui = new UserInterface();
    final IntroScreen intro;
    final Hashtable sprites = new Hashtable();
    // The keys pressed since the last frame, as bits that IntroScreen reads
    int keys;
    /**
     * start and stop write it on other threads, and the loop reads it on each pass, hence
     * volatile.
     */
    volatile boolean running;

    GameCanvas() {
        // false lets key events reach keyPressed, the only source of keys.
        super(false);
        // Before the back buffer is taken: going full screen builds a new one.
        this.setFullScreenMode(true);
        GameCanvas.graphics = this.getGraphics();
        this.width = this.getWidth();
        this.height = this.getHeight();
        // MenuScreen looks up its strip through this canvas's sprite cache, so it needs the canvas
        // before anything updates it.
        this.ui.menuPanel.game = this;
        this.intro = new IntroScreen(this);
        this.intro.initialize();
    }

    void start() {
        // stop only clears running, so the loop thread ends at its next check, up to one sleep
        // later.
        this.running = true;
        new Thread(this).start();
    }

    void stop() {
        this.running = false;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (this.running) {
            final long now = System.currentTimeMillis();
            // This is real time, not a fixed 50: a frame that took 30 ms makes the next elapsed
            // about 80, so the intro's timers follow the clock.
            this.frame((int) (now - last));
            last = now;
            try {
                // About 20 frames a second
                Thread.sleep(50);
            }
            catch (final InterruptedException e) {
                // An interrupt ends the loop but leaves running true.
                return;
            }
        }
    }

    void frame(final int elapsed) {
        if (this.state != 7) {
            return;
        }
        final int pressed = this.takeKeys();
        // handleKey ignores the first 400 ms of a stage, and so would ignore a dialog opened then.
        if ((pressed & 0x40) != 0 && !this.intro.showingDialog && this.intro.stageTimer >= 400) {
            this.intro.showingDialog = true;
        }
        else {
            this.intro.handleKey(pressed);
        }
        this.intro.update(elapsed);
        // The check comes after update, so the update that confirms ends the program before
        // another render; the return also skips flushGraphics.
        if (this.confirmed || (this.flags & 4096) != 0) {
            // Nothing follows the intro: the program ends with it.
            this.intro.stop();
            // destroyApp clears running through GameMIDlet.canvas, so this loop thread leaves run
            // when it next checks.
            GameCanvas.midlet.destroyApp(true);
            GameCanvas.midlet.notifyDestroyed();
            return;
        }
        this.intro.render();
        this.flushGraphics();
    }

    /**
     * Synchronized with keyPressed's update, so a key set between the read and the clear is not
     * lost; each press reaches one frame.
     */
    synchronized int takeKeys() {
        final int pressed = this.keys;
        this.keys = 0;
        return pressed;
    }

    synchronized void setState(final int state) {
        this.state = state;
        // Drops keys pressed for the old state, so they can't act on the new one.
        this.keys = 0;
    }

    void resetGame() {
        this.flags = 0;
    }

    void setFlags(final int bits) {
        this.flags |= bits;
    }

    protected void keyPressed(final int keyCode) {
        int bit = 0;
        if (keyCode == -7) {
            bit = 0x40;
        }
        else if (keyCode == -6) {
            bit = 0x80;
        }
        else if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // + binds tighter than <<, so this is 1 << (16 + digit): KEY_NUM0 gives bit 16 and
            // KEY_NUM8 bit 24.
            bit = 1 << 16 + keyCode - KEY_NUM0;
        }
        else {
            // Game actions map to the low bits; an unmapped key leaves bit 0 and adds nothing.
            final int action = this.getGameAction(keyCode);
            if (action == UP) {
                bit = 0x1;
            }
            else if (action == DOWN) {
                bit = 0x2;
            }
            else if (action == LEFT) {
                bit = 0x4;
            }
            else if (action == RIGHT) {
                bit = 0x8;
            }
            else if (action == FIRE) {
                bit = 0x100;
            }
        }
        synchronized (this) {
            this.keys |= bit;
        }
    }

    protected void keyRepeated(final int keyCode) {
        // A held key sets its bit again on each repeat; TextTest checks that a repeated confirm
        // right after a stage change is not acted on.
        this.keyPressed(keyCode);
    }

    void applyLanguage() {
        // Sets only the code; the texts change at the next strings.load.
        this.strings.language = IntroScreen.languageCodes[IntroScreen.savedLanguage];
    }

    // The sprite of that id, loaded on first use
    Image sprite(final int id) {
        Image image = (Image) this.sprites.get(new Integer(id));
        // A null result is not cached, so a missing image is looked up again on every call.
        if (image == null) {
            image = ImageLoader.loadImage(id);
            if (image != null) {
                this.sprites.put(new Integer(id), image);
            }
        }
        return image;
    }

    void loadSprite(final int id, final boolean flag) {
        // Fills the cache ahead of drawing; flag is ignored.
        this.sprite(id);
    }

    void freeSprite(final int id) {
        // The next sprite(id) reads the resource again; EndTest expects the intro's ids to be gone
        // once it ends.
        this.sprites.remove(new Integer(id));
    }

    void drawSprite(final int id, final int x, final int y) {
        GameCanvas.graphics.drawImage(this.sprite(id), x, y, Graphics.TOP | Graphics.LEFT);
    }

    int spriteWidth(final int id) {
        return this.sprite(id).getWidth();
    }

    int spriteHeight(final int id) {
        return this.sprite(id).getHeight();
    }

    void clipRect(final int x, final int y, final int w, final int h) {
        // The clip stays on the shared graphics and limits all later drawing, TextPainter's
        // included, until it is set again.
        GameCanvas.graphics.setClip(x, y, w, h);
    }

    void fillRect(final int x, final int y, final int w, final int h, final int rgb) {
        GameCanvas.graphics.setColor(rgb);
        GameCanvas.graphics.fillRect(x, y, w, h);
    }

    // A filled diamond centred on x, y, reaching size pixels each way
    void fillDiamond(final int x, final int y, final int size, final int r, final int g, final int b) {
        GameCanvas.graphics.setColor(r, g, b);
        // The two triangles share the horizontal diagonal: size 5 at 20, 20 covers x and y from 15
        // to 25.
        GameCanvas.graphics.fillTriangle(x - size, y, x, y - size, x + size, y);
        GameCanvas.graphics.fillTriangle(x - size, y, x, y + size, x + size, y);
    }

    void drawPanel(final int top, final int height) {
        // A full-width band; stage 2's band starts 28 pixels above its first row, at y 30 in
        // PicturesTest.
        this.fillRect(0, top, this.width, height, PANEL_COLOR);
    }

    // The marker sits left of the list row whose text starts at y - 1, centred in its 17 pixels.
    void drawSpriteAt(final int y, final boolean a, final boolean b) {
        // x is 64 left of centre, which is 56 on a 240-wide screen; (17 - h) >> 1 centres the
        // sprite, so a 9-pixel sprite for a row at 58 lands at 57 + 4 = 61. a and b are ignored.
        this.drawSprite(186, (this.width >> 1) - 64, y - 1 + (17 - this.spriteHeight(186) >> 1));
    }

    // A turn is 65536 and 1.0 is 4096.
    int cos(final int phase) {
        // A quarter turn, 16384, gives cos 0 and sin 4096; the cast truncates toward zero.
        return (int) (Math.cos(phase * Math.PI / 32768) * 4096);
    }

    int sin(final int phase) {
        return (int) (Math.sin(phase * Math.PI / 32768) * 4096);
    }

    void drawSoftKey(final int textId, final int side) {
        // Clearing first keeps a shorter label from leaving pixels of the old one behind.
        this.clearSoftKey(side);
        GameCanvas.graphics.setColor(this.painter.color);
        GameCanvas.graphics.setFont(TextPainter.font(0));
        GameCanvas.graphics.drawString(this.strings.texts[textId], side == 0 ? 2 : this.width - 2, this.height - 1, Graphics.BOTTOM | (side == 0 ? Graphics.LEFT : Graphics.RIGHT));
    }

    // Blanks the soft-key corner: bottom-left for side 0, bottom-right for side 1.
    void clearSoftKey(final int side) {
        final int h = TextPainter.font(0).getHeight() + 2;
        // A quarter of the width: on a 240-wide screen that is 60 pixels at x 0 or x 180, and one
        // font line plus 2 high.
        this.fillRect(side == 0 ? 0 : this.width - (this.width >> 2), this.height - h, this.width >> 2, h, 0);
    }

    void playSound(final int id) {
        // Gated on musicOn alone.
        if (!this.musicOn) {
            return;
        }
        try {
            // Each call makes a new Player from /id.wav and starts it without keeping it; a
            // missing file or any player failure is swallowed below.
            final InputStream in = this.getClass().getResourceAsStream("/" + id + ".wav");
            Manager.createPlayer(in, "audio/x-wav").start();
        }
        catch (final Exception e) {
            // The host can't play (no audio device): the intro goes on without sound.
        }
    }
}
