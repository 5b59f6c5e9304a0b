/*
 * Part of the school portal replacement (see PortalServer): position.do, the job search's code
 * tables (regions, functions, trades, enterprise natures, educations) and the keyword search over
 * the enterprises and their postings.
 */
package portal;

import java.util.ArrayList;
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
		}
		return null;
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
