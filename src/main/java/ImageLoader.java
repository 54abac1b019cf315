/*
 * Reads /id.png from the classpath into an Image; a missing or unreadable resource gives null,
 * which GameCanvas.sprite leaves out of its cache.
 */
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/**
 * Loads the program's pictures, one PNG resource an id.
 */
class ImageLoader
{
    static Image loadImage(final int id) {
        final InputStream in = ImageLoader.class.getResourceAsStream("/" + id + ".png");
        if (in == null) {
            return null;
        }
        try {
            return Image.createImage(in);
        }
        catch (final IOException e) {
            return null;
        }
    }
}
