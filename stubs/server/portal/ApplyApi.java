/*
 * Part of the school portal replacement (see PortalServer): apply.do, a school user's practice
 * (internship) applications: the records, the user's state, the positions the school offers,
 * adding and updating an application and its proof pictures.
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ApplyApi implements PortalServer.Api {

	private final PortalServer s;

	public ApplyApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		Data d = s.data;
		String userId = req.get("userId");
		if ("applyInternshipRecord".equals(method)) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject a : d.where("practiceApplies", "userId", userId)) {
				list.add(0, record(a));
			}
			return result(true, list);
		} else if ("isApply".equals(method)) {
			int code = state(userId);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", code);
			m.put("message", code == 1 ? "已有一条待审核的实习申请" : code == 2 ? "正在实习中" : "可以申请实习");
			return m;
		} else if ("findJobsAndEnterprises".equals(method)) {
			JsonObject user = d.first("users", "id", userId);
			String kw = req.get("keyword") == null ? "" : req.get("keyword");
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject p : d.where("practicePositions", "schoolId", user == null ? "" : user.get("schoolId").getAsString())) {
				JsonObject e = d.first("practiceEnterprises", "id", p.get("enterpriseId").getAsString());
				if (p.get("positionName").getAsString().contains(kw) || e.get("enterpriseName").getAsString().contains(kw)) {
					JsonObject o = p.deepCopy();
					o.add("positionId", p.get("id"));
					o.add("enterpriseName", e.get("enterpriseName"));
					o.add("eDesc", e.get("eDesc"));
					all.add(o);
				}
			}
			int limit = (int) req.getLong("limit", 20), page = (int) req.getLong("pageNo", 1);
			Map<String, Object> pager = new LinkedHashMap<String, Object>();
			pager.put("page_no", page);
			pager.put("total_page", (all.size() + limit - 1) / limit);
			pager.put("totalSize", all.size());
			pager.put("list", all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
			return result(true, pager);
		} else if ("addInternshipRecord".equals(method)) {
			JsonObject p = d.first("practicePositions", "id", req.get("positionId"));
			if (p == null || state(userId) != 0) {
				return result(false, -1);
			}
			JsonObject a = new JsonObject();
			a.addProperty("userId", Long.parseLong(userId));
			a.add("positionId", p.get("id"));
			a.addProperty("teacherId", req.get("teacherId"));
			a.addProperty("checkStatusCode", 0);
			return result(true, fill(d.insert("practiceApplies", a), req).get("id"));
		} else if ("updateInternshipRecord".equals(method)) {
			JsonObject a = d.first("practiceApplies", "id", req.get("noid"), "userId", userId);
			if (a == null || a.get("checkStatusCode").getAsInt() == 1) {
				return result(false, -1);
			}
			// 修改后重新待审核
			a.addProperty("checkStatusCode", 0);
			return result(true, fill(a, req).get("id"));
		} else if ("submitPic".equals(method)) {
			JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
			JsonObject a = d.first("practiceApplies", "id", body.get("id").getAsString());
			if (a == null) {
				return result(false, -1);
			}
			for (JsonElement f : body.getAsJsonArray("list")) {
				JsonObject o = f.getAsJsonObject();
				String path = "/virtual/apply/" + a.get("id").getAsString() + "/" + o.get("fileName").getAsString();
				s.files.put(path, Base64.decodeBase64(o.get("fileContent").getAsString()));
				a.addProperty("certify", path);
			}
			return result(true, a.get("id"));
		}
		return null;
	}

	/** 0: may apply; 1: an application awaits approval; 2: an approved practice has not ended. */
	private int state(String userId) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int code = 0;
		for (JsonObject a : s.data.where("practiceApplies", "userId", userId)) {
			int st = a.get("checkStatusCode").getAsInt();
			if (st == 0) {
				return 1;
			} else if (st == 1 && a.get("endDate").getAsString().compareTo(today) >= 0) {
				code = 2;
			}
		}
		return code;
	}

	/** The form's fields, as add/updateInternshipRecord send them; the proof comes by submitPic. */
	private JsonObject fill(JsonObject a, PortalServer.Request req) {
		a.addProperty("salary", Long.parseLong(req.get("salaryId")));
		a.addProperty("isSafe", Long.parseLong(req.get("ifsafe")));
		a.addProperty("project", req.get("project"));
		a.addProperty("jobDesc", req.get("treatment"));
		a.addProperty("beginDate", req.get("start_date"));
		a.addProperty("endDate", req.get("end_date"));
		return a;
	}

	/** A record as SApply reads it: the application joined with its position and enterprise. */
	private JsonObject record(JsonObject a) {
		JsonObject p = s.data.first("practicePositions", "id", a.get("positionId").getAsString());
		JsonObject e = s.data.first("practiceEnterprises", "id", p.get("enterpriseId").getAsString());
		JsonObject salary = s.data.first("salaryRanges", "id", a.get("salary").getAsString());
		JsonObject o = a.deepCopy();
		o.add("noId", a.get("id"));
		o.add("positionName", p.get("positionName"));
		o.add("city", p.get("city"));
		o.add("teacherName", p.get("instructor"));
		o.add("enterpriseName", e.get("enterpriseName"));
		o.add("salaryDsc", salary.get("name"));
		return o;
	}

	private static Map<String, Object> result(boolean success, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", success);
		m.put("value", value);
		return m;
	}
}
