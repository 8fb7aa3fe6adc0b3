/*
 * Classifies single characters for vertical layout by membership in fixed character sets, and maps
 * printable ASCII to its full-width form. The tests are independent of each other and hold no
 * state.
 */
package com.valnovan.util;

/**
 * Character classes for Japanese vertical text. Each test takes one character as a string.
 */
public final class MultiChar {
    /** Long vowel marks, dashes, brackets and arrows that turn a quarter in vertical writing. */
    private static final String ROTATE_90 = "ー－—―‐〜～…‥「」『』（）()【】〔〕［］｛｝〈〉《》＜＞<>→←＝=";
    /** Ideographic comma and full stop, which sit in the top right corner of a vertical cell. */
    private static final String PUNCTUATION = "、。，．";
    /** Small kana, written a little up and right of the cell centre. */
    private static final String SUTEGANA = "ぁぃぅぇぉっゃゅょゎゕゖァィゥェォッャュョヮヵヶㇰㇱㇲㇳㇴㇵㇶㇷㇸㇹㇺㇻㇼㇽㇾㇿ";
    /** Full-width symbols that, once substituted, still turn a quarter like ROTATE_90. */
    private static final String ZENKAKU_SYMBOLS = "－＝～＜＞";

    private MultiChar() {
    }

    /** True for hiragana and katakana, including the prolonged sound mark. */
    public static boolean containsKana(String s) {
        // Unlike the other tests, this checks every character and returns true on the first kana,
        // so a mixed string such as "aア" counts; an empty string gives false.
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA
                    || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldRotate90(String s) {
        // The length check makes longer strings and the empty string false, so contains here tests
        // one character's membership; the tests below work the same way.
        return s.length() == 1 && ROTATE_90.contains(s);
    }

    public static boolean isPunctuation(String s) {
        return s.length() == 1 && PUNCTUATION.contains(s);
    }

    public static boolean isSutegana(String s) {
        return s.length() == 1 && SUTEGANA.contains(s);
    }

    public static boolean isZenkakuSymbol(String s) {
        return s.length() == 1 && ZENKAKU_SYMBOLS.contains(s);
    }

    /**
     * The full-width form of a half-width ASCII letter, digit or symbol, so it stands upright in
     * a vertical line: "A" gives "Ａ", "7" gives "７". Other characters, space included, give null.
     */
    public static String zenkakuAlphaNumjericIfExist(String s) {
        if (s.length() != 1) {
            return null;
        }
        char c = s.charAt(0);
        // Covers '!' through '~'. These sit in the same order in the full-width block starting at
        // '！', so adding the fixed offset maps them: '!' gives '！' and '~' gives '～'.
        if (c > ' ' && c <= '~') {
            return String.valueOf((char) (c - '!' + '！'));
        }
        return null;
    }
}
