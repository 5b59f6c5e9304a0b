/*
 * Part of the school portal replacement (see PortalServer): its in-memory state, seeded from
 * portal-data.json. Each table is a list of JSON objects.
 */
package portal;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Data {

	public final JsonObject root;

	Data(JsonObject root) {
		this.root = root;
	}

	static Data load() throws IOException {
		InputStreamReader in = new InputStreamReader(Data.class.getResourceAsStream("/portal-data.json"), "UTF-8");
		try {
			return new Data(JsonParser.parseReader(in).getAsJsonObject());
		} finally {
			in.close();
		}
	}

	/** The rows of a table (created empty when missing). */
	public JsonArray table(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** The rows whose fields equal the given name/value pairs (compared as strings). */
	public List<JsonObject> where(String table, String... pairs) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			boolean ok = true;
			for (int i = 0; i < pairs.length && ok; i += 2) {
				JsonElement v = row.get(pairs[i]);
				ok = v != null && !v.isJsonNull() && v.getAsString().equals(pairs[i + 1]);
			}
			if (ok) {
				out.add(row);
			}
		}
		return out;
	}

	public JsonObject first(String table, String... pairs) {
		List<JsonObject> rows = where(table, pairs);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row with the next free "id". */
	public JsonObject insert(String table, JsonObject row) {
		long max = 0;
		for (JsonElement e : table(table)) {
			JsonElement id = e.getAsJsonObject().get("id");
			if (id != null && !id.isJsonNull()) {
				max = Math.max(max, id.getAsLong());
			}
		}
		row.addProperty("id", max + 1);
		table(table).add(row);
		return row;
	}

	/** Sets each request parameter that names a field of the row. */
	public static void copy(Map<String, String> from, JsonObject row, String... names) {
		for (String n : names) {
			if (from.containsKey(n)) {
				row.addProperty(n, from.get(n));
			}
		}
	}
}
