/*
 * Flattens a JSON array of objects into a list of string maps, one map per object, using Gson's
 * tree parser; LinkedHashMap keeps each object's key order.
 */
package cn.net.valsavik.prot.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JsonToMap {

	/**
	 * JSON 对象数组 → 每个对象一个 Map；值取其文本（字符串不带引号，其余为 JSON 文本）。
	 * 空串或 null 得空表。
	 */
	public static List<Map<String, String>> toListMap(String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (StrUtils.isEmpty(json))
			return list;
		// Input that is not an array of objects makes Gson throw IllegalStateException.
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				// Example: {"a":"x","b":1,"c":{"d":2},"e":null} gives a=x, b=1, c={"d":2} and a
				// real null for e.
				map.put(en.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
			list.add(map);
		}
		return list;
	}
}
