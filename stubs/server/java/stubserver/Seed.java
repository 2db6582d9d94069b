// Stand-in for the traceability server: its tables (companies, devices, products, dealers, users, ...), loaded from seed.json and kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The seed tables; rows are JSON objects, matched by the text of a field. Tables grow as clients register or add rows. */
class Seed {
	private final JsonObject root;

	Seed(Path file) throws IOException {
		root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	synchronized List<JsonObject> rows(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<>();
		JsonArray rows = root.getAsJsonArray(table);
		if (rows != null)
			for (JsonElement e : rows)
				if (field == null || String.valueOf(value).equals(Json.str(e.getAsJsonObject(), field)))
					out.add(e.getAsJsonObject());
		return out;
	}

	JsonObject row(String table, String field, Object value) {
		List<JsonObject> r = rows(table, field, value);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The user's password given as it is or as its MD5 (hex, either case). */
	static boolean passwordOk(JsonObject user, String given) {
		String pwd = Json.str(user, "password");
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(pwd.getBytes(StandardCharsets.UTF_8));
			return pwd.equals(given) || String.format("%032x", new java.math.BigInteger(1, d)).equalsIgnoreCase(given);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized void add(String table, JsonObject row) {
		if (!root.has(table))
			root.add(table, new JsonArray());
		root.getAsJsonArray(table).add(row);
	}
}
