/*
 * Stand-in for the QQ and Sina Weibo sign-in services' OAuth 2.0 endpoints that the SDK calls
 * (https://graph.qq.com/oauth2.0/token and /oauth2.0/me, https://api.weibo.com/oauth2/access_token),
 * which can't be had here. It answers in those services' formats: the code that the player's sign-in
 * page handed to the app (in its redirect) is exchanged once for an access token made from the code,
 * and the token names the player (QQ's openid, Weibo's uid). A code used before, a token it never
 * gave, or a client id and secret that aren't a registered app's are refused with an error reply.
 */
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OAuthSite implements StandInServer.Site {

	/** The apps registered with the services: client id -> secret (the SDK server hands them out). */
	private static final Map<String, String> apps = new HashMap<String, String>();

	private static final Set<String> usedCodes = new HashSet<String>();

	/** QQ's access tokens -> the app and the openid each names (the /me reply). */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	static {
		apps.put("gamesdk-qq", "gamesdk-qq-secret");
		apps.put("gamesdk-sina", "gamesdk-sina-secret");
	}

	@Override
	public String answer(String path, Map<String, String> params) throws Exception {
		synchronized (OAuthSite.class) {
			switch (path) {
			case "/oauth2.0/token": return qqToken(params);
			case "/oauth2.0/me": return qqMe(params);
			case "/oauth2/access_token": return weiboToken(params);
			default: throw new IllegalArgumentException("no such endpoint: " + path);
			}
		}
	}

	private static String qqToken(Map<String, String> in) throws Exception {
		String token = exchange("qq", in);
		if (token == null) {
			return "callback( {\"error\":100019,\"error_description\":\"code to access token error\"} );\n";
		}
		tokens.put(token, new JSONObject().put("client_id", in.get("client_id")).put("openid", hash("openid " + token, 16, 32)).toString());
		return "access_token=" + token + "&expires_in=7776000&refresh_token=" + hash("refresh " + token, 16, 32);
	}

	private static String qqMe(Map<String, String> in) throws Exception {
		String me = tokens.get(in.get("access_token"));
		if (me == null) {
			return "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );\n";
		}
		return "callback( " + me + " );\n";
	}

	private static String weiboToken(Map<String, String> in) throws Exception {
		String token = exchange("weibo", in);
		if (token == null) {
			return new JSONObject().put("error", "invalid_grant").put("error_code", 21325)
					.put("error_description", "invalid authorization code").toString();
		}
		return new JSONObject().put("access_token", "2.00" + token).put("remind_in", "157679999")
				.put("expires_in", 157679999).put("uid", hash("uid " + token, 10, 10)).toString();
	}

	/** A token for an authorization_code grant of a registered app whose code is fresh, else null. */
	private static String exchange(String service, Map<String, String> in) throws Exception {
		// redirect_uri is never read, though both services refuse a code whose redirect_uri
		// differs from the one it was issued for.
		String code = in.get("code");
		String secret = apps.get(in.get("client_id"));
		if (code == null || secret == null || !secret.equals(in.get("client_secret"))
				|| !"authorization_code".equals(in.get("grant_type")) || !usedCodes.add(service + " " + code)) {
			return null;
		}
		// Derived from the code and never timed out here, while the services' tokens lapse after
		// expires_in seconds and their codes within minutes.
		return hash(service + " token " + in.get("client_id") + " " + code, 16, 32);
	}

	/** The first digits of the text's SHA-256 in the radix given. */
	private static String hash(String text, int radix, int length) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		return new BigInteger(1, digest).toString(radix).substring(0, length).toUpperCase();
	}
}
