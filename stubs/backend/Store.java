/*
 * The backend replacement's in-memory store, loaded from seed.json: the school, its classes,
 * teachers, parents, children and what they publish. Lists are JSON arrays of objects with an "id".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class Store {
	public final JSONObject data;
	/** Verification codes "sent" by SMS or voice, by phone: the code, its identifier and when it was sent. */
	public final Map<String, JSONObject> codes = new HashMap<String, JSONObject>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextId = 1000;

	public Store() throws Exception {
		File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
		data = new JSONObject(new String(Backend.readAll(new FileInputStream(seed)), "UTF-8"));
	}

	public JSONArray list(String name) throws Exception {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** The first object of the list whose field has the value, or null. */
	public JSONObject find(String name, String field, Object value) throws Exception {
		JSONArray list = list(name);
		for (int i = 0; i < list.length(); i++) {
			if (String.valueOf(value).equals(list.getJSONObject(i).optString(field))) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	public JSONObject byId(String name, String id) throws Exception {
		return find(name, "id", id);
	}

	/** The time now as the app shows times. */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	public String newId(String prefix) {
		return prefix + (nextId++);
	}
}
