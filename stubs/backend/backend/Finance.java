/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "finance": awards (tips) between users, balances and withdrawals.
 */
package backend;

import java.math.BigDecimal;

public final class Finance {
  private Finance() {}

  // --- #10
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
