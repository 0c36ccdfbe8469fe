/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "waybills": the signed-in user's waybills, i.e. those sent to the user's phone
 * (table "waybills", seeded by stubs/data/waybills.json: what couriers put there).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Waybills {
  private Waybills() {}

  /** What the app sees of a waybill (WayBillList). */
  static final String[] FIELDS = {"id", "logistics_id", "logistics_name", "logistics_logo", "notify_msg",
      "pickup_address", "pickup_time", "courier_id", "courier_name", "courier_phone", "courier_avatar",
      "created_at", "updated_at", "picked"};

  /** status: all, picked or unpicked; newest first. */
  public static List<Row> list(Call c) {
    Row user = c.user();
    String status = c.need("status");
    if (!status.equals("all") && !status.equals("picked") && !status.equals("unpicked")) {
      throw new Refusal("bad_request", "unknown status " + status);
    }
    List<Row> out = new ArrayList<>();
    for (Row w : Backend.table("waybills")) {
      boolean picked = Boolean.TRUE.equals(w.get("picked"));
      if (mine(w, user) && (status.equals("all") || picked == status.equals("picked"))) out.add(w.only(FIELDS));
    }
    out.sort((a, b) -> b.str("created_at").compareTo(a.str("created_at")));
    return out;
  }

  public static Row view(Call c) {
    Row user = c.user();
    Row w = waybill(c, user).only(FIELDS);
    Row help = Help.openRequest(w.num("id"));
    w.put("has_help_request", help != null);
    w.put("help_request_id", help == null ? 0 : help.num("id"));
    return w;
  }

  public static Object pick(Call c) {
    Row w = waybill(c, c.user());
    w.put("picked", true);
    w.put("updated_at", Help.now());
    return w.only(FIELDS);
  }

  public static Object delete(Call c) {
    Row w = waybill(c, c.user());
    Backend.table("waybills").remove(w);
    return w.only("id");
  }

  /** The user's waybill named by "waybill_id"; refuses not_found for another's or an unknown id. */
  static Row waybill(Call c, Row user) {
    Row w = Backend.find("waybills", c.number("waybill_id"));
    if (w == null || !mine(w, user)) throw new Refusal("not_found", "no such waybill");
    return w;
  }

  private static boolean mine(Row waybill, Row user) {
    return user.str("phone") != null && user.str("phone").equals(waybill.str("phone"));
  }
}
