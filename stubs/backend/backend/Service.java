/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "service": the service cards (table services, from its data file), then waybill tracking.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Service {
  private Service() {}

  /** The service cards of the main screen's services page, for a signed-in user. */
  public static List<Row> list(Call c) {
    c.user();
    return Backend.table("services");
  }

  // --- waybill tracking: express companies (table express_companies) and the tracking steps
  // couriers report (table waybill_tracks), both seeded from their data files.

  /** Every express company, for a signed-in user: id, name, logo. */
  public static List<Row> waybill_companies(Call c) {
    c.user();
    return companies();
  }

  /** The company whose waybill-number pattern the number matches: company_name, logo. */
  public static Row waybill_detect(Call c) {
    c.user();
    String no = c.need("waybill_no").trim().toUpperCase();
    for (Row r : Backend.table("express_companies")) {
      if (r.str("pattern") != null && no.matches(r.str("pattern"))) {
        return new Row().with("company_name", r.str("name")).with("logo", r.str("logo"));
      }
    }
    throw new Refusal("not_found", "无法识别该单号的快递公司");
  }

  /** The tracking steps of a waybill of a company, newest first: completed, data [{time, context}]. */
  public static Row waybill_query(Call c) {
    c.user();
    String company = c.need("company_name"), no = c.need("waybill_no").trim();
    for (Row r : Backend.table("waybill_tracks")) {
      if (company.equals(r.str("company_name")) && no.equalsIgnoreCase(r.str("waybill_no"))) {
        return r.only("completed", "data");
      }
    }
    throw new Refusal("not_found", "没有查询到该单号的物流信息");
  }

  static List<Row> companies() {
    List<Row> out = new ArrayList<>();
    for (Row r : Backend.table("express_companies")) out.add(r.only("id", "name", "logo"));
    return out;
  }
}
