/*
 * Static helpers that never throw on bad input: null, empty or unparsable values become "" or 0,
 * and logging is silent unless sDebug is set.
 */
package com.belnedor.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The plugin layer's helpers: logging and turning loose values into the strings and numbers that
 * the platform server takes.
 */
public class Utils {

	public static boolean sDebug = false;

	public static String sLogTag = "sdk_plugin";

	public static void E(String msg) {
		if (sDebug) {
			Log.e(sLogTag, msg);
		}
	}

	/** The text of the value, trimmed; "" when it is null or empty. */
	public static String checkEmpty(Object src) {
		// A string of only whitespace is not empty to TextUtils, but trimming still turns it into
		// "". For example, " 12 " becomes "12".
		return src == null || TextUtils.isEmpty(src.toString()) ? "" : src.toString().trim();
	}

	/** The text of the value as it is; "" when it is null. */
	public static String checkNull(Object src) {
		return src == null ? "" : src.toString();
	}

	/** A name to send: trimmed, "" when missing. */
	public static String checkName(String name) {
		return checkEmpty(name);
	}

	public static int checkInt(Object src) {
		try {
			// Empty input fails to parse and yields 0, and so does overflow:
			// checkInt("3000000000") is 0, while checkLong returns the full value.
			return Integer.parseInt(checkEmpty(src));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long checkLong(Object src) {
		try {
			return Long.parseLong(checkEmpty(src));
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public static float checkFloat(Object src) {
		try {
			// Accepts decimals: checkFloat(" 12.50 ") is 12.5, and "abc" gives 0.
			return Float.parseFloat(checkEmpty(src));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** The parameters as a URL query: key=value pairs, URL-encoded, joined by '&'. */
	public static String generateGetRequestBody(Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Pairs follow the map's iteration order, so a HashMap gives no fixed order. For
			// example, {a="1 2", b=null} gives "a=1+2&b=", because URLEncoder turns a space into
			// '+' and a null value into an empty one.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(checkNull(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch does not run in
			// practice.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
