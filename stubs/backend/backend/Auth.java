/*
 * Replacement for the app's backend server, in-memory; not the real server.
 * Area "auth": SMS codes, sign-up, sign-in by password or QQ/WeChat, binding phone and campus,
 * campus suggestions and the push device id. Tables: users, smscodes (phone, code), campuses
 * (data file: id, name).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class Auth {
  private Auth() {}

  /** Sends (keeps) a new 6-digit code for the phone, replacing any earlier one. */
  public static void get_smscode(Call c) {
    String phone = phone(c);
    Backend.table("smscodes").remove(Backend.find("smscodes", "phone", phone));
    Backend.insert("smscodes", new Row().with("phone", phone)
        .with("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000))));
  }

  public static Row signup(Call c) {
    String phone = phone(c);
    String password = c.need("password");
    String nickname = c.need("nickname");
    if (Backend.find("users", "phone", phone) != null) throw new Refusal("phone_taken", "该手机号已注册");
    useCode(phone, c.need("smscode"));
    Row user = Backend.addUser(phone, password, nickname).with("invitation_code", c.param("invitation_code"));
    return session(user);
  }

  public static Row login_by_passwd(Call c) {
    Row user = Backend.find("users", "phone", c.need("phone"));
    if (user == null || !c.need("password").equals(user.str("password"))) {
      throw new Refusal("wrong_password", "手机号或密码错误");
    }
    return session(user);
  }

  /** Signs in the QQ/WeChat account, making its user on first use; need_info until phone and campus are bound. */
  public static Row authenticate_by_sso(Call c) {
    String platform = c.need("platform");
    if (!platform.equals("qq") && !platform.equals("wechat")) throw new Refusal("bad_request", "unknown platform " + platform);
    String openid = c.need("openid");
    Row user = null;
    for (Row r : Backend.table("users")) {
      if (platform.equals(r.str("platform")) && openid.equals(r.str("openid"))) user = r;
    }
    if (user == null) {
      user = Backend.addUser(null, null, c.param("nickname")).with("avatar", c.param("avatar_url"))
          .with("gender", c.param("gender")).with("platform", platform).with("openid", openid);
    }
    return session(user).with("third_status", user.get("phone") == null || user.get("campus_id") == null ? "need_info" : "ok");
  }

  public static void update_info(Call c) {
    Row user = c.user();
    String phone = phone(c);
    Row campus = Backend.find("campuses", c.number("campus"));
    if (campus == null) throw new Refusal("bad_request", "no such campus");
    Row other = Backend.find("users", "phone", phone);
    if (other != null && other != user) throw new Refusal("phone_taken", "该手机号已绑定其他账号");
    useCode(phone, c.need("smscode"));
    user.with("phone", phone).with("campus_id", campus.num("id")).with("campus_name", campus.str("name"));
  }

  /** The campuses whose name holds the keyword (all for none). */
  public static List<Row> campus_suggestion(Call c) {
    c.user();
    String keyword = c.param("keyword") == null ? "" : c.param("keyword");
    List<Row> found = new ArrayList<>();
    for (Row r : Backend.table("campuses")) {
      if (r.str("name").contains(keyword)) found.add(r.only("id", "name"));
    }
    return found;
  }

  public static void update_device_token(Call c) {
    c.user().put("device_token", c.need("device_token"));
  }

  private static String phone(Call c) {
    String phone = c.need("phone");
    if (!phone.matches("1\\d{10}")) throw new Refusal("bad_phone", "手机号格式不正确");
    return phone;
  }

  private static void useCode(String phone, String code) {
    Row sent = Backend.find("smscodes", "phone", phone);
    if (sent == null || !code.equals(sent.str("code"))) throw new Refusal("wrong_code", "验证码错误");
    Backend.table("smscodes").remove(sent);
  }

  private static Row session(Row user) {
    return new Row().with("token", Backend.signIn(user)).with("user_id", user.num("id"));
  }
}
