// Stand-in for the traceability server: reading request JSON and building reply JSON.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Json {
	private Json() {
	}

	static JsonObject parse(String text) {
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The first of the named fields that is present, as text; "" when none is. */
	static String str(JsonObject o, String... names) {
		for (String n : names) {
			JsonElement e = o == null ? null : o.get(n);
			if (e != null && !e.isJsonNull())
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		return "";
	}

	static long num(JsonObject o, String... names) {
		try {
			return Long.parseLong(str(o, names).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A list of label strings: plain strings, or objects carrying label_id / label. */
	static List<String> list(JsonObject o, String... names) {
		List<String> out = new ArrayList<>();
		for (String n : names) {
			JsonElement e = o == null ? null : o.get(n);
			if (e != null && e.isJsonArray())
				for (JsonElement x : e.getAsJsonArray())
					out.add(x.isJsonObject() ? str(x.getAsJsonObject(), "label_id", "label", "labelId") : x.getAsString());
		}
		return out;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
			else if (v != null) o.addProperty((String) kv[i], v.toString());
		}
		return o;
	}

	static JsonArray array(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return a;
	}

	/** result 0 / errcode 0 when ok, else result 1 with the code and its text; under the field name the reply bean uses. */
	static JsonObject status(String resultField, int errcode) {
		return obj(resultField, errcode == 0 ? 0 : 1, "errcode", errcode, "errmsg", Errors.text(errcode));
	}
}
