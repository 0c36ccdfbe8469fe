/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "service": the service cards (table services, from its data file).
 */
package backend;

import java.util.List;

public final class Service {
  private Service() {}

  /** The service cards of the main screen's services page, for a signed-in user. */
  public static List<Row> list(Call c) {
    c.user();
    return Backend.table("services");
  }
}
