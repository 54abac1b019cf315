/*
 * Loads one numbered text table for the current language into texts, an array indexed by each
 * line's number, so language must be set before load is called. texts stays null until a load
 * succeeds, and it is replaced whole only after the entire file has been parsed.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The program's texts in one language, read from /lang/{language}_{table}.txt, one index=text
 * entry a line.
 */
class StringTable
{
    String[] texts;
    String language = "EN";

    void load(final int table) {
        final InputStream in = this.getClass().getResourceAsStream("/lang/" + this.language + "_" + table + ".txt");
        if (in == null) {
            // texts stay as they were; stage 1 tries again
            return;
        }
        final StringBuffer buffer = new StringBuffer();
        try {
            // Decoded as UTF-8, one char at a time, into the buffer.
            final Reader reader = new InputStreamReader(in, "UTF-8");
            for (int c = reader.read(); c != -1; c = reader.read()) {
                buffer.append((char) c);
            }
            reader.close();
        }
        catch (final IOException e) {
            // A read failure leaves texts unchanged, as a missing file does.
            return;
        }
        final String all = buffer.toString();
        String[] loaded = new String[0];
        int start = 0;
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end);
            // Strips the \r of CRLF line ends.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            final int equals = line.indexOf('=');
            // Lines without '=', or starting with it, are skipped; a non-numeric index throws
            // NumberFormatException out of load.
            if (equals > 0) {
                final int index = Integer.parseInt(line.substring(0, equals));
                if (index >= loaded.length) {
                    // Grows to exactly index + 1: after 3=a and 435=End the array is 436 long,
                    // with every other slot null. A repeated index keeps its last text.
                    final String[] longer = new String[index + 1];
                    System.arraycopy(loaded, 0, longer, 0, loaded.length);
                    loaded = longer;
                }
                loaded[index] = line.substring(equals + 1);
            }
            start = end + 1;
        }
        this.texts = loaded;
    }
}
