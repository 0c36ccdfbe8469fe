/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * One stored record (a user, a waybill, an order, ...): a JSON object kept as an ordered map, so
 * fastjson writes it as is and tests in the Robolectric sandbox can read it as a java.util.Map.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Row extends LinkedHashMap<String, Object> {
  private static final long serialVersionUID = 1L;

  public Row() {}

  public Row(Map<?, ?> m) {
    for (Map.Entry<?, ?> e : m.entrySet()) put(String.valueOf(e.getKey()), e.getValue());
  }

  /** put, chained. */
  public Row with(String key, Object value) {
    put(key, value);
    return this;
  }

  /** The value as text, or null. */
  public String str(String key) {
    Object v = get(key);
    return v == null ? null : v.toString();
  }

  /** The value as a number (a number or numeric text); 0 if absent. */
  public long num(String key) {
    Object v = get(key);
    return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(v.toString().trim());
  }

  /** The value as a decimal (a number or numeric text); 0 if absent. */
  public double dec(String key) {
    Object v = get(key);
    return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString().trim());
  }

  /** A copy holding only these keys (those present), e.g. what the app may see of a user. */
  public Row only(String... keys) {
    Row r = new Row();
    for (String k : keys) if (containsKey(k)) r.put(k, get(k));
    return r;
  }
}
