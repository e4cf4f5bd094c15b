/*
 * Cuts a string into tokens, one char at a time, and keeps a source text and a target text for
 * each token. Consecutive ASCII letters merge into one LATIN token. Each Han character becomes its
 * own PINYIN token, whose target is its uppercase ICU romanization. Every other character is a
 * single UNKNOWN token. One shared instance holds the ICU transliterator.
 */
package app.sectionindex;

import java.util.ArrayList;

/** Splits text into tokens: runs of Latin letters (type 1), Han characters with their pinyin (type 2), others (type 3). */
public final class Transliterator {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static final Transliterator INSTANCE = new Transliterator();
    /**
     * Han-Latin romanizes Han text and Latin-ASCII then strips the accents, so targets hold plain
     * ASCII letters.
     */
    private final android.icu.text.Transliterator hanToLatin =
            android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private Transliterator() {
    }

    public static Transliterator getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> tokenize(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Null input gives an empty list, not an exception.
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            String source = String.valueOf(input.charAt(i));
            char c = input.charAt(i);
            Token last = tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
            // Only ASCII letters merge: "ab中" gives LATIN "ab" and then PINYIN "中". An accented
            // letter such as é is not ASCII and not Han, so it becomes UNKNOWN.
            if (c < 128 && Character.isLetter(c)) {
                if (last != null && last.type == LATIN) {
                    last.source += source;
                    last.target += source;
                } else {
                    tokens.add(new Token(LATIN, source, source));
                }
            } else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                tokens.add(new Token(PINYIN, source, hanToLatin.transliterate(source).toUpperCase()));
            } else {
                tokens.add(new Token(UNKNOWN, source, source));
            }
        }
        return tokens;
    }

    public static final class Token {
        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
