/*
 * Loads a named class-path resource through this class, which resolves relative names against its
 * own package. It fails with FileNotFoundException instead of returning null and wraps the stream
 * for buffered reads.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens class-path resources, such as pinyin4j's "/pinyindb/unicode_to_hanyu_pinyin.txt" for
 * PinyinDictionary.
 */
class ResourceLoader {

    /**
     * A buffered stream over the resource (an absolute name starts with '/'), which the caller
     * closes.
     *
     * @throws FileNotFoundException when no such resource is on the class path
     */
    static InputStream getResourceStream(String name) throws FileNotFoundException {
        InputStream in = ResourceLoader.class.getResourceAsStream(name);
        // Turning a null result into an exception means callers need no null check of their own.
        if (in == null) {
            throw new FileNotFoundException("class-path resource not found: " + name);
        }
        return new BufferedInputStream(in);
    }
}
