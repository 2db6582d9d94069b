// Stand-in for the traceability server: the JSON tasks of the common version (products, dealers, label submissions, label status).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class CommonTasks {
	private CommonTasks() {
	}

	/** The reply packets for the task, or null when it is not one of these. */
	static List<JsonObject> answer(Session s, int code, JsonObject req) {
		Labels labels = s.server.labels;
		switch (code) {
			case 20001: // 产品列表 (also the 农药 and 农户 lists, same request)
			case 20059:
				return one(products(s, req));
			case 20024: // 经销商
				return pages(s.server.seed.rows("dealers", "company_id", s.company), "result", "list", 10);
			case 20017:
				return one(labels.status(Json.list(req, "labels"), (int) Json.num(req, "opt")));
			case 20002: // 激活
			case 20040: // 激活并打包
			case 20075: // 关联激活
				return submit(s, () -> labels.activate(labels(req), req, s.company, s.deviceId,
						code == 20040 ? Json.str(req, "package_id") : null, code == 20075));
			case 20003: // 打包
				return submit(s, () -> labels.pack(Json.str(req, "package_id"), Json.list(req, "single")));
			case 20004: // 拆包
				return submit(s, () -> labels.unpack(Json.str(req, "label_id", "package_id")));
			case 20005: // 出库/入库/销售/返库
				return submit(s, () -> labels.option(Json.list(req, "labels"), (int) Json.num(req, "opt"), 0, Json.num(req, "sales_area")));
			case 20076: // 经销商出库
				return submit(s, () -> labels.option(labels(req), 1, Json.num(req, "dealer_id"), Json.num(req, "area_id")));
			default:
				return null;
		}
	}

	static List<JsonObject> one(JsonObject o) {
		return Collections.singletonList(o);
	}

	/** Label submissions need a handset login; the answer is ProtStatusResBean (result, errcode, errmsg). */
	static List<JsonObject> submit(Session s, java.util.function.IntSupplier change) {
		return one(Json.status("result", s.device == null ? Errors.DEVICE_UNKNOWN : change.getAsInt()));
	}

	/** Labels of a request: the list in single/labels, or the range in batcher (type 1). */
	static List<String> labels(JsonObject req) {
		JsonObject b = req.has("batcher") && req.get("batcher").isJsonObject() ? req.getAsJsonObject("batcher") : null;
		if (b != null && (Json.num(req, "type") == 1 || !req.has("single")))
			return Labels.range(Json.str(b, "start"), Json.str(b, "end"));
		return Json.list(req, "single", "labels");
	}

	/** Products of the company of the device named in the request (or of the session's login). */
	static JsonObject products(Session s, JsonObject req) {
		JsonObject dev = s.server.seed.row("devices", "id", Json.str(req, "device_id"));
		long company = dev != null ? Json.num(dev, "company_id") : s.device != null ? s.company : -1;
		if (company < 0)
			return Json.status("result", Errors.DEVICE_UNKNOWN);
		JsonObject res = Json.status("result", 0);
		res.add("list", Json.array(s.server.seed.rows("products", "company_id", company)));
		return res;
	}

	/** Rows in packets of size; each packet's index (and header sub index) counts the packets still to come. */
	static List<JsonObject> pages(List<JsonObject> rows, String resultField, String listField, int size) {
		List<JsonObject> out = new ArrayList<>();
		int n = Math.max(1, (rows.size() + size - 1) / size);
		for (int i = 0; i < n; i++) {
			JsonObject p = Json.status(resultField, 0);
			p.addProperty("index", n - 1 - i);
			p.add(listField, Json.array(rows.subList(i * size, Math.min(rows.size(), (i + 1) * size))));
			out.add(p);
		}
		return out;
	}
}
