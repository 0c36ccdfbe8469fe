/*
 * Parses an Alipay result string by locating each field start with a regex and cutting each value
 * at the last '}' before the next field start. Only resultStatus and result are kept; memo is
 * matched but discarded, and both getters return null when the field is absent or the input was
 * null.
 */
package la.dxxd.dxxd.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", split into
 * its fields. "9000" is a success and "8000" a payment still being confirmed.
 */
public class PayResult {
    /** Where a field starts: its key at the start or after a ';', then "={". */
    private static final Pattern FIELD_START =
            Pattern.compile("(?:^|;)\\s*(resultStatus|memo|result)=\\{");

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = FIELD_START.matcher(rawResult);
        String key = null;
        int valueStart = -1;
        while (matcher.find()) {
            if (key != null) {
                // Each new match closes the previous field at its own start:
                // "resultStatus={9000};memo={};result={a}" stores "9000" for resultStatus (text
                // between index 14 and the '}' at 18) and "a" for result.
                store(key, valueOf(rawResult, valueStart, matcher.start()));
            }
            key = matcher.group(1);
            valueStart = matcher.end();
        }
        if (key != null) {
            // The last field runs to the end of the string.
            store(key, valueOf(rawResult, valueStart, rawResult.length()));
        }
    }

    /** The text between valueStart and the last '}' before end (a value may hold braces). */
    private static String valueOf(String raw, int valueStart, int end) {
        int close = raw.lastIndexOf('}', end - 1);
        // No '}' after the value start, e.g. "resultStatus={9000" gives "9000" up to the end; a
        // '}' that belongs to an earlier field is ignored the same way.
        if (close < valueStart) {
            return raw.substring(valueStart, end);
        }
        return raw.substring(valueStart, close);
    }

    private void store(String key, String value) {
        // A key seen twice keeps its later value.
        if ("resultStatus".equals(key)) {
            resultStatus = value;
        } else if ("result".equals(key)) {
            result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
