/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "customer".
 */
package backend;

import java.util.List;

public final class Customer {
  private Customer() {}

  // --- #6 the express companies a pickup order can name (logistics_id is a company's id).

  /** Every express company, for a signed-in user: id, name, logo. */
  public static List<Row> logistics_list(Call c) {
    c.user();
    return Service.companies();
  }
}
