/*
 * Part of the school portal replacement (see PortalServer): the alumni book (alumni.do findCollege,
 * findLevel, findClassLevle, findAlumn) on the tables alumni, alumniColleges, alumniProfessions,
 * alumniGrades and alumniClasses.
 */
package portal;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AlumniApi implements PortalServer.Api {

	private final PortalServer s;

	public AlumniApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		if ("findCollege".equals(method)) {
			// the user's own record: school, college, profession, grade and class
			return page(s.data.where("alumni", "userId", req.get("userid")), 1, 1);
		}
		if ("findLevel".equals(method)) {
			JsonArray list = new JsonArray();
			for (JsonObject g : s.data.where("alumniGrades", "schoolId", req.get("sh_regid"))) {
				JsonObject o = new JsonObject();
				o.add("oneId", g.get("id"));
				o.add("twoId", g.get("schoolId"));
				o.add("name", g.get("name"));
				list.add(o);
			}
			return result(list);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if ("findClassLevle".equals(method)) {
			for (JsonObject c : filter("alumniClasses", req, "name", null)) {
				JsonObject o = new JsonObject();
				o.add("grade", c.get("grade"));
				o.add("classLevel", c.get("name"));
				rows.add(o);
			}
			return page(rows, 1, Math.max(rows.size(), 1));
		}
		if ("findAlumn".equals(method)) {
			for (JsonObject a : filter("alumni", req, "classLevel", req.get("class_level"))) {
				String name = req.get("userName");
				if (empty(name) || a.get("stName").getAsString().contains(name)) {
					rows.add(a);
				}
			}
			return page(rows, (int) req.getLong("pageNo", 1), (int) req.getLong("limit", 20));
		}
		return null;
	}

	/** Rows of the school, college, profession and grade asked for (each one unset: any), and of the class. */
	private List<JsonObject> filter(String table, PortalServer.Request req, String classField, String classLevel) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String[][] by = { { "schoolId", req.get("sh_regid") }, { "collegeId", req.get("college_id") },
				{ "professionId", req.get("profession_id") }, { "grade", req.get("grade") }, { classField, classLevel } };
		for (JsonElement e : s.data.table(table)) {
			JsonObject row = e.getAsJsonObject();
			boolean ok = true;
			for (String[] f : by) {
				ok &= empty(f[1]) || row.has(f[0]) && row.get(f[0]).getAsString().equals(f[1]);
			}
			if (ok) {
				out.add(row);
			}
		}
		return out;
	}

	/** The app sends 0 for an unknown id and "null" for a missing text. */
	private static boolean empty(String v) {
		return v == null || v.length() == 0 || "0".equals(v) || "null".equals(v);
	}

	/** One page of records in the shape of the app's SBasicInfo, in a Pagination. */
	private JsonObject page(List<JsonObject> rows, int pageNo, int limit) {
		JsonArray list = new JsonArray();
		for (int i = (pageNo - 1) * limit; i < rows.size() && i < pageNo * limit; i++) {
			JsonObject r = rows.get(i), o = r.deepCopy();
			if (r.has("schoolId")) {
				o.add("shRegId", r.get("schoolId"));
				o.add("shName", s.data.first("schools", "id", r.get("schoolId").getAsString()).get("schoolName"));
				o.add("collegeName", s.data.first("alumniColleges", "id", r.get("collegeId").getAsString()).get("name"));
				o.add("professionName", s.data.first("alumniProfessions", "id", r.get("professionId").getAsString()).get("name"));
			}
			list.add(o);
		}
		JsonObject p = new JsonObject();
		p.addProperty("page_no", pageNo);
		p.addProperty("total_page", (rows.size() + limit - 1) / limit);
		p.addProperty("totalSize", rows.size());
		p.add("list", list);
		return result(p);
	}

	private static JsonObject result(JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.add("value", value);
		return o;
	}
}
