/*
 * Part of the school portal replacement (see PortalServer): feedback (xqwy.do saveFeedback, and
 * submitPic for its pictures) on the table feedbacks, and the update package that the version
 * check's download URL names.
 */
package portal;

import java.net.URLDecoder;

import org.apache.commons.codec.binary.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MoreApi implements PortalServer.Api {

	/** The update package served at the download URL. */
	public static final String PACKAGE = "student-mobile update package";

	private final PortalServer s;

	public MoreApi(PortalServer s) {
		this.s = s;
	}

	public Object call(String method, PortalServer.Request req) throws Exception {
		JsonObject r = new JsonObject();
		if ("saveFeedback".equals(method)) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", req.getLong("userid", 0));
			f.addProperty("shRegId", req.getLong("shRegid", 0));
			// the app encodes these once more (FileUtils.encode)
			f.addProperty("contact", URLDecoder.decode(req.get("replyTarget"), "UTF-8"));
			f.addProperty("content", URLDecoder.decode(req.get("reportContent"), "UTF-8"));
			f.add("pics", new JsonArray());
			r.addProperty("noid", s.data.insert("feedbacks", f).get("id").getAsLong());
			r.addProperty("result", "success");
			return r;
		}
		if ("submitPic".equals(method)) {
			JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
			JsonObject f = s.data.first("feedbacks", "id", body.get("id").getAsString());
			r.addProperty("result", f == null ? "failure" : "success");
			for (JsonElement e : f == null ? new JsonArray() : body.getAsJsonArray("list")) {
				JsonObject p = e.getAsJsonObject();
				String path = "/upload/feedback/" + f.get("id") + "/" + p.get("index") + "_" + p.get("fileName").getAsString();
				s.files.put(path, Base64.decodeBase64(p.get("fileContent").getAsString()));
				f.getAsJsonArray("pics").add(path);
			}
			return r;
		}
		return method == null ? PACKAGE : null;
	}
}
