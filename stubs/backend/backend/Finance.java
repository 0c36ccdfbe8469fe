/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "finance": awards (tips) between users, balances and withdrawals.
 * State: a user's balance is the "balance" field of its "users" row (0 if absent); table "awards"
 * holds one row per tip {sender_id, receiver_id, amount}; table "withdrawals" one row per request
 * {user_id, withdraw_type, amount, account, status}; stubs/data/bank_bins.json maps card-number
 * prefixes to bank names.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class Finance {
  private Finance() {}

  /** The user's tips, given and received, with the other side's avatar. */
  public static Object awards(Call c) {
    long me = c.user().num("id");
    List<Row> out = new ArrayList<>(), in = new ArrayList<>();
    for (Row a : Backend.table("awards")) {
      if (a.num("sender_id") == me) out.add(new Row().with("amount", a.get("amount")).with("receiver_round_avatar_url", avatar(a.num("receiver_id"))));
      if (a.num("receiver_id") == me) in.add(new Row().with("amount", a.get("amount")).with("sender_round_avatar_url", avatar(a.num("sender_id"))));
    }
    return new Row().with("outgoing_count", out.size()).with("incoming_count", in.size())
        .with("outgoing_awards", out).with("incoming_awards", in);
  }

  /** The user's balance, as result.my_balance. */
  public static Object balance(Call c) {
    return new Row().with("my_balance", c.user().dec("balance"));
  }

  /** The bank of a card number (digits), by the longest known prefix. */
  public static Object bank_detection(Call c) {
    c.user();
    String card = c.need("card");
    if (!card.matches("\\d{12,19}")) throw new Refusal("bad_request", "卡号有误");
    Row best = null;
    for (Row b : Backend.table("bank_bins")) {
      if (card.startsWith(b.str("prefix")) && (best == null || b.str("prefix").length() > best.str("prefix").length())) best = b;
    }
    if (best == null) throw new Refusal("unknown_card", "无法识别的银行卡");
    return best.str("bank");
  }

  /** Takes amount (10 at least, two decimals at most, not above the balance) off the balance. */
  public static Object make_withdraw_request(Call c) {
    Row user = c.user();
    String type = c.need("withdraw_type"), account = c.need("account");
    if (!type.matches("alipay|wxpay|bank")) throw new Refusal("bad_request", "unknown withdraw_type");
    if (type.equals("bank") && account.split(",").length != 3) throw new Refusal("bad_request", "account must be card,id,owner");
    BigDecimal amount, balance = BigDecimal.valueOf(user.dec("balance"));
    try {
      amount = new BigDecimal(c.need("amount").trim());
    } catch (NumberFormatException e) {
      throw new Refusal("bad_request", "amount is not a number");
    }
    if (amount.scale() > 2 || amount.compareTo(BigDecimal.TEN) < 0) throw new Refusal("bad_request", "提现金额至少10元");
    if (amount.compareTo(balance) > 0) throw new Refusal("insufficient_balance", "余额不足");
    user.put("balance", balance.subtract(amount).doubleValue());
    Row w = Backend.insert("withdrawals", new Row().with("user_id", user.num("id")).with("withdraw_type", type)
        .with("amount", amount.doubleValue()).with("account", account.replace(" ", "")).with("status", "pending"));
    return new Row().with("id", w.get("id")).with("my_balance", user.get("balance"));
  }

  private static String avatar(long userId) {
    Row u = Backend.find("users", userId);
    return u == null ? null : u.str("avatar");
  }

  // --- tips
  // A tip from the balance moves the amount from the sender's "balance" (users row) to the
  // receiver's and adds a row to table "awards" {sender_id, receiver_id, amount}. A tip by Alipay
  // first makes an unpaid order in table "award_orders" {sender_id, receiver_id, amount, channel,
  // status}, whose pay_string the app hands to Alipay.

  /** Moves amount (above 0, two decimals at most, not above the balance) to receiver_id. */
  public static Object award_via_balance(Call c) {
    Row user = c.user(), receiver = awardReceiver(c, user);
    BigDecimal amount = awardAmount(c), balance = BigDecimal.valueOf(user.dec("balance"));
    if (amount.compareTo(balance) > 0) throw new Refusal("insufficient_balance", "余额不足");
    user.put("balance", balance.subtract(amount).doubleValue());
    receiver.put("balance", BigDecimal.valueOf(receiver.dec("balance")).add(amount).doubleValue());
    Row award = Backend.insert("awards", new Row().with("sender_id", user.num("id"))
        .with("receiver_id", receiver.num("id")).with("amount", amount.doubleValue()));
    return new Row().with("id", award.get("id")).with("my_balance", user.get("balance"));
  }

  /** An unpaid tip order for channel "alipay"; result.pay_string is the Alipay order string. */
  public static Object prepare_award_order(Call c) {
    Row user = c.user(), receiver = awardReceiver(c, user);
    BigDecimal amount = awardAmount(c);
    if (!"alipay".equals(c.need("channel"))) throw new Refusal("bad_request", "unknown channel");
    Row order = Backend.insert("award_orders", new Row().with("sender_id", user.num("id"))
        .with("receiver_id", receiver.num("id")).with("amount", amount.doubleValue())
        .with("channel", "alipay").with("status", "unpaid"));
    String pay = "partner=\"dxxd\"&out_trade_no=\"award-" + order.get("id") + "\"&subject=\"打赏\"&total_fee=\""
        + amount.toPlainString() + "\"&notify_url=\"https://production.api.chatapp.example/api/v1/finance.alipay_notify\"";
    return new Row().with("id", order.get("id")).with("pay_string", pay);
  }

  private static Row awardReceiver(Call c, Row user) {
    Row receiver = Backend.find("users", c.number("receiver_id"));
    if (receiver == null) throw new Refusal("not_found", "用户不存在");
    if (receiver == user) throw new Refusal("bad_request", "不能打赏自己");
    return receiver;
  }

  private static BigDecimal awardAmount(Call c) {
    BigDecimal amount;
    try {
      amount = new BigDecimal(c.need("amount").trim());
    } catch (NumberFormatException e) {
      throw new Refusal("bad_request", "amount is not a number");
    }
    if (amount.scale() > 2 || amount.signum() <= 0) throw new Refusal("bad_request", "金额有误");
    return amount;
  }
}
