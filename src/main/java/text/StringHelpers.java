package text;

public abstract class StringHelpers extends StringBaseExt {
    // Returns the part after the last '.', or the whole string when it has no '.'.
    public static String substringAfterLastDot(String str) {
        // "a.b.c" gives "c", "a." gives "", and "" stays ""; null throws.
        int lastIndexOf = str.lastIndexOf('.', str.length() - 1);
        if (lastIndexOf != -1) {
            return str.substring(lastIndexOf + 1, str.length());
        }
        return str;
    }
}
