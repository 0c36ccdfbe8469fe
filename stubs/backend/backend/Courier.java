/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "courier": couriers and their delivery times (table "couriers", seeded by
 * stubs/data/couriers.json); a user likes a courier once (table "courier_likes").
 */
package backend;

public final class Courier {
  private Courier() {}

  public static Row info(Call c) {
    c.user();
    return courier(c).only("id", "courier_name", "courier_avatar", "courier_likes", "time");
  }

  public static Row like(Call c) {
    Row user = c.user();
    Row courier = courier(c);
    for (Row l : Backend.table("courier_likes")) {
      if (l.num("courier_id") == courier.num("id") && l.num("user_id") == user.num("id")) {
        throw new Refusal("duplicate", "你已经赞过了");
      }
    }
    Backend.insert("courier_likes", new Row().with("courier_id", courier.num("id")).with("user_id", user.num("id")));
    courier.put("courier_likes", courier.num("courier_likes") + 1);
    return courier.only("id", "courier_likes");
  }

  private static Row courier(Call c) {
    Row r = Backend.find("couriers", c.number("courier_id"));
    if (r == null) throw new Refusal("not_found", "no such courier");
    return r;
  }
}
