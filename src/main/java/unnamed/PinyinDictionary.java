/*
 * Looks up a character's pinyin readings in a Properties table loaded once, at construction, from
 * /pinyindb/unicode_to_hanyu_pinyin.txt. Keys are the character's code in upper-case hex, and
 * values are parenthesised, comma-separated readings that getPinyin unwraps and splits.
 * getInstance returns the one instance held by PinyinDictionaryHolder.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PinyinDictionary {
    private Properties properties = null;

    PinyinDictionary() {
        loadDictionary();
    }

    public static PinyinDictionary getInstance() {
        return PinyinDictionaryHolder.INSTANCE;
    }

    private void setProperties(Properties props) {
        properties = props;
    }

    private boolean isValidEntry(String entry) {
        // Accepts only values wrapped in parentheses and rejects the literal "(none0)", so such
        // characters give null.
        return entry != null && !entry.equals("(none0)")
                && entry.startsWith("(") && entry.endsWith(")");
    }

    private String lookupPinyin(char ch) {
        // Example: '中' is U+4E2D, so its key is "4E2D".
        String hexCode = Integer.toHexString(ch).toUpperCase();
        String pinyin = getProperties().getProperty(hexCode);
        return !isValidEntry(pinyin) ? null : pinyin;
    }

    private Properties getProperties() {
        return properties;
    }

    private void loadDictionary() {
        try {
            setProperties(new Properties());
            // If loading throws an IOException, the stack trace is printed and the table keeps
            // whatever was read, so missing characters give null.
            try (InputStream in = ResourceLoader.getResourceStream("/pinyindb/unicode_to_hanyu_pinyin.txt")) {
                getProperties().load(in);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    public String[] getPinyin(char ch) {
        String[] res;
        String pinyinEnum = lookupPinyin(ch);
        if (pinyinEnum != null) {
            int s = pinyinEnum.indexOf("(");
            int e = pinyinEnum.lastIndexOf(")");
            // Example: "(zhong1,zhong4)" becomes {"zhong1", "zhong4"}; a character without a valid
            // entry gives null, not an empty array.
            res = pinyinEnum.substring(s + "(".length(), e).split(",");
        } else {
            res = null;
        }
        return res;
    }
}
