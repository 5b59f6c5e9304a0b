/*
 * Part of the school portal replacement (see PortalServer): campus recruitment sign-up
 * (registration.do registrationList, registrationSignUp, findSignUp, addMail, sendMail,
 * userConversion) on the tables conferences, signUps and mails (the mail the portal would send;
 * none leaves the machine), and the fields converted, email, emailActive of users and xqwyUsers.
 */
package portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RegistrationApi implements PortalServer.Api {

	private static final long DAY = 24L * 3600 * 1000;
	/** The app's release date ids 0..6 (今天 .. 二月内): how many days back each reaches. */
	private static final int[] DAYS = { 0, 1, 2, 6, 13, 30, 60 };

	private final PortalServer s;

	public RegistrationApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		String userId = req.get("userId");
		if ("registrationList".equals(method)) {
			return list(req, userId);
		}
		if ("registrationSignUp".equals(method)) {
			String id = req.get("conference_id");
			if (s.data.first("conferences", "id", id) == null) {
				return answer(false, "活动不存在");
			}
			if (s.data.first("signUps", "conferenceId", id, "userId", userId) != null) {
				return answer(false, "已报名");
			}
			JsonObject row = new JsonObject();
			row.addProperty("conferenceId", id);
			row.addProperty("userId", userId);
			Data.copy(req.params, row, "bm_type", "contact", "link_type");
			s.data.insert("signUps", row);
			return answer(true, "报名成功");
		}
		JsonObject user = s.data.first("users", "id", userId);
		if (user == null) {
			user = s.data.first("xqwyUsers", "id", userId);
		}
		if (user == null) {
			return answer(false, -1);
		}
		if ("findSignUp".equals(method)) {
			return answer(true, status(user));
		}
		if ("addMail".equals(method)) {
			String email = req.get("email");
			if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return answer(false, "邮箱格式不正确");
			}
			user.addProperty("email", email);
			user.addProperty("emailActive", false);
			return answer(mail(user), "");
		}
		if ("sendMail".equals(method)) {
			return answer(mail(user), "");
		}
		if ("userConversion".equals(method)) {
			user.addProperty("converted", true);
			mail(user);
			return answer(true, "");
		}
		return null;
	}

	/**
	 * 0 may sign up; 1 a school user not yet converted to a platform account; 2 the school's data
	 * not synchronised; 3 no e-mail; 4 the e-mail not activated.
	 */
	private int status(JsonObject user) {
		if (user.has("schoolId")) {
			JsonObject school = s.data.first("schools", "id", user.get("schoolId").getAsString());
			if (school != null && school.has("dataCommunication") && !school.get("dataCommunication").getAsBoolean()) {
				return 2;
			}
			if (!flag(user, "converted")) {
				return 1;
			}
		}
		if (!user.has("email") || user.get("email").getAsString().length() == 0) {
			return 3;
		}
		return flag(user, "emailActive") ? 0 : 4;
	}

	/** Records the activation mail to the user's address; false when the user has none. */
	private boolean mail(JsonObject user) {
		if (!user.has("email") || user.get("email").getAsString().length() == 0) {
			return false;
		}
		JsonObject m = new JsonObject();
		m.add("userId", user.get("id"));
		m.add("to", user.get("email"));
		m.addProperty("subject", "校园招聘报名邮箱激活");
		m.addProperty("content", "请点击邮件中的链接激活您的邮箱。");
		s.data.insert("mails", m);
		return true;
	}

	/** The events of the kinds, city, industries, title and release date asked for, one page. */
	private JsonObject list(PortalServer.Request req, String userId) {
		List<String> kinds = Arrays.asList(req.get("cType").replace("'", "").split(","));
		String city = req.get("city"), title = req.get("title"), industrie = req.get("industrie");
		String date = req.get("release_date");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : s.data.table("conferences")) {
			JsonObject c = e.getAsJsonObject();
			boolean ok = kinds.contains(c.get("cType").getAsString());
			ok &= empty(city) || PositionApi.sameRegion(city, c.get("city").getAsString());
			ok &= empty(title) || c.get("title").getAsString().contains(title);
			ok &= empty(industrie) || Arrays.asList(industrie.split(",")).contains(c.get("industry").getAsString());
			ok &= empty(date) || c.get("publishDaysAgo").getAsInt() <= DAYS[Integer.parseInt(date)];
			if (ok) {
				int i = 0;
				while (i < rows.size() && rows.get(i).get("publishDaysAgo").getAsInt() <= c.get("publishDaysAgo").getAsInt()) {
					i++;
				}
				rows.add(i, c);
			}
		}
		int pageNo = (int) req.getLong("pageNo", 1), limit = (int) req.getLong("limit", 20);
		long today = System.currentTimeMillis() / DAY * DAY;
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * limit; i < rows.size() && i < pageNo * limit; i++) {
			JsonObject c = rows.get(i), o = c.deepCopy();
			o.add("noid", c.get("id"));
			o.addProperty("publishDate", today - c.get("publishDaysAgo").getAsInt() * DAY);
			if (c.has("enterprise")) {
				JsonObject eb = new JsonObject();
				eb.add("EName", c.get("enterprise"));
				o.add("ebasicInfo", eb);
			}
			if (c.has("schoolId")) {
				JsonObject sh = new JsonObject();
				sh.add("schoolname", s.data.first("schools", "id", c.get("schoolId").getAsString()).get("schoolName"));
				o.add("school", sh);
			}
			o.addProperty("joinBool", s.data.first("signUps", "conferenceId", c.get("id").getAsString(), "userId", userId) != null);
			list.add(o);
		}
		JsonObject p = new JsonObject();
		p.addProperty("page_no", pageNo);
		p.addProperty("total_page", (rows.size() + limit - 1) / limit);
		p.addProperty("totalSize", rows.size());
		p.add("list", list);
		return answer(true, p);
	}

	/** The app sends "null" for a filter left unset. */
	private static boolean empty(String v) {
		return v == null || v.length() == 0 || "null".equals(v);
	}

	private static boolean flag(JsonObject row, String name) {
		return row.has(name) && row.get(name).getAsBoolean();
	}

	private static JsonObject answer(boolean success, Object value) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.add("value", PortalServer.GSON.toJsonTree(value));
		return o;
	}
}
