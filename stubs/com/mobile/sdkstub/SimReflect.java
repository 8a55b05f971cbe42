package com.mobile.sdkstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in for the native device/cloud SDK (used on the host, where the native
 * libraries do not exist). The native code reads and writes the Java objects handed to it by
 * field name, whatever the field's access; this class does the same with reflection. Names are
 * compared without case and underscores, so a field "filter_type" meets a JSON key "filtertype".
 */
public final class SimReflect {
	private SimReflect() {
	}

	/** Lower case without underscores: "filter_type", "filterType" and "filtertype" are one name. */
	public static String norm(String name) {
		return name.replace("_", "").toLowerCase();
	}

	/** Calls a public no-argument method such as a getter; null when it is missing or fails. */
	public static Object call(Object obj, String method) {
		if (obj == null) {
			return null;
		}
		try {
			Method m = obj.getClass().getMethod(method);
			return m.invoke(obj);
		} catch (Exception e) {
			return null;
		}
	}

	public static String str(Object obj, String method) {
		Object v = call(obj, method);
		return v == null ? "" : String.valueOf(v);
	}

	public static int num(Object obj, String method) {
		Object v = call(obj, method);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** Reads a field by (normalised) name, searching the class and its superclasses. */
	public static Object field(Object obj, String name) {
		Field f = findField(obj == null ? null : obj.getClass(), name);
		if (f == null) {
			return null;
		}
		try {
			return f.get(obj);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	public static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	static Field findField(Class<?> c, String name) {
		if (c == null) {
			return null;
		}
		String n = norm(name);
		for (Field f : fields(c)) {
			if (norm(f.getName()).equals(n)) {
				return f;
			}
		}
		return null;
	}

	/** The object's fields as JSON: values, arrays and nested objects; null fields are left out. */
	public static JSONObject toJson(Object obj) {
		JSONObject json = new JSONObject();
		if (obj == null) {
			return json;
		}
		for (Field f : fields(obj.getClass())) {
			try {
				Object v = toJsonValue(f.get(obj));
				if (v != null) {
					json.put(f.getName(), v);
				}
			} catch (Exception e) {
				// a field that cannot be read is left out
			}
		}
		return json;
	}

	private static Object toJsonValue(Object v) throws JSONException {
		if (v == null || v instanceof Number || v instanceof String || v instanceof Boolean) {
			return v;
		}
		if (v instanceof Character) {
			return String.valueOf(v);
		}
		if (v instanceof byte[]) {
			return new String((byte[]) v, java.nio.charset.Charset.forName("UTF-8")).trim();
		}
		if (v.getClass().isArray()) {
			JSONArray arr = new JSONArray();
			for (int i = 0; i < Array.getLength(v); i++) {
				arr.put(toJsonValue(Array.get(v, i)));
			}
			return arr;
		}
		if (v instanceof List) {
			JSONArray arr = new JSONArray();
			for (Object o : (List<?>) v) {
				arr.put(toJsonValue(o));
			}
			return arr;
		}
		if (v.getClass().getName().startsWith("java.") || v.getClass().getName().startsWith("android.")) {
			return null;
		}
		return toJson(v);
	}

	/**
	 * Writes the JSON values into the object's fields whose normalised names match. Keys the
	 * object lacks and values that do not fit are skipped.
	 */
	public static void fill(Object obj, JSONObject json) {
		if (obj == null || json == null) {
			return;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Field f = findField(obj.getClass(), key);
			if (f == null || Modifier.isFinal(f.getModifiers())) {
				continue;
			}
			try {
				Object v = fromJsonValue(json.get(key), f.getType(), f.get(obj));
				if (v != null || !f.getType().isPrimitive()) {
					f.set(obj, v);
				}
			} catch (Exception e) {
				// a value that does not fit the field is skipped
			}
		}
	}

	private static Object fromJsonValue(Object v, Class<?> type, Object current) throws Exception {
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return ((Number) toNumber(v)).intValue();
		}
		if (type == long.class || type == Long.class) {
			return ((Number) toNumber(v)).longValue();
		}
		if (type == short.class || type == Short.class) {
			return ((Number) toNumber(v)).shortValue();
		}
		if (type == byte.class || type == Byte.class) {
			return ((Number) toNumber(v)).byteValue();
		}
		if (type == float.class || type == Float.class) {
			return ((Number) toNumber(v)).floatValue();
		}
		if (type == double.class || type == Double.class) {
			return ((Number) toNumber(v)).doubleValue();
		}
		if (type == boolean.class || type == Boolean.class) {
			return v instanceof Boolean ? v : ((Number) toNumber(v)).intValue() != 0;
		}
		if (type == String.class) {
			return String.valueOf(v);
		}
		if (type == byte[].class) {
			return String.valueOf(v).getBytes("UTF-8");
		}
		if (type.isArray() && v instanceof JSONArray) {
			JSONArray arr = (JSONArray) v;
			Class<?> ct = type.getComponentType();
			Object out = Array.newInstance(ct, arr.length());
			for (int i = 0; i < arr.length(); i++) {
				Object cur = current != null && Array.getLength(current) > i ? Array.get(current, i) : null;
				Object e = fromJsonValue(arr.get(i), ct, cur);
				if (e != null) {
					Array.set(out, i, e);
				}
			}
			return out;
		}
		if (v instanceof JSONObject) {
			Object target = current;
			if (target == null) {
				target = type.getDeclaredConstructor().newInstance();
			}
			fill(target, (JSONObject) v);
			return target;
		}
		return null;
	}

	private static Object toNumber(Object v) {
		if (v instanceof Number) {
			return v;
		}
		if (v instanceof Boolean) {
			return ((Boolean) v) ? 1 : 0;
		}
		return Double.valueOf(String.valueOf(v).trim());
	}

	/**
	 * Merges src into dst; a key already in dst under another spelling of the same normalised
	 * name keeps its spelling, and the value is also stored under src's spelling.
	 */
	public static void merge(JSONObject dst, JSONObject src) {
		Iterator<String> keys = src.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				Object v = src.get(key);
				Iterator<String> old = dst.keys();
				List<String> same = new ArrayList<String>();
				while (old.hasNext()) {
					String o = old.next();
					if (norm(o).equals(norm(key))) {
						same.add(o);
					}
				}
				for (String o : same) {
					dst.put(o, v);
				}
				dst.put(key, v);
			} catch (JSONException e) {
				// not reached for keys taken from src
			}
		}
	}

	/** Invokes the named method with the given arguments on a callback object, as JNI would. */
	public static boolean invoke(Object target, String name, Class<?>[] types, Object... args) {
		if (target == null) {
			return false;
		}
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				m.invoke(target, args);
				return true;
			} catch (NoSuchMethodException e) {
				// try the superclass
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
}
