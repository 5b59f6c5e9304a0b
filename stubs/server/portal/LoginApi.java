/*
 * Logging in and registering: user.do authorize (a school user, at the school's domain);
 * xqwy.do xqwyLogin, sendZcmByMobile, registerXqwyuser, registerXqwyuserByEmail (platform users)
 * and checkNewestVersion (the app's update check). Passwords are kept as the upper-case MD5 that
 * the login sends; registration sends them plain.
 */
package portal;

import java.security.MessageDigest;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LoginApi implements PortalServer.Api {

	private final PortalServer s;
	private final Random random = new Random();

	public LoginApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		if ("authorize".equals(method)) {
			return authorize(req);
		}
		if ("xqwyLogin".equals(method)) {
			JsonObject u = platformUser(req.get("account"));
			if (u == null) {
				return result(1, "账号不存在");
			}
			if (!u.get("password").getAsString().equals(req.get("pwd"))) {
				return result(2, "密码错误");
			}
			JsonObject info = new JsonObject();
			info.add("userid", u.get("id"));
			info.add("stName", u.get("name"));
			info.add("mobileno", u.get("mobile"));
			info.add("EMail", u.get("email"));
			JsonArray data = new JsonArray();
			data.add(info);
			// 4: logged in, but the basic data (the name) is still to be filled in
			JsonObject r = result(u.has("name") ? 0 : 4, "登录成功");
			r.add("data", data);
			return r;
		}
		if ("sendZcmByMobile".equals(method)) {
			String mobile = req.get("account");
			if (platformUser(mobile) != null) {
				return result(1, "该手机号码已注册");
			}
			// the code goes to the phone by SMS: here it is kept in zcmCodes, one per number, and printed
			s.data.table("zcmCodes").remove(code(mobile));
			JsonObject row = new JsonObject();
			row.addProperty("mobile", mobile);
			row.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
			s.data.insert("zcmCodes", row);
			System.out.println("SMS to " + mobile + ": code " + row.get("code").getAsString());
			return result(0, String.valueOf(System.currentTimeMillis()));
		}
		if ("registerXqwyuser".equals(method) || "registerXqwyuserByEmail".equals(method)) {
			boolean phone = "registerXqwyuser".equals(method);
			String account = req.get("account");
			if (platformUser(account) != null) {
				return result(1, phone ? "该手机号码已注册" : "该邮箱已注册");
			}
			JsonObject code = phone ? code(account) : null;
			if (phone && (code == null || !code.get("code").getAsString().equals(req.get("zcnumber")))) {
				return result(2, "验证码错误");
			}
			s.data.table("zcmCodes").remove(code);
			JsonObject u = new JsonObject();
			u.addProperty("account", account);
			u.addProperty(phone ? "mobile" : "email", account);
			u.addProperty("password", md5(req.get("pwd")));
			s.data.insert("xqwyUsers", u);
			return result(0, "注册成功");
		}
		if ("checkNewestVersion".equals(method)) {
			JsonObject v = s.data.first("appVersion");
			JsonObject r = new JsonObject();
			if (v != null) {
				// the current version with no download URL tells the app it is up to date
				r.add("versionName", v.get("versionName"));
				r.addProperty("downloadUrl", compare(v.get("versionName").getAsString(), req.get("currentVersion")) > 0
						? v.get("downloadUrl").getAsString() : "");
			}
			return r;
		}
		return null;
	}

	/** The school is the one whose domain the request went to. */
	private Object authorize(PortalServer.Request req) {
		JsonObject r = new JsonObject();
		JsonObject school = null;
		for (JsonElement e : s.data.table("schools")) {
			if (e.getAsJsonObject().get("domain").getAsString().endsWith("//" + req.host)) {
				school = e.getAsJsonObject();
			}
		}
		JsonObject u = school == null ? null
				: s.data.first("users", "schoolId", school.get("id").getAsString(), "account", req.get("account"));
		if (u == null || !u.get("password").getAsString().equals(req.get("pwd"))) {
			// user_id -1: the password is wrong; 0: no such account
			r.addProperty("result", "fail");
			r.addProperty("user_id", u == null ? 0 : -1);
			return r;
		}
		r.addProperty("result", "success");
		r.add("USERID", u.get("id"));
		r.add("SCHOOLID", school.get("id"));
		r.addProperty("TEACHERID", u.has("teacherId") ? u.get("teacherId").getAsLong() : 0);
		// the practice place, when the user has one
		if (u.has("E_REGID")) {
			r.addProperty("isApply", "success");
			for (String f : new String[] { "E_REGID", "E_NAME", "POSITION_ID", "POSITION_NAME" }) {
				r.add(f, u.get(f));
			}
		}
		return r;
	}

	private JsonObject platformUser(String account) {
		for (String f : new String[] { "account", "mobile", "email" }) {
			JsonObject u = s.data.first("xqwyUsers", f, account);
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	private JsonObject code(String mobile) {
		return s.data.first("zcmCodes", "mobile", mobile);
	}

	static JsonObject result(int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("message", message);
		return r;
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/** Compares versions such as "v1.2" and "v1.10" number by number. */
	static int compare(String a, String b) {
		String[] x = a.replace("v", "").split("\\."), y = b.replace("v", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
