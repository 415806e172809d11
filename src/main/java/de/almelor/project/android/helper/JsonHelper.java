/*
 * Reads typed values from Gson objects with one rule for absence: getElement turns a missing key
 * and a JSON null into null, and every other reader starts from it. The number readers convert
 * through Gson's getAs methods. getArray gives an empty array for an absent or non-array value.
 * getList feeds the JSON text of each array element to a ListParsers.Parser.
 */
package de.almelor.project.android.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-tolerant reads from a Gson JsonObject. A missing key and a JSON null both count as absent
 * and give the default, or null where there is no default.
 */
public class JsonHelper {

    /** The value of key, or null when it is missing or JSON null. */
    public static JsonElement getElement(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    /**
     * True when the value of key is a JSON number. A string value, even "5", gives false, so that
     * a caller can read it as text instead.
     */
    public static boolean isNumber(JsonObject object, String key) {
        JsonElement element = getElement(object, key);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    /**
     * This is the three-argument form with a null default, so absence gives null.
     */
    public static Long getLong(JsonObject object, String key) {
        return getLong(object, key, null);
    }

    public static Long getLong(JsonObject object, String key, Long defaultValue) {
        JsonElement element = getElement(object, key);
        // A value that is present but is no number, such as an object or the string "abc", reaches
        // getAsLong, which throws instead of giving the default. A numeric string such as "5"
        // gives 5.
        return element == null ? defaultValue : Long.valueOf(element.getAsLong());
    }

    public static Integer getInt(JsonObject object, String key) {
        return getInt(object, key, null);
    }

    public static Integer getInt(JsonObject object, String key, Integer defaultValue) {
        JsonElement element = getElement(object, key);
        // The same rule as getLong applies, so a string such as "7" is converted to 7.
        return element == null ? defaultValue : Integer.valueOf(element.getAsInt());
    }

    public static String getString(JsonObject object, String key) {
        JsonElement element = getElement(object, key);
        // Any present primitive comes back as text, so the number 5 gives "5"; an object or array
        // value makes getAsString throw.
        return element == null ? null : element.getAsString();
    }

    /** The value of key if it is a JSON object, else defaultValue. */
    public static JsonObject getObject(JsonObject object, String key, JsonObject defaultValue) {
        JsonElement element = getElement(object, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : defaultValue;
    }

    /** The value of key if it is a JSON array, else null. */
    /** The array under key; an empty array when there is none. */
    public static JsonArray getArray(JsonObject object, String key) {
        JsonElement element = getElement(object, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /**
     * Hands the JSON text of each element of the array under key to parser, in array order. No
     * array gives an empty list.
     */
    public static <T> List<T> getList(JsonObject object, String key, ListParsers.Parser<T> parser) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : getArray(object, key)) {
            list.add(parser.parse(element.toString()));
        }
        return list;
    }
}
