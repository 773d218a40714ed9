package familyservice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's server (the family service, see api.md): a small working replacement
 * that keeps accounts, pending registrations, circles, invites, places and notifications in
 * memory and answers the app's ApiService calls from that state. It listens on a loopback port
 * (0 = a free one) under the base address {@code http://127.0.0.1:<port>/mm}. Its SMS gateway
 * prints each verification link and keeps the last text sent to each number.
 *
 * Start it alone with {@code java -cp <classes>:<gson.jar> familyservice.FamilyService [port]},
 * or inside a JVM with {@link #start(int)}.
 */
public class FamilyService {

    /**
     * A place's radius in metres: a member whose last location lies within it is at the place.
     */
    static final double PLACE_RADIUS = 200;
    static final double EARTH_RADIUS = 6371009;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;

    private int latestVersion = 1;
    private int nextId = 1;
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private final Map<String, Registration> registrations = new HashMap<String, Registration>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final Map<String, String> sms = new HashMap<String, String>();

    /**
     * A verified account, which is also its member entry in a circle.
     */
    static class Account {
        String id;
        String name;
        String number;
        boolean marketing;
        Circle circle;
        boolean admin;
        boolean locationSharing;
        boolean previousUser;
        Double lat;
        Double lon;
        Double accuracy;
        Double battery;
        Date updated;
        Date locationUpdated;
        Date batteryUpdated;
    }

    /**
     * A number's pending registration: the last code sent and the registrations since the last
     * verification.
     */
    static class Registration {
        String name;
        boolean marketing;
        String code;
        int count;
    }

    static class Circle {
        String id;
        String name;
        final List<Account> members = new ArrayList<Account>();
        final List<Invite> invites = new ArrayList<Invite>();
        final List<Place> places = new ArrayList<Place>();
        final List<Note> notes = new ArrayList<Note>();
    }

    static class Invite {
        String id;
        String name;
        String number;
        String inviterName;
    }

    static class Place {
        String id;
        String name;
        String address;
        double lat;
        double lon;
        boolean notifyEnter;
        boolean notifyLeave;
    }

    static class Note {
        String id;
        String type;
        String memberId;
        String memberName;
        String placeId;
        String placeName;
        Date timestamp;
    }

    /**
     * A refusal: the status code and a short reason.
     */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    /**
     * Starts a service on 127.0.0.1 at the given port (0 = a free one) and prints its address.
     */
    public static FamilyService start(int port) throws IOException {
        FamilyService service = new FamilyService();
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext("/mm", service::handle);
        service.server.start();
        System.out.println("Family service at " + service.url());
        return service;
    }

    /**
     * Optional arguments: the port (default 0, a free one) and the newest client version.
     */
    public static void main(String[] args) throws IOException {
        FamilyService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            service.setLatestVersion(Integer.parseInt(args[1]));
        }
    }

    /**
     * The base address the app takes as ApiConfig's setting, ending in /mm.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mm";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last SMS text sent to the number, or null.
     */
    public synchronized String lastSms(String number) {
        return sms.get(number);
    }

    /**
     * The newest client versionCode that GET /client-versions gives (default 1, the app's own).
     */
    public synchronized void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = route(exchange);
        } catch (Refusal e) {
            status = e.status;
            answer = map("error", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = map("error", String.valueOf(e));
        }
        byte[] body = answer == null ? new byte[0]
                : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /**
     * Finds the call by method and path (ids replaced by *) and answers it; null means 200 with
     * no body.
     */
    private Object route(HttpExchange exchange) {
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getRawPath().substring("/mm".length());
        List<String> segments = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(decode(segment));
            }
        }
        String first = segments.isEmpty() ? "" : segments.get(0);
        if (segments.size() == 1 && first.equals("client-versions") && method.equals("GET")) {
            return map("version", latestVersion);
        }
        if (segments.size() == 1 && first.equals("register") && method.equals("POST")) {
            register(query.get("phone_number"), query.get("name"),
                    Boolean.parseBoolean(query.get("marketing")));
            return null;
        }
        if (segments.size() == 1 && first.equals("verify") && method.equals("POST")) {
            return verify(query.get("auth_code"), query.get("phone_number"));
        }
        Account me = tokens.get(first);
        if (me == null) {
            throw new Refusal(401, "unknown token");
        }
        List<String> ids = new ArrayList<String>();
        StringBuilder pattern = new StringBuilder(method).append(' ');
        for (int i = 1; i < segments.size(); i++) {
            String segment = segments.get(i);
            if (segment.matches("invites|invite|circle|user|place|places|notify|notifications|account|status")) {
                pattern.append(i > 1 ? "/" : "").append(segment);
            } else {
                pattern.append(i > 1 ? "/" : "").append('*');
                ids.add(segment);
            }
        }
        switch (pattern.toString()) {
            case "GET invites":
                return invites(me);
            case "PUT invite/*":
                answerInvite(me, ids.get(0), Boolean.parseBoolean(query.get("accepted")));
                return null;
            case "POST circle":
                return createCircle(me, readBody(exchange));
            case "GET circle":
                return circleJson(circleOf(me));
            case "PUT circle":
                renameCircle(me, query.get("name"));
                return null;
            case "DELETE circle/user":
                leave(me, true);
                return null;
            case "DELETE circle/user/*":
                removeUser(me, ids.get(0));
                return null;
            case "POST invite":
                sendInvite(me, query.get("phone_number"), query.get("name"));
                return null;
            case "DELETE circle/invite/*":
                revokeInvite(me, ids.get(0));
                return null;
            case "PUT user/*":
                setAdmin(me, ids.get(0), Boolean.parseBoolean(query.get("admin")));
                return null;
            case "POST circle/place":
                return addPlace(me, readBody(exchange));
            case "GET circle/places":
                return places(me);
            case "PUT circle/place/*":
                adminCircleOf(me);
                placeOf(me, ids.get(0)).name = query.get("name");
                return null;
            case "PUT circle/place/*/notify":
                Place place = placeOf(me, ids.get(0));
                place.notifyEnter = Boolean.parseBoolean(query.get("enter"));
                place.notifyLeave = Boolean.parseBoolean(query.get("leave"));
                return null;
            case "DELETE circle/place/*":
                adminCircleOf(me).places.remove(placeOf(me, ids.get(0)));
                return null;
            case "GET notifications":
                return notifications(me);
            case "PUT account":
                me.name = query.get("name");
                return null;
            case "DELETE account":
                leave(me, false);
                tokens.values().remove(me);
                return null;
            case "PUT status":
                updateStatus(me, query);
                return null;
            default:
                throw new Refusal(404, "no such call: " + pattern);
        }
    }

    /**
     * Records a pending registration with a new 6-digit code and sends the SMS.
     */
    private void register(String number, String name, boolean marketing) {
        if (isEmpty(number) || isEmpty(name)) {
            throw new Refusal(400, "phone_number and name are needed");
        }
        if (accountByNumber(number) != null) {
            throw new Refusal(422, "a verified account has this number");
        }
        Registration registration = registrations.get(number);
        if (registration == null) {
            registration = new Registration();
            registrations.put(number, registration);
        }
        if (registration.count >= 3) {
            throw new Refusal(429, "too many registrations of this number");
        }
        registration.count++;
        registration.name = name;
        registration.marketing = marketing;
        registration.code = String.valueOf(100000 + random.nextInt(900000));
        String text = "familyservice://verify?auth_code=" + registration.code;
        sms.put(number, text);
        System.out.println("SMS to " + number + ": " + text);
    }

    /**
     * Creates the account, or takes over the number's earlier one, under a new token.
     */
    private Object verify(String code, String number) {
        Registration registration = number == null ? null : registrations.get(number);
        if (registration == null || code == null || !code.equals(registration.code)) {
            throw new Refusal(404, "not the last code sent to this number");
        }
        registration.count = 0;
        Account account = accountByNumber(number);
        if (account == null) {
            account = new Account();
            account.id = newId();
            account.name = registration.name;
            account.number = number;
            account.marketing = registration.marketing;
        } else {
            tokens.values().remove(account);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return map("client_token", token, "id", account.id);
    }

    /**
     * The invites addressed to the account's number, and its previous-user flag.
     */
    private Object invites(Account me) {
        List<Object> list = new ArrayList<Object>();
        for (Circle circle : circles) {
            for (Invite invite : circle.invites) {
                if (invite.number.equals(me.number)) {
                    List<Object> users = new ArrayList<Object>();
                    for (Account member : circle.members) {
                        users.add(map("name", member.name, "number", member.number));
                    }
                    list.add(map("id", invite.id, "circle_name", circle.name,
                            "inviter_name", invite.inviterName, "users", users));
                }
            }
        }
        return map("invites", list, "previous_user", me.previousUser);
    }

    private void answerInvite(Account me, String inviteId, boolean accepted) {
        for (Circle circle : circles) {
            for (Invite invite : circle.invites) {
                if (invite.id.equals(inviteId) && invite.number.equals(me.number)) {
                    if (accepted) {
                        if (me.circle != null) {
                            throw new Refusal(409, "already in a circle");
                        }
                        join(me, circle, false);
                        addNote(circle, "circle_joined", me, null);
                    }
                    circle.invites.remove(invite);
                    return;
                }
            }
        }
        throw new Refusal(404, "no such invite to this account");
    }

    private Object createCircle(Account me, JsonObject request) {
        String name = string(request, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal(400, "the circle needs a name");
        }
        if (me.circle != null) {
            throw new Refusal(409, "already in a circle");
        }
        Circle circle = new Circle();
        circle.id = newId();
        circle.name = name;
        circles.add(circle);
        join(me, circle, true);
        if (request.has("members") && request.get("members").isJsonArray()) {
            for (JsonElement member : request.getAsJsonArray("members")) {
                addInvite(circle, me, string(member.getAsJsonObject(), "name"),
                        string(member.getAsJsonObject(), "number"));
            }
        }
        return map("id", circle.id);
    }

    private void renameCircle(Account me, String name) {
        Circle circle = adminCircleOf(me);
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal(400, "the circle needs a name");
        }
        circle.name = name;
    }

    /**
     * Takes the account out of its circle; the last one out ends the circle. A leave by the
     * account's own call is refused for the only admin while others remain.
     */
    private void leave(Account me, boolean checkAdmin) {
        Circle circle = me.circle;
        if (circle == null) {
            if (checkAdmin) {
                throw new Refusal(404, "in no circle");
            }
            return;
        }
        if (checkAdmin && me.admin && adminCount(circle) == 1 && circle.members.size() > 1) {
            throw new Refusal(409, "the only admin can't leave while others remain");
        }
        drop(me);
    }

    private void removeUser(Account me, String userId) {
        Circle circle = adminCircleOf(me);
        Account member = memberOf(circle, userId);
        drop(member);
        member.previousUser = true;
        addNote(circle, "circle_removed", member, null);
    }

    private void sendInvite(Account me, String number, String name) {
        Circle circle = adminCircleOf(me);
        for (Account member : circle.members) {
            if (member.number.equals(number)) {
                throw new Refusal(409, "already a member");
            }
        }
        for (Invite invite : circle.invites) {
            if (invite.number.equals(number)) {
                throw new Refusal(409, "already invited");
            }
        }
        addInvite(circle, me, name, number);
    }

    private void revokeInvite(Account me, String inviteId) {
        Circle circle = adminCircleOf(me);
        for (Invite invite : circle.invites) {
            if (invite.id.equals(inviteId)) {
                circle.invites.remove(invite);
                return;
            }
        }
        throw new Refusal(404, "no such invite");
    }

    private void setAdmin(Account me, String userId, boolean admin) {
        Circle circle = adminCircleOf(me);
        Account member = memberOf(circle, userId);
        if (!admin && member.admin && adminCount(circle) == 1) {
            throw new Refusal(409, "the circle would have no admin");
        }
        member.admin = admin;
    }

    private Object addPlace(Account me, JsonObject request) {
        Circle circle = adminCircleOf(me);
        String name = string(request, "name");
        if (isEmpty(name) || !has(request, "lat") || !has(request, "lon")) {
            throw new Refusal(400, "the place needs a name and coordinates");
        }
        Place place = new Place();
        place.id = newId();
        place.name = name;
        place.address = string(request, "address");
        place.lat = request.get("lat").getAsDouble();
        place.lon = request.get("lon").getAsDouble();
        place.notifyEnter = has(request, "notify_enter") && request.get("notify_enter").getAsBoolean();
        place.notifyLeave = has(request, "notify_leave") && request.get("notify_leave").getAsBoolean();
        circle.places.add(place);
        return map("id", place.id);
    }

    /**
     * The circle's places, each with the ids of the members now within its radius.
     */
    private Object places(Account me) {
        List<Object> list = new ArrayList<Object>();
        if (me.circle == null) {
            return list;
        }
        for (Place place : me.circle.places) {
            List<String> users = new ArrayList<String>();
            for (Account member : me.circle.members) {
                if (isAt(place, member.lat, member.lon)) {
                    users.add(member.id);
                }
            }
            list.add(map("id", place.id, "name", place.name, "address", place.address,
                    "lat", place.lat, "lon", place.lon, "notify_enter", place.notifyEnter,
                    "notify_leave", place.notifyLeave, "users", users));
        }
        return list;
    }

    /**
     * The circle's notifications, newest first.
     */
    private Object notifications(Account me) {
        List<Object> list = new ArrayList<Object>();
        if (me.circle == null) {
            return list;
        }
        for (Note note : me.circle.notes) {
            list.add(map("id", note.id, "type", note.type, "member_id", note.memberId,
                    "member_name", note.memberName, "place_id", note.placeId,
                    "place_name", note.placeName, "timestamp", format(note.timestamp)));
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Sets the given status values and their update times; entering or leaving a place's radius
     * makes a notification where the place's flag is on.
     */
    private void updateStatus(Account me, Map<String, String> query) {
        Date now = new Date();
        Double oldLat = me.lat;
        Double oldLon = me.lon;
        if (query.containsKey("lat") || query.containsKey("lon")) {
            me.lat = number(query.get("lat"));
            me.lon = number(query.get("lon"));
            me.locationUpdated = now;
        }
        if (query.containsKey("accuracy")) {
            me.accuracy = number(query.get("accuracy"));
        }
        if (query.containsKey("battery")) {
            me.battery = number(query.get("battery"));
            me.batteryUpdated = now;
        }
        if (query.containsKey("location_sharing")) {
            me.locationSharing = Boolean.parseBoolean(query.get("location_sharing"));
        }
        me.updated = now;
        if (me.circle == null) {
            return;
        }
        for (Place place : me.circle.places) {
            boolean before = isAt(place, oldLat, oldLon);
            boolean after = isAt(place, me.lat, me.lon);
            if (!before && after && place.notifyEnter) {
                addNote(me.circle, "circle_enter_place", me, place);
            } else if (before && !after && place.notifyLeave) {
                addNote(me.circle, "circle_leave_place", me, place);
            }
        }
    }

    private Object circleJson(Circle circle) {
        List<Object> users = new ArrayList<Object>();
        for (Account member : circle.members) {
            users.add(map("id", member.id, "name", member.name, "number", member.number,
                    "admin", member.admin, "location_sharing", member.locationSharing,
                    "updated", format(member.updated),
                    "location_updated", format(member.locationUpdated),
                    "battery_updated", format(member.batteryUpdated),
                    "lat", member.lat, "lon", member.lon, "battery", member.battery,
                    "accuracy", member.accuracy));
        }
        List<Object> invites = new ArrayList<Object>();
        for (Invite invite : circle.invites) {
            invites.add(map("id", invite.id, "name", invite.name, "number", invite.number));
        }
        return map("id", circle.id, "circle_name", circle.name, "users", users,
                "invites", invites);
    }

    private void join(Account account, Circle circle, boolean admin) {
        account.circle = circle;
        account.admin = admin;
        account.previousUser = false;
        circle.members.add(account);
    }

    private void drop(Account account) {
        Circle circle = account.circle;
        circle.members.remove(account);
        account.circle = null;
        account.admin = false;
        if (circle.members.isEmpty()) {
            circles.remove(circle);
        }
    }

    private void addInvite(Circle circle, Account inviter, String name, String number) {
        Invite invite = new Invite();
        invite.id = newId();
        invite.name = name;
        invite.number = number;
        invite.inviterName = inviter.name;
        circle.invites.add(invite);
    }

    private void addNote(Circle circle, String type, Account member, Place place) {
        Note note = new Note();
        note.id = newId();
        note.type = type;
        note.memberId = member.id;
        note.memberName = member.name;
        note.placeId = place == null ? null : place.id;
        note.placeName = place == null ? null : place.name;
        note.timestamp = new Date();
        circle.notes.add(note);
    }

    private Circle circleOf(Account me) {
        if (me.circle == null) {
            throw new Refusal(404, "in no circle");
        }
        return me.circle;
    }

    private Circle adminCircleOf(Account me) {
        Circle circle = circleOf(me);
        if (!me.admin) {
            throw new Refusal(403, "not an admin");
        }
        return circle;
    }

    private Account memberOf(Circle circle, String userId) {
        for (Account member : circle.members) {
            if (member.id.equals(userId)) {
                return member;
            }
        }
        throw new Refusal(404, "no such member");
    }

    private Place placeOf(Account me, String placeId) {
        for (Place place : circleOf(me).places) {
            if (place.id.equals(placeId)) {
                return place;
            }
        }
        throw new Refusal(404, "no such place");
    }

    private Account accountByNumber(String number) {
        for (Account account : tokens.values()) {
            if (account.number.equals(number)) {
                return account;
            }
        }
        return null;
    }

    private static int adminCount(Circle circle) {
        int count = 0;
        for (Account member : circle.members) {
            if (member.admin) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when the location lies within the place's radius (haversine distance).
     */
    static boolean isAt(Place place, Double lat, Double lon) {
        if (lat == null || lon == null) {
            return false;
        }
        double dLat = Math.toRadians(lat - place.lat);
        double dLon = Math.toRadians(lon - place.lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(place.lat)) * Math.cos(Math.toRadians(lat))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double distance = 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return distance <= PLACE_RADIUS;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /**
     * Dates as yyyy-MM-dd'T'HH:mm:ssXXX with a numeric offset (+00:00 rather than Z), or null.
     */
    static String format(Date date) {
        if (date == null) {
            return null;
        }
        String text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
        return text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+00:00" : text;
    }

    /**
     * An ordered JSON object from name, value pairs; null values are left out by Gson.
     */
    static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private static JsonObject readBody(HttpExchange exchange) {
        JsonElement body = new JsonParser().parse(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static boolean has(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    private static String string(JsonObject object, String name) {
        return has(object, name) ? object.get(name).getAsString() : null;
    }

    private static Double number(String text) {
        return isEmpty(text) ? null : Double.valueOf(text);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
