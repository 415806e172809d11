// Stand-in backend's content pages: the agenda with its booking URL, and the workflow orders
// filtered by their query, the filter choices and an order's page. Data under <dataDir>/content/.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the content paths: a JsonElement, a String (an HTML page), or null for other paths.
 * A booking flips the entry's "booked" for the life of the server.
 */
final class ContentBackend {
    private final Set<Long> flipped = ConcurrentHashMap.newKeySet();

    Object answer(Path dataDir, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "/agenda":
                JsonArray agenda = read(dataDir, "agenda.json").getAsJsonArray();
                applyBookings(agenda);
                return agenda;
            case "/agenda/book":
                long id = Long.parseLong(query.get("id"));
                if (!flipped.remove(id)) {
                    flipped.add(id);
                }
                JsonObject booked = new JsonObject();
                booked.addProperty("id", id);
                return booked;
            case "/workflow":
                return query.containsKey("id") ? orderPage(dataDir, query.get("id")) : orders(dataDir, query);
            case "/workflow/filters":
                JsonObject filters = new JsonObject();
                filters.add("locations", distinct(dataDir, "location"));
                filters.add("status", distinct(dataDir, "status"));
                return filters;
            default:
                return null;
        }
    }

    private static JsonElement read(Path dataDir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve("content").resolve(name), StandardCharsets.UTF_8));
    }

    /** Flips the booked entries and marks the parents of booked children; true when one is booked. */
    private boolean applyBookings(JsonArray items) {
        boolean anyBooked = false;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            int booked = item.has("booked") ? item.get("booked").getAsInt() : 0;
            if (flipped.contains(item.get("id").getAsLong())) {
                booked = 1 - booked;
                item.addProperty("booked", booked);
            }
            if (item.has("items")) {
                item.addProperty("childrenBooked", applyBookings(item.getAsJsonArray("items")));
            }
            anyBooked |= booked == 1;
        }
        return anyBooked;
    }

    /** The orders the query asks for: only the accepted ones, one location, one status. */
    private static JsonArray orders(Path dataDir, Map<String, String> query) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : read(dataDir, "workflow.json").getAsJsonArray()) {
            JsonObject order = element.getAsJsonObject();
            if ("true".equals(query.get("onlyaccepted")) && !order.get("accepted").getAsBoolean()
                    || query.containsKey("location") && !query.get("location").equals(order.get("location").getAsString())
                    || query.containsKey("status") && !query.get("status").equals(order.get("status").getAsString())) {
                continue;
            }
            result.add(order);
        }
        return result;
    }

    private static JsonArray distinct(Path dataDir, String key) throws IOException {
        JsonArray values = new JsonArray();
        for (JsonElement order : read(dataDir, "workflow.json").getAsJsonArray()) {
            if (!values.contains(order.getAsJsonObject().get(key))) {
                values.add(order.getAsJsonObject().get(key));
            }
        }
        return values;
    }

    private static String orderPage(Path dataDir, String id) throws IOException {
        for (JsonElement element : read(dataDir, "workflow.json").getAsJsonArray()) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsString().equals(id)) {
                return "<html><body><h1>" + order.get("toDo").getAsString() + "</h1><p>"
                        + order.get("location").getAsString() + ", " + order.get("address").getAsString()
                        + "</p><p>Status: " + order.get("status").getAsString() + "</p></body></html>";
            }
        }
        return "<html><body><p>No such order.</p></body></html>";
    }
}
