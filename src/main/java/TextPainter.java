/*
 * Wraps text at spaces to a pixel width and draws or measures it in the shared GameCanvas
 * graphics, with one of two medium system fonts and the colour from setColor. drawString and
 * measureString cut the same substring and wrap it the same way, so a measured height (line count
 * times font height) matches the drawn block.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws word-wrapped text on the canvas's back buffer.
 */
class TextPainter
{
    int color;

    static Font font(final int font) {
        // 2 is the bold font of titles, anything else the plain one
        return Font.getFont(Font.FACE_SYSTEM, font == 2 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    void setColor(final int rgb) {
        this.color = rgb;
    }

    // Align bit 1 centres each line on x, bit 4 the whole block on y; otherwise lines start at x
    // and the block's top is at y. unused1 and unused2 are -1 at every call.
    void drawString(final String text, final int offset, final int length, final int maxWidth, final int x, final int y, final int align, final int font, final int unused1, final int unused2) {
        final Font f = TextPainter.font(font);
        // Takes the characters from offset to offset + length of text.
        final Vector lines = TextPainter.wrap(text.substring(offset, offset + length), maxWidth, f);
        int top = y;
        if ((align & 4) != 0) {
            top -= lines.size() * f.getHeight() >> 1;
        }
        final Graphics g = GameCanvas.graphics;
        g.setColor(this.color);
        g.setFont(f);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), x, top, Graphics.TOP | ((align & 1) != 0 ? Graphics.HCENTER : Graphics.LEFT));
            top += f.getHeight();
        }
    }

    /**
     * Returns pixels, not lines.
     */
    int measureString(final String text, final int offset, final int length, final int maxWidth, final int font) {
        final Font f = TextPainter.font(font);
        return TextPainter.wrap(text.substring(offset, offset + length), maxWidth, f).size() * f.getHeight();
    }

    // Breaks at spaces; a word wider than maxWidth stands alone on its line.
    static Vector wrap(final String text, final int maxWidth, final Font f) {
        final Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The <= lets the last word, after the final space, be read; two spaces in a row give an
        // empty word, kept with its separating space, and empty text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            final String word = text.substring(start, end);
            final String longer = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && f.stringWidth(longer) > maxWidth) {
                lines.addElement(line);
                line = word;
            }
            else {
                line = longer;
            }
            start = end + 1;
        }
        // The last line is always added, so the result has at least one line.
        lines.addElement(line);
        return lines;
    }
}
