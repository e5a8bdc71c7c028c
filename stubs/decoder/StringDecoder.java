// Stand-in for the hidden-string decoder (not served): decodes nothing; decode returns its input unchanged.
package decoder;

public final class StringDecoder {
    public static String decode(String input, String key) {
        return input;
    }
}
