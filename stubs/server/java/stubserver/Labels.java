// Stand-in for the traceability server: the state of every label clients submitted (activated, packed, moved, sold, related).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A label is known once activated (or seeded); a package label holds its children. Places: "" (just activated), in, out,
 * sold, back. Labels are keyed by their id: a 16-digit label (id + 4 check digits) by its first 12 digits, so a range
 * start..end covers the ids between.
 */
class Labels {
	static final class Label {
		String product = "", batch = "", date = "", producer = "", place = "", pkg, relation, firstQuery;
		long company, device, dealer, area, saleArea;
		boolean isPackage;
		final Set<String> children = new LinkedHashSet<>();

		String status() {
			return isPackage ? "package" : pkg != null && place.isEmpty() ? "packed" : place.isEmpty() ? "activated" : place;
		}
	}

	private static final int MAX_RANGE = 100000;
	private final Map<String, Label> map = new HashMap<>();

	Labels(Seed seed) {
		for (JsonObject r : seed.rows("labels", null, null)) {
			Label l = new Label();
			l.product = Json.str(r, "product_id");
			l.company = Json.num(r, "company_id");
			l.place = Json.str(r, "place");
			map.put(key(Json.str(r, "label")), l);
		}
	}

	static boolean valid(String label) {
		return label != null && label.trim().matches("\\d{12,22}");
	}

	static String key(String label) {
		String s = label.trim();
		return s.length() == 16 && valid(s) ? s.substring(0, 12) : s;
	}

	/** The ids start..end (by their first 12 digits), or null when the range is not one. */
	static List<String> range(String start, String end) {
		if (!valid(start) || !valid(end))
			return null;
		long s = Long.parseLong(key(start).substring(0, 12)), e = Long.parseLong(key(end).substring(0, 12));
		if (e < s || e - s >= MAX_RANGE)
			return null;
		List<String> out = new ArrayList<>();
		for (long i = s; i <= e; i++)
			out.add(String.valueOf(i));
		return out;
	}

	synchronized Label get(String label) {
		return label == null ? null : map.get(key(label));
	}

	/** Activates the labels (and packs them under pkg when given); refused as a whole when one is invalid or already active. */
	synchronized int activate(List<String> labels, JsonObject info, long company, long device, String pkg, boolean relation) {
		if (labels == null)
			return Errors.LABEL_INVALID;
		if (labels.isEmpty())
			return Errors.NO_LABELS;
		for (String l : labels) {
			if (!valid(l))
				return Errors.LABEL_INVALID;
			if (map.containsKey(key(l)))
				return Errors.DOUBLE_ACTIVE;
		}
		boolean packing = pkg != null && !pkg.isEmpty();
		if (packing && (!valid(pkg) || map.containsKey(key(pkg)) && !map.get(key(pkg)).isPackage))
			return valid(pkg) ? Errors.DOUBLE_ACTIVE : Errors.LABEL_INVALID;
		for (String l : labels) {
			Label x = new Label();
			x.product = Json.str(info, "product_id");
			x.batch = Json.str(info, "produce_batch", "batch_number");
			x.date = Json.str(info, "produce_date");
			x.producer = Json.str(info, "producer");
			x.company = company;
			x.device = device;
			x.relation = relation ? key(labels.get(0)) : null;
			map.put(key(l), x);
		}
		return packing ? pack(pkg, labels) : 0;
	}

	/** Packs activated labels of one product under the package label. */
	synchronized int pack(String pkg, List<String> children) {
		if (children == null || children.isEmpty())
			return Errors.NO_LABELS;
		if (!valid(pkg))
			return Errors.LABEL_INVALID;
		Label p = map.get(key(pkg)), first = null;
		if (p != null && !p.isPackage)
			return Errors.DOUBLE_ACTIVE;
		for (String c : children) {
			Label x = valid(c) ? map.get(key(c)) : null;
			if (!valid(c))
				return Errors.LABEL_INVALID;
			if (x == null || x.isPackage)
				return Errors.PACK_NOT_ACTIVE;
			if (first == null)
				first = x;
			else if (!first.product.equals(x.product))
				return Errors.PACK_OTHER_PRODUCT;
		}
		if (p == null) {
			p = new Label();
			p.isPackage = true;
			map.put(key(pkg), p);
		}
		p.product = first.product;
		p.company = first.company;
		for (String c : children) {
			Label x = map.get(key(c));
			if (x.pkg != null && map.containsKey(x.pkg))
				map.get(x.pkg).children.remove(key(c));
			x.pkg = key(pkg);
			p.children.add(key(c));
		}
		return 0;
	}

	synchronized int unpack(String pkg) {
		Label p = valid(pkg) ? map.get(key(pkg)) : null;
		if (p == null)
			return valid(pkg) ? Errors.LABEL_UNKNOWN : Errors.LABEL_INVALID;
		if (!p.isPackage)
			return Errors.NOT_PACKAGE;
		for (String c : p.children)
			map.get(c).pkg = null;
		map.remove(key(pkg));
		return 0;
	}

	/** Moves labels (a package with its children): 1 out-warehouse / dealer out, 2 in-warehouse, 3 sale, 4 back-warehouse. */
	synchronized int option(List<String> labels, int opt, long dealer, long area) {
		if (opt < 1 || opt > 4)
			return Errors.JSON;
		if (labels == null)
			return Errors.LABEL_INVALID;
		if (labels.isEmpty())
			return Errors.NO_LABELS;
		Set<Label> all = new LinkedHashSet<>();
		for (String l : labels) {
			Label x = valid(l) ? map.get(key(l)) : null;
			if (x == null)
				return valid(l) ? Errors.LABEL_UNKNOWN : Errors.LABEL_INVALID;
			all.add(x);
			x.children.forEach(c -> all.add(map.get(c)));
		}
		for (Label x : all) {
			if (opt != 4 && x.place.equals("sold"))
				return Errors.ALREADY_SOLD;
			if (opt == 1 && x.place.equals("out"))
				return Errors.ALREADY_OUT;
			if (opt == 4 && !x.place.equals("out") && !x.place.equals("sold"))
				return Errors.BACK_NOT_OUT;
		}
		for (Label x : all) {
			x.place = opt == 1 ? "out" : opt == 2 ? "in" : opt == 3 ? "sold" : "back";
			if (opt == 1) {
				x.dealer = dealer;
				x.area = area;
			}
			if (opt == 3)
				x.saleArea = area;
		}
		return 0;
	}

	/** How many labels of the company are in each state. */
	synchronized JsonObject counts(long company) {
		JsonObject o = new JsonObject();
		map.values().stream().filter(x -> x.company == company)
				.forEach(x -> o.addProperty(x.status(), (o.has(x.status()) ? o.get(x.status()).getAsInt() : 0) + 1));
		return o;
	}

	/** Task 11: sold labels of the company whose sale area is not the area they went out to (area &lt; 0: any sale area). */
	synchronized List<JsonObject> conflicts(long company, long saleArea, int max) {
		List<JsonObject> out = new ArrayList<>();
		map.forEach((k, x) -> {
			if (out.size() < max && x.company == company && x.place.equals("sold") && x.area != 0 && x.saleArea != x.area
					&& (saleArea < 0 || x.saleArea == saleArea))
				out.add(Json.obj("label_id", k, "product_id", x.product, "dealer_id", x.dealer, "area_code", x.area, "sale_area", x.saleArea));
		});
		return out;
	}

	/** Task 20017: each label asked for, in the list its stored state puts it for the operation opt (see Prot20017ReqBean). */
	synchronized JsonObject status(List<String> labels, int opt) {
		String[] lists = {"label_invalid", "label_double_active", "label_not_active", "label_not_package", "label_stock_out"};
		JsonObject res = Json.obj("result", 0, "errcode", 0);
		for (String n : lists)
			res.add(n, new JsonArray());
		for (String l : labels) {
			Label x = valid(l) ? map.get(key(l)) : null;
			String list;
			if (!valid(l))
				list = "label_invalid";
			else if (opt == 8 || opt == 9)
				list = x != null ? "label_double_active" : null;
			else if (x == null)
				list = "label_not_active";
			else if (opt == 6)
				list = x.isPackage || x.pkg != null ? "label_double_active" : null;
			else if ((opt == 1 || opt == 3) && (x.place.equals("sold") || opt == 1 && x.place.equals("out")))
				list = "label_stock_out";
			else
				list = opt == 0 && !x.isPackage ? "label_not_package" : null;
			if (list != null)
				res.getAsJsonArray(list).add(x == null ? Json.obj("label_id", l, "status", "none") : Json.obj("label_id", l, "status", x.status(),
						"product_id", x.product, "produce_batch", x.batch, "package_id", x.pkg, "relation", x.relation));
		}
		return res;
	}
}
