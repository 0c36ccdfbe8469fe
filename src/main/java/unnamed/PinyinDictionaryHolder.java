/*
 * Holds the single PinyinDictionary, built and loaded when this class is first used.
 */
package unnamed;

class PinyinDictionaryHolder {
    static final PinyinDictionary INSTANCE = new PinyinDictionary();
}
