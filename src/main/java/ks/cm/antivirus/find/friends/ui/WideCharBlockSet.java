/*
 * A HashSet of Unicode blocks, filled in its constructor, that can be checked with
 * contains(Character.UnicodeBlock.of(c)).
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.HashSet;

/**
 * The Unicode blocks whose characters are drawn double width (CJK, Hangul, kana, full-width
 * forms); each of their characters counts twice toward the place name's length.
 */
class WideCharBlockSet extends HashSet<Character.UnicodeBlock> {
    WideCharBlockSet() {
        // Characters outside these blocks, such as Latin letters, are not in the set; for example,
        // two kanji and one Latin letter count 2 + 2 + 1 = 5.
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        add(Character.UnicodeBlock.HIRAGANA);
        add(Character.UnicodeBlock.KATAKANA);
        add(Character.UnicodeBlock.HANGUL_SYLLABLES);
        add(Character.UnicodeBlock.HANGUL_JAMO);
        add(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO);
        add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }
}
