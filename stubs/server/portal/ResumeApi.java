/*
 * Part of the school portal replacement (see PortalServer): the resume center (resume.do
 * findResume, selectResumeByXqwy, refreshResume, settingPublicLevel) and the resume preview page.
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ResumeApi implements PortalServer.Api {

	private final PortalServer s;

	public ResumeApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		if ("findResume".equals(method) || "selectResumeByXqwy".equals(method)) {
			// school users for findResume, platform users for selectResumeByXqwy
			String users = "findResume".equals(method) ? "users" : "xqwyUsers";
			if (s.data.first(users, "id", req.get("userId")) == null) {
				return result(false, null);
			}
			JsonArray list = new JsonArray();
			for (JsonObject r : s.data.where("resumes", "userId", req.get("userId"))) {
				list.add(resume(r));
			}
			return result(true, list);
		}
		JsonObject r = s.data.first("resumes", "id", req.get("resumeId"));
		if ("refreshResume".equals(method) || "settingPublicLevel".equals(method)) {
			if (r == null) {
				return result(false, null);
			}
			if ("settingPublicLevel".equals(method)) {
				r.addProperty("publicLevel", Integer.parseInt(req.get("publicLevel")));
			}
			r.addProperty("updateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return result(true, resume(r));
		}
		// the preview page: mstu_previewResume.jhtml?resumeId=
		if (method == null && r != null) {
			JsonObject u = s.data.first("users", "id", r.get("userId").getAsString());
			if (u == null) {
				u = s.data.first("xqwyUsers", "id", r.get("userId").getAsString());
			}
			JsonObject school = u.has("schoolId") ? s.data.first("schools", "id", u.get("schoolId").getAsString()) : null;
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>");
			b.append(r.get("resumeName").getAsString()).append("</title></head><body><h1>")
					.append(u.get("name").getAsString()).append("</h1><p>")
					.append(resume(r).get("publicStatus").getAsString()).append("</p><table>");
			row(b, "学校", school == null ? null : school.get("schoolName"));
			String[][] fields = { { "性别", "sex" }, { "出生日期", "birthday" }, { "求职状态", "workStatus" },
					{ "联系电话", "mobile" }, { "邮箱", "email" }, { "院系", "college" }, { "专业", "profession" },
					{ "完成度", "finishState" } };
			for (String[] f : fields) {
				row(b, f[0], r.get(f[1]));
			}
			return b.append("</table></body></html>").toString();
		}
		return null;
	}

	private static void row(StringBuilder b, String label, JsonElement v) {
		if (v != null) {
			b.append("<tr><th>").append(label).append("</th><td>").append(v.getAsString()).append("</td></tr>");
		}
	}

	/** A resume row in the shape of the app's SResume. */
	private static JsonObject resume(JsonObject r) {
		JsonObject o = new JsonObject();
		o.add("resumeid", r.get("id"));
		o.add("userid", r.get("userId"));
		o.add("resnumeName", r.get("resumeName"));
		o.addProperty("publicStatus", r.get("publicLevel").getAsInt() == 2 ? "隐藏" : "对所有人公开");
		o.add("createDate", r.get("createDate"));
		o.add("updateDate", r.get("updateDate"));
		o.add("finishState", r.get("finishState"));
		return o;
	}

	private static JsonObject result(boolean success, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.add("value", value);
		return o;
	}
}
