/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "customer": the user's pickup orders (table "orders"), each with its status history, and
 * the express companies that take them (logistics_list). Every order starts "waiting"; a cash one
 * is "established" at once, an Alipay one stays waiting for its payment; postmen (another app) move
 * orders on to accepted, picked and delivered, so tests put such orders into the table themselves.
 */
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Customer {
  private Customer() {}

  /** What the app sees of an order. */
  private static final String[] SHOWN = {"id", "logistics_id", "logistics_name", "logistics_logo_url", "name",
      "phone", "amount", "size", "payment_type", "pickup_address", "deliver_address", "memo", "last_status",
      "created_at", "statuses", "postman_name", "postman_phone", "postman_avatar_url"};

  /** customer.create_order: result is the Alipay order string for alipay, else the order. */
  public static Object create_order(Call c) {
    Row user = c.user();
    String size = c.need("size"), type = c.need("payment_type");
    if (!size.equals("small") && !size.equals("large")) throw new Refusal("bad_request", "unknown size " + size);
    if (!type.equals("cash") && !type.equals("alipay")) throw new Refusal("bad_request", "unknown payment type " + type);
    double price = size.equals("small") ? 2.0 : 4.0;
    if (!String.valueOf(price).equals(c.need("amount"))) throw new Refusal("bad_request", "the price of " + size + " is " + price);
    long logisticsId = c.number("logistics_id");
    Row company = null;
    for (Row r : logistics_list(c)) if (r.num("id") == logisticsId) company = r;
    if (company == null) throw new Refusal("bad_request", "no such express company");
    Row order = new Row().with("user_id", user.num("id")).with("logistics_id", logisticsId)
        .with("logistics_name", company.get("name")).with("logistics_logo_url", company.get("logo"))
        .with("name", c.need("name")).with("phone", c.need("phone")).with("amount", price).with("size", size)
        .with("payment_type", type).with("pickup_address", c.need("pickup_address"))
        .with("deliver_address", c.need("deliver_address")).with("memo", "").with("created_at", now())
        .with("statuses", new ArrayList<Row>());
    move(order, "waiting");
    if (type.equals("cash")) move(order, "established");  // paid on delivery: open for postmen at once
    Backend.insert("orders", order);
    return type.equals("cash") ? order.only(SHOWN) : payData(order);
  }

  /** customer.my_orders: the user's orders whose status is one of order_status (comma-separated), newest first. */
  public static Object my_orders(Call c) {
    Row user = c.user();
    List<String> wanted = Arrays.asList(c.need("order_status").split(","));
    List<Row> mine = new ArrayList<>();
    for (Row r : Backend.table("orders")) {
      if (r.num("user_id") == user.num("id") && wanted.contains(r.str("last_status"))) mine.add(0, r.only(SHOWN));
    }
    return mine;
  }

  /** customer.cancel_order: only while nobody has taken the order (waiting or established). */
  public static Object cancel_order(Call c) {
    Row order = own(c);
    if (!order.str("last_status").equals("waiting") && !order.str("last_status").equals("established")) {
      throw new Refusal("forbidden", "订单已被接单，不能取消");
    }
    move(order, "cancelled");
    return order.only(SHOWN);
  }

  /** customer.complete_order: the user confirms a delivered order; result is the updated order. */
  public static Object complete_order(Call c) {
    Row order = own(c);
    if (!order.str("last_status").equals("delivered")) throw new Refusal("forbidden", "订单还没有送达");
    move(order, "completed");
    return order.only(SHOWN);
  }

  /** customer.request_pay_data: the Alipay order string of an Alipay order still waiting for payment. */
  public static Object request_pay_data(Call c) {
    Row order = own(c);
    if (!order.str("last_status").equals("waiting") || !order.str("payment_type").equals("alipay")) {
      throw new Refusal("forbidden", "该订单无需支付");
    }
    return new Row().with("pay_data", payData(order));
  }

  /** The signed-in user's order named by order_id; refuses others' and unknown ones alike. */
  private static Row own(Call c) {
    Row user = c.user();
    Row order = Backend.find("orders", c.number("order_id"));
    if (order == null || order.num("user_id") != user.num("id")) throw new Refusal("not_found", "没有这个订单");
    return order;
  }

  @SuppressWarnings("unchecked")
  private static void move(Row order, String status) {
    order.put("last_status", status);
    ((List<Row>) order.get("statuses")).add(new Row().with("status", status).with("created_at", now()));
  }

  private static String payData(Row order) {
    return "partner=\"dxxd\"&out_trade_no=\"" + order.get("id") + "\"&subject=\"代取快递\"&total_fee=\""
        + order.get("amount") + "\"";
  }

  private static String now() {
    return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
  }

  // --- the express companies a pickup order can name (logistics_id is a company's id).

  /** Every express company, for a signed-in user: id, name, logo. */
  public static List<Row> logistics_list(Call c) {
    c.user();
    return Service.companies();
  }
}
