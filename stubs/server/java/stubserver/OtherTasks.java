// Stand-in for the traceability server: the JSON tasks the cn.net.belsanor programs send (logins, lists, queries, submissions) and the Jin tasks.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.CommonTasks.one;

final class OtherTasks {
	private OtherTasks() {
	}

	static List<JsonObject> answer(Session s, int code, JsonObject req) {
		Seed seed = s.server.seed;
		Labels labels = s.server.labels;
		switch (code) {
			case 10001: { // 稽查/消费者登录: userType 0 by label, else inspector or mobile with password
				if (Json.num(req, "userType") == 0)
					return one(Json.status("result", labels.get(Json.str(req, "labelID")) == null ? Errors.LABEL_UNKNOWN : 0));
				String account = Json.str(req, "inspectorID", "mobile");
				JsonObject u = seed.row("users", "account", account.isEmpty() ? Json.str(req, "mobile") : account);
				boolean ok = u != null && Json.str(u, "company_id").equals(Json.str(req, "companyID"))
						&& Seed.passwordOk(u, Json.str(req, "inspector_pwd", "mobile_pwd"));
				JsonObject res = Json.status("result", ok ? 0 : Errors.NO_USER);
				if (ok)
					res.add("user", Json.obj("account", u.get("account"), "company_id", u.get("company_id"), "name", u.get("name")));
				return one(res);
			}
			case 10003: { // 产品图片: label_id, image_type
				JsonObject p = product(s, Json.str(req, "label_id"));
				JsonObject res = Json.status("result", p == null ? Errors.LABEL_UNKNOWN : 0);
				if (p != null)
					res.add("images", p.get("images"));
				return one(res);
			}
			case 10018: // 激活 (区间)
			case 10060: { // 农场激活 (区间)
				JsonObject dev = seed.row("devices", "id", Json.str(req, "device_id"));
				long company = code == 10060 ? Json.num(req, "company_id") : dev != null ? Json.num(dev, "company_id") : s.company;
				int err = seed.row("companies", "id", company) == null ? Errors.DEVICE_UNKNOWN
						: labels.activate(Labels.range(Json.str(req, "start_label_id"), Json.str(req, "end_label_id")), req, company, s.deviceId, null, false);
				return one(Json.status("result", err));
			}
			case 10046: { // 公司的标签统计
				JsonObject res = Json.status("result", s.company == 0 ? Errors.DEVICE_UNKNOWN : 0);
				res.add("counts", labels.counts(s.company));
				return one(res);
			}
			case 10047: { // 计划: type 1 养殖 2 农机 3 投入品 4 事件 5 种植业养殖 6 种植业农机
				long type = Json.num(req, "type");
				List<JsonObject> rows = new ArrayList<>();
				for (JsonObject p : seed.rows("plans", "company_id", s.company))
					if (Json.num(p, "type") == type)
						rows.add(p);
				return CommonTasks.pages(rows, "result", type == 3 ? "put_stuffs" : type == 4 ? "events" : "plans", 10);
			}
			case 10048: { // 投料等记录: type, data{plan_id, ...}
				JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
				boolean known = seed.row("plans", "id", Json.str(data, "plan_id")) != null;
				if (known)
					seed.add("records", Json.obj("type", req.get("type"), "company_id", s.company, "data", data));
				return one(Json.status("result", known ? 0 : Errors.LABEL_UNKNOWN));
			}
			case 10049: // 图片上传: s16 json length, json {pic_name, pic_size, pic_ext, index}, image bytes
				return one(picture(s));
			case 10051: { // 发货单: type, order{order_no, label_id[], vid[] ...}
				JsonObject order = req.has("order") && req.get("order").isJsonObject() ? req.getAsJsonObject("order") : null;
				List<String> all = Json.list(order, "label_id", "vid");
				int err = order == null ? Errors.JSON : labels.option(all, 1, Json.num(order, "customer_id"), Json.num(order, "terminal_station"));
				if (err == 0)
					seed.add("invoices", Json.obj("company_id", s.company, "type", req.get("type"), "order", order));
				return one(Json.status("result", err));
			}
			case 10052: { // 物流信息: label
				Labels.Label l = labels.get(Json.str(req, "label"));
				JsonObject res = Json.status("result", l == null ? Errors.LABEL_UNKNOWN : 0);
				if (l != null) {
					res.addProperty("status", l.status());
					res.addProperty("dealer_id", l.dealer);
					res.addProperty("area_code", l.area);
				}
				return one(res);
			}
			case 10053: // 新酒登录: device_id, imei, password
			case 10084: {
				JsonObject dev = seed.row("devices", "id", Json.str(req, "device_id"));
				int err = dev == null ? Errors.DEVICE_UNKNOWN
						: dev.has("imeis") && dev.get("imeis").toString().contains("\"" + Json.str(req, "imei") + "\"") ? 0 : Errors.IMEI_UNKNOWN;
				if (err == 0) {
					s.device = dev;
					s.deviceId = Json.num(dev, "id");
					s.company = Json.num(dev, "company_id");
				}
				return one(Json.status(code == 10084 ? "iResult" : "result", err));
			}
			case 10054: // 经销商 (分包)
				return CommonTasks.pages(seed.rows("dealers", "company_id", s.company), "iResult", "list", 10);
			case 10058: { // 新酒查询: imei, label_id
				String label = Json.str(req, "label_id");
				Labels.Label l = labels.get(label);
				JsonObject res = Json.status("iResult", l == null ? Errors.LABEL_UNKNOWN : 0);
				res.addProperty("result", l == null ? 1 : 0);
				if (l != null) {
					JsonObject p = seed.row("products", "id", l.product), d = seed.row("dealers", "id", l.dealer);
					String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
					res.addProperty("label_id", label);
					res.addProperty("product_name", Json.str(p, "name"));
					res.addProperty("second_name", Json.str(d, "name"));
					res.addProperty("package_id", l.pkg == null ? "" : l.pkg);
					res.addProperty("pop_time", now);
					res.addProperty("first_consume_time", l.firstQuery == null ? (l.firstQuery = now) : l.firstQuery);
				}
				return one(res);
			}
			case 10074: { // 酒打包: package_id, labels[{label_id}]
				return CommonTasks.submit(s, () -> labels.pack(Json.str(req, "package_id"), Json.list(req, "labels")));
			}
			case 10086: { // 工作方式: device_id
				JsonObject dev = seed.row("devices", "id", Json.str(req, "device_id"));
				JsonObject res = Json.status("result", dev == null ? Errors.DEVICE_UNKNOWN : 0);
				if (dev != null)
					res.add("work_style", dev.get("work_style"));
				return one(res);
			}
			case 10094: { // 标签是否已激活: label_id -> flag 1 / 0
				Labels.Label l = labels.get(Json.str(req, "label_id"));
				return one(Json.obj("flag", l == null ? 0 : 1, "status", l == null ? "none" : l.status()));
			}
			case 20018: { // 纺织 出库等: labels, opt, sales_area
				int err = s.device == null ? Errors.DEVICE_UNKNOWN
						: labels.option(Json.list(req, "labels"), (int) Json.num(req, "opt"), 0, Json.num(req, "sales_area"));
				return one(Json.status("iResult", err));
			}
			case 20045: { // 农户
				JsonObject res = Json.status("result", s.device == null ? Errors.DEVICE_UNKNOWN : 0);
				res.add("list", Json.array(seed.rows("farmers", "company_id", s.company)));
				return one(res);
			}
			case 20046: { // 物流订单: order_id
				JsonObject o = seed.row("orders", "id", Json.str(req, "order_id"));
				JsonObject res = Json.status("result", o == null ? Errors.NO_ORDER : 0);
				if (o != null)
					o.entrySet().forEach(e -> res.add(e.getKey(), e.getValue()));
				return one(res);
			}
			case 20052: { // 车辆: car_number
				JsonObject car = seed.row("cars", "car_no", Json.str(req, "car_number"));
				JsonObject res = Json.status("result", car == null ? Errors.NO_CAR : 0);
				res.add("car", car);
				return one(res);
			}
			case 20070: { // 账号登录: account, pwd
				JsonObject u = seed.row("users", "account", Json.str(req, "account"));
				boolean ok = u != null && Seed.passwordOk(u, Json.str(req, "pwd"));
				if (ok)
					s.company = Json.num(u, "company_id");
				return one(Json.status("result", ok ? 0 : Errors.NO_USER));
			}
			default:
				return null;
		}
	}

	/** Jin (liquor warehouse) profile: 20031 sets the trace code of a warehouse order. */
	static List<JsonObject> jin(Session s, int code, JsonObject req) {
		if (code != 20031)
			return null;
		JsonObject o = s.server.seed.row("jin_orders", "order_no", Json.str(req, "orderNo"));
		if (o != null)
			o.addProperty("trace_id", Json.str(req, "trace_id"));
		return one(Json.status("result", o == null ? Errors.NO_ORDER : 0));
	}

	private static JsonObject product(Session s, String label) {
		Labels.Label l = s.server.labels.get(label);
		return l == null ? null : s.server.seed.row("products", "id", l.product);
	}

	private static JsonObject picture(Session s) {
		ByteBuffer b = ByteBuffer.wrap(s.w.body);
		int len = b.remaining() >= 2 ? b.getShort() : -1;
		JsonObject head = len < 0 || len > b.remaining() ? null : Json.parse(new String(s.w.body, 2, len, StandardCharsets.UTF_8));
		if (head == null)
			return Json.status("result", Errors.JSON);
		s.server.seed.add("pictures", Json.obj("pic_name", head.get("pic_name"), "index", head.get("index"), "bytes", b.remaining() - len));
		return Json.status("result", 0);
	}
}
