/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "recommend": the recommendation cards of the profile page (table recommends).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Recommend {
  private Recommend() {}

  /** The cards, for a signed-in user. */
  public static Object list(Call c) {
    c.user();
    List<Row> out = new ArrayList<>();
    for (Row r : Backend.table("recommends")) out.add(r.only("id", "title", "content", "url"));
    return out;
  }
}
