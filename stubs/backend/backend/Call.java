/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * One request to an endpoint: its params (query string, url-encoded form body, multipart text
 * parts), its uploaded files (multipart file parts) and the signed-in user.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {
  private static final Pattern ENDPOINT = Pattern.compile("/api/v1/([A-Za-z_]\\w*)\\.([A-Za-z_]\\w*)/?");

  /** "area.name" as requested, e.g. "auth.get_smscode"; area and name are null for other paths. */
  public final String endpoint, area, name;
  public final String method, host, path;
  /** Text params: query string, then form fields or multipart text parts (a later one wins). */
  public final Map<String, String> params = new LinkedHashMap<>();
  /** Multipart file parts: field name → bytes, and field name → the file name the client gave. */
  public final Map<String, byte[]> files = new LinkedHashMap<>();
  public final Map<String, String> fileNames = new LinkedHashMap<>();

  Call(HttpExchange ex, byte[] body) {
    method = ex.getRequestMethod();
    host = ex.getRequestHeaders().getFirst("Host");
    path = ex.getRequestURI().getPath();
    Matcher m = ENDPOINT.matcher(path);
    area = m.matches() ? m.group(1) : null;
    name = m.matches() ? m.group(2) : null;
    endpoint = area == null ? path : area + "." + name;
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    Charset cs = charset(type);
    form(ex.getRequestURI().getRawQuery(), cs);
    if (type.toLowerCase().startsWith("multipart/")) {
      multipart(body, param(type, "boundary"));
    } else if (body.length > 0) {
      form(new String(body, StandardCharsets.ISO_8859_1), cs);
    }
  }

  /** The param, or null if absent. */
  public String param(String key) {
    return params.get(key);
  }

  /** The param; refuses with status "bad_request" if it is absent or empty. */
  public String need(String key) {
    String v = params.get(key);
    if (v == null || v.isEmpty()) throw new Refusal("bad_request", "missing parameter " + key);
    return v;
  }

  /** The param as a number; refuses with status "bad_request" if absent or not a number. */
  public long number(String key) {
    try {
      return Long.parseLong(need(key).trim());
    } catch (NumberFormatException e) {
      throw new Refusal("bad_request", "parameter " + key + " is not a number");
    }
  }

  /** The user whose token is the "token" param; refuses with status "unauthorized" otherwise. */
  public Row user() {
    Row u = Backend.user(param("token"));
    if (u == null) throw new Refusal("unauthorized", "please sign in");
    return u;
  }

  // ---------------------------------------------------------------- parsing

  private void form(String s, Charset cs) {
    if (s == null) return;
    for (String pair : s.split("&")) {  // Volley 1.0.19 ends the body with '&': empty pairs are skipped
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      params.put(decode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : decode(pair.substring(eq + 1), cs));
    }
  }

  private static String decode(String s, Charset cs) {
    try {
      return URLDecoder.decode(s, cs.name());
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      throw new Refusal("bad_request", "bad form encoding");
    }
  }

  /** multipart/form-data as Apache httpmime writes it: text parts → params, file parts → files. */
  private void multipart(byte[] body, String boundary) {
    if (boundary == null) throw new Refusal("bad_request", "multipart without boundary");
    byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(body, dash, 0);
    while (at >= 0) {
      int start = at + dash.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;  // closing delimiter
      start += 2;  // CRLF after the delimiter
      int end = indexOf(body, next, start);
      int headEnd = indexOf(body, blank, start);
      if (end < 0 || headEnd < 0 || headEnd > end) throw new Refusal("bad_request", "bad multipart body");
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
      String field = null, fileName = null, type = "";
      for (String line : head.split("\r\n")) {
        String lower = line.toLowerCase();
        if (lower.startsWith("content-disposition:")) {
          field = param(line, "name");
          fileName = param(line, "filename");
        } else if (lower.startsWith("content-type:")) {
          type = line;
        }
      }
      if (field != null) {
        if (fileName != null) {
          files.put(field, content);
          fileNames.put(field, fileName);
        } else {
          params.put(field, new String(content, charset(type)));
        }
      }
      at = end + 2;
    }
  }

  /** A ;-separated parameter of a header value (quotes removed), or null. */
  private static String param(String header, String key) {
    Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
    return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
  }

  private static Charset charset(String contentType) {
    String cs = param(contentType, "charset");
    try {
      return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
    } catch (RuntimeException e) {
      return StandardCharsets.UTF_8;
    }
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }
}
