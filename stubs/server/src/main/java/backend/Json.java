// Stand-in for the app's backend, which can't be had: small JSON helpers for the routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/** Lenient reading of request bodies and plain building of replies. */
final class Json {

    private Json() {
    }

    /** The first of the given keys that holds a non-empty value, as text; null when none does. */
    static String str(JsonObject o, String... keys) {
        if (o == null) {
            return null;
        }
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (!s.isEmpty()) {
                return s;
            }
        }
        return null;
    }

    /** Like {@link #str} but never null: "" when no key holds a value. */
    static String text(JsonObject o, String... keys) {
        String s = str(o, keys);
        return s == null ? "" : s;
    }

    /** The first present key parsed as an int (numbers may come as strings); def when none parses. */
    static int integer(JsonObject o, int def, String... keys) {
        String s = str(o, keys);
        if (s == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first present key parsed as a double; NaN when none parses. */
    static double decimal(JsonObject o, String... keys) {
        String s = str(o, keys);
        if (s == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** true for JSON true, "true", "1", "yes" (any case); def when the key is absent. */
    static boolean flag(JsonObject o, boolean def, String... keys) {
        String s = str(o, keys);
        if (s == null) {
            return def;
        }
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, created (and stored) empty when absent. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The objects of an array, for iteration. */
    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The first object of the array whose key equals value (as text); null when none. */
    static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : objects(a)) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** Copies the listed keys from one object to another as text, "" for absent ones. */
    static void copyText(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, text(from, key));
        }
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Whether the array of plain values holds the text. */
    static boolean contains(JsonArray a, String value) {
        if (a == null || value == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonPrimitive of(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }
}
