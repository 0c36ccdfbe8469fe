/*
 * Replacement for the app's backend server, in-memory; not the real server.
 *
 * One plain JDK HTTPS server (com.sun.net.httpserver) that answers https://<host>/api/v1/<area>.<name>[/]
 * for every backend host the app names (stubs/hosts maps them to the address it listens on).
 * Answers are computed from the state kept here and from the request; nothing is canned.
 *
 * Dispatch, by convention and without a registry: endpoint "waybills.list" calls
 *   public static Object list(Call c)   (or void)   on class backend.Waybills
 * (area capitalised, class in this package, one file per area). The returned object becomes
 * {"status":"ok","result":...}; throwing new Refusal(status, message) gives
 * {"status":status,"error":message}. An unknown endpoint is HTTP 404 {"status":"not_found",...}.
 * Area classes use only the JDK, fastjson and this package: they are loaded outside Robolectric's
 * sandbox (AppTestRunner keeps "backend." out), once per JVM, so they must not touch android.*.
 * Tests that read state should use java.util types (Map, List) or Row, never fastjson classes,
 * since the sandbox has its own copy of fastjson.
 *
 * State: users and every other record are Rows in named tables (Backend.table(name)); a table
 * starts with the rows of <data dir>/<name>.json (a JSON array of objects: what other people put
 * there), data dir = system property backend.data, default stubs/data. reset() empties everything.
 *
 * Run alone (from the project directory, as root for port 443, after mvn test-compile):
 *   mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt
 *   java -cp "target/test-classes:$(cat /tmp/cp.txt)" backend.Backend
 * (it needs this package, the area classes, fastjson and conscrypt-openjdk-uber). It reads
 * -Djdk.net.hosts.file (default stubs/hosts), -Dbackend.keystore (default stubs/backend.p12),
 * -Dbackend.data (default stubs/data) and -Dbackend.port (default 443). Clients need
 * -Djavax.net.ssl.trustStore=stubs/backend.p12 -Djavax.net.ssl.trustStorePassword=changeit,
 * e.g. curl --cacert <(keytool -exportcert -rfc -alias backend -keystore stubs/backend.p12 -storepass changeit) \
 *        --resolve api.example:443:127.0.0.1 -d 'phone=1' https://api.example/api/v1/auth.get_smscode
 *
 * stubs/backend.p12 (key store of this server and trust store of the test JVM) was made with:
 *   keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12 \
 *     -storepass changeit -keypass changeit -dname "CN=dxxd backend replacement" \
 *     -ext "SAN=dns:production.api.service.example,dns:production.api.courier.example,dns:api.service.example,dns:production.api.parcel.example,dns:production.api.chatapp.example,dns:production.api.campus-parcel.example,dns:api.example,dns:production.api.dxxd.la,dns:production.api.campus-courier.example,dns:localhost,ip:127.0.0.1" \
 *     -keystore stubs/backend.p12
 * Add a host name to stubs/hosts and to the SAN together, then remake the file.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
  private static Backend instance;
  /** Where the server listens (port 443 of the address stubs/hosts gives for api.example). */
  public final InetSocketAddress address;

  private Backend(InetSocketAddress address) { this.address = address; }

  /** Starts the server on first use (once per JVM) and returns it. */
  public static synchronized Backend get() {
    if (instance == null) {
      try {
        instance = start();
      } catch (Exception e) {
        throw new IllegalStateException("backend replacement did not start: " + e, e);
      }
    }
    return instance;
  }

  public static void main(String[] args) throws Exception {
    if (System.getProperty("jdk.net.hosts.file") == null) System.setProperty("jdk.net.hosts.file", "stubs/hosts");
    System.out.println("backend replacement listening on " + get().address);
    Thread.currentThread().join();
  }

  private static Backend start() throws Exception {
    char[] pw = "changeit".toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend.p12"))) {
      ks.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, pw);
    // Conscrypt, not SunJSSE: Robolectric puts Conscrypt first among the providers, after which a
    // SunJSSE server handshake dies. Works with any conscryptMode.
    SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
    ssl.init(kmf.getKeyManagers(), null, null);
    InetSocketAddress at = new InetSocketAddress(InetAddress.getByName("api.example"), Integer.getInteger("backend.port", 443));
    HttpsServer server = HttpsServer.create(at, 50);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", Backend::handle);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "backend");
      t.setDaemon(true);
      return t;
    }));
    server.start();
    return new Backend(at);
  }

  // ---------------------------------------------------------------- requests

  private static void handle(HttpExchange ex) throws IOException {
    int code = 200;
    String body;
    try {
      String path = ex.getRequestURI().getPath();
      if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
        serveFile(ex, path);
        return;
      }
      Call c = new Call(ex, readAll(ex.getRequestBody()));
      synchronized (Backend.class) {
        log.add(c.endpoint);
        body = "{\"status\":\"ok\",\"result\":" + JSON.toJSONString(dispatch(c)) + "}";
      }
    } catch (Refusal r) {
      code = r.httpCode;
      body = error(r.status, r.getMessage());
    } catch (Throwable t) {
      t.printStackTrace();
      code = 500;
      body = error("server_error", String.valueOf(t));
    }
    reply(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
  }

  private static Object dispatch(Call c) throws Throwable {
    Method m = null;
    if (c.area != null) {
      try {
        String cls = "backend." + Character.toUpperCase(c.area.charAt(0)) + c.area.substring(1);
        m = Class.forName(cls, true, Backend.class.getClassLoader()).getMethod(c.name, Call.class);
      } catch (ClassNotFoundException | NoSuchMethodException e) {
        m = null;
      }
    }
    if (m == null || !Modifier.isStatic(m.getModifiers())) {
      throw new Refusal(404, "not_found", "no such endpoint: " + c.path);
    }
    try {
      return m.invoke(null, c);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  private static String error(String status, String message) {
    Map<String, Object> m = new Row().with("status", status).with("error", message);
    return JSON.toJSONString(m);
  }

  private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  // ---------------------------------------------------------------- state

  private static final Map<String, List<Row>> tables = new HashMap<>();
  private static final Map<String, byte[]> files = new HashMap<>();
  private static final List<String> log = new CopyOnWriteArrayList<>();
  private static long lastId = 10000;

  /** Forgets all state: tables (seeded again from the data files on next use), files, log, ids. */
  public static synchronized void reset() {
    tables.clear();
    files.clear();
    log.clear();
    lastId = 10000;
  }

  /** A new id, unique among everything made since reset(); data files should use ids below 10000. */
  public static synchronized long nextId() {
    return ++lastId;
  }

  /** The live rows of a table, first filled from the data file name.json (if any). */
  public static synchronized List<Row> table(String name) {
    List<Row> rows = tables.get(name);
    if (rows == null) {
      rows = new CopyOnWriteArrayList<>();
      Object data = data(name);
      if (data instanceof JSONArray) {
        for (Object o : (JSONArray) data) rows.add(new Row((Map<?, ?>) o));
      }
      tables.put(name, rows);
    }
    return rows;
  }

  /** Adds a row to a table, giving it a new "id" unless it has one; returns the row. */
  public static synchronized Row insert(String table, Row row) {
    if (row.get("id") == null) row.put("id", nextId());
    table(table).add(row);
    return row;
  }

  /** The row of a table whose "id" is id, or null. */
  public static synchronized Row find(String table, long id) {
    for (Row r : table(table)) if (r.get("id") != null && r.num("id") == id) return r;
    return null;
  }

  /** The first row of a table whose field equals value (compared as text), or null. */
  public static synchronized Row find(String table, String field, Object value) {
    for (Row r : table(table)) if (value != null && value.toString().equals(r.str(field))) return r;
    return null;
  }

  /** The data file name.json parsed with fastjson (JSONArray or JSONObject), or null if absent. */
  public static Object data(String name) {
    File f = new File(System.getProperty("backend.data", "stubs/data"), name + ".json");
    if (!f.isFile()) return null;
    try {
      String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
      return JSON.parse(text, JSON.DEFAULT_PARSER_FEATURE | Feature.OrderedField.getMask());  // keep field order
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The user holding this token, or null. */
  public static synchronized Row user(String token) {
    return token == null || token.isEmpty() ? null : find("users", "token", token);
  }

  /** Registers a user (table "users": id, phone, password, nickname, avatar, token=null). */
  public static synchronized Row addUser(String phone, String password, String nickname) {
    return insert("users", new Row().with("phone", phone).with("password", password)
        .with("nickname", nickname).with("avatar", "").with("token", null));
  }

  /** Signs a user in: gives it a new token (the old one stops working) and returns it. */
  public static synchronized String signIn(Row user) {
    String token = UUID.randomUUID().toString().replace("-", "");
    user.put("token", token);
    return token;
  }

  /** For tests: a new signed-in user with this phone and nickname (password "123456"); returns its token. */
  public static synchronized String signedInUser(String phone, String nickname) {
    return signIn(addUser(phone, "123456", nickname));
  }

  /** Keeps uploaded bytes and returns the https URL that serves them. */
  public static synchronized String saveFile(String fileName, byte[] bytes) {
    String key = nextId() + "/" + (fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^\\w.-]", "_"));
    files.put(key, bytes);
    return "https://api.example/files/" + key;
  }

  /** The bytes saved under a URL made by saveFile, or null. */
  public static synchronized byte[] file(String url) {
    int i = url.indexOf("/files/");
    return i < 0 ? null : files.get(url.substring(i + 7));
  }

  /** The endpoints called since reset(), in order ("auth.get_smscode", ...). */
  public static List<String> log() {
    return Collections.unmodifiableList(new ArrayList<>(log));
  }

  private static void serveFile(HttpExchange ex, String path) throws IOException {
    byte[] bytes = file(path);
    if (bytes == null) {
      reply(ex, 404, "application/json; charset=utf-8", error("not_found", "no such file").getBytes(StandardCharsets.UTF_8));
    } else {
      String type = URLConnection.guessContentTypeFromName(path);
      reply(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }
  }
}
