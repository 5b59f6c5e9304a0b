/*
 * Part of the school portal replacement (see PortalServer): the user center. School users
 * (user.do: userinfo, updateUserinfo, modifyPass) and platform users (xqwy.do: viewXq5uUser,
 * updateXq5uUser, changePassword) read and change their own row of "users" / "xqwyUsers".
 */
package portal;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserCenterApi implements PortalServer.Api {

	private final PortalServer s;

	public UserCenterApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		boolean school = Arrays.asList("userinfo", "updateUserinfo", "modifyPass").contains(method);
		if (!school && !Arrays.asList("viewXq5uUser", "updateXq5uUser", "changePassword").contains(method)) {
			return null;
		}
		JsonObject u = s.data.first(school ? "users" : "xqwyUsers", "id", req.get("userId"));
		if ("userinfo".equals(method)) {
			if (u == null) {
				return "";
			}
			JsonObject sh = s.data.first("schools", "id", str(u, "schoolId"));
			Map<String, Object> m = pick(u, "userid", "id", "st_name", "name", "st_sex", "sex", "brithday", "birthday",
					"qq", "qq", "e_mail", "email", "mobileno", "mobile", "live_add", "address", "PICTURE", "picture",
					"COLLEGE_NAME", "college", "class_level", "classLevel");
			m.put("sh_name", sh == null ? null : str(sh, "schoolName"));
			return m;
		} else if ("updateUserinfo".equals(method)) {
			update(u, req);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("success", u != null);
			m.put("value", u == null ? -1 : 1);
			return m;
		} else if ("modifyPass".equals(method)) {
			// 新旧密码为 Base64 编码的明文
			boolean ok = u != null && str(u, "password").equals(md5(b64(req.get("oldpwd"))));
			if (ok) {
				u.addProperty("password", md5(b64(req.get("pwd"))));
			}
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("result", ok ? "success" : "failure");
			m.put("user_id", u == null ? -1 : u.get("id").getAsLong());
			return m;
		} else if ("viewXq5uUser".equals(method)) {
			return u == null ? result(1, "用户不存在") : result(0, "", pick(u, "userid", "id", "stName", "name",
					"stSex", "sex", "birthday", "birthday", "qq", "qq", "EMail", "email", "mobileno", "mobile",
					"liveRegion", "address"));
		} else if ("updateXq5uUser".equals(method)) {
			update(u, req);
			return u == null ? result(1, "用户不存在") : result(0, "");
		} else if (u == null) {
			return result(3, "用户不存在");
		} else if (!str(u, "password").equals(md5(req.get("oldpassword")))) {
			return result(2, "原密码错误");
		}
		// changePassword
		u.addProperty("password", md5(req.get("newpassword")));
		return result(0, "");
	}

	/** 按 (应用字段, 表字段) 对取出一行 */
	static Map<String, Object> pick(JsonObject u, String... pairs) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], u.get(pairs[i + 1]));
		}
		return m;
	}

	/** 保存资料表单中的各项 */
	static void update(JsonObject u, PortalServer.Request req) {
		String[] names = { "userName", "name", "sex", "sex", "brithday", "birthday", "qq", "qq", "email", "email",
				"phone", "mobile", "address", "address" };
		for (int i = 0; u != null && i < names.length; i += 2) {
			u.addProperty(names[i + 1], req.get(names[i]));
		}
	}

	/** 平台接口的返回 {"code","message","data":[...]} */
	static Map<String, Object> result(int code, String message, Object... data) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		m.put("data", Arrays.asList(data));
		return m;
	}

	static String str(JsonObject o, String name) {
		JsonElement v = o.get(name);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	static String b64(String v) throws Exception {
		return new String(Base64.getMimeDecoder().decode(v), "UTF-8");
	}

	/** 大写 MD5，与登录时应用发送的一致 */
	static String md5(String v) throws Exception {
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(v.getBytes("UTF-8"))));
	}
}
