/*
 * Runs a start-up sequence as a numbered stage machine. The stages are a splash while strings
 * load, a language picker, a sound prompt, a full-screen image on white, and three animated
 * scenes, after which a game flag is raised. initialize loads the sprites and menu animation and
 * puts the canvas into state 7. stop frees those sprites and drops the menu, so initialize must
 * run again before update or render. Each frame, update adds time to stageTimer and advances
 * stage, render draws the stage and sometimes advances it, and handleKey changes the selection or
 * sets stageDone; the static GameCanvas.choosingLanguage flag ends the language stage.
 */
import javax.microedition.lcdui.Image;

class IntroScreen
{
    GameCanvas game;
    /**
     * Read from the application descriptor in initialize; stage 3 substitutes a fixed name when it
     * is null or empty.
     */
    String midletName;
    /**
     * Loaded lazily by stage 4 and cleared when that stage ends, so it is only held while that
     * stage shows.
     */
    Image logoImage = null;
    /**
     * Milliseconds spent in the current stage, added by update and reset to 0 on every stage
     * change; render draws nothing while it is 0 or less.
     */
    int stageTimer;
    /**
     * Current step, from 0 up to 8; stage 8 or more means the sequence is finished.
     */
    int stage;
    /**
     * Highlighted row in the sound stage, kept in 0..1 by handleKey.
     */
    int optionIndex;
    /**
     * Highlighted row in the language stage, an index into both languageNames and languageCodes.
     */
    int languageIndex;
    /**
     * Display names, parallel to languageCodes, rebuilt on each initialize.
     */
    public static String[] languageNames;
    public static String emptyText = "";
    public static String[] languageCodes;
    /**
     * Set to languageIndex when a language is confirmed in stage 2.
     */
    public static int savedLanguage = 0;
    /**
     * Request to advance set by handleKey, render or update itself; only update consumes it,
     * clearing it and moving to the next stage.
     */
    boolean stageDone;
    /**
     * While true, update does nothing, render draws only the text-17 screen with two soft keys,
     * and handleKey only closes it.
     */
    boolean showingDialog;
    /**
     * Created once and kept across initialize calls until stop sets it to null.
     */
    MenuScreen menu;
    
    /**
     * Sets only stage; the timer, indexes, sprites and menu are prepared by initialize.
     */
    public IntroScreen(final GameCanvas game) {
        this.game = game;
        this.stage = 0;
    }
    
    /**
     * Resets the sequence to stage 0 and loads every sprite that stop frees later, plus the menu
     * animations used by stage 5 and the panels.
     */
    void initialize() {
        this.stage = 0;
        // Starting at 1 lets render's guard pass on the first frame, and drawing stage 0 is what
        // bumps stage to 1.
        this.stageTimer = 1;
        this.stageDone = false;
        this.optionIndex = 0;
        this.languageIndex = 0;
        IntroScreen.languageNames = new String[] { "English", "Português", "Deutsch", "Français", "Italiano", "Español" };
        IntroScreen.languageCodes = new String[] { "EN", "PT", "DE", "FR", "IT", "SP" };
        this.game.loadSprite(342, false);
        this.game.loadSprite(38, false);
        this.game.loadSprite(42, false);
        this.showingDialog = false;
        this.game.loadSprite(32, false);
        this.game.loadSprite(70, false);
        this.game.loadSprite(230, false);
        this.game.loadSprite(226, false);
        this.game.loadSprite(238, false);
        this.game.loadSprite(234, false);
        this.game.loadSprite(262, false);
        this.game.loadSprite(338, false);
        this.game.loadSprite(186, false);
        this.game.loadSprite(222, false);
        this.game.loadSprite(695, false);
        // Reused across calls unless stop has discarded it.
        if (this.menu == null) {
            this.menu = new MenuScreen();
        }
        this.menu.game = this.game;
        this.menu.initialize();
        this.menu.play(695, true, false);
        this.game.loadSprite(660, false);
        this.game.ui.menuPanel.play(660, true, false);
        this.game.resetGame();
        this.game.state = 7;
        this.game.setState(this.game.state);
        this.midletName = GameCanvas.midlet.getAppProperty("MIDlet-Name");
    }
    
    /**
     * Frees the same sprite ids that initialize loaded and drops the menu; update and render
     * dereference menu, so initialize must run again first.
     */
    void stop() {
        this.game.freeSprite(342);
        this.game.freeSprite(38);
        this.game.freeSprite(42);
        this.game.freeSprite(338);
        this.game.freeSprite(262);
        this.game.freeSprite(230);
        this.game.freeSprite(226);
        this.game.freeSprite(238);
        this.game.freeSprite(234);
        this.game.freeSprite(70);
        this.game.freeSprite(32);
        this.game.freeSprite(186);
        this.game.freeSprite(222);
        this.game.freeSprite(695);
        this.menu = null;
        this.game.freeSprite(660);
    }
    
    /**
     * Advances the stage machine by elapsed milliseconds; the text loading of stage 1, the time
     * limit and stage completion are handled here.
     */
    void update(int elapsed) {
        // Clamp long pauses to a single short frame
        if (elapsed > 10000) {
            elapsed = 100;
        }
        // The whole sequence, including menu animation and the timer, is frozen while the dialog
        // is up.
        if (this.showingDialog) {
            return;
        }
        this.menu.update(elapsed, false);
        this.game.ui.menuPanel.update(elapsed, false);
        // Stage 0 is left only by render, which draws the splash once and moves to stage 1.
        if (this.stage == 0) {
            return;
        }
        if (this.stage == 1) {
            // strings.load(0) is retried every frame until entry 435 exists, then the stage
            // finishes at once; the timer does not run until then.
            if (this.game.strings.texts == null || this.game.strings.texts[435] == null) {
                this.game.strings.load(0);
                return;
            }
            this.stageDone = true;
        }
        this.stageTimer += elapsed;
        // Stages 2, 3 and 6 wait for input or their own end condition; every other timed stage
        // ends on its own after 4.5 seconds.
        if (this.stageTimer > 4500 && this.stage != 3 && this.stage != 2 && this.stage != 6) {
            this.stageDone = true;
        }
        // Advancing resets the timer to 0, so render skips one frame before the new stage is
        // drawn.
        if (this.stageDone) {
            this.stageDone = false;
            ++this.stage;
            this.stageTimer = 0;
            if (this.stage != 2) {
                // Sound 605 marks the start of the two last animated scenes.
                if (this.stage == 6 || this.stage == 7) {
                    this.game.playSound(605);
                }
            }
        }
        // Once finished, the timer is held at 0, which keeps render blank, and flag 4096 is set on
        // every call.
        if (this.stage >= 8) {
            this.stageTimer = 0;
            this.game.setFlags(4096);
        }
    }
    
    /**
     * Draws the current stage; stages 0, 2, 4 and 7 can also move the sequence forward from here.
     */
    void render() {
        if (this.stageTimer <= 0) {
            return;
        }
        final StringTable strings = this.game.strings;
        this.game.clipRect(0, 0, this.game.width, this.game.height);
        this.game.painter.setColor(16777215);
        // White text-17 message on black, centered and wrapped to the width less 16.
        if (this.showingDialog) {
            this.game.fillRect(0, 0, this.game.width, this.game.height, 0);
            this.game.painter.drawString(strings.texts[17], 0, strings.texts[17].length(), this.game.width - 16, this.game.width >> 1, this.game.height >> 1, 5, 0, -1, -1);
            this.game.flushGraphics();
            this.game.drawSoftKey(1, 0);
            this.game.drawSoftKey(2, 1);
            return;
        }
        switch (this.stage) {
            case 0:
            case 1: {
                this.game.fillRect(0, 0, this.game.width, this.game.height, 0);
                // Sprite 588 is centered assuming a 16 by 24 size, e.g. at (112, 148) on a 240 by
                // 320 screen.
                this.game.drawSprite(588, this.game.width - 16 >> 1, this.game.height - 24 >> 1);
                if (this.stage == 0) {
                    ++this.stage;
                }
                this.game.clearSoftKey(1);
                this.game.clearSoftKey(0);
                break;
            }
            case 2: {
                // Language selection
                this.game.fillRect(0, 0, this.game.width, this.game.height, 0);
                // handleKey clears choosingLanguage on confirm, so this is how stage 2 moves on
                // after a language is chosen.
                if (!GameCanvas.choosingLanguage) {
                    ++this.stage;
                    this.stageTimer = 0;
                    break;
                }
                // Panel top is 85 - 55 = 30; its height is 11 per row plus two, plus half of five
                // item heights, e.g. 88 + 85 / 2 = 130 when sprite 186 is 6 high.
                final int shift = -55;
                final int panelTop = 85 + shift;
                final int itemHeight = this.game.spriteHeight(186) + 11;
                final int panelHeight = 11 * (languageNames.length + 2) + ((languageNames.length - 1) * itemHeight >> 1);
                this.game.drawPanel(panelTop, panelHeight);
                this.game.ui.menuPanel.show((this.game.width >> 1) - 60, 85, false);
                this.game.ui.menuPanel.show((this.game.width >> 1) + 40, 119, false);
                this.game.ui.menuPanel.show((this.game.width >> 1) - 80, 153, false);
                this.game.painter.setColor(this.game.ui.color);
                // List starts at height / 16 + 38, e.g. 58 for a 320-high screen, with 17 pixels
                // between rows.
                int y = (this.game.height >> 4) + shift;
                y += 93;
                // The cursor is drawn at the highlighted row's y, one pixel below its text.
                this.game.drawSpriteAt(y + 17 * this.languageIndex, false, false);
                for (int i = 0; i < languageNames.length; ++i) {
                    this.game.painter.drawString(languageNames[i], 0, languageNames[i].length(), this.game.width, this.game.width >> 1, y - 1, 1, 0, -1, -1);
                    y += 17;
                }
                break;
            }
            case 3: {
                // Sound option selection
                this.game.fillRect(0, 0, this.game.width, this.game.height, 0);
                // Panel height is 52 plus one and a half item heights, e.g. 52 + 25 = 77 when
                // sprite 186 is 6 high.
                final int rowsHeight = (this.game.spriteHeight(186) + 11) * 3 >> 1;
                this.game.drawPanel(85, 52 + rowsHeight);
                this.game.ui.menuPanel.show((this.game.width >> 1) - 60, 85, false);
                this.game.ui.menuPanel.show((this.game.width >> 1) + 40, 119, false);
                this.game.ui.menuPanel.show((this.game.width >> 1) - 80, 153, false);
                this.game.painter.setColor(this.game.ui.color);
                int y = this.game.height >> 4;
                this.game.spriteWidth(186);
                this.game.spriteHeight(186);
                if (this.midletName == null || this.midletName.length() == 0) {
                    this.midletName = "Katamari";
                }
                // The header joins text 0, the application name and text 420, drawn at height /
                // 16.
                this.game.painter.drawString(strings.texts[0] + this.midletName + strings.texts[420], 0, (strings.texts[0] + this.midletName + strings.texts[420]).length(), this.game.width, this.game.width >> 1, y, 1, 2, -1, -1);
                y += 93;
                // Rows for text 14 and text 36 start 93 below the header, 17 apart, matching
                // optionIndex 0 and 1.
                this.game.drawSpriteAt(y + 17 * this.optionIndex, false, false);
                this.game.painter.drawString(strings.texts[14], 0, strings.texts[14].length(), this.game.width, this.game.width >> 1, y - 1, 1, 0, -1, -1);
                y += 17;
                this.game.painter.drawString(strings.texts[36], 0, strings.texts[36].length(), this.game.width, this.game.width >> 1, y - 1, 1, 0, -1, -1);
                y += 17;
                this.game.flushGraphics();
                this.game.drawSoftKey(11, 0);
                break;
            }
            case 4: {
                // The image shows for 4000 ms, which is before update's 4.5 second limit, so
                // render normally ends this stage itself.
                if (this.stageTimer < 4000) {
                    // If loading fails the image is retried on each frame and nothing is drawn
                    // meanwhile.
                    if (this.logoImage == null) {
                        this.logoImage = ImageLoader.loadImage(25);
                    }
                    if (this.logoImage != null) {
                        final int hw = this.logoImage.getWidth() >> 1;
                        final int hh = this.logoImage.getHeight() >> 1;
                        this.game.fillRect(0, 0, this.game.width, this.game.height, 16777215);
                        GameCanvas.graphics.drawImage(this.logoImage, (this.game.width >> 1) - hw, (this.game.height >> 1) - hh, 0);
                    }
                    break;
                }
                // Dropping the image frees it; the stage is advanced directly here, without
                // stageDone or sound.
                this.logoImage = null;
                this.stageTimer = 0;
                ++this.stage;
                break;
            }
            case 5: {
                this.game.fillRect(0, 0, this.game.width, this.game.height, 0);
                this.game.drawSprite(342, 0, this.game.height >> 1);
                // The name slides in at one pixel per 8 ms from x = -250, reaching 0 at 2000 ms.
                final int nameX = -250 + (this.stageTimer >> 3);
                final int nameY = (this.game.height >> 1) - 50;
                int i = 0;
                final int[] stripeColors = { 15434217, 15040383, 16117516, 8578171, 9105389 };
                final int nameHeight = this.game.spriteHeight(338);
                // Five 16-pixel stripes make an 80-pixel pattern, so wrapping the start offset
                // modulo 80 scrolls it without a seam.
                for (int x = -80 + (this.stageTimer >> 3) % 80; x < this.game.width; x += 16) {
                    this.game.fillRect(x, nameY + 8, 16, nameHeight, stripeColors[i]);
                    i = (i + 1) % 5;
                }
                // Blacks out the stripes left of the sliding name so they appear only behind and
                // ahead of it.
                this.game.fillRect(0, nameY + 8, nameX + 16, nameHeight, 0);
                this.game.drawSprite(338, 0, nameY + 8);
                this.menu.show(nameX, nameY, false);
                final int[] katamariCharge = { 358, 354, 370, 350, 370, 366, 346, 374, 346, 362 };
                final int trailOffset = (nameHeight >> 1) + 6;
                int l = 0;
                // One trail sprite per 12 pixels the name has travelled, capped at ten by the
                // break, e.g. nameX 100 gives 108 / 12 + 1 = 10.
                int n = (nameX + 8) / 12 + 1;
                for (int d1 = 0; d1 < n; ++d1) {
                    // Each sprite lags the previous one by 90 ms of phase, so they circle out of
                    // step.
                    final int phase = (this.stageTimer + 130 - d1 * 90) * 85;
                    // The shift is 10 + d1 % 3, so successive sprites orbit at radii halving twice
                    // before repeating.
                    final int x1 = this.game.cos(phase) >> 10 + d1 % 3;
                    final int y1 = this.game.sin(phase) >> 10 + d1 % 3;
                    this.game.drawSprite(katamariCharge[l++], nameX + 18 + x1, nameY + trailOffset + y1);
                    if (l >= 10) {
                        break;
                    }
                }
                this.game.clearSoftKey(0);
                this.game.clearSoftKey(1);
                break;
            }
            case 6: {
                if (this.stageTimer < 4000) {
                    if (this.stageTimer < 2000) {
                        // Background fades from black to red 6, green 123, blue 184 over 2000 ms,
                        // e.g. (3, 61, 92) at 1000 ms; that final colour equals 424888 used below.
                        final int red = 6 * this.stageTimer / 2000;
                        final int green = 123 * this.stageTimer / 2000;
                        final int blue = 184 * this.stageTimer / 2000;
                        this.game.fillRect(0, 0, this.game.width, this.game.height, red << 16 | green << 8 | blue);
                        final int halfWidth = this.game.spriteWidth(342) >> 1;
                        // Sprite 342 sits just above center and rises half a pixel per ms.
                        final int rise = this.game.spriteHeight(342) + (this.stageTimer >> 1);
                        this.game.drawSprite(342, (this.game.width >> 1) - halfWidth, (this.game.height >> 1) - rise - 4);
                    }
                    else {
                        this.game.fillRect(0, 0, this.game.width, this.game.height, 424888);
                        final int elapsed = this.stageTimer - 2000;
                        // Sprite 32 rises from the bottom edge until fully visible at 4000 ms.
                        final int risingY = this.game.height - elapsed * this.game.spriteHeight(32) / 2000;
                        this.game.drawSprite(32, this.game.width - this.game.spriteWidth(32) >> 1, risingY);
                        final int fallStart = this.game.height + 100;
                        // Sprite 262 falls from 100 below the bottom to y 0, e.g. at height 320 it
                        // is at 210 halfway through.
                        final int fallHeight = fallStart - elapsed * fallStart / 2000;
                        this.game.drawSprite(262, this.game.width - this.game.spriteWidth(262) >> 1, fallHeight);
                        final int ballX = this.game.width - this.game.spriteWidth(74) >> 1;
                        this.game.drawSprite(74, ballX, risingY);
                        // Side sprites start 500 pixels low and reach their resting place as
                        // elapsed reaches 2000.
                        final int sceneReveal = 2000 - elapsed >> 2;
                        this.game.drawSprite(230, this.game.width - this.game.spriteHeight(230) * 3, this.game.height - this.game.spriteHeight(230) * 2 + sceneReveal);
                        this.game.drawSprite(238, this.game.spriteWidth(238) * 2, this.game.height - this.game.spriteHeight(238) - 5 + sceneReveal);
                    }
                }
                else {
                    this.game.fillRect(0, 0, this.game.width, this.game.height, 424888);
                    final int floorY = this.game.height - this.game.spriteHeight(32);
                    this.game.drawSprite(32, this.game.width - this.game.spriteWidth(32) >> 1, floorY);
                    // Sprite 262 scrolls up one pixel per 4 ms; sprites 38 and 42 appear once it
                    // has moved half its height.
                    final int scrolled = this.stageTimer - 4000 >> 2;
                    if (scrolled > this.game.spriteHeight(262) >> 1) {
                        final int cameraX = this.game.width - this.game.spriteWidth(38) >> 1;
                        this.game.drawSprite(38, cameraX, 20);
                    }
                    this.game.drawSprite(262, this.game.width - this.game.spriteWidth(262) >> 1, -scrolled);
                    final int ballX = this.game.width - this.game.spriteWidth(74) >> 1;
                    this.game.drawSprite(74, ballX, floorY);
                    this.game.drawSprite(230, this.game.width - this.game.spriteHeight(230) * 3, this.game.height - this.game.spriteHeight(230) * 2);
                    this.game.drawSprite(238, this.game.spriteWidth(238) * 2, this.game.height - this.game.spriteHeight(238) - 5);
                    if (scrolled > this.game.spriteHeight(262) >> 1) {
                        final int wallX = this.game.width - this.game.spriteWidth(42) >> 1;
                        this.game.drawSprite(42, wallX, this.game.height - 70);
                    }
                    // Blinking prompt once the scene has settled
                    if ((this.stageTimer & 0x800) != 0x0 && scrolled > this.game.height && this.stageTimer > 3000) {
                        final String promptText = strings.texts[49];
                        final int centerX = this.game.width >> 1;
                        final int centerY = this.game.height >> 1;
                        // Box is three quarters of the width plus 6, e.g. 186 on a 240-wide
                        // screen, padded 4 on each side.
                        final int promptBoxWidth = this.game.width - (this.game.width >> 2) + 6;
                        final int textHeight = this.game.painter.measureString(promptText, 0, promptText.length(), this.game.width - 16, 0);
                        this.game.fillRect(centerX - (promptBoxWidth >> 1) - 4, centerY - 1, promptBoxWidth + 8, textHeight + 7, GameCanvas.PANEL_COLOR);
                        // Diamonds of half the box height cap both ends.
                        final int promptArrowSize = textHeight + 7 >> 1;
                        this.game.fillDiamond(centerX - (promptBoxWidth >> 1) - 3, centerY + promptArrowSize - 1, promptArrowSize, 25, 139, 192);
                        this.game.fillDiamond(centerX + (promptBoxWidth >> 1) + 3, centerY + promptArrowSize - 1, promptArrowSize, 25, 139, 192);
                        this.game.painter.drawString(promptText, 0, promptText.length(), this.game.width - 16, centerX, centerY, 1, 0, -1, -1);
                    }
                }
                this.game.clearSoftKey(0);
                this.game.clearSoftKey(1);
                break;
            }
            case 7: {
                this.game.fillRect(0, 0, this.game.width, this.game.height, 424888);
                final int floorX = this.game.width - this.game.spriteWidth(32) >> 1;
                final int floorY = this.game.height - this.game.spriteHeight(32);
                this.game.drawSprite(32, floorX, floorY);
                // The reveal grows one pixel per 4 ms and flags the stage done once past the
                // width, e.g. from 954 ms on a 240-wide screen.
                final int revealWidth = this.stageTimer + 10 >> 2;
                if (revealWidth > this.game.width) {
                    this.stageDone = true;
                }
                // Sprite 70 is clipped to the reveal so it wipes in from the left; the full clip
                // is restored before other sprites.
                this.game.clipRect(0, 0, revealWidth, this.game.height);
                this.game.drawSprite(70, floorX, floorY);
                this.game.clipRect(0, 0, this.game.width, this.game.height);
                this.game.drawSprite(74, floorX, floorY);
                this.game.drawSprite(230, this.game.width - this.game.spriteHeight(230) * 3, this.game.height - this.game.spriteHeight(230) * 2);
                this.game.drawSprite(238, this.game.spriteWidth(238) * 2, this.game.height - this.game.spriteHeight(238) - 5);
                final int cameraX = this.game.width - this.game.spriteWidth(38) >> 1;
                // Sprite 38 stays centered until the reveal edge passes it, then is pushed right
                // with it.
                final int pushedX = (cameraX > revealWidth) ? cameraX : revealWidth;
                this.game.drawSprite(38, pushedX, 20);
                final int wallX = this.game.width - this.game.spriteWidth(42) >> 1;
                // Sprite 42 slides down by the reveal width.
                this.game.drawSprite(42, wallX, this.game.height - 70 + revealWidth);
                this.game.clearSoftKey(0);
                this.game.clearSoftKey(1);
                break;
            }
        }
    }
    
    /**
     * Handles key bits for the current stage: selection and confirm in stages 2 and 3, dismissal
     * of the dialog, and skipping elsewhere.
     */
    void handleKey(int keysPressed) {
        // Keys are ignored for the first 400 ms of every stage so a held key does not skip it.
        if (this.stageTimer < 400) {
            return;
        }
        if (this.stage >= 8) {
            return;
        }
        // Bit 0x80 confirms the dialog and sets game.confirmed; bit 0x40 only closes it.
        if (this.showingDialog) {
            if ((keysPressed & 0x80) == 0x80) {
                this.game.confirmed = true;
                this.showingDialog = false;
            }
            else if ((keysPressed & 0x40) == 0x40) {
                this.showingDialog = false;
            }
            return;
        }
        // The three scenes cannot be skipped during their first four seconds.
        if (this.stageTimer < 4000 && (this.stage == 5 || this.stage == 6 || this.stage == 7)) {
            return;
        }
        if (this.stage == 2) {
            if ((keysPressed & 0x100) == 0x100 || (keysPressed & 0x200000) == 0x200000) {
                // Clearing choosingLanguage makes render move past stage 2; the strings are
                // reloaded in the new language.
                IntroScreen.savedLanguage = this.languageIndex;
                GameCanvas.choosingLanguage = false;
                this.game.applyLanguage();
                this.game.strings.load(0);
            }
            else if ((keysPressed & 0x2) == 0x2 || (keysPressed & 0x1000000) == 0x1000000) {
                // Wraps over all six languages, e.g. 5 goes to 0 and 0 goes back to 5.
                ++this.languageIndex;
                if (this.languageIndex > languageNames.length - 1) {
                    this.languageIndex = 0;
                }
            }
            else if ((keysPressed & 0x1) == 0x1 || (keysPressed & 0x40000) == 0x40000) {
                --this.languageIndex;
                if (this.languageIndex < 0) {
                    this.languageIndex = languageNames.length - 1;
                }
            }
        }
        else if (this.stage == 3) {
            // Confirming sets stageDone, and update advances to stage 4 on its next call.
            if ((keysPressed & 0x80) == 0x80 || (keysPressed & 0x100) == 0x100 || (keysPressed & 0x200000) == 0x200000) {
                // Row 0 turns sound and music off, and row 1 turns both on. Key 0x80 also confirms
                // here, unlike in stage 2.
                if (this.optionIndex == 1) {
                    this.game.soundOn = true;
                    this.game.musicOn = true;
                }
                else if (this.optionIndex == 2) {
                    this.game.soundOn = true;
                    this.game.musicOn = false;
                }
                else if (this.optionIndex == 3) {
                    this.game.soundOn = true;
                    this.game.musicOn = true;
                }
                else {
                    this.game.soundOn = false;
                    this.game.musicOn = false;
                }
                this.stageDone = true;
            }
            else if ((keysPressed & 0x2) == 0x2 || (keysPressed & 0x1000000) == 0x1000000) {
                ++this.optionIndex;
                // Only rows 0 and 1 are reachable, matching the two rows render draws.
                if (this.optionIndex > 1) {
                    this.optionIndex = 0;
                }
            }
            else if ((keysPressed & 0x1) == 0x1 || (keysPressed & 0x40000) == 0x40000) {
                --this.optionIndex;
                if (this.optionIndex < 0) {
                    this.optionIndex = 1;
                }
            }
        }
        else {
            // Any of these keys skips the current stage
            int keysDown = 67045375;
            // Reached by stages 0, 1 and 4 after 400 ms and stages 5 to 7 after 4000 ms; update
            // advances on its next call.
            if ((keysPressed & keysDown) != 0x0) {
                this.stageDone = true;
            }
        }
    }
}
