// Stand-in for the app's backend, used by the Robolectric tests and the launcher: serves the first
// call, the configuration, the start message, the login, the document store (DocumentStore) from
// files under a data folder, the account requests (AccountRoutes), and any other GET from the files
// under its folder files/.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * A small HTTP server on the loopback interface. Every request names an app instance with the
 * query parameter "identifier" (for the login also in the JSON body), which selects the folder
 * {@code <dataDir>/<identifier>/}; a folder without app.json counts as unknown and gives 404.
 * The document store's login ({@code POST /dms/login}) names none: its users are in
 * {@code <dataDir>/dms-users.json}.
 *
 * <p>Data files are read on every request, so a test may change them while the server runs; only
 * users.json is read once per instance, as the accounts change in memory (AccountRoutes). They
 * are parsed leniently, which allows the "//" comment line at their top.
 */
public final class StubBackend {

    /** The data folder used by {@link #main}, relative to the working directory (the repo root). */
    public static final Path DEFAULT_DATA_DIR = Paths.get("stubs", "backend", "data");

    private static final String TOKEN_HEADER = "X-SMINGO-Token";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String TEXT_TYPE = "text/plain; charset=utf-8";
    private static final long DEFAULT_TOKEN_TTL_SECONDS = 3600;

    /** Identifiers and configuration names must be plain names, so they cannot leave the data folder. */
    private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z0-9_-]+");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Path dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final TokenStore tokens = new TokenStore();
    private final ContentBackend content = new ContentBackend();
    private final DocumentStore documentStore;
    private final AccountRoutes accounts;
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private final AtomicInteger badgeCount = new AtomicInteger();

    private StubBackend(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.documentStore = new DocumentStore(dataDir);
        this.accounts = new AccountRoutes(dataDir);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on an ephemeral loopback port. */
    public static StubBackend start(Path dataDir) {
        return start(dataDir, 0);
    }

    /** Starts a server on the given loopback port (0 picks an ephemeral one). */
    public static StubBackend start(Path dataDir, int port) {
        try {
            StubBackend backend = new StubBackend(dataDir, port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the stub backend on port " + port, e);
        }
    }

    /** The base URL, ending in "/", built from the address the server is bound to. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        String host = address.getHostString();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Marks every token issued so far as expired. */
    public void expireTokens() {
        tokens.expireAll();
    }

    /** Sets the count that the badge endpoint serves. */
    public void setBadgeCount(int count) {
        badgeCount.set(count);
    }

    /** How many requests hit the given path ("/login" or "login"), whatever their outcome. */
    public int requestCount(String path) {
        String key = path.startsWith("/") ? path : "/" + path;
        AtomicInteger count = requestCounts.get(key);
        return count == null ? 0 : count.get();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend backend = start(DEFAULT_DATA_DIR, port);
        System.out.println("Stub backend at " + backend.url() + " serving " + DEFAULT_DATA_DIR.toAbsolutePath());
    }

    // ---- request handling ----

    private record Response(int status, String contentType, byte[] body) {

        static Response json(JsonElement json) {
            return new Response(200, JSON_TYPE, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Response text(String text) {
            return new Response(200, TEXT_TYPE, text.getBytes(StandardCharsets.UTF_8));
        }

        static Response empty(int status) {
            return new Response(status, null, null);
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            requestCounts.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
            Response response;
            try {
                response = route(exchange, path);
            } catch (IOException | RuntimeException e) {
                // Broken data files end up here; the stack trace goes to stderr, never stdout.
                e.printStackTrace();
                response = Response.empty(500);
            }
            send(exchange, response);
        } catch (IOException e) {
            // The client went away; nothing left to do.
        } finally {
            exchange.close();
        }
    }

    private Response route(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(WebAuthPages.PREFIX)
                && !WebAuthPages.authorized(exchange.getRequestHeaders().getFirst("Authorization"), dataDir)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", WebAuthPages.CHALLENGE);
            return Response.empty(401);
        }
        Object answer = "GET".equals(method) ? content.answer(dataDir, path, query) : null;
        if (answer != null) {
            return answer instanceof String
                    ? new Response(200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8))
                    : Response.json((JsonElement) answer);
        }
        switch (path) {
            case "/firstcall":
                return "GET".equals(method) ? firstCall(query) : Response.empty(404);
            case "/configuration":
                return "GET".equals(method)
                        ? configuration(query, exchange.getRequestHeaders().getFirst(TOKEN_HEADER))
                        : Response.empty(404);
            case "/badge":
                return "GET".equals(method)
                        ? badge(query, exchange.getRequestHeaders().getFirst(TOKEN_HEADER))
                        : Response.empty(404);
            case "/message":
                return "GET".equals(method) ? message(query) : Response.empty(404);
            case "/login":
                return "POST".equals(method)
                        ? login(query, exchange.getRequestBody().readAllBytes())
                        : Response.empty(404);
            case "/register", "/changepassword", "/changeusername", "/resetpassword", "/profile":
                return "POST".equals(method) ? account(path, query, exchange.getRequestBody().readAllBytes()) : Response.empty(404);
            case "/dms/login":
                return "POST".equals(method)
                        ? dmsLogin(exchange.getRequestBody().readAllBytes())
                        : Response.empty(404);
            case "/dms/passwordreset":
                return "POST".equals(method)
                        ? Response.json(documentStore.passwordReset(exchange.getRequestBody().readAllBytes()))
                        : Response.empty(404);
            case "/dms/documents":
            case "/dms/thumbnail":
            case "/dms/download":
                return "GET".equals(method) ? dmsDocuments(exchange, path, query) : Response.empty(404);
            default:
                return "GET".equals(method) ? file(path) : Response.empty(404);
        }
    }

    /** The document store's list, thumbnails and downloads (DocumentStore); 401 without its session. */
    private Response dmsDocuments(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!documentStore.isSignedIn(exchange.getRequestHeaders().getFirst(DocumentStore.TOKEN_HEADER))) {
            return Response.empty(401);
        }
        if (path.equals("/dms/documents")) {
            return Response.json(documentStore.documents());
        }
        byte[] body = documentStore.file(query.get("id"), path.equals("/dms/thumbnail"),
                exchange.getRequestHeaders().getFirst(DocumentStore.KEYPASS_HEADER));
        return body == null ? Response.empty(404)
                : body.length == 0 ? Response.empty(403) : new Response(200, "application/octet-stream", body);
    }

    /**
     * Any other GET: a file under {@code <dataDir>/files/}, its type taken from its extension; for a
     * folder its index.html.
     */
    private Response file(String path) throws IOException {
        Path root = dataDir.resolve("files").normalize();
        Path file = root.resolve(path.substring(1)).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return Response.empty(404);
        }
        String name = file.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String type = switch (extension) {
            case "json" -> JSON_TYPE;
            case "html" -> "text/html; charset=utf-8";
            case "xml" -> "text/xml; charset=utf-8";
            case "png" -> "image/png";
            case "pdf" -> "application/pdf";
            default -> TEXT_TYPE;
        };
        return new Response(200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        if (response.body() == null) {
            exchange.sendResponseHeaders(response.status(), -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType());
        exchange.sendResponseHeaders(response.status(), response.body().length);
        exchange.getResponseBody().write(response.body());
    }

    /** Ops 40/20: version check against app.json. */
    private Response firstCall(Map<String, String> query) throws IOException {
        JsonObject app = readApp(query.get("identifier"));
        if (app == null) {
            return Response.empty(404);
        }
        int version = parseIntOrZero(query.get("version"));
        boolean forceUpdate = version < getInt(app, "minversion", 0);
        boolean updateAvailable = !forceUpdate && version < getInt(app, "latestversion", 0);

        JsonObject answer = new JsonObject();
        answer.addProperty("id", 1);
        answer.addProperty("forceclose", getInt(app, "forceclose", 0) != 0 ? 1 : 0);
        answer.addProperty("forceupdate", forceUpdate ? 1 : 0);
        answer.addProperty("updateavailable", updateAvailable ? 1 : 0);
        answer.addProperty("message", getString(app, "message", ""));
        answer.addProperty("storeurl", getString(app, "storeurl", ""));
        answer.addProperty("databaseversion", getInt(app, "databaseversion", 1));
        return Response.json(answer);
    }

    /**
     * Op 41: the configuration file named by app.json. A "loginrequired" (and the company web app,
     * "externalauthconfigurationitems") in app.json overrides the configuration's value, so one
     * configuration file serves several instances.
     */
    private Response configuration(Map<String, String> query, String token) throws IOException {
        String identifier = query.get("identifier");
        JsonObject app = readApp(identifier);
        if (app == null) {
            return Response.empty(404);
        }
        if (token != null && !tokens.isValid(token, identifier)) {
            return Response.empty(401);
        }
        String name = getString(app, "configuration", "");
        if (!PLAIN_NAME.matcher(name).matches()) {
            throw new IllegalStateException("app.json of '" + identifier + "' names no valid configuration: " + name);
        }
        JsonObject configuration = readJson(dataDir.resolve(name + ".json")).getAsJsonObject();
        if (app.has("loginrequired")) {
            configuration.add("loginrequired", app.get("loginrequired"));
        }
        if (app.has("externalauthconfigurationitems")) {
            configuration.add("externalauthconfigurationitems", app.get("externalauthconfigurationitems"));
            for (JsonElement company : configuration.getAsJsonArray("externalauthconfigurationitems")) {
                absoluteUrl(company.getAsJsonObject(), "url");
            }
        }
        JsonElement demoUsers = configuration.get("demousers");
        if (demoUsers != null && demoUsers.isJsonArray()) {
            for (JsonElement element : demoUsers.getAsJsonArray()) {
                JsonObject demoUser = element.getAsJsonObject();
                String password = getString(demoUser, "password", null);
                if (password != null) {
                    demoUser.addProperty("password", PasswordCipher.encrypt(password));
                }
                absoluteUrl(demoUser, "infourl");
            }
        }
        return Response.json(configuration);
    }

    /** The launcher badge: {"badge": n} with the count set last; a token is checked as for the configuration. */
    private Response badge(Map<String, String> query, String token) throws IOException {
        String identifier = query.get("identifier");
        if (readApp(identifier) == null) {
            return Response.empty(404);
        }
        if (token != null && !tokens.isValid(token, identifier)) {
            return Response.empty(401);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("badge", badgeCount.get());
        return Response.json(answer);
    }

    /** A page of this server is named in the data by its path. */
    private void absoluteUrl(JsonObject object, String key) {
        String value = getString(object, key, "");
        if (!value.isEmpty() && !value.contains("://")) {
            object.addProperty(key, url() + value);
        }
    }

    /** Op 1: message.txt without its "#" comment lines; 204 when there is none. */
    private Response message(Map<String, String> query) throws IOException {
        String identifier = query.get("identifier");
        if (readApp(identifier) == null) {
            return Response.empty(404);
        }
        Path file = dataDir.resolve(identifier).resolve("message.txt");
        if (!Files.isRegularFile(file)) {
            return Response.empty(204);
        }
        String text = Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.startsWith("#"))
                .collect(Collectors.joining("\n"))
                .strip();
        return text.isEmpty() ? Response.empty(204) : Response.text(text);
    }

    /** Op 7: checks the credentials against users.json and issues a token on a match. */
    private Response login(Map<String, String> query, byte[] body) throws IOException {
        JsonObject request = parseObjectOrEmpty(new String(body, StandardCharsets.UTF_8));
        String identifier = getString(request, "identifier", "");
        if (identifier.isEmpty()) {
            identifier = query.get("identifier");
        }
        JsonObject app = readApp(identifier);
        if (app == null) {
            return Response.empty(404);
        }
        String username = getString(request, "username", "");
        String password = getString(request, "password", "");

        JsonObject user = accounts.find(identifier, username, password);
        if (user != null) {
            long ttl = getInt(app, "tokenttl", (int) DEFAULT_TOKEN_TTL_SECONDS);
            JsonObject answer = new JsonObject();
            answer.addProperty("loginok", 1);
            answer.addProperty("token", tokens.issue(username, identifier, ttl));
            answer.addProperty("ttl", ttl);
            answer.addProperty("message", "");
            answer.add("user", AccountRoutes.userAnswer(user));
            return Response.json(answer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("loginok", 0);
        answer.addProperty("message", "Wrong user name or password.");
        return Response.json(answer);
    }

    /** The account requests (see AccountRoutes) of the instance named in the body or the query. */
    private Response account(String path, Map<String, String> query, byte[] body) throws IOException {
        JsonObject request = parseObjectOrEmpty(new String(body, StandardCharsets.UTF_8));
        String identifier = getString(request, "identifier", query.get("identifier"));
        return readApp(identifier) == null ? Response.empty(404) : Response.json(accounts.route(path, identifier, request));
    }

    /**
     * Op 90: the document store's login against dms-users.json. A match gives a new session token,
     * unless the user has a "refusal" text, which is sent as the message. Wrong credentials are
     * marked "wrongcredentials".
     */
    private Response dmsLogin(byte[] body) throws IOException {
        JsonObject request = parseObjectOrEmpty(new String(body, StandardCharsets.UTF_8));
        String username = getString(request, "username", "");
        String password = getString(request, "password", "");

        Path usersFile = dataDir.resolve("dms-users.json");
        JsonArray users = Files.isRegularFile(usersFile) ? readJson(usersFile).getAsJsonArray() : new JsonArray();
        JsonObject answer = new JsonObject();
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (username.equals(getString(user, "username", null)) && password.equals(getString(user, "password", null))) {
                String refusal = getString(user, "refusal", null);
                if (refusal != null) {
                    answer.addProperty("success", 0);
                    answer.addProperty("message", refusal);
                } else {
                    answer.addProperty("success", 1);
                    answer.addProperty("token", documentStore.issueToken(username));
                }
                return Response.json(answer);
            }
        }
        answer.addProperty("success", 0);
        answer.addProperty("wrongcredentials", 1);
        answer.addProperty("message", "Wrong user name or password.");
        return Response.json(answer);
    }

    // ---- data and parsing helpers ----

    /** app.json of the identifier's folder, or null when the identifier is missing or unknown. */
    private JsonObject readApp(String identifier) throws IOException {
        if (identifier == null || !PLAIN_NAME.matcher(identifier).matches()) {
            return null;
        }
        Path file = dataDir.resolve(identifier).resolve("app.json");
        return Files.isRegularFile(file) ? readJson(file).getAsJsonObject() : null;
    }

    /** Parses a data file leniently (JsonParser's default), so "//" comments are allowed. */
    private static JsonElement readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    private static JsonObject parseObjectOrEmpty(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return parameters;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }

    private static int parseIntOrZero(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int getInt(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private static String getString(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? fallback : value.getAsString();
    }
}
