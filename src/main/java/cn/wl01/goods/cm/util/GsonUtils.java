/*
 * Converts between objects and JSON through one shared Gson instance. Every parse method catches
 * any exception, prints it and returns null. Gson also returns null for null or empty input, so
 * callers must check the result.
 */
package cn.wl01.goods.cm.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson 转换；解析失败返回 null
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public static String createGsonString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 返回 ArrayList */
	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		try {
			List<T> list = new ArrayList<T>();
			// Decodes each element with the concrete class, so list items are real T instances.
			// Input that is not a JSON array makes getAsJsonArray throw, which leads to null.
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				list.add(gson.fromJson(e, cls));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> Map<String, T> fromJsonMap(String json, Class<T> cls) {
		try {
			// getParameterized builds Map<String, cls> at runtime, so Gson decodes the values as
			// cls and not as generic maps.
			return gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, cls).getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
