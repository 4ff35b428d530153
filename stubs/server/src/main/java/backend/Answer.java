// Stand-in for the app's backend, which can't be had: the reply envelope {status, message, data}.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Every reply is {status, message, data} with status "OK", "FAIL", "NOT_FOUND" or "AUTH_FAIL". A
 * route may also throw an Answer to stop and reply at once (a refusal, an expired key).
 */
final class Answer extends RuntimeException {

    static final String OK = "OK";
    static final String FAIL = "FAIL";
    static final String NOT_FOUND = "NOT_FOUND";
    static final String AUTH_FAIL = "AUTH_FAIL";

    final JsonObject envelope;

    private Answer(JsonObject envelope) {
        super(envelope.get("message").getAsString(), null, false, false);
        this.envelope = envelope;
    }

    static JsonObject envelope(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        return envelope(OK, message, data);
    }

    static JsonObject ok(String message) {
        return envelope(OK, message, null);
    }

    /** OK with a plain text as data (for the replies whose data the app reads as a String). */
    static JsonObject okText(String message, String data) {
        return envelope(OK, message, new JsonPrimitive(data));
    }

    static Answer fail(String message) {
        return new Answer(envelope(FAIL, message, null));
    }

    static Answer notFound(String message) {
        return new Answer(envelope(NOT_FOUND, message, null));
    }

    static Answer authFail() {
        return new Answer(envelope(AUTH_FAIL, "Your session has expired", null));
    }
}
