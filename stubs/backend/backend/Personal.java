/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "personal": profiles (table users), likes and the photo wall (table moments).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Personal {
  private Personal() {}

  /** The profile of user_id (or of the signed-in user when absent or empty). */
  public static Object info(Call c) {
    Row me = c.user();
    String id = c.param("user_id");
    return profile(id == null || id.isEmpty() ? me : target(c));
  }

  /** One more like for user_id. */
  public static Object like(Call c) {
    c.user();
    Row u = target(c);
    u.put("likes", u.num("likes") + 1);
    return new Row().with("likes", u.num("likes"));
  }

  /** The photos of user_id (or of the signed-in user), newest first. */
  public static Object moments(Call c) {
    Row me = c.user();
    String id = c.param("user_id");
    long owner = id == null || id.isEmpty() ? me.num("id") : target(c).num("id");
    List<Row> out = new ArrayList<>();
    for (Row m : Backend.table("moments")) {
      if (m.num("user_id") == owner) out.add(0, m.only("id", "moment_type", "photo_url", "photo_thumbnail_url"));
    }
    return out;
  }

  /** A new photo on the signed-in user's wall from the multipart part "image". */
  public static Object new_moment(Call c) {
    Row me = c.user();
    String url = Backend.saveFile(c.fileNames.get("image"), image(c, "image"));
    return Backend.insert("moments", new Row().with("user_id", me.num("id")).with("moment_type", "photo")
        .with("photo_url", url).with("photo_thumbnail_url", url))
        .only("id", "moment_type", "photo_url", "photo_thumbnail_url");
  }

  /** Deletes one of the signed-in user's photos. */
  public static Object delete_moment(Call c) {
    Row me = c.user();
    Row m = Backend.find("moments", c.number("moment_id"));
    if (m == null) throw new Refusal("not_found", "no such photo");
    if (m.num("user_id") != me.num("id")) throw new Refusal("forbidden", "not your photo");
    Backend.table("moments").remove(m);
    return new Row().with("id", m.num("id"));
  }

  /** Changes the signed-in user's nickname and/or gender ("男" or "女"). */
  public static Object updateinfo(Call c) {
    Row me = c.user();
    String nickname = c.param("nickname"), gender = c.param("gender");
    if ((nickname == null || nickname.trim().isEmpty()) && gender == null) throw new Refusal("bad_request", "nothing to update");
    if (gender != null && !gender.equals("男") && !gender.equals("女")) throw new Refusal("bad_request", "gender must be 男 or 女");
    if (nickname != null && !nickname.trim().isEmpty()) me.put("nickname", nickname.trim());
    if (gender != null) me.put("gender", gender);
    return profile(me);
  }

  /** A new avatar for the signed-in user from the multipart part "avatar". */
  public static Object updateavatar(Call c) {
    Row me = c.user();
    String url = Backend.saveFile(c.fileNames.get("avatar"), image(c, "avatar"));
    me.put("avatar", url);
    return profile(me);
  }

  private static Row target(Call c) {
    Row u = Backend.find("users", c.number("user_id"));
    if (u == null) throw new Refusal("not_found", "no such user");
    return u;
  }

  /** The uploaded part's bytes; refuses a missing or empty part and one that is not a JPEG or PNG. */
  private static byte[] image(Call c, String part) {
    byte[] b = c.files.get(part);
    if (b == null || b.length == 0) throw new Refusal("bad_request", "missing file " + part);
    boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
    boolean png = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    if (!jpeg && !png) throw new Refusal("bad_request", "not an image");
    return b;
  }

  private static Row profile(Row u) {
    long id = u.num("id");
    List<Row> moments = new ArrayList<>();
    for (Row m : Backend.table("moments")) if (m.num("user_id") == id) moments.add(0, m.only("moment_type", "photo_url"));
    String avatar = u.str("avatar") == null ? "" : u.str("avatar");
    return new Row().with("id", id).with("nickname", u.str("nickname"))
        .with("gender", u.str("gender") == null ? "" : u.str("gender"))
        .with("avatar_url", avatar).with("round_avatar_url", avatar)
        .with("phone", u.str("phone")).with("campus_name", u.str("campus_name"))
        .with("help_requests_count", count("help_requests", "user_id", id)).with("waybills_count", count("waybills", "phone", u.str("phone")))
        .with("likes", u.num("likes")).with("moments", moments);
  }

  /** The rows of a table whose field equals value (as text): a user's help requests, waybills (sent to the user's phone). */
  private static int count(String table, String field, Object value) {
    int n = 0;
    for (Row r : Backend.table(table)) if (value != null && value.toString().equals(r.str(field))) n++;
    return n;
  }
}
