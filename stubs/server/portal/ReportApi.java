/*
 * Part of the school portal replacement (see PortalServer): report.do, the daily and weekly
 * reports of school users (list, write, edit, delete), their pictures, and the companies and
 * positions a report is filed under.
 */
package portal;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReportApi implements PortalServer.Api {

	/** Text fields of a report, under the keys the app sends and reads. */
	private static final String[] FIELDS = { "TITLE", "REPORT_TYPE", "REPORT_CONTENT", "REPORT_DATE",
			"PARTICE_ENTERPRISE", "PARTICE_POSITION", "ADDRESS", "LONGITUDE", "LATITUDE", "HASRADIUS", "RADIUS",
			"PROVINCE", "CITY", "DISTRICT" };
	private static final int PAGE_SIZE = 20;

	private final PortalServer s;

	public ReportApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		Data d = s.data;
		if ("getReports".equals(method)) {
			List<JsonObject> rows = d.where("reports", "USERID", req.get("userId"));
			Collections.sort(rows, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(b.get("REPORT_DATE").getAsLong(), a.get("REPORT_DATE").getAsLong());
				}
			});
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : rows) {
				JsonObject o = r.deepCopy();
				o.addProperty("NOID", r.get("id").getAsLong());
				o.add("USERNAME", d.first("users", "id", req.get("userId")).get("name"));
				list.add(o);
			}
			return page(list, req);
		} else if ("getCompany".equals(method)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (JsonObject school : d.where("schools")) {
				if (school.get("domain").getAsString().endsWith("//" + req.host)) {
					for (JsonObject c : d.where("internCompanies", "schoolId", school.get("id").getAsString())) {
						list.add(row("E_REGID", c.get("id").getAsLong(), "E_NAME", c.get("name").getAsString()));
					}
				}
			}
			return page(list, req);
		} else if ("getPosition".equals(method)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (JsonObject p : d.where("internPositions", "companyId", req.get("EREGID"))) {
				list.add(row("POSITION_ID", p.get("id").getAsLong(), "PRACTICE_NAME", p.get("name").getAsString()));
			}
			return page(list, req);
		} else if ("addReport".equals(method) || "modifyReport".equals(method)) {
			Map<String, String> p = new HashMap<String, String>();
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				// text values come URL-encoded twice (FileUtils.encode)
				p.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
			}
			JsonObject r = "addReport".equals(method) ? new JsonObject() : d.first("reports", "id", p.get("NOID"));
			if (d.first("users", "id", p.get("USERID")) == null || r == null
					|| (r.has("IFCHECK") && r.get("IFCHECK").getAsInt() == 1)) {
				return result("failure", 0);
			}
			r.addProperty("USERID", Long.parseLong(p.get("USERID")));
			r.addProperty("SH_REGID", Long.parseLong(p.get("SH_REGID")));
			r.addProperty("E_REGID", Long.parseLong(p.get("EREGID")));
			r.addProperty("POSITION_ID", Long.parseLong(p.get("POSITIONID")));
			Data.copy(p, r, FIELDS);
			// the server keeps only its own pictures; the device's files come through submitPic
			StringBuilder kept = new StringBuilder();
			for (String path : p.get("PATH_FILE").split(",")) {
				if (path.startsWith("/virtual/")) {
					kept.append(kept.length() > 0 ? "," : "").append(path);
				}
			}
			r.addProperty("PATH_FILE", kept.toString());
			if (!r.has("id")) {
				r.addProperty("IFCHECK", 0);
				d.insert("reports", r);
			}
			return result("success", r.get("id").getAsLong());
		} else if ("deleteReport".equals(method)) {
			JsonObject r = d.first("reports", "id", req.get("id"));
			if (r == null || r.get("IFCHECK").getAsInt() == 1) {
				return result("failure", 0);
			}
			d.table("reports").remove(r);
			for (String path : r.get("PATH_FILE").getAsString().split(",")) {
				s.files.remove(path);
			}
			return result("success", 0);
		} else if ("submitPic".equals(method)) {
			JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
			JsonObject r = d.first("reports", "id", body.get("id").getAsString());
			if (r == null) {
				return result("failure", 0);
			}
			StringBuilder urls = new StringBuilder();
			for (JsonElement e : body.getAsJsonArray("list")) {
				JsonObject f = e.getAsJsonObject();
				String path = "/virtual/report/" + r.get("id").getAsString() + "/" + s.files.size() + "_"
						+ f.get("fileName").getAsString();
				s.files.put(path, Base64.getDecoder().decode(f.get("fileContent").getAsString()));
				urls.append(urls.length() > 0 ? "," : "").append(path);
			}
			String old = r.get("PATH_FILE").getAsString();
			r.addProperty("PATH_FILE", old.length() > 0 ? old + "," + urls : urls.toString());
			Map<String, Object> out = result("success", 0);
			out.put("url", urls.toString());
			return out;
		}
		return null;
	}

	/** {page_no, total_page, list}: the page pageNo (from 1) of the rows. */
	static Map<String, Object> page(List<?> rows, PortalServer.Request req) {
		int pageNo = (int) req.getLong("pageNo", 1);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("page_no", pageNo);
		out.put("total_page", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.min((pageNo - 1) * PAGE_SIZE, rows.size());
		out.put("list", rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
		return out;
	}

	static Map<String, Object> row(String k1, Object v1, String k2, Object v2) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}

	/** What parseRemoveReport reads: USERID carries the report's id. */
	static Map<String, Object> result(String result, long id) {
		return row("result", result, "USERID", id);
	}
}
