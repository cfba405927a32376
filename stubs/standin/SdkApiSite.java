/*
 * Stand-in for the 6816 SDK's API server behind ApiRequests.URL
 * (https://api.gamesdk.example/sdkapi.php), which can't be had here. It speaks the SDK's protocol:
 * form posts, some with their fields in "params" (JSON, bytes XOR 0x7B, Base64, URL-encoded), and
 * replies that are Base64 of bytes XOR 0x7B for the calls whose callers decode them, plain JSON or
 * text for the rest. Users, sessions, check codes, balances, orders and letters are kept in memory:
 * a user exists only once registered through the API (or a third-party login).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SdkApiSite implements StandInServer.Site {

	static final String URL = "https://api.gamesdk.example/sdkapi.php?sdkversion=4.1";

	/** The calls whose callers decode the reply with Utils.jsonDecoder. */
	private static final List<String> ENCODED = Arrays.asList("login", "sinalogin", "qqlogin", "reg",
			"reg_phone", "checkcode", "reset", "findaccount", "bindaccount", "shiming", "payorder");

	private static final String[] PAY_TYPES = { "heepaywx", "heepayzfb", "shengpay", "alipay", "18zfwx" };

	static class User {
		String name, password, phone = "", realName = "", role = "";
		int uid;
		long cents;
		List<String> letters = new ArrayList<String>();
	}

	static class Order {
		String id, cpOrderId, product;
		User user;
		long cents;
		boolean paid;
	}

	/** The app's switches as getloginkey sends them, and the published version. */
	private static final Map<String, Object> config = new LinkedHashMap<String, Object>();

	private static final Map<String, User> users = new LinkedHashMap<String, User>();

	private static final Map<String, User> sessions = new HashMap<String, User>();

	/** Phone -> the check code sent to it and not yet used. */
	private static final Map<String, String> codes = new HashMap<String, String>();

	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();

	private static final Random random = new Random();

	static {
		for (String on : new String[] { "thirdstatus", "oneregister", "phoneregister", "manage", "moreapp",
				"pack", "paylog", "bbs" }) {
			config.put(on, 1);
		}
		for (String off : new String[] { "closelogin", "closepay", "closereg" }) {
			config.put(off, 0);
		}
		config.put("isopenshiming", 2);
		config.put("kefu", "kefu@gamesdk.example");
		config.put("qq_appid", "gamesdk-qq");
		config.put("qq_appsecret", "gamesdk-qq-secret");
		config.put("sina_appid", "gamesdk-sina");
		config.put("sina_appsecret", "gamesdk-sina-secret");
		config.put("version", 1);
	}

	/** The check code last sent to a phone and not yet used, for a test to type in. */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Changes one of the server's switches (e.g. "closereg", "version"). */
	public static synchronized void set(String key, Object value) {
		config.put(key, value);
	}

	/** The role a user's game last reported (roleinfo): "server/role level N", or "" before any. */
	public static synchronized String role(String username) {
		return users.get(username).role;
	}

	/** Adds to a user's balance, as a top-up would. */
	public static synchronized void credit(String username, double yuan) {
		users.get(username).cents += Math.round(yuan * 100);
	}

	@Override
	public String answer(String path, Map<String, String> params) throws Exception {
		Map<String, String> in = fields(params);
		String ac = in.get("ac");
		if (!path.equals("/sdkapi.php") || ac == null) {
			throw new IllegalArgumentException("no such call: " + path + " " + in);
		}
		String reply;
		synchronized (SdkApiSite.class) {
			reply = reply(ac, in);
		}
		return ENCODED.contains(ac) ? encode(reply) : reply;
	}

	private static String reply(String ac, Map<String, String> in) throws Exception {
		switch (ac) {
		case "getloginkey": return loginKey(in);
		case "login": return login(in, "");
		case "sinalogin": return login(in, "sina_");
		case "qqlogin": return login(in, "qq_");
		case "reg": return register(in, false);
		case "reg_phone": return register(in, true);
		case "checkcode": return checkCode(in);
		case "reset": return reset(in);
		case "findaccount": return findAccount(in);
		case "bindaccount": return bindPhone(in);
		case "shiming": return realName(in);
		case "logout": return logout(in);
		case "roleinfo": return roleInfo(in);
		case "version": return version(in);
		case "download": return "stand-in package of app " + val(in, "appid") + " version " + val(in, "version") + "\n";
		case "barurl": return barUrl(in);
		case "getyue": return balance(in);
		case "payorder": return payOrder(in);
		case "pay_order": return payPage(in);
		case "chkorder": return checkOrder(in);
		case "notify": return notify(in);
		case "pay": case "paylog": case "manage": case "bbs": case "pack": case "moreapp": return page(ac, in);
		default: throw new IllegalArgumentException("no such ac: " + ac);
		}
	}

	/** getloginkey: the switches, with the user's real-name state and unread letters when uid names one. */
	private static String loginKey(Map<String, String> in) throws JSONException {
		User user = null;
		for (User each : users.values()) {
			if (String.valueOf(each.uid).equals(in.get("uid"))) {
				user = each;
			}
		}
		JSONObject reply = new JSONObject(config);
		reply.put("isshiming", user != null && user.realName.length() > 0 ? 1 : 0);
		reply.put("letternum", user != null ? user.letters.size() : 0);
		return reply.toString();
	}

	/** login checks the password; sina_/qq_ accounts carry the provider's token, which can't be checked here. */
	private static String login(Map<String, String> in, String prefix) throws JSONException {
		String name = val(in, "username");
		String password = val(in, "password");
		User user = find(name);
		if (prefix.length() > 0) {
			if (!name.startsWith(prefix) || password.length() == 0) {
				return fail(-1, "no third-party account");
			}
			if (user == null) {
				user = newUser(name, password, "");
			}
			user.password = password;
		}
		if (user == null || !user.password.equals(password)) {
			return fail(-1, "wrong username or password");
		}
		return loggedIn(user);
	}

	/** reg (quick: username, password) and reg_phone (phone as username, password, check code). */
	private static String register(Map<String, String> in, boolean byPhone) throws JSONException {
		String name = val(in, "username");
		String password = val(in, "password");
		if (config.get("closereg").equals(1)) {
			return fail(-4, "registration closed");
		}
		if (name.length() == 0 || password.length() == 0) {
			return fail(-2, "username and password needed");
		}
		if (byPhone && find(name) != null) {
			return fail(-1, "phone already registered");
		}
		if (byPhone && !useCode(name, in.get("code"))) {
			return fail(-1111, "wrong check code");
		}
		if (find(name) != null) {
			return fail(-3, "username taken");
		}
		return loggedIn(newUser(name, password, byPhone ? name : ""));
	}

	/** checkcode: type 3 registers a new phone, type 2 binds one to the session's user, else recovery. */
	private static String checkCode(Map<String, String> in) throws JSONException {
		String phone = val(in, "email");
		String type = val(in, "type");
		User owner = find(phone);
		if (phone.length() == 0) {
			return fail(-2, "no phone");
		}
		if (type.equals("3") && owner != null) {
			return fail(-1, "phone already bound");
		}
		if (type.equals("2")) {
			User user = session(in);
			if (user == null) {
				return fail(-2, "not logged in");
			}
			if (owner != null && owner != user) {
				return fail(-1, "phone already bound");
			}
		} else if (!type.equals("3") && owner == null) {
			return fail(-2, "no account with this phone");
		}
		if (!codes.containsKey(phone)) {
			codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
		}
		System.out.println("  [sms to " + phone + "] check code " + codes.get(phone));
		return ok("code sent to " + phone);
	}

	private static String reset(Map<String, String> in) throws JSONException {
		String phone = val(in, "email");
		String password = val(in, "password");
		User user = find(phone);
		if (password.length() == 0 || !password.equals(in.get("password2"))) {
			return fail(-2, "passwords differ");
		}
		if (user == null) {
			return fail(-3, "no account with this phone");
		}
		if (!useCode(phone, in.get("checkcode"))) {
			return fail(-1, "wrong check code");
		}
		user.password = password;
		return ok("password reset");
	}

	private static String findAccount(Map<String, String> in) throws JSONException {
		User user = find(val(in, "email"));
		if (user != null) {
			System.out.println("  [sms to " + user.phone + "] your account: " + user.name);
		}
		return user == null ? fail(-1, "no account with this phone") : ok("username sent to " + in.get("email"));
	}

	/** bindaccount: code, email (the phone), sessionid. */
	private static String bindPhone(Map<String, String> in) throws JSONException {
		User user = session(in);
		String phone = val(in, "email");
		User owner = find(phone);
		if (user == null) {
			return fail(-1, "not logged in");
		}
		if (owner != null && owner != user) {
			return fail(-2, "phone bound to another account");
		}
		if (!useCode(phone, in.get("code"))) {
			return fail(-3, "wrong check code");
		}
		user.phone = phone;
		return ok("phone bound");
	}

	/** shiming: name and sfz (ID card number) for the session's user. */
	private static String realName(Map<String, String> in) throws JSONException {
		User user = session(in);
		if (user == null) {
			return fail(-1, "not logged in");
		}
		if (val(in, "name").length() == 0 || !val(in, "sfz").matches("\\d{15}|\\d{17}[\\dXx]")) {
			return fail(-2, "bad name or ID number");
		}
		user.realName = in.get("name");
		return new JSONObject().put("code", 1).put("isshiming", 1).put("msg", "real name checked").toString();
	}

	private static String logout(Map<String, String> in) throws JSONException {
		User user = users.get(val(in, "username"));
		if (user == null) {
			return fail(-1, "no such user");
		}
		sessions.values().removeAll(Arrays.asList(user));
		return ok("logged out");
	}

	private static String roleInfo(Map<String, String> in) throws JSONException {
		User user = session(in);
		if (user == null) {
			return fail(-1, "not logged in");
		}
		user.role = val(in, "servername") + "/" + val(in, "rolename") + " level " + val(in, "rolelevel");
		return ok("role " + in.get("roleid") + " saved");
	}

	/** version: isupdate when the published version is newer than the one sent. */
	private static String version(Map<String, String> in) throws JSONException {
		int latest = (Integer) config.get("version");
		String appid = val(in, "appid");
		return new JSONObject().put("isupdate", Integer.parseInt(val(in, "version")) < latest ? 1 : 0)
				.put("version", latest)
				.put("downurl", URL + "&ac=download&appid=" + appid + "&version=" + latest)
				.put("packagename", "game" + appid + "_" + latest + ".apk").toString();
	}

	private static String barUrl(Map<String, String> in) throws JSONException {
		String app = "&appid=" + val(in, "appid");
		return new JSONObject().put("code", 1).put("bbsUrl", URL + "&ac=bbs" + app)
				.put("moreappUrl", URL + "&ac=moreapp" + app).put("paylogUrl", URL + "&ac=paylog" + app).toString();
	}

	private static String balance(Map<String, String> in) throws JSONException {
		User user = session(in);
		return user == null ? fail(-1, "not logged in") : new JSONObject().put("code", 1).put("money", user.cents / 100.0).toString();
	}

	/** payorder (PayActivity): an order to pay through Alipay. */
	private static String payOrder(Map<String, String> in) throws JSONException {
		User user = session(in);
		if (user == null) {
			return fail(-1, "not logged in");
		}
		if (!(Double.parseDouble(val(in, "money")) > 0)) {
			return fail(-2, "bad money");
		}
		Order order = newOrder(user, in);
		return new JSONObject().put("code", 1).put("orderid", order.id).put("money", order.cents / 100.0).toString();
	}

	/**
	 * pay_order (a link of the pay page): SUCCESS when the balance is used and covers it, else what
	 * the chosen pay channel needs to start.
	 */
	private static String payPage(Map<String, String> in) throws JSONException {
		User user = session(in);
		String type = val(in, "paytype");
		if (user == null) {
			return fail(-1, "not logged in");
		}
		if (!(Double.parseDouble(val(in, "money")) > 0)) {
			return fail(-2, "bad money");
		}
		Order order = newOrder(user, in);
		if (val(in, "isuse").equals("1") && user.cents >= order.cents) {
			user.cents -= order.cents;
			paid(order);
			return "SUCCESS";
		}
		if (type.equals("alipay")) {
			return "out_trade_no=\"" + order.id + "\"&subject=\"" + order.product + "\"&total_fee=\"" + order.cents / 100.0
					+ "\"&notify_url=\"" + URL + "&ac=notify\"";
		}
		if (type.equals("18zfwx")) {
			return new JSONObject().put("code", 200).put("url", "weixin://wxpay/bizpayurl?pr=" + order.id).toString();
		}
		if (type.equals("shengpay")) {
			return new JSONObject().put("orderNo", order.id).put("orderAmount", order.cents / 100.0)
					.put("productName", order.product).put("cporderid", order.cpOrderId).put("notifyUrl", URL + "&ac=notify").toString();
		}
		if (type.startsWith("heepay")) {
			return new JSONObject().put("token_id", "T" + order.id).put("agent_id", val(in, "appid")).put("billno", order.id)
					.put("paytype", type).put("cporderid", order.cpOrderId).toString();
		}
		return fail(-3, "no such paytype");
	}

	/** chkorder: code 1 when the game's order (cporderid) is paid. */
	private static String checkOrder(Map<String, String> in) throws JSONException {
		Order order = null;
		for (Order each : orders.values()) {
			if (each.cpOrderId.equals(in.get("cporderid"))) {
				order = each;
			}
		}
		if (order == null) {
			return new JSONObject().put("code", -1).put("orderid", "").put("msg", "no such order").toString();
		}
		return new JSONObject().put("code", order.paid ? 1 : 0).put("orderid", order.id).toString();
	}

	/** notify: the pay channel's word that an order is paid (out_trade_no, trade_status). */
	private static String notify(Map<String, String> in) {
		Order order = orders.get(val(in, "out_trade_no"));
		if (order == null || !val(in, "trade_status").equals("TRADE_SUCCESS")) {
			return "fail";
		}
		paid(order);
		return "success";
	}

	/**
	 * The web pages the SDK's popups show: the pay page links each pay channel to pay_order; the
	 * account centre shows and clears the letters and takes the real-name check.
	 */
	private static String page(String ac, Map<String, String> in) throws Exception {
		User user = session(in);
		StringBuilder html = new StringBuilder("<html><body><h3>" + ac + " - app " + val(in, "appid") + "</h3>");
		if (user == null && !Arrays.asList("bbs", "pack", "moreapp").contains(ac)) {
			html.append("<p>not logged in</p>");
		} else if (ac.equals("pay")) {
			html.append("<p>" + val(in, "productname") + ": " + val(in, "money") + " yuan, balance " + user.cents / 100.0 + "</p>");
			StringBuilder fields = new StringBuilder();
			for (String key : new String[] { "sessionid", "appid", "money", "productname", "cporderid", "isuse",
					"serverId", "charId", "callbackInfo" }) {
				fields.append("&" + key + "=" + URLEncoder.encode(val(in, key), "UTF-8"));
			}
			for (String type : PAY_TYPES) {
				html.append("<p><a href=\"http://quickpay_" + type + ":paytype=" + type + fields + "\">" + type + "</a></p>");
			}
		} else if (ac.equals("paylog")) {
			for (Order order : orders.values()) {
				if (order.user == user) {
					html.append("<p>" + order.id + " " + order.product + " " + order.cents / 100.0 + (order.paid ? " paid" : " unpaid") + "</p>");
				}
			}
		} else if (ac.equals("manage")) {
			if (in.containsKey("sfz")) {
				html.append("<p>" + new JSONObject(realName(in)).getString("msg") + "</p>");
			}
			html.append("<p>" + user.name + ", phone " + user.phone + ", real name " + user.realName + ", role " + user.role + "</p>");
			if (user.realName.length() == 0) {
				html.append("<form action=\"" + URL + "\"><input type=\"hidden\" name=\"ac\" value=\"manage\">"
						+ "<input type=\"hidden\" name=\"sessionid\" value=\"" + val(in, "sessionid") + "\">"
						+ "name <input name=\"name\"> ID number <input name=\"sfz\"> <input type=\"submit\"></form>");
			}
			for (String letter : user.letters) {
				html.append("<p>" + letter + "</p>");
			}
			user.letters.clear();
		}
		return html.append("</body></html>").toString();
	}

	private static User newUser(String name, String password, String phone) {
		User user = new User();
		user.name = name;
		user.password = password;
		user.phone = phone;
		user.uid = 10001 + users.size();
		users.put(name, user);
		return user;
	}

	/** A user by name, or by the phone bound to it. */
	private static User find(String name) {
		User user = users.get(name);
		if (user == null && name.length() > 0) {
			for (User each : users.values()) {
				if (each.phone.equals(name)) {
					user = each;
				}
			}
		}
		return user;
	}

	private static User session(Map<String, String> in) {
		return sessions.get(in.get("sessionid"));
	}

	private static String loggedIn(User user) throws JSONException {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, user);
		return new JSONObject().put("code", 1).put("uid", user.uid).put("sessionid", id).put("username", user.name)
				.put("ischeck", user.phone.length() > 0 ? 1 : 0).put("isshiming", user.realName.length() > 0 ? 1 : 0)
				.toString();
	}

	private static boolean useCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone)) && codes.remove(phone) != null;
	}

	private static Order newOrder(User user, Map<String, String> in) {
		Order order = new Order();
		order.id = "O" + (orders.size() + 1);
		order.user = user;
		order.cpOrderId = val(in, "cporderid");
		order.product = val(in, "productname");
		order.cents = Math.round(Double.parseDouble(val(in, "money")) * 100);
		orders.put(order.id, order);
		return order;
	}

	private static void paid(Order order) {
		order.paid = true;
		order.user.letters.add("order " + order.id + " (" + order.product + ") paid");
	}

	private static String ok(String msg) throws JSONException {
		return new JSONObject().put("code", 1).put("msg", msg).toString();
	}

	private static String fail(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).toString();
	}

	private static String val(Map<String, String> in, String key) {
		String value = in.get(key);
		return value == null ? "" : value;
	}

	/**
	 * The request's fields: the form and query, the fields packed after "ac" by postActionTypeNN
	 * ("pay_order&k=v&..."), and those of the encoded "params" JSON (nested objects flattened).
	 */
	private static Map<String, String> fields(Map<String, String> params) throws Exception {
		Map<String, String> in = new HashMap<String, String>(params);
		String ac = in.get("ac");
		if (ac != null && ac.indexOf('&') >= 0) {
			for (String pair : ac.split("&")) {
				int eq = pair.indexOf('=');
				if (eq < 0) {
					in.put("ac", pair);
				} else {
					in.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String packed = in.get("params");
		if (packed != null) {
			while (packed.indexOf('%') >= 0) {
				packed = URLDecoder.decode(packed, "UTF-8");
			}
			flatten(new JSONObject(new String(xor(Base64.getMimeDecoder().decode(packed.replace(' ', '+'))),
					StandardCharsets.UTF_8)), in);
		}
		return in;
	}

	private static void flatten(JSONObject json, Map<String, String> into) throws JSONException {
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = json.get(key);
			if (value instanceof JSONObject) {
				flatten((JSONObject) value, into);
			} else {
				into.put(key, value.toString());
			}
		}
	}

	/** Utils.toEncode's way: bytes XOR 0x7B, then Base64. */
	private static String encode(String text) {
		return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static byte[] xor(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= 0x7B;
		}
		return bytes;
	}
}
