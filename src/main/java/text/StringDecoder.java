package text;

/**
 * Gives back the text it is given: the callers' hidden strings stay as they are written.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
