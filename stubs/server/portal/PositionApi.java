/*
 * Part of the school portal replacement (see PortalServer): position.do, the job search's code
 * tables (regions, functions, trades, enterprise natures, educations), the keyword and composite
 * searches over the enterprises and their postings, applying and the apply record; and resume.do
 * selectResume, the user's resumes to apply with.
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PositionApi implements PortalServer.Api {

	private final PortalServer s;

	public PositionApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		Data d = s.data;
		if ("selectProvince".equals(method)) {
			return ok(codes("regions", "0"));
		} else if ("selectCityByProvince".equals(method)) {
			return ok(codes("regions", req.get("province")));
		} else if ("selectCityById".equals(method)) {
			for (JsonElement e : d.table("regions")) {
				if (sameRegion(e.getAsJsonObject().get("zhi").getAsString(), req.get("city"))) {
					return ok(e);
				}
			}
			return result(false, null);
		} else if ("selectFunction".equals(method)) {
			JsonArray groups = codes("functions", "0");
			for (JsonElement g : groups) {
				g.getAsJsonObject().add("subList", codes("functions", g.getAsJsonObject().get("noid").getAsString()));
			}
			return ok(groups);
		} else if ("selectFunctionByParent".equals(method)) {
			return ok(codes("functions", req.get("parentNoid")));
		} else if ("selectTrade".equals(method)) {
			return ok(d.table("trades"));
		} else if ("selectEnterpriseNature".equals(method)) {
			return ok(d.table("enterpriseNatures"));
		} else if ("selectEducation".equals(method)) {
			return ok(d.table("educations"));
		} else if ("searchByPractice".equals(method)) {
			// 同名职位合为一条，count 为职位数
			Map<String, JsonObject> byName = new LinkedHashMap<String, JsonObject>();
			for (JsonObject p : d.where("positions")) {
				String name = p.get("positionName").getAsString();
				if (name.contains(param(req, "practiceName")) && matches(p.get("ptype"), param(req, "positionType"))
						&& inCity(enterprise(p), param(req, "city"))) {
					if (!byName.containsKey(name)) {
						JsonObject vo = new JsonObject();
						vo.add("noid", p.get("positionid"));
						vo.addProperty("practiceName", name);
						vo.addProperty("count", 0);
						byName.put(name, vo);
					}
					byName.get(name).addProperty("count", byName.get(name).get("count").getAsInt() + 1);
				}
			}
			return ok(page(new ArrayList<JsonObject>(byName.values()), req));
		} else if ("searchByEnterprise".equals(method)) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject e : d.where("enterprises")) {
				if (e.get("EName").getAsString().contains(param(req, "enterpriseName")) && inCity(e, param(req, "city"))) {
					JsonObject vo = new JsonObject();
					vo.add("noid", e.get("ERegid"));
					vo.add("enterpriseName", e.get("EName"));
					vo.addProperty("count", d.where("positions", "eregid", e.get("ERegid").getAsString()).size());
					found.add(vo);
				}
			}
			return ok(page(found, req));
		} else if ("searchComposite".equals(method)) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			List<String> trades = list(param(req, "trade")), functions = list(param(req, "function"));
			for (JsonObject p : d.where("positions")) {
				JsonObject e = enterprise(p);
				if ((req.getLong("enterpriseId", 0) == 0 || p.get("eregid").getAsLong() == req.getLong("enterpriseId", 0))
						&& p.get("positionName").getAsString().contains(param(req, "practiceName"))
						&& (trades.isEmpty() || trades.contains(e.get("tradeId").getAsString()))
						&& (functions.isEmpty() || functions.contains(p.get("function").getAsString()))
						&& matches(p.get("education"), param(req, "education")) && matches(e.get("EType"), param(req, "enterpriseType"))
						&& inCity(e, param(req, "city")) && matches(p.get("salary"), param(req, "salary"))
						&& matches(p.get("ptype"), param(req, "pType")) && matches(e.get("ESize"), param(req, "eSize"))
						&& (param(req, "putDate").length() == 0 || p.get("daysAgo").getAsInt() < DAYS[Integer.parseInt(param(req, "putDate")) - 170])) {
					found.add(eposition(p));
				}
			}
			return ok(page(found, req));
		} else if ("applyPosition".equals(method)) {
			String user = req.get("userId");
			String[] positions = req.get("positionId").split(","), eregids = req.get("eregid").split(",");
			for (String p : positions) {
				if (d.first("applications", "userId", user, "positionId", p) != null) {
					JsonObject r = result(false, null);
					r.addProperty("message", "一周内不能重复申请同一职位");
					return r;
				}
			}
			for (int i = 0; i < positions.length; i++) {
				JsonObject a = new JsonObject();
				a.addProperty("userId", Long.parseLong(user));
				a.addProperty("resumeId", Long.parseLong(req.get("resumeId")));
				a.addProperty("positionId", Long.parseLong(positions[i]));
				a.addProperty("eregid", Long.parseLong(eregids[i]));
				a.addProperty("putTime", date(0));
				d.insert("applications", a);
			}
			return result(true, null);
		} else if ("viewApplyPositionInfo".equals(method)) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject a : d.where("applications", "userId", req.get("userid"))) {
				JsonObject r = a.deepCopy(), p = d.first("positions", "positionid", a.get("positionId").getAsString());
				r.add("noid", a.get("id"));
				r.add("positionName", p.get("positionName"));
				r.addProperty("counttype", d.where("applications", "positionId", a.get("positionId").getAsString()).size());
				r.add("eposition", eposition(p));
				found.add(0, r);
			}
			return ok(page(found, req));
		} else if ("selectResume".equals(method)) {
			JsonArray list = new JsonArray();
			for (JsonObject r : d.where("resumes", "userId", req.get("userId"))) {
				JsonObject vo = new JsonObject();
				vo.add("resumeid", r.get("id"));
				vo.add("resnumeName", r.get("resumeName"));
				list.add(vo);
			}
			return ok(list);
		}
		return null;
	}

	/** Days back for the release date ids 170 (today) to 176 (two months). */
	static final int[] DAYS = { 1, 2, 3, 7, 14, 30, 60 };

	/** A posting as the app reads it: dates from its age in days, with its enterprise. */
	JsonObject eposition(JsonObject p) {
		JsonObject e = p.deepCopy();
		e.addProperty("publishDate", date(p.get("daysAgo").getAsInt()));
		e.addProperty("refreshDate", date(p.get("daysAgo").getAsInt()));
		e.add("ebasicInfo", enterprise(p));
		return e;
	}

	static String date(int daysAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
	}

	/** Comma-joined ids or names; the trade 0 (不限) filters nothing. */
	static List<String> list(String commaJoined) {
		List<String> l = new ArrayList<String>(Arrays.asList(commaJoined.split(",")));
		l.removeAll(Arrays.asList("", "0"));
		return l;
	}

	/** The rows of a code table under one parent, each with isParent. */
	JsonArray codes(String table, String parent) {
		JsonArray out = new JsonArray();
		for (JsonObject row : s.data.where(table, "parent", String.valueOf(parent))) {
			JsonObject c = row.deepCopy();
			c.addProperty("isParent", !s.data.where(table, "parent", row.get("noid").getAsString()).isEmpty());
			out.add(c);
		}
		return out;
	}

	JsonObject enterprise(JsonObject position) {
		return s.data.first("enterprises", "ERegid", position.get("eregid").getAsString());
	}

	/** 杭州 and 杭州市 name the same city; a province takes in its cities. */
	static boolean sameRegion(String a, String b) {
		return a.replaceAll("[省市]$", "").equals(b.replaceAll("[省市]$", ""));
	}

	static boolean inCity(JsonObject enterprise, String city) {
		return city.length() == 0 || sameRegion(enterprise.get("city").getAsString(), city)
				|| sameRegion(enterprise.get("province").getAsString(), city);
	}

	static boolean matches(JsonElement field, String wanted) {
		return wanted.length() == 0 || field != null && field.getAsString().equals(wanted);
	}

	/** A parameter, with the app's "null" text and a missing one both as "". */
	static String param(PortalServer.Request req, String name) {
		String v = req.get(name);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	static JsonObject page(List<? extends JsonElement> rows, PortalServer.Request req) {
		int limit = (int) req.getLong("limit", 20), no = (int) req.getLong("pageNo", 1);
		JsonArray list = new JsonArray();
		for (int i = (no - 1) * limit; i < Math.min(rows.size(), no * limit); i++) {
			list.add(rows.get(i));
		}
		JsonObject p = new JsonObject();
		p.addProperty("page_no", no);
		p.addProperty("total_page", (rows.size() + limit - 1) / limit);
		p.addProperty("totalSize", rows.size());
		p.add("list", list);
		return p;
	}

	static JsonObject ok(JsonElement value) {
		return result(true, value);
	}

	static JsonObject result(boolean success, JsonElement value) {
		JsonObject r = new JsonObject();
		r.addProperty("success", success);
		r.add("value", value);
		return r;
	}
}
