/*
 * Part of the school portal replacement (see PortalServer): msg.do, school users' messages
 * ("messages" rows in the keys of JsonUtils.MessageOS, with "id" as NOID) and their receivers
 * (the teachers and classmates of the user's school).
 */
package portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import portal.PortalServer.Request;

public class MessageApi implements PortalServer.Api {

	private final PortalServer s;

	public MessageApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, Request req) {
		Data d = s.data;
		String uid = req.get("userId");
		if ("getNewMsg".equals(method) || "getConversation".equals(method)) {
			// the user's messages, both ways, above msgId (getNewMsg) or newest first by page
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : d.table("messages")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				m.add("NOID", m.get("id"));
				if ((uid.equals(m.get("USERID").getAsString()) || uid.equals(m.get("RECEIVEID").getAsString()))
						&& m.get("id").getAsLong() > req.getLong("msgId", 0)) {
					rows.add(m);
				}
			}
			int pageNo = 1, pages = 1;
			if ("getConversation".equals(method)) {
				Collections.reverse(rows);
				pageNo = (int) req.getLong("pageNo", 1);
				pages = Math.max(1, (rows.size() + 19) / 20);
				rows = rows.subList(Math.min(rows.size(), (pageNo - 1) * 20), Math.min(rows.size(), pageNo * 20));
			} else if (rows.isEmpty()) {
				return "[]";
			}
			Map<String, Object> pager = new LinkedHashMap<String, Object>();
			pager.put("page_no", pageNo);
			pager.put("total_page", pages);
			pager.put("list", rows);
			return pager;
		}
		if ("updateReadMsg".equals(method)) {
			for (JsonObject m : d.where("messages", "USERID", req.get("receiveId"), "RECEIVEID", uid)) {
				m.addProperty("IF_READ", 1);
			}
			return result();
		}
		if ("submitMsg".equals(method)) {
			JsonObject m = new JsonObject();
			m.addProperty("USERID", Long.parseLong(req.get("USERID")));
			m.addProperty("USERNAME", person(req.get("USERID")).get("name").getAsString());
			m.addProperty("RECEIVEID", req.get("RECEIVEID"));
			m.addProperty("RECEIVENAME", req.get("RECEIVENAME"));
			m.addProperty("MSG", req.get("MSG"));
			m.addProperty("IF_READ", 0);
			m.addProperty("IF_TEACHER", Integer.parseInt(req.get("IF_TEACHER")));
			m.addProperty("TITLE", "");
			m.addProperty("SENDTIME", System.currentTimeMillis());
			m.add("SH_REGID", person(req.get("USERID")).get("schoolId"));
			Map<String, Object> r = result();
			r.put("id", d.insert("messages", m).get("id"));
			return r;
		}
		if ("getReceiverList".equals(method)) {
			String school = person(uid).get("schoolId").getAsString();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			List<JsonObject> all = d.where("teachers", "schoolId", school);
			all.addAll(d.where("users", "schoolId", school));
			for (JsonObject p : all) {
				if (!uid.equals(p.get("id").getAsString())) {
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					r.put("ID", p.get("id"));
					r.put("USERNAME", p.get("name"));
					out.add(r);
				}
			}
			return out;
		}
		return null;
	}

	/** A school user or a teacher, by id. */
	private JsonObject person(String id) {
		JsonObject p = s.data.first("users", "id", id);
		return p != null ? p : s.data.first("teachers", "id", id);
	}

	private static Map<String, Object> result() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("result", "success");
		return r;
	}
}
