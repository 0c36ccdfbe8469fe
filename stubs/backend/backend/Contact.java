/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "contact": the user's contacts. Table "contacts" holds one row per pair of users who are
 * each other's contacts {user_id, contact_id}; their names and avatars come from table "users".
 */
package backend;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Contact {
  private Contact() {}

  /** The user's contacts {id, nickname, avatar_url, round_avatar_url}, by the pinyin of the nickname. */
  public static Object list(Call c) {
    long me = c.user().num("id");
    List<Row> friends = new ArrayList<>();
    for (Row pair : Backend.table("contacts")) {
      long other = pair.num("user_id") == me ? pair.num("contact_id") : pair.num("contact_id") == me ? pair.num("user_id") : -1;
      Row u = other < 0 ? null : Backend.find("users", other);
      if (u != null) {
        friends.add(new Row().with("id", u.num("id")).with("nickname", u.str("nickname"))
            .with("avatar_url", u.str("avatar")).with("round_avatar_url", u.str("avatar")));
      }
    }
    Collator pinyin = Collator.getInstance(Locale.CHINA);
    friends.sort((a, b) -> pinyin.compare(String.valueOf(a.str("nickname")), String.valueOf(b.str("nickname"))));
    return friends;
  }
}
