/*
 * Stand-in for the platform server behind http://<BELNEDOR_PLUGIN_API_DOMAIN>/sdk.php, which
 * can't be had here. It makes orders (echoing the money as sent, with a new orderid), checks
 * posted roles, takes the exit debug report, and answers the server list and each uid's last
 * server (kept in memory).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformSite implements StandInServer.Site {

	private static final String[] ROLE_FIELDS = { "uid", "serverId", "roleid", "rolename", "rolelevel" };

	private final String[] servers = { "1", "2", "3" };

	private final Map<String, String> lastServers = new HashMap<String, String>();

	private int orders;

	@Override
	public synchronized String answer(String path, Map<String, String> params) throws Exception {
		String ac = params.get("ac");
		if (!path.equals("/sdk.php") || ac == null) {
			throw new IllegalArgumentException("no such call: " + path + " " + params);
		}
		JSONObject reply = new JSONObject();
		if (ac.equals("orderinfo")) {
			String money = params.get("money");
			if (money == null || !(Float.parseFloat(money) > 0)) {
				return reply.put("status", "error").put("msg", "bad money").toString();
			}
			reply.put("status", "ok").put("money", money).put("orderid", "P" + (++orders));
		} else if (ac.equals("roleinfo")) {
			for (String field : ROLE_FIELDS) {
				String value = params.get(field);
				if (value == null || value.isEmpty()) {
					return reply.put("status", "error").put("msg", "missing " + field).toString();
				}
			}
			reply.put("status", "ok");
		} else if (ac.equals("debug")) {
			reply.put("status", "ok").put("received", params.size());
		} else if (ac.equals("server")) {
			String uid = params.get("uid");
			String op = params.get("op");
			if ("last".equals(op)) {
				lastServers.put(uid, params.get("serverId"));
				reply.put("status", "ok");
			} else if ("recommend".equals(op)) {
				String last = lastServers.get(uid);
				reply.put("status", "ok").put("serverId", last != null ? last : servers[servers.length - 1]);
			} else {
				JSONArray list = new JSONArray();
				for (String id : servers) {
					list.put(new JSONObject().put("serverId", id).put("servername", "S" + id));
				}
				reply.put("status", "ok").put("appid", params.get("appid")).put("list", list);
			}
		} else {
			throw new IllegalArgumentException("no such ac: " + ac);
		}
		return reply.toString();
	}
}
