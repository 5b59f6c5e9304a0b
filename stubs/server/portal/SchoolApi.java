/*
 * school.do on the platform host: the province -> city -> school picker, read from the schools
 * table (each school row names its province and city).
 */
package portal;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SchoolApi implements PortalServer.Api {

	private final PortalServer s;

	public SchoolApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) {
		JsonArray out = new JsonArray();
		if ("getProvince".equals(method) || "getCityByProvince".equals(method)) {
			// distinct names, in the order of the rows
			String key = "getProvince".equals(method) ? "province" : "city";
			Set<String> names = new LinkedHashSet<String>();
			for (JsonElement e : s.data.table("schools")) {
				JsonObject row = e.getAsJsonObject();
				if (key.equals("province") || row.get("province").getAsString().equals(req.get("province"))) {
					names.add(row.get(key).getAsString());
				}
			}
			for (String n : names) {
				JsonObject o = new JsonObject();
				o.addProperty(key + "Name", n);
				out.add(o);
			}
			return out;
		}
		if ("getSchoolByCity".equals(method)) {
			for (JsonObject row : s.data.where("schools", "province", req.get("province"), "city", req.get("city"))) {
				JsonObject o = new JsonObject();
				o.add("schoolName", row.get("schoolName"));
				o.add("domain", row.get("domain"));
				o.add("shRegid", row.get("id"));
				out.add(o);
			}
			return out;
		}
		return null;
	}
}
