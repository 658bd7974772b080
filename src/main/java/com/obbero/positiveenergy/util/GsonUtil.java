/*
 * Parses a JSON string into an instance of cls using one shared Gson.
 */
package com.obbero.positiveenergy.util;

import com.google.gson.Gson;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
