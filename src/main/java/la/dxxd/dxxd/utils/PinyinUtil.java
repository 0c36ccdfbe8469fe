/*
 * Reduces text to a short initials key one char at a time, looking up only non-ASCII chars in the
 * pinyin dictionary and filtering the rest with Character.isLetterOrDigit.
 */
package la.dxxd.dxxd.utils;

import unnamed.PinyinDictionary;

/**
 * Pinyin initials of Chinese text, from the pinyin4j dictionary (unnamed.PinyinDictionary).
 */
public class PinyinUtil {

    /**
     * The first letter of each character's (first) pinyin reading, in lower case; letters and
     * digits that are not Chinese are kept as they are, and other characters (spaces,
     * punctuation) are left out. "#" when nothing is left, so the result is never empty:
     * "中通快递" gives "ztkd", "EMS速递" gives "EMSsd".
     */
    public static String getFirstSpell(String text) {
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            PinyinDictionary dictionary = PinyinDictionary.getInstance();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // ASCII chars never reach the dictionary; a non-ASCII char with no reading falls
                // through to the letter-or-digit test and is kept as it is when it passes.
                String[] readings = ch > 127 ? dictionary.getPinyin(ch) : null;
                if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                    // Only the first reading is used, so a character with several readings always
                    // gets the initial of its first.
                    initials.append(Character.toLowerCase(readings[0].charAt(0)));
                } else if (Character.isLetterOrDigit(ch)) {
                    initials.append(ch);
                }
            }
        }
        return initials.length() > 0 ? initials.toString() : "#";
    }
}
