/*
 * Backend replacement: uploads stood in for the Qiniu cloud. uploads_getToken gives a token; the
 * Qiniu stand-in posts a file's bytes to "upload" with its key and the token; "files/<key>" serves
 * them back.
 */
package backend;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class FileRoutes {

	static void register(final Backend backend) {
		final Store store = backend.store;
		final Set<String> tokens = new HashSet<String>();
		backend.route("uploads_getToken", request -> {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return new JSONObject().put("uploadToken", token);
		});
		backend.route("upload", request -> {
			if (!tokens.contains(request.params.get("token")) || request.body.length == 0) {
				throw new Backend.HttpError(401);
			}
			store.files.put(request.param("key"), request.body);
			return new JSONObject().put("key", request.param("key"));
		});
		backend.route("files/", request -> {
			byte[] file = store.files.get(request.path.substring("files/".length()));
			if (file == null) {
				throw new Backend.HttpError(404);
			}
			return file;
		});
	}

	/** The URL that serves an uploaded file. */
	static String url(Backend backend, String key) {
		return key == null || key.isEmpty() || key.startsWith("http") ? key : backend.address() + "files/" + key;
	}
}
