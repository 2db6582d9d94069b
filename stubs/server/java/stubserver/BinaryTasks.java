// Stand-in for the traceability server: the tasks with binary bodies (conflicts, product text, car parts, inspector login/register, images, range binding).
package stubserver;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

final class BinaryTasks {
	private BinaryTasks() {
	}

	static boolean handles(int code) {
		switch (code) {
			case 11: case 20: case 28: case 29: case 31: case 32: case 35: case 36: case 101: case 102: case 301: case 1805:
				return true;
			default:
				return false;
		}
	}

	static void answer(Session s, int code) throws IOException {
		DataInputStream in = s.w.fields();
		Seed seed = s.server.seed;
		Labels labels = s.server.labels;
		switch (code) {
			case 11: { // 冲突(窜货)信息: s32 company, s16 issue (0 by area, 1 all), s32 area code / most rows
				int company = in.readInt(), issue = in.readShort(), value = in.readInt();
				s.w.json(11, 0, Json.obj("result", 0, "list", Json.array(labels.conflicts(company, issue == 0 ? value : -1, issue == 0 ? 10000 : value))).toString());
				break;
			}
			case 20: { // 产品介绍: s64 label, s64 product
				long label = in.readLong(), product = in.readLong();
				JsonObject p = seed.row("products", "id", product);
				if (p == null || labels.get(String.valueOf(label)) == null)
					s.w.result(20, Errors.LABEL_UNKNOWN);
				else
					s.w.json(20, 0, p.toString());
				break;
			}
			case 28: { // 修改配件产品名: s64 product, s16 len, name
				JsonObject p = seed.row("products", "id", in.readLong());
				if (p == null || Json.num(p, "company_id") != s.company) {
					s.w.result(28, Errors.NO_PART);
				} else {
					p.addProperty("name", string(in));
					s.w.result(28, 0);
				}
				break;
			}
			case 29: { // 追加配件产品: 8 x (s16 len, text) -> s64 new product id
				if (s.company == 0) {
					s.w.result(29, Errors.DEVICE_UNKNOWN);
					break;
				}
				long id = 1 + seed.rows("products", null, null).stream().mapToLong(r -> Json.num(r, "id")).max().orElse(100000);
				String[] f = new String[8];
				for (int i = 0; i < 8; i++)
					f[i] = string(in);
				seed.add("products", Json.obj("id", String.valueOf(id), "company_id", s.company, "name", f[0], "nid", f[1], "description", f[6]));
				s.w.binary(29, id);
				break;
			}
			case 31: // 配件出库: s64 label, s64 total
				s.w.result(31, labels.option(Collections.singletonList(String.valueOf(in.readLong())), 1, 0, 0));
				break;
			case 32: { // 配件返库: s64 label
				String label = String.valueOf(in.readLong());
				Labels.Label l = labels.get(label);
				String place = l == null ? null : l.place;
				s.w.result(32, l == null ? Errors.NOT_IN : place.equals("back") ? Errors.ALREADY_BACK : place.equals("sold") ? Errors.SOLD
						: !place.equals("out") ? Errors.NOT_OUT : labels.option(Collections.singletonList(label), 4, 0, 0));
				break;
			}
			case 35: { // 车辆信息: JSON car_no, engine_no, vin, company_id, label_id
				JsonObject car = Json.parse(s.w.text());
				if (car == null || labels.get(Json.str(car, "label_id")) == null) {
					s.w.result(35, car == null ? Errors.JSON : Errors.LABEL_UNKNOWN);
				} else {
					seed.add("cars", car);
					s.w.result(35, 0);
				}
				break;
			}
			case 36: { // 按车牌号取车辆信息
				java.util.List<JsonObject> cars = seed.rows("cars", "car_no", Json.str(Json.parse(s.w.text()), "car_no"));
				if (cars.isEmpty())
					s.w.result(36, Errors.NO_CAR_NO);
				else
					s.w.json(36, 0, cars.get(cars.size() - 1).toString());
				break;
			}
			case 101: // 稽查员登录: byte[12] id, byte[8] password
			case 102: { // 注册
				String id = fixed(in, 12), pwd = fixed(in, 8);
				JsonObject u = seed.row("users", "account", id);
				if (code == 102 && u == null)
					seed.add("users", Json.obj("account", id, "password", pwd));
				s.w.result(code, code == 102 ? (u == null ? 0 : Errors.USER_EXISTS)
						: u == null || !Seed.passwordOk(u, pwd) ? Errors.NO_USER : 0);
				break;
			}
			case 301: { // 图片: s64 label, s16 image type
				Labels.Label l = labels.get(String.valueOf(in.readLong()));
				short type = in.readShort();
				JsonObject p = l == null ? null : seed.row("products", "id", l.product);
				if (p == null)
					s.w.result(301, Errors.LABEL_UNKNOWN);
				else
					s.w.json(301, 0, Json.obj("type", type, "product_id", l.product, "images", p.get("images")).toString());
				break;
			}
			case 1805: { // 有序绑定: s32 company, s64 product, s32 date, s32 batch, s16 len + version, s64 start, s64 end
				in.readInt();
				long product = in.readLong();
				int date = in.readInt(), batch = in.readInt();
				String producer = string(in);
				String start = String.valueOf(in.readLong()), end = String.valueOf(in.readLong());
				java.util.List<String> range = Labels.range(start, end);
				int err = !Labels.valid(start) ? Errors.BIND_START : range == null ? Errors.BIND_END
						: labels.activate(range, Json.obj("product_id", product, "produce_date", date, "produce_batch", batch, "producer", producer),
						s.company, s.deviceId, null, false);
				if (err == 0)
					s.w.binary(1805, (short) range.size());
				else
					s.w.result(1805, err);
				break;
			}
			default:
				s.refuse(code, Errors.WRONG_MODE);
		}
	}

	private static String string(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static String fixed(DataInputStream in, int len) throws IOException {
		byte[] b = new byte[len];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8).replace("\0", "").trim();
	}
}
