/*
 * Stand-in servers for the outside services the app talks to, which cannot be had here. One small
 * program, run on this machine, with its data in data/ (store.json and the files folder):
 * - the E2M service (https://service.example/E2MService.svc/<Name>): users, PINs, sessions, events
 *   with their menus, settings, options, nodes, images, useful info, venues, floor maps, sessions,
 *   itinerary, tutorial, attendees, messages, bookmarks and captures, answered from the store and the request; encrypted request fields are decoded with the
 *   key that the request's CustomHeader carries;
 * - weather (http://api.apixu.com/v1/current.json?q=lat,lng): conditions computed from the
 *   coordinates asked;
 * - places (https://maps.googleapis.com/maps/api/place/{nearbysearch,details}/json, .../photo): the
 *   store's places, nearest first;
 * - files (https://cms.example/<path>): the files folder.
 * GET and PUT https://service.example/StandIn/Store read and replace the store (for tests).
 * Usage: java StandInServers <dataDir> <keystore.p12> <password>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {

    static final String BLANK_DATE = "0001-01-01 00:00:00";
    static Path files;
    static JSONObject store;

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[0]);
        files = data.resolve("files");
        store = new JSONObject(Files.readString(data.resolve("store.json")));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[1]), args[2].toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServers::handle);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StandInServers::handle);
        http.start();
        System.out.println("stand-in servers ready");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (StandInServers.class) {
                switch (host) {
                    case "cms.example": file(ex, path.substring(1)); break;
                    case "api.apixu.com": send(ex, 200, weather(query.get("q"))); break;
                    case "maps.googleapis.com": places(ex, path, query); break;
                    default: service(ex, path, new String(body, StandardCharsets.UTF_8)); break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new JSONObject().put("Message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- E2M service ----

    static void service(HttpExchange ex, String path, String body) throws Exception {
        if (path.equals("/StandIn/Store")) {
            if (ex.getRequestMethod().equals("PUT")) {
                store = new JSONObject(body);
            }
            send(ex, 200, store);
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject header = new JSONObject(ex.getRequestHeaders().getFirst("CustomHeader"));
        String key = decrypt(header.getString("RequestKey"), "default");
        JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        JSONObject answer;
        switch (name) {
            case "PINValidation": answer = pinValidation(ex, req, key); break;
            case "PINSignUp": answer = pinSignUp(req, key); break;
            case "SignUpWithAllEvents": answer = signUpWithAllEvents(req, key); break;
            default:
                String userID = store.getJSONObject("Sessions").optString(token(header), null);
                answer = userID == null ? status("0", "Your session has ended. Please sign in again.") : signedIn(name, req, key, userID, header);
        }
        send(ex, 200, answer);
    }

    static String token(JSONObject header) {
        return header.optString("JWT").isEmpty() ? header.optString("Token") : header.optString("JWT");
    }

    static JSONObject signedIn(String name, JSONObject req, String key, String userID, JSONObject header) throws Exception {
        switch (name) {
            case "LogOut":
                if (!decrypt(req.getString("userID"), key).equals(userID)) return status("0", "Unknown user.");
                store.getJSONObject("Sessions").remove(token(header));
                return status("1", "Logged out.");
            case "Capture":
                event(req.getString("eventID")).getJSONArray("Captures").put(new JSONObject()
                        .put("UserID", userID).put("NotificationID", req.getString("notificationID")));
                return status("1", "");
            case "MessageList": return messages(event(req.getString("eventID")), req.getString("receiverID"));
            case "BookmarkToggle": return bookmark(event(req.getString("eventID")), userID, req);
            case "IncrementalData": return incremental(event(req.getString("eventID")), user(userID), req);
            default: return status("0", "Unknown service " + name + ".");
        }
    }

    static JSONObject pinValidation(HttpExchange ex, JSONObject req, String key) throws Exception {
        String email = decrypt(req.getString("UserID"), key), pin = decrypt(req.getString("pin"), key);
        for (Object o : store.getJSONArray("Users")) {
            JSONObject user = (JSONObject) o;
            if (user.getString("Email").equalsIgnoreCase(email) && user.getString("PIN").equals(pin)) {
                String token = "jwt-" + UUID.randomUUID();
                store.getJSONObject("Sessions").put(token, user.getString("UserID"));
                ex.getResponseHeaders().add("AccessToken", token);
                JSONArray events = new JSONArray();
                for (Object id : user.getJSONArray("Events")) {
                    JSONObject e = event((String) id), copy = new JSONObject();
                    for (String f : new String[]{"EventID", "EventName", "StartDate", "EndDate", "ShortAddress", "TopBar", "Font", "iconback",
                            "HeaderBar", "FacebookEnabled", "TwitterEnabled", "YammerEnabled", "isShowBanner"}) {
                        copy.put(f, e.optString(f));
                    }
                    events.put(copy);
                }
                return status("1", "").put("User", publicUser(user)).put("Events", events);
            }
        }
        return status("0", "The e-mail or PIN is not right.");
    }

    static JSONObject publicUser(JSONObject user) {
        return new JSONObject().put("UserID", user.getString("UserID")).put("Email", user.getString("Email"))
                .put("FirstName", user.getString("FirstName")).put("LastName", user.getString("LastName"));
    }

    /** Decodes the named encrypted fields; the first blank required one gives its message. */
    static Map<String, String> fields(JSONObject req, String key, String[] names, String[] required) throws Exception {
        Map<String, String> values = new HashMap<>();
        for (String n : names) {
            String v = req.optString(n);
            values.put(n, v.isEmpty() ? "" : decrypt(v, key));
        }
        for (String r : required) {
            if (values.getOrDefault(r, "").isBlank()) {
                values.put("error", r + " is required.");
                break;
            }
        }
        return values;
    }

    static JSONObject addUser(Map<String, String> f, String pin, JSONArray events) {
        for (Object o : store.getJSONArray("Users")) {
            if (((JSONObject) o).getString("Email").equalsIgnoreCase(f.get("EmailID"))) return null;
        }
        JSONObject user = new JSONObject().put("UserID", "u" + (store.getJSONArray("Users").length() + 1)).put("Email", f.get("EmailID"))
                .put("FirstName", f.get("FirstName")).put("LastName", f.get("LastName")).put("PIN", pin).put("Events", events);
        store.getJSONArray("Users").put(user);
        return user;
    }

    static JSONObject pinSignUp(JSONObject req, String key) throws Exception {
        Map<String, String> f = fields(req, key, new String[]{"FirstName", "LastName", "EmailID", "EventCode"},
                new String[]{"FirstName", "LastName", "EmailID", "EventCode"});
        if (f.containsKey("error")) return status("0", f.get("error"));
        if (req.optString("Password").isBlank()) return status("0", "Password is required.");
        for (Object o : store.getJSONArray("Events")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("EventCode").equalsIgnoreCase(f.get("EventCode"))) {
                JSONObject user = addUser(f, req.getString("Password"), new JSONArray().put(e.getString("EventID")));
                return user == null ? status("0", "This e-mail is already registered.") : status("1", "You are registered.");
            }
        }
        return status("0", "No event has this code.");
    }

    static JSONObject signUpWithAllEvents(JSONObject req, String key) throws Exception {
        Map<String, String> f = fields(req, key, new String[]{"FirstName", "LastName", "EmailID", "Password"},
                new String[]{"FirstName", "LastName", "EmailID", "Password"});
        if (f.containsKey("error")) return status("0", f.get("error"));
        JSONArray all = new JSONArray();
        for (Object o : store.getJSONArray("Events")) all.put(((JSONObject) o).getString("EventID"));
        JSONObject user = addUser(f, f.get("Password"), all);
        return user == null ? status("0", "This e-mail is already registered.") : status("1", "You are registered.").put("User", publicUser(user));
    }

    static JSONObject messages(JSONObject event, String receiverID) {
        JSONArray data = new JSONArray();
        List<String> deleted = new ArrayList<>();
        for (Object o : event.getJSONArray("Messages")) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("ReceiverID").equals(receiverID)) continue;
            if (m.optBoolean("Deleted")) deleted.add(m.getString("SenderID"));
            else data.put(m);
        }
        return status("1", "").put("Data", data).put("Deleted", String.join(",", deleted)).put("LastModifiedDate", now());
    }

    static JSONObject bookmark(JSONObject event, String userID, JSONObject req) {
        JSONArray bookmarks = event.getJSONArray("Bookmarks");
        for (int i = 0; i < bookmarks.length(); i++) {
            JSONObject b = bookmarks.getJSONObject(i);
            if (b.getString("UserID").equals(userID) && b.getString("InstanceID").equals(req.getString("instanceID"))
                    && b.getString("EntityID").equals(req.getString("entityID"))) {
                bookmarks.remove(i);
                return status("2", "Bookmark removed.");
            }
        }
        bookmarks.put(new JSONObject().put("UserID", userID).put("InstanceID", req.getString("instanceID")).put("EntityID", req.getString("entityID")));
        return status("1", "Bookmarked.");
    }

    /** Each part: the rows changed since the date the app sent, the ids deleted since, and the newest date. */
    static JSONObject part(JSONObject event, String name, String since) {
        JSONArray data = new JSONArray();
        List<String> deleted = new ArrayList<>();
        String newest = BLANK_DATE;
        for (Object o : event.getJSONArray(name)) {
            JSONObject row = (JSONObject) o;
            String modified = row.getString("LastModifiedDate");
            if (modified.compareTo(newest) > 0) newest = modified;
            if (modified.compareTo(since) <= 0) continue;
            if (row.optBoolean("Deleted")) deleted.add(row.getString("ID"));
            else data.put(new JSONObject(row.toString()).put("EventID", event.getString("EventID")));
        }
        return new JSONObject().put("DataType", name).put("LastModifiedDate", newest).put("Deleted", String.join(",", deleted)).put("Data", data);
    }

    static JSONObject incremental(JSONObject event, JSONObject user, JSONObject req) {
        JSONObject answer = status("1", "");
        for (String name : new String[]{"Menu", "AppSettings", "EntityOptions", "Nodes", "ProfileImages", "MeetingTopic", "MeetingSubTopic",
                "UsefulInfo", "Venue", "DFloorMap", "Session", "Itinerary"}) {
            answer.put(name, part(event, name, req.optString(name)));
        }
        answer.put("UserInfo", new JSONObject().put("QRForGamePath", user.optString("QRForGamePath")));
        answer.put("Tutorial", new JSONObject().put("ResultSet", event.getJSONObject("Tutorial")));
        JSONObject attendees = part(event, "Attendees", req.optString("Attendees"));
        answer.put("AttendeePage", new JSONObject().put("Attendees", attendees).put("RecordCount", String.valueOf(attendees.getJSONArray("Data").length()))
                .put("TotalPage", "1").put("CurrentPage", "1").put("NextPage", "0"));
        return answer;
    }

    static JSONObject event(String eventID) {
        for (Object o : store.getJSONArray("Events")) {
            if (((JSONObject) o).getString("EventID").equals(eventID)) return (JSONObject) o;
        }
        throw new IllegalArgumentException("no event " + eventID);
    }

    static JSONObject user(String userID) {
        for (Object o : store.getJSONArray("Users")) {
            if (((JSONObject) o).getString("UserID").equals(userID)) return (JSONObject) o;
        }
        throw new IllegalArgumentException("no user " + userID);
    }

    static JSONObject status(String code, String message) {
        return new JSONObject().put("StatusCode", code).put("Message", message);
    }

    static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The request protocol: AES (ECB, PKCS5) under the first 16 bytes of SHA-256 of the key, in hex. */
    static String decrypt(String hex, String key) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    // ---- weather, places, files ----

    static JSONObject weather(String q) {
        // Only a "lat,lng" q is read, and no key parameter is looked at. apixu also accepts a
        // place name for q and needs a key; here any other q throws, and handle() answers 500.
        String[] latLng = q.split(",");
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        double tempC = Math.round((30 - Math.abs(lat) * 0.5) * 10) / 10.0;
        double windKph = Math.round(Math.abs(lng) % 40 * 10) / 10.0;
        int offset = (int) Math.round(lng / 15);
        String[] dirs = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        JSONObject current = new JSONObject().put("temp_c", tempC).put("temp_f", Math.round((tempC * 9 / 5 + 32) * 10) / 10.0)
                .put("wind_kph", windKph).put("wind_mph", Math.round(windKph / 1.609 * 10) / 10.0)
                .put("wind_dir", dirs[(int) (Math.abs(lat + lng) % 8)]).put("humidity", (int) (40 + Math.abs(lat) % 50))
                .put("condition", new JSONObject().put("text", tempC > 20 ? "Sunny" : tempC > 5 ? "Partly cloudy" : "Light snow")
                        .put("icon", "//cms.example/weather/" + (tempC > 20 ? "sunny" : tempC > 5 ? "partlycloudy" : "snow") + ".png"));
        // The zone is a fixed-offset Etc/GMT name built from longitude / 15, rounded. For example,
        // 4.83 gives 0 and so "Etc/GMT", while 30 gives "Etc/GMT-2", with the sign flipped as in
        // the tz database. apixu instead names the region's zone, such as Europe/Paris.
        JSONObject location = new JSONObject().put("lat", lat).put("lon", lng)
                .put("tz_id", offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset))
                .put("localtime", ZonedDateTime.now(ZoneOffset.ofHours(offset)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return new JSONObject().put("location", location).put("current", current);
    }

    static void places(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        JSONArray places = store.getJSONArray("Places");
        // Ignores key, radius, type and keyword, and returns every stored place ordered by
        // straight-line distance in degrees. Google's Nearby Search filters by radius and pages
        // its results in twenties, with fields such as geometry that are left out here.
        if (path.endsWith("/nearbysearch/json")) {
            String[] at = query.get("location").split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            List<JSONObject> sorted = new ArrayList<>();
            for (Object o : places) sorted.add((JSONObject) o);
            sorted.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            JSONArray results = new JSONArray();
            for (JSONObject p : sorted) {
                results.put(new JSONObject().put("place_id", p.getString("place_id")).put("name", p.getString("name"))
                        .put("photos", new JSONArray().put(new JSONObject().put("photo_reference", p.getString("photo_reference")))));
            }
            send(ex, 200, new JSONObject().put("status", "OK").put("results", results));
            return;
        }
        for (Object o : places) {
            JSONObject p = (JSONObject) o;
            // Details carry only the phone number and the website, while Google's Place Details
            // also returns name, address, geometry and more unless the fields parameter narrows
            // it.
            if (path.endsWith("/details/json") && p.getString("place_id").equals(query.get("placeid"))) {
                send(ex, 200, new JSONObject().put("status", "OK").put("result", new JSONObject()
                        .put("international_phone_number", p.getString("international_phone_number")).put("website", p.getString("website"))));
                return;
            }
            if (path.endsWith("/photo") && p.getString("photo_reference").equals(query.get("photoreference"))) {
                file(ex, p.getString("photo"));
                return;
            }
        }
        // A miss gives HTTP 404 here, whereas Google's Places web service reports NOT_FOUND in the
        // body of a 200 reply.
        send(ex, 404, new JSONObject().put("status", "NOT_FOUND"));
    }

    static double distance(JSONObject place, double lat, double lng) {
        return Math.hypot(place.getDouble("lat") - lat, place.getDouble("lng") - lng);
    }

    static void file(HttpExchange ex, String relative) throws IOException {
        Path file = files.resolve(relative).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
