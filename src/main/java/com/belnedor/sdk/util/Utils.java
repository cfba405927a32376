/*
 * Static helpers for an Android SDK. They parse loosely typed values into ints, longs and strings,
 * build small layout pieces, hash strings to MD5 hex, and assemble JSON request bodies for account
 * login, phone login, verification codes, real-name registration and payment. The login bodies
 * combine device details from the display, locale, connectivity and telephony services with ids
 * from ConfigInfo. Payment text and HTTP replies pass through a reversible byte transform:
 * toEncode XORs each byte with 0x7B (123) and Base64-encodes the result, and jsonDecoder and
 * sendPost undo it by Base64-decoding and XORing again. sDebug gates all logging through E, and
 * sessionid is only ever read here, from the "abc" SharedPreferences file.
 */
package com.belnedor.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.NetworkListener;

import lib.codec.base64.Base64Decoder;
import lib.codec.base64.Base64Encoder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类包含一些常用的工具。
 */
public class Utils {

    /**
     * Global switch read by both E overloads. It is false by default, so nothing is logged until
     * some caller sets it to true.
     */
    public static boolean sDebug = false;
    /** log打印TAG */
    public static String sLogTag = "6816_V4.1";

    /**
     * Logs at error level under sLogTag only while sDebug is true. Inside this class, only
     * isNetworkAvailable calls it.
     */
    public static void E(String msg) {
        if (sDebug) {
            Log.e(sLogTag, msg);
        }
    }

    /**
     * Works like E(String), but passes the throwable to Log.e so its stack trace is logged as
     * well.
     */
    public static void E(String msg, Throwable e) {
        if (sDebug) {
            Log.e(sLogTag, msg, e);
        }
    }

    /** object 转 int 做渠道用途 */
    public static int checkCoopId(Object src) {

        // The default here is 1, unlike the 0 in checkInt. For example, null gives 1, " 25 " gives
        // 25, and "abc" gives 1 after the stack trace is printed.
        Integer ret = 1;
        try {
            if (src != null) {
                // Going through toString lets an Integer, Long or String all parse. Values outside
                // the int range also throw NumberFormatException and fall back to the default.
                ret = Integer.valueOf(src.toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /** object 转 String */
    public static String checkEmpty(Object src) {
        String ret = "";
        if (src != null) {
            // Returns "" for null and for objects whose toString is empty, and does not trim. An
            // argument whose static type is String binds to the String overload instead.
            ret = TextUtils.isEmpty(src.toString()) ? "" : src.toString();
        }
        return ret;
    }

    /** String 去除首尾空格，空值返回空串 */
    public static String checkEmpty(String str) {
        String ret = "";

        // Null and "" both give "". Otherwise the text is trimmed, so an all-space string also
        // becomes "".
        if (!TextUtils.isEmpty(str)) {
            ret = str.trim();
        }

        return ret;
    }

    /** object 转 int */
    public static int checkInt(Object src) {

        // Parses like checkCoopId but defaults to 0, so null, "" or "12a" all return 0.
        Integer ret = 0;
        try {
            if (src != null) {
                ret = Integer.valueOf(src.toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /** object 转 long */
    public static long checkLong(Object src) {

        // Long version of checkInt. For example, "9999999999" parses here, while checkInt would
        // fall back to 0.
        Long ret = 0l;
        try {
            if (src != null) {
                ret = Long.valueOf(src.toString().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 将字节数组转换为小写十六进制字符串
     */

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Shifting a byte first promotes it to int with sign extension, so the & 0x0F mask is
            // what keeps the high nibble in 0..15. For example, byte 0xA3 gives 0xFFFFFFFA >>> 4,
            // masked to 0xA, which is written as 'a'.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((halfbyte >= 0) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;

            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For example,
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (0.5F + dp
                * context.getResources().getDisplayMetrics().density);
    }

    @SuppressWarnings("deprecation")
    public static Button generateButton(Context context,
            LinearLayout.LayoutParams layoutParams,
            View.OnClickListener listener) {
        // The button starts GONE, so the caller must make it visible. Its background drawable is
        // looked up by name through ResourceUtils rather than by a compiled R id.
        Button button = new Button(context);
        button.setBackgroundResource(
            ResourceUtils.getIdByName(context, "drawable", "game_sdk_clear"));
        button.setLayoutParams(layoutParams);
        button.setVisibility(View.GONE);
        button.setOnClickListener(listener);
        return button;
    }

    public static LinearLayout.LayoutParams generateParam(int width, int height, float scale) {
        // Scale is applied to both sizes before truncation, so 40x30 at scale 1.5 becomes 60x45.
        // Gravity then centres the child vertically in its LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * scale),
            (int) (height * scale));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    public static byte[] getBytes(InputStream in) throws IOException {
        // Reads in 4096-byte chunks until read returns -1, so the whole stream ends up in memory.
        // The stream is not closed here; the caller owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int count = in.read(buffer);
            if (-1 == count)
                break;
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * 验证码请求参数信息
     *
     * @param ac
     * @param context
     * @param userName
     * @param sessionid
     * @param flag
     * @param countryCode
     * @return
     */

    public static String getCheckCodeJsonInfo(String ac,
            Context context, String userName, String sessionid,
            String flag, String countryCode) {

        // Flag "3" stores the sessionid argument under the key "username". Flag "2" stores it
        // under "sessionid" and adds appid from the GMcenter config as a string. Any other flag
        // adds neither key.
        String jsonRes = null;
        JSONObject request = new JSONObject();
        try {
            request.put("ac", ac);
            request.put("email", userName);
            request.put("countryCode", countryCode);
            if (flag.equals("3")) {
                request.put("username", sessionid);

            } else if (flag.equals("2")) {
                request.put("sessionid", sessionid);
                request.put("appid",
                    GMcenter.getConfigInfo().getProductId() + "");
            }
            // The type key is added only for a non-empty flag. For example, flag "2" gives ac,
            // email, countryCode, sessionid, appid and type "2".
            if (flag != null && !flag.equals("")) {
                request.put("type", flag);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        // JSONExceptions are only printed, so the returned text holds whatever keys were added
        // before a failure.
        jsonRes = request.toString();
        return jsonRes;
    }

    /**
     * activity帐号登录返回参数信息
     *
     * @param ac
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getJsonInfo(String ac, Context context, String userName,
            String pwd, ConfigInfo configInfo) {

        // Four sections are built, each in its own try block, so a failure in one section leaves
        // the others filled. They are then nested under a single request object.
        JSONObject userInfo = new JSONObject(); // 第一层
        try {
            userInfo.put("username", userName);
            userInfo.put("registType", "1");
            userInfo.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject mobileInfo = new JSONObject();
        try {
            mobileInfo.put("model", android.os.Build.MODEL);

            // Screen size and language come from the application context's resources, so they do
            // not depend on which activity is passed in.
            DisplayMetrics dm =
                    context.getApplicationContext().getResources().getDisplayMetrics();
            Locale defaultLocale =
                    context.getApplicationContext().getResources().getConfiguration().locale;
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // apn becomes "WIFI" on Wi-Fi and the NetworkInfo subtype name on mobile data. It is
            // "" for other network types or when no available network exists.
            String apn = "";
            if (info != null && !info.equals("") && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    apn = "WIFI";
                } else if ((info != null)
                        && (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    apn = info.getSubtypeName();
                } else
                    apn = "";
            } else
                apn = "";

            String language = defaultLocale.getLanguage();
            // Height and width are in raw pixels, not dp. cellId and smsCenter are always the
            // fixed string "0".
            mobileInfo.put("height", dm.heightPixels);
            mobileInfo.put("cellId", "0");
            mobileInfo.put("smsCenter", "0");
            mobileInfo.put("width", dm.widthPixels);
            // Each telephony value comes from a new getSystemService lookup. The ids are sent as
            // the TelephonyManager returns them.
            mobileInfo.put("imei",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId());
            mobileInfo.put("cpu", android.os.Build.CPU_ABI);
            mobileInfo.put("language", language);

            mobileInfo.put("imsi",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId());
            mobileInfo.put("apn", apn);
            mobileInfo.put("country",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimCountryIso().toUpperCase());
            // Joins the API level and the release string with ';', so API 28 on release 9 gives
            // "28;9".
            mobileInfo.put("osversion",
                android.os.Build.VERSION.SDK_INT + ";" + android.os.Build.VERSION.RELEASE);

            mobileInfo.put("phone",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getLine1Number());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject clientInfo = new JSONObject();
        try {
            // The same coop id is sent twice: as subCoopId here and as coopid in gameInfo.
            // editionId and platformId are fixed strings.
            clientInfo.put("subCoopId", configInfo.getCoopId());
            clientInfo.put("editionId", "1.0.1");
            clientInfo.put("platformId", "1411909");
            clientInfo.put("productId", configInfo.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject gameinfo = new JSONObject();
        try {
            gameinfo.put("coopid", configInfo.getCoopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject request = new JSONObject();
        try {
            request.put("ac", ac);
            // time is the current epoch time in milliseconds, sent as a string. The result is
            // plain JSON with no byte transform, unlike getJsonPay.
            request.put("time", Long.toString(System.currentTimeMillis()));
            request.put("userInfo", userInfo);
            request.put("mobileInfo", mobileInfo);
            request.put("clientInfo", clientInfo);
            request.put("gameInfo", gameinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * activity用户实名制注册
     *
     * @param ac
     * @param context
     * @param userName
     * @param userpwd
     * @param configInfo
     * @return
     */
    public static String getJsonInfoByShiming(String ac, Context context, String userName,
            String userpwd, ConfigInfo configInfo) {

        JSONObject jsonobject = new JSONObject();
        // Reads the sessionid stored in the private "abc" preferences. If it is missing, getString
        // returns null, and JSONObject.put with a null value removes the key, so the body then has
        // no sessionid.
        SharedPreferences sp = context.getSharedPreferences("abc",
            Context.MODE_PRIVATE);
        String sessionid = sp.getString("sessionid", null);
        try {
            jsonobject.put("ac", ac);
            jsonobject.put("sessionid", sessionid);
            jsonobject.put("name", userName);
            // The userName argument is sent as name and the userpwd argument as sfz.
            jsonobject.put("sfz", userpwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * 第三方支付返回参数信息
     *
     * @param context
     * @param money
     * @param productname
     * @param appId
     * @param coopId
     * @return
     * @throws UnsupportedEncodingException
     */

    public static String getJsonPay(Context context, String money,
            String productname, int appId, int coopId)
            throws UnsupportedEncodingException {
        String jsonRes = null;
        JSONObject gameInfo = new JSONObject();
        JSONObject orderObject = new JSONObject();
        JSONObject request = new JSONObject();
        // gameInfo and orderInfo both carry appid and serverid "1". paytype "1" and cporderid 223
        // are fixed values, and only money, productname and the two ids vary.
        try {
            gameInfo.put("coopid", coopId);
            gameInfo.put("platformId", "1411909");
            gameInfo.put("appid", appId);
            gameInfo.put("serverid", "1");

            orderObject.put("money", money);
            orderObject.put("appid", appId);
            orderObject.put("serverid", "1");
            orderObject.put("paytype", "1");
            orderObject.put("productname", productname);
            orderObject.put("cporderid", 223);

            SharedPreferences sp = context.getSharedPreferences("abc",
                Context.MODE_PRIVATE);
            // Same sessionid source as getJsonInfoByShiming, so a missing preference drops the
            // sessionid key.
            String sessionid = sp.getString("sessionid", null);
            request.put("ac", "payorder");
            request.put("sessionid", sessionid);
            request.put("callbackInfo", "");
            request.put("gameInfo", gameInfo);
            request.put("orderInfo", orderObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes first through toEncode (XOR, then Base64) and then through UTF-8
        // URL-encoding. This keeps the Base64 characters '+', '/' and '=' intact in a form body;
        // for example, "+" becomes "%2B".
        jsonRes = request.toString();
        jsonRes = toEncode(jsonRes);
        String encode_str = URLEncoder.encode(jsonRes, "UTF-8");
        return encode_str;

    }

    /**
     * MD5加密
     *
     * @param input
     * @return
     */
    public static String getMD5(String input) {
        try {

            // Hashes the UTF-8 bytes and returns 32 lowercase hex characters through convertToHex.
            // It returns "" if MD5 or UTF-8 is unavailable.
            byte[] bytes = input.getBytes("utf8");
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            md.update(bytes, 0, bytes.length);
            byte[] md5 = md.digest();
            return convertToHex(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMD5Str(String arg) {
        // Produces the same digest text as getMD5, but formats it with Integer.toHexString. If MD5
        // is unavailable, the whole process exits with status -1.
        MessageDigest messageDigest = null;
        try {
            messageDigest =
                    MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(arg.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString of a masked byte gives one or two digits, and a single digit gets a
            // leading "0". For example, 0x0F gives "f", which becomes "0f", keeping the output at
            // 32 characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(
                    Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * activity手机号登录返回参数信息
     *
     * @param ac
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getPhoneJsonInfo(String ac, Context context,
            String userName, String userpwd, String pwd, String countryCode, ConfigInfo configInfo) {

        // 第一层
        JSONObject userInfo = new JSONObject(); // 第一层
        // Same layout as getJsonInfo, except that userInfo also carries code (from the pwd
        // argument) and countryCode, and the password comes from userpwd.
        try {
            userInfo.put("username", userName);
            userInfo.put("registType", "1");
            userInfo.put("password", userpwd);
            userInfo.put("code", pwd);
            userInfo.put("countryCode", countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject mobileInfo = new JSONObject();
        // Builds the same mobileInfo fields, in the same way, as getJsonInfo.
        try {
            mobileInfo.put("model", android.os.Build.MODEL); // 手机型号
            DisplayMetrics dm =
                    context.getApplicationContext().getResources().getDisplayMetrics();
            Locale defaultLocale =
                    context.getApplicationContext().getResources().getConfiguration().locale;
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            String apn = "";
            if (info != null && !info.equals("") && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    apn = "WIFI";
                } else if ((info != null)
                        && (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    apn = info.getSubtypeName();
                } else
                    apn = "";
            } else
                apn = "";

            String language = defaultLocale.getLanguage();
            mobileInfo.put("height", dm.heightPixels);
            mobileInfo.put("cellId", "0");
            mobileInfo.put("smsCenter", "0");
            mobileInfo.put("width", dm.widthPixels);

            mobileInfo.put("imei",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId());
            mobileInfo.put("cpu", android.os.Build.CPU_ABI);
            mobileInfo.put("language", language);

            mobileInfo.put("imsi",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId());

            mobileInfo.put("apn", apn);

            mobileInfo.put("country",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimCountryIso().toUpperCase());
            mobileInfo.put("osversion",
                android.os.Build.VERSION.SDK_INT + ";" + android.os.Build.VERSION.RELEASE);

            mobileInfo.put("phone",
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getLine1Number());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject clientInfo = new JSONObject();
        // clientInfo and gameInfo match getJsonInfo: the coop id is sent twice, and editionId and
        // platformId are fixed.
        try {
            clientInfo.put("subCoopId", configInfo.getCoopId());
            clientInfo.put("editionId", "1.0.1");
            clientInfo.put("platformId", "1411909");
            clientInfo.put("productId", configInfo.getProductId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject gameinfo = new JSONObject();
        try {
            gameinfo.put("coopid", configInfo.getCoopId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 第一层
        JSONObject request = new JSONObject();
        try {
            request.put("ac", ac);
            // The top-level keys match getJsonInfo, and the result is returned as plain JSON text.
            request.put("time", Long.toString(System.currentTimeMillis()));
            request.put("userInfo", userInfo);
            request.put("mobileInfo", mobileInfo);
            request.put("clientInfo", clientInfo);
            request.put("gameInfo", gameinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * 获取顶层activity
     *
     * @param context
     * @return
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task and returns the class name of its top activity. On
        // newer Android versions, getRunningTasks may report only the caller's own tasks.
        String runningActivity =
                activityManager.getRunningTasks(1).get(0).topActivity
                        .getClassName();
        return runningActivity;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED. If no ConnectivityManager exists,
        // it logs through E and returns false.
        ConnectivityManager connectivity =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            E("couldn't get connectivity manager");
        } else {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String jsonDecoder(String inputString) throws IOException {
        // The inverse of toEncode: it Base64-decodes and then XORs every byte with 123, which
        // equals 0x7B. Since XOR undoes itself, 'a' (0x61) becomes 0x1A and then 0x61 again. Both
        // the bytes and the String use the platform default charset.
        byte[] bArray = inputString.getBytes();
        String str = new String(bArray);
        Base64Decoder base64 = new Base64Decoder();
        byte[] b = base64.decode(str);
        for (int i = 0; i < b.length; i++) {
            // 解码
            b[i] = (byte) (b[i] ^ 123);
        }
        String s = new String(b);
        return s;
    }

    /**
     * 将 View 从其父容器中移除
     *
     * @param view 要移除的 View
     */
    public static void removeParentView(View view) {
        // A view with no parent is left untouched. A view that has a parent is assumed to sit in a
        // ViewGroup.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * POSTs param as the raw body. The reply is read in full through getBytes and then
     * Base64-decoded and XORed into result. The lines gathered by the readLine loop are returned
     * only when an exception is thrown.
     */
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        String lines = "";

        try {

            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            // The same fixed accept, keep-alive and user-agent headers are sent on every request.
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            // The reply body is read from the connection's input stream to its end before it is
            // decoded.
            InputStream is = conn.getInputStream();
            String string = "";
            String line = "";
            byte[] bs = getBytes(is);
            string = new String(bs);
            Base64Decoder base64 = new Base64Decoder();

            bs = base64.decode(string);
            for (int i = 0; i < bs.length; i++) {
                // 解码
                bs[i] = (byte) (bs[i] ^ 123);
            }
            result = new String(bs);

            while ((line = in.readLine()) != null) {
                lines += line;
            }

        } catch (Exception e) {
            // 出错时返回已读取的原始响应行
            result = lines;
            // On any exception, the result becomes the raw text in lines, which is "" if the
            // failure happened before any line was read.
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            // Closes both the writer and the reader whether or not the request succeeded. Errors
            // from closing are only printed.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static String sendPost(String url, String param,
            NetworkListener listener) {

        // Unlike the two-argument overload, this one returns the undecoded reply text and hands
        // the decoded text to the listener. On an exception the listener is never called.
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";

        try {

            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);

            out = new PrintWriter(conn.getOutputStream());

            out.print(param);

            out.flush();

            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            InputStream is = conn.getInputStream();
            String string = "";
            result = "";
            byte[] bs = getBytes(is);
            string = new String(bs);
            // result holds the raw Base64 reply, while string is replaced by the decoded text
            // below.
            result = string;
            Base64Decoder base64 = new Base64Decoder();

            bs = base64.decode(string);
            for (int i = 0; i < bs.length; i++) {
                // 解码
                bs[i] = (byte) (bs[i] ^ 123);
            }
            string = new String(bs);
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

            // Runs on the calling thread, and only after the whole reply has been read and
            // decoded.
            listener.giveJson(string);

        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view) {
        // View.setBackground exists only from API 16. Older versions use setBackgroundDrawable. An
        // empty BitmapDrawable gives the view a blank background.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(new BitmapDrawable());
        } else {
            view.setBackground(new BitmapDrawable());
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // Same API 16 split as the overload above, but it applies the drawable the caller passes
        // in.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static String toEncode(String text) {
        // XORs the platform-charset bytes with 0x7B in place and then Base64-encodes them. The
        // loop has no condition of its own and ends through the return once i reaches the array
        // length. For example, '{' (0x7B) becomes 0x00 before encoding.
        byte[] bytes = text.getBytes();
        for (int i = 0;; i++) {
            if (i >= bytes.length)
                return new Base64Encoder().encode(bytes);
            int b = bytes[i];
            bytes[i] = ((byte) (b ^ 0x7B));
        }
    }

}
