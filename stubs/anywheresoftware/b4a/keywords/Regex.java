// Stand-in for the B4J runtime's Regex keywords on java.util.regex, written from this project's callers.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.regex.Pattern;

public class Regex {
    /** Whole-text match. */
    public static boolean IsMatch(String pattern, String text) { return Pattern.matches(pattern, text); }

    /** Like Pattern.split: trailing empty strings are dropped. */
    public static String[] Split(String pattern, String text) { return Pattern.compile(pattern).split(text); }

    public static String Replace(String pattern, String text, String replacement) {
        return Pattern.compile(pattern).matcher(text).replaceAll(replacement);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.setObject(Pattern.compile(pattern).matcher(text));
        return m;
    }

    public static class MatcherWrapper extends AbsObjectWrapper<java.util.regex.Matcher> {
        public boolean Find() { return getObject().find(); }

        public String getMatch() { return getObject().group(); }

        /** null when the group took no part in the match. */
        public String Group(int index) { return getObject().group(index); }

        public int getGroupCount() { return getObject().groupCount(); }
    }
}
