/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "help": requests to have a waybill picked up by someone else (table
 * "help_requests", seeded by stubs/data/help_requests.json: other people's open requests).
 * A request is open, finished (by its owner) or accepted (by a helper).
 */
package backend;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

public final class Help {
  private Help() {}

  /** Asks for help with one of the user's waybills; answers the new request's id. */
  public static Row apply(Call c) {
    Row user = c.user();
    String message = c.need("message");
    Row w = Waybills.waybill(c, user);
    if (openRequest(w.num("id")) != null) throw new Refusal("duplicate", "already asked for help");
    Row r = Backend.insert("help_requests", new Row().with("user_id", user.num("id"))
        .with("nickname", user.str("nickname")).with("round_avatar_url", user.str("avatar"))
        .with("waybill_id", w.num("id")).with("message", message).with("created_at", now())
        .with("status", "open"));
    return r.only("id");
  }

  /** The owner closes an open request. */
  public static Object finish(Call c) {
    Row user = c.user();
    Row r = open(c);
    if (r.num("user_id") != user.num("id")) throw new Refusal("forbidden", "not your help request");
    r.put("status", "finished");
    return r.only("id", "status");
  }

  /** Another user takes an open request. */
  public static Object accept(Call c) {
    Row user = c.user();
    Row r = open(c);
    if (r.num("user_id") == user.num("id")) throw new Refusal("forbidden", "your own help request");
    r.put("status", "accepted");
    r.put("helper_id", user.num("id"));
    return r.only("id", "status");
  }

  /** How many requests are open, and the avatar of the newest one's owner. */
  public static Row tip(Call c) {
    c.user();
    List<Row> open = openRequests();
    String avatar = open.isEmpty() ? null : open.get(0).str("round_avatar_url");
    return new Row().with("count", open.size()).with("avatar_url", avatar == null ? "" : avatar);
  }

  /** The open requests, newest first (HelpInfo). */
  public static List<Row> list(Call c) {
    c.user();
    List<Row> out = new ArrayList<>();
    for (Row r : openRequests()) out.add(r.only("id", "user_id", "nickname", "round_avatar_url", "message", "created_at"));
    return out;
  }

  static Row openRequest(long waybillId) {
    for (Row r : openRequests()) if (r.num("waybill_id") == waybillId) return r;
    return null;
  }

  static String now() {
    return OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).toString();
  }

  private static List<Row> openRequests() {
    List<Row> out = new ArrayList<>();
    for (Row r : Backend.table("help_requests")) if ("open".equals(r.str("status"))) out.add(r);
    out.sort((a, b) -> b.str("created_at").compareTo(a.str("created_at")));
    return out;
  }

  private static Row open(Call c) {
    Row r = Backend.find("help_requests", c.number("help_request_id"));
    if (r == null || !"open".equals(r.str("status"))) throw new Refusal("not_found", "no such open help request");
    return r;
  }
}
