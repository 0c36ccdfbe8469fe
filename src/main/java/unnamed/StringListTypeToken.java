/*
 * Gson TypeToken that captures List<String>, so Gson can read JSON arrays into lists of strings.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> {
}
