/*
 * Serves the app's HTTP calls on one MockWebServer and the map SDK's https calls on a second one
 * at the next port. start() also makes that second server's certificate trusted through
 * HttpsURLConnection's default socket factory for the whole JVM. dispatch answers file, banner,
 * notice, map and crash-log paths without a session. Other api paths need an Authorization header
 * equal to "W1 " + tid + token from a login or join, which selects the parent and that parent's
 * watches before the switch on the path. State lives in in-memory maps, ids come from one shared
 * nextId counter, and dispatch and the state-seeding and reading methods are synchronized on the
 * instance.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Stands in for the watch service's server (the W1 REST API, the websocket route server and the
 * live-message socket) on this machine, for the tests and the start. It keeps what the app sends
 * in memory (the parent, watches, contacts, places, alarms, talk messages, settings) and answers
 * from it in the server's envelope {"statusCode","code","message","data"}; errors are W1ServerError
 * bodies. Frames for the app go out with send(). Watches pair through the transactions they show
 * as QR codes (newTransaction, qrCode) or through a legal parent's invitation (invite). Parents are
 * kept by their provider account, which the login SDK stand-in's tokens name; each request acts as
 * the parent of its session. A watch's device info is the firmware version it reports
 * (reportFirmware), given in its parents' watch lists. The older map SDK gets its map info and plain
 * tiles from here.
 */
public class WatchServer extends Dispatcher {
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final int MAX_LAW_PARENTS = 2;
    private static final int MAX_NORMAL_PARENTS = 4;
    private static final int TALK_PAGE = 20;
    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /** The map SDK asks its open API host (R.string.map_api_host) over https: the map host's certificate, and
     * this machine's trust in it beside the platform's. */
    private static final HeldCertificate MAP_CERTIFICATE = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
    private static final SSLSocketFactory MAP_HOST = new HandshakeCertificates.Builder().heldCertificate(MAP_CERTIFICATE).build().sslSocketFactory();
    private static final SSLSocketFactory MAP_CLIENT = new HandshakeCertificates.Builder()
            .addTrustedCertificate(MAP_CERTIFICATE.certificate()).addPlatformTrustedCertificates().build().sslSocketFactory();

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer mapServer = new MockWebServer();
    private final Gson gson = new Gson();

    /** The parent of the request's session, and that parent's watches. */
    private JsonObject parent;
    private Map<String, JsonObject> watches = new LinkedHashMap<>();
    private final Map<String, JsonObject> parents = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> watchesOf = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private String tid;
    private String pushToken;
    private String notifyType = "monthly";
    private int nextId = 1;
    private final Map<String, List<JsonObject>> contacts = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> places = new LinkedHashMap<>();
    private final Map<String, JsonObject> alarms = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> invitees = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> friends = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> calls = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> cardRecords = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> locationUses = new LinkedHashMap<>();
    private final Map<String, Integer> passwordResets = new LinkedHashMap<>();
    private final List<JsonObject> spots = new ArrayList<>();
    private final Map<String, JsonObject> status = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> locations = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> talks = new LinkedHashMap<>();
    private final Map<String, String> lastRead = new LinkedHashMap<>();
    private final Map<Integer, String> parentRead = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JsonObject> deletedWatches = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    private final Map<String, JsonObject> previousRelations = new LinkedHashMap<>();
    private final List<JsonObject> wrongLocations = new ArrayList<>();
    private final JsonArray banners = new JsonArray();
    private JsonObject popup = object("url", "");
    private final Map<String, List<JsonObject>> notices = new LinkedHashMap<>();
    private final List<String> crashReports = new ArrayList<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> texts = new LinkedHashMap<>();
    private final Random random = new Random();
    private volatile WebSocket socket;

    public static WatchServer start(int port) throws IOException {
        WatchServer stub = new WatchServer();
        stub.server.setDispatcher(stub);
        stub.server.start(port);
        // the map host answers over https on the next port; this machine trusts its certificate
        stub.mapServer.setDispatcher(stub);
        stub.mapServer.useHttps(MAP_HOST, false);
        stub.mapServer.start(port + 1);
        HttpsURLConnection.setDefaultSSLSocketFactory(MAP_CLIENT);
        return stub;
    }

    public void stop() throws IOException {
        server.shutdown();
        mapServer.shutdown();
    }

    public MockWebServer getServer() {
        return server;
    }

    /** Sends a text frame to the app over the open socket; false when no socket is open. */
    public boolean send(String frame) {
        WebSocket current = socket;
        return current != null && current.send(frame);
    }

    public boolean isSocketOpen() {
        return socket != null;
    }

    /**
     * A position the watch reported at a time, as the location history shows it: at one of the
     * watch's places it stays there (STAY_MY_PLACE, visits of one place share a dupId), elsewhere
     * it moves; named after the nearest spot, with the named watch friends who were near.
     */
    public synchronized String addLocation(String watchUserId, Date at, double latitude, double longitude, String... friendNames) {
        JsonObject location = new JsonObject();
        String id = String.valueOf(nextId++);
        String time = new SimpleDateFormat(DATE).format(at);
        location.addProperty("id", id);
        location.addProperty("type", "one");
        location.addProperty("posAt", time);
        location.addProperty("startTime", time);
        location.addProperty("endTime", time);
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        location.addProperty("latitudeRepresent", latitude);
        location.addProperty("longitudeRepresent", longitude);
        location.add("battery", statusOf(watchUserId).get("batteryPercent"));
        location.addProperty("posMethod", "GPS");
        JsonArray myPlaces = new JsonArray();
        for (JsonObject place : listOf(places, watchUserId)) {
            if (distance(latitude, longitude, place) < 100) {
                myPlaces.add(place.get("id"));
                location.addProperty("dupId", "place" + place.get("id"));
            }
        }
        location.addProperty("state", myPlaces.size() > 0 ? "STAY_MY_PLACE" : "MOVE");
        location.add("myPlaces", myPlaces);
        JsonObject spot = nearestSpot(latitude, longitude);
        location.addProperty("location", spot == null ? "" : str(spot, "name"));
        location.addProperty("address", spot == null ? "" : address(spot));
        JsonArray near = new JsonArray();
        for (String name : friendNames) {
            JsonObject friend = find(listOf(friends, watchUserId), "name", name);
            JsonObject watchFriend = object("watchFriendId", str(friend, "targetId"));
            watchFriend.addProperty("watchFriendName", name);
            watchFriend.addProperty("watchFriendPhoneNo", str(friend, "phone"));
            watchFriend.addProperty("latitude", latitude);
            watchFriend.addProperty("longitude", longitude);
            near.add(watchFriend);
        }
        location.add("watchFriends", near);
        listOf(locations, watchUserId).add(location);
        return id;
    }

    /** The watch found its position after a locate-now request: kept, and the app is told over the socket. */
    public synchronized void reportPosition(String watchUserId, double latitude, double longitude) {
        addLocation(watchUserId, new Date(), latitude, longitude);
        JsonObject done = object("type", "POSITIONING_DONE");
        done.addProperty("failed", false);
        send(frame("CMD", watchUserId, null, done));
    }

    /** The phone number of the watch's own SIM, as the watch reports it. */
    public synchronized void setWatchPhone(String watchUserId, String phone) {
        watches.get(watchUserId).addProperty("phone", phone);
    }

    /** The firmware version the watch reports: its device info in the watch lists of its parents. */
    public synchronized void reportFirmware(String watchUserId, String fwVersion) {
        JsonObject info = object("watchUserId", watchUserId);
        info.addProperty("fwVersion", fwVersion);
        devices.get(watchUserId).add("watchDeviceInfo", info);
    }

    /** When the watch was paired: its history can be looked at from that day on. */
    public synchronized void setPairedAt(String watchUserId, Date at) {
        watches.get(watchUserId).addProperty("pairedAt", new SimpleDateFormat(DATE).format(at));
    }

    /** The watch was reset on the watch itself: it leaves the parent's watches, has no parents any more and is reported once. */
    public synchronized void resetWatch(String watchUserId) {
        JsonObject watch = watches.remove(watchUserId);
        noParents(watchUserId);
        if (watch != null) {
            deletedWatches.add(object("name", str(watch, "name")));
            previousRelations.put(watchUserId, watch);
        }
    }

    /** A watch known to the server: its child's profile (null for a new watch) and its legal and normal parents of other accounts; returns its user id. */
    public synchronized String addWatch(String name, String birth, int lawParents, int normalParents) {
        JsonObject device = device(null);
        device.addProperty("name", name);
        device.addProperty("birth", birth);
        device.addProperty("lawParents", lawParents);
        device.addProperty("normalParents", normalParents);
        return str(device, "userId");
    }

    /** A parent of another account paired with the watch on their own phone, as a legal or a normal parent; returns their user id. */
    public synchronized String addParent(String watchUserId, String name, String phone, String relationName, boolean lawParent) {
        JsonObject other = person("u" + nextId++, "LAW_PARENT", name, phone);
        parents.put("account " + str(other, "userId"), other);
        JsonObject device = devices.get(watchUserId);
        String count = lawParent ? "lawParents" : "normalParents";
        device.addProperty(count, device.get(count).getAsInt() + 1);
        JsonObject watch = person(watchUserId, "C", str(device, "name"), null);
        watch.addProperty("relationName", relationName);
        watch.addProperty("lawParents", lawParent);
        watchesOf(other).put(watchUserId, watch);
        return str(other, "userId");
    }

    /** The watch (null: a new one) asks to be paired and gets a transaction, which it shows as a QR code (qrCode). */
    public synchronized String newTransaction(String watchUserId) {
        JsonObject transaction = object("transactionId", "tx" + nextId++);
        transaction.addProperty("transactionSecret", UUID.randomUUID().toString());
        transaction.addProperty("watchUserId", str(device(watchUserId), "userId"));
        transactions.put(str(transaction, "transactionId"), transaction);
        return str(transaction, "transactionId");
    }

    /** The text of the QR code the watch shows for its transaction. */
    public synchronized String qrCode(String transactionId) {
        JsonObject qr = object("transactionId", transactionId);
        qr.addProperty("transactionSecret", str(transactions.get(transactionId), "transactionSecret"));
        return qr.toString();
    }

    /** A legal parent of the watch invites this parent: the child is among the parent's watches as type IK until paired; returns the invitation's id. */
    public synchronized long invite(String watchUserId, String relationName) {
        JsonObject device = devices.get(watchUserId);
        JsonObject invitation = person(watchUserId, "IK", str(device, "name"), null);
        invitation.addProperty("birth", str(device, "birth"));
        invitation.addProperty("relationName", relationName);
        watches.put(watchUserId, invitation);
        return invitation.get("id").getAsLong();
    }

    /** An in-app banner (key banner1 or banner2) with its image kept among the files, the page it links to and that page's title. */
    public synchronized void addBanner(String key, byte[] image, String link, String title) {
        JsonObject banner = object("key", key);
        banner.addProperty("url", keepFile(image));
        banner.addProperty("link", link);
        banner.addProperty("title", title);
        banners.add(banner);
    }

    /** The daily in-app popup. */
    public synchronized void setPopup(byte[] image, String link, String title) {
        popup = object("url", keepFile(image));
        popup.addProperty("link", link);
        popup.addProperty("title", title);
    }

    private String keepFile(byte[] bytes) {
        String name = "static" + nextId++;
        files.put(name, bytes);
        return server.url("files/" + name).toString();
    }

    /** A watch friend who may be allowed to see the child's location (status ON, OFF or WAIT). */
    public synchronized void addFriend(String watchUserId, String name, String status) {
        addFriend(watchUserId, name, status, null);
    }

    /** A watch friend with the phone number of their watch. */
    public synchronized void addFriend(String watchUserId, String name, String status, String phone) {
        JsonObject friend = object("targetId", "f" + nextId++);
        friend.addProperty("phone", phone);
        friend.addProperty("name", name);
        friend.addProperty("status", status);
        friend.addProperty("locationViewPermission", status.equals("ON"));
        listOf(friends, watchUserId).add(friend);
    }

    /** A call the watch made or took (callType CALL, CANCEL or ABSENCE; subType SEND or RECEIVE). */
    public synchronized void addCall(String watchUserId, String name, String callType, String subType, long timestamp, double duration, Double latitude, Double longitude) {
        JsonObject call = object("name", name);
        call.addProperty("callType", callType);
        call.addProperty("subType", subType);
        call.addProperty("timestamp", timestamp);
        call.addProperty("duration", duration);
        call.addProperty("userId", "c" + nextId++);
        call.addProperty("latitude", latitude == null ? null : String.valueOf(latitude));
        call.addProperty("longitude", longitude == null ? null : String.valueOf(longitude));
        listOf(calls, watchUserId).add(call);
    }

    /** A transit-card record (type "02"/"05" top-up, other payment); the balance follows it. */
    public synchronized void addCardRecord(String watchUserId, String type, int amount) {
        List<JsonObject> records = listOf(cardRecords, watchUserId);
        int balance = statusOf(watchUserId).get("cashbeeBalance").getAsInt() + (type.equals("02") || type.equals("05") ? amount : -amount);
        statusOf(watchUserId).addProperty("cashbeeBalance", balance);
        JsonObject record = object("userId", watchUserId);
        record.addProperty("type", type);
        record.addProperty("tranAccount", amount);
        record.addProperty("balance", balance);
        record.addProperty("trSeq", String.valueOf(nextId++));
        record.addProperty("recordedAt", now());
        records.add(0, record);
    }

    /** One use of the child's location, kept under its month ("202612") and its time key ("202612031530"), with who supplied it. */
    public synchronized void addLocationUse(String month, String day, String receiver, String purpose, String supplier) {
        JsonObject use = new JsonObject();
        JsonArray receivers = new JsonArray();
        receivers.add(receiver);
        JsonArray purposes = new JsonArray();
        purposes.add(purpose);
        use.add("receivers", receivers);
        use.add("purposes", purposes);
        use.addProperty("supplier", supplier);
        listOf(locationUses, "month " + month).add(use);
        listOf(locationUses, "day " + day).add(use);
    }

    /** A named spot with its addresses, for reverse geocoding and search. */
    public synchronized void addSpot(String name, String area1, String area2, String area3, String road, String number, double latitude, double longitude) {
        JsonObject spot = object("name", name);
        spot.addProperty("area1", area1);
        spot.addProperty("area2", area2);
        spot.addProperty("area3", area3);
        spot.addProperty("road", road);
        spot.addProperty("number", number);
        spot.addProperty("latitude", latitude);
        spot.addProperty("longitude", longitude);
        spots.add(spot);
    }

    /** The watch's reported state (battery, face, character set ...), for the tests to set. */
    public synchronized JsonObject watchStatus(String watchUserId) {
        return statusOf(watchUserId);
    }

    /** The stored state of one watch's settings, for the tests to read. */
    public synchronized JsonObject alarmOf(String watchUserId) {
        return alarms.get(watchUserId);
    }

    public synchronized List<JsonObject> guardiansOf(String watchUserId) {
        return new ArrayList<>(listOf(invitees, watchUserId));
    }

    public synchronized List<JsonObject> friendsOf(String watchUserId) {
        return new ArrayList<>(listOf(friends, watchUserId));
    }

    /** The wrong positions the app reported: the location's id and where it should have been. */
    public synchronized List<JsonObject> wrongLocationReports() {
        return new ArrayList<>(wrongLocations);
    }

    public synchronized String notifyType() {
        return notifyType;
    }

    /** A notice of an app id shown from now for 30 days (type 1 normal, 2 popup, 3 event, 4 update), for OS versions ("4.4,5.0") or ALL; more fields go on the one returned. */
    public synchronized JsonObject addNotice(String app, int type, String osVersion, String title, String content, String body) {
        Date start = new Date();
        JsonObject notice = object("seq", nextId++);
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("body", body);
        notice.addProperty("linkURL", "null");
        notice.addProperty("osVersion", osVersion);
        notice.addProperty("expsStartDate", new SimpleDateFormat("yyyy-MM-dd").format(start));
        notice.addProperty("expsEndDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(start.getTime() + 30L * 24 * 3600 * 1000)));
        notice.addProperty("expsStartTime", new SimpleDateFormat("HH:mm").format(start));
        notice.addProperty("expsEndTime", "23:59");
        listOf(notices, app).add(notice);
        return notice;
    }

    /** The last code texted to the phone, as its owner reads it there. */
    public synchronized String lastText(String phone) {
        return texts.get(phone);
    }

    private String text(String phone, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        texts.put(phone, code.toString());
        return code.toString();
    }

    /** The crash reports the collector got, as posted. */
    public synchronized List<String> crashReports() {
        return new ArrayList<>(crashReports);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = String.join("/", url.pathSegments());
        Map<String, String> p = params(request);
        if (path.equals("ws")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    socket = webSocket;
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, reason);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    socket = null;
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    socket = null;
                }
            });
        }
        if (path.startsWith("files/")) {
            byte[] bytes = files.get(path.substring(6));
            return bytes == null ? error(404, -1, "no such file") : new MockResponse().setBody(new Buffer().write(bytes));
        }
        if (path.equals("static/inapp-banner/inapp-banner.json")) {
            return new MockResponse().setBody(object("bannerInfo", banners).toString());
        }
        if (path.equals("static/inapp-banner/inapp-popup.json")) {
            return new MockResponse().setBody(object("popupInfo", popup).toString());
        }
        if (path.equals("moaNotice/moa/list.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><notices>");
            for (JsonObject notice : listOf(notices, p.get("app"))) {
                xml.append("<notice>");
                for (Map.Entry<String, JsonElement> field : notice.entrySet()) {
                    xml.append('<').append(field.getKey()).append('>').append(xmlText(field.getValue().getAsString())).append("</").append(field.getKey()).append('>');
                }
                xml.append("</notice>");
            }
            return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(xml.append("</notices>").toString());
        }
        if (path.equals("moaNotice/moa/count.xml")) {
            // the app's notices for all versions or the OS version sent, shown since the app last read the list (minute precision, as it sends it)
            String read = p.get("readDate") + " " + p.get("readTime");
            int count = 0;
            for (JsonObject notice : listOf(notices, p.get("app"))) {
                boolean forThisOs = false;
                for (String version : str(notice, "osVersion").split(",")) {
                    forThisOs |= version.equalsIgnoreCase("ALL") || p.get("osVer").equals(version) || p.get("osVer").startsWith(version + ".");
                }
                if (forThisOs && (str(notice, "expsStartDate") + " " + str(notice, "expsStartTime")).compareTo(read) >= 0) {
                    count++;
                }
            }
            return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8")
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><count>" + count + "</count></result>");
        }
        if (path.equals("v1/map/mapInfo.xml")) {
            // the map's version and its tile host (this server, over http) with the tiles' paths on it
            return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8")
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><last_version>1</last_version><host>"
                            + server.getHostName() + ":" + server.getPort() + "</host><path_256>/tiles/256</path_256><path_512>/tiles/512</path_512>"
                            + "<path_legacy_256>/tiles/legacy</path_legacy_256>"
                            + "<layer><name>bl_vc_hb</name><legacy_path>/bl_vc_hb</legacy_path></layer></result>");
        }
        if (path.startsWith("tiles/")) {
            // .../{traffic level}/{format: 0 png, 1 jpeg}/{zoom}/{x}/{y}/{layers}: one plain 256 px tile
            String format = url.pathSegments().size() > 4 && url.pathSegments().get(4).equals("1") ? "jpeg" : "png";
            return new MockResponse().setHeader("Content-Type", "image/" + format).setBody(new Buffer().write(tileImage(format)));
        }
        if (path.equals("nelo/log") && request.getMethod().equals("POST")) {
            crashReports.add(request.getBody().clone().readUtf8());
            return new MockResponse();
        }
        JsonObject signedIn = sessions.get(request.getHeader("Authorization"));
        if (signedIn != null) {
            select(signedIn);
        } else if (!isOpenPath(path)) {
            return error(401, -10, "expired session");
        }
        String watchId = p.get("watchUserId");
        // settings paths that carry the watch as their last segment
        for (String prefix : new String[]{"api/settings/watch_alarm/", "api/settings/watch_alarm_init/", "api/settings/watch_password_init/"}) {
            if (path.startsWith(prefix)) {
                watchId = path.substring(prefix.length());
                path = prefix.substring(0, prefix.length() - 1);
            }
        }
        switch (path) {
            // account
            case "api/mobile/login":
                if (!parents.containsKey(accountOf(p.get("oauthToken")))) {
                    return error(400, -4, "not joined user");
                }
                select(parents.get(accountOf(p.get("oauthToken"))));
                pushToken = p.get("pushToken");
                return ok(session());
            case "api/mobile/join":
                if (parents.containsKey(accountOf(p.get("oauthToken")))) {
                    return error(400, -7, "already joined");
                }
                select(person("u" + nextId++, "LAW_PARENT", p.get("name"), null));
                parents.put(accountOf(p.get("oauthToken")), parent);
                parent.addProperty("pictureUrl", keepPicture(request));
                pushToken = p.get("pushToken");
                return ok(session());
            case "api/mobile/send_sms_verification":
                String tradeId = "trade" + nextId++;
                codes.put(tradeId, text(p.get("phone"), 6));
                return ok(object("tradeId", tradeId));
            case "api/mobile/check_sms_verification":
                if (codes.get(p.get("tradeId")) == null || !codes.get(p.get("tradeId")).equals(p.get("smsVal"))) {
                    return error(400, -4, "wrong code");
                }
                if (parent == null) {
                    parent = person("u" + nextId++, "LAW_PARENT", p.get("name"), p.get("phone"));
                }
                parent.addProperty("phone", p.get("phone"));
                parent.addProperty("birth", p.get("birth"));
                return ok(session());
            case "api/mobile/check_phone_duplicated":
                if (parent != null && p.get("phone").equals(str(parent, "phone"))) {
                    return error(400, -14, "phone already joined");
                }
                return ok(null);
            case "api/otp":
                codes.put("otp " + request.getHeader("Authorization"), text(p.get("phone"), Integer.parseInt(p.get("length"))));
                codes.put("otp phone " + request.getHeader("Authorization"), p.get("phone"));
                return ok(null);
            case "api/check_otp":
                if (codes.get("otp " + request.getHeader("Authorization")) == null || !codes.get("otp " + request.getHeader("Authorization")).equals(p.get("otpInt"))) {
                    return error(400, -4, "wrong code");
                }
                if (parent != null) {
                    parent.addProperty("phone", codes.get("otp phone " + request.getHeader("Authorization")));
                }
                return ok(null);
            case "api/mobile/initialize":
            case "api/client/launchingAt":
            case "api/location/mobile/update_geo_location":
                return ok(null);
            case "api/location/report_wrong_location":
                boolean known = false;
                for (List<JsonObject> history : locations.values()) {
                    known |= find(history, "id", p.get("locationId")) != null;
                }
                if (!known) {
                    return error(400, -1, "no such location");
                }
                JsonObject report = object("locationId", p.get("locationId"));
                report.addProperty("latitude", p.get("latitude"));
                report.addProperty("longitude", p.get("longitude"));
                wrongLocations.add(report);
                return ok(null);
            case "api/pairing/mobile/invite_parents":
                JsonArray invitedParents = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonArray();
                for (JsonElement invited : invitedParents) {
                    String phone = str(invited.getAsJsonObject(), "phone");
                    if (phone != null && find(listOf(invitees, watchId), "phone", phone) != null) {
                        return error(400, -1, "the phone is already invited");
                    }
                }
                for (JsonElement invited : invitedParents) {
                    JsonObject guardian = person("i" + nextId, "IG", str(invited.getAsJsonObject(), "name"), str(invited.getAsJsonObject(), "phone"));
                    guardian.addProperty("locationViewPermission", false);
                    listOf(invitees, watchId).add(guardian);
                    // the watch's parents hear of it in the watch's channel
                    addBotTalk(watchId, "SEND_INVITE_MESSAGE", "TEXT", str(parent, "name") + " invited " + str(guardian, "name"), "");
                }
                return ok(null);
            case "api/mobile/device/update_push_token":
                pushToken = p.get("pushToken");
                return ok(null);
            case "api/mobile/logout":
                sessions.remove(request.getHeader("Authorization"));
                return ok(null);
            case "api/mobile/leave":
                parents.values().remove(parent);
                sessions.values().removeIf(parent::equals);
                watches.clear();
                parent = null;
                return ok(null);
            // watches, contacts, parents
            case "api/contact/get_my_watches":
                return ok(watchList(watches.values()));
            case "api/contact/get_watch_contacts":
                return ok(listOf(contacts, watchId));
            case "api/contact/get_watch_parents":
                List<JsonObject> guardians = parentsOf(watchId);
                guardians.addAll(listOf(invitees, watchId));
                return ok(guardians);
            case "api/contact/add_normal_contact":
            case "api/contact/modify_normal_contact":
                for (JsonObject contact : listOf(contacts, watchId)) {
                    // a number is the same whatever its hyphens
                    if (p.get("phone").replaceAll("\\D", "").equals(String.valueOf(str(contact, "phone")).replaceAll("\\D", "")) && !String.valueOf(contact.get("id")).equals(p.get("contactId"))) {
                        return error(400, -20101, "phone already in the phonebook");
                    }
                    if (p.get("name").equals(str(contact, "name")) && !String.valueOf(contact.get("id")).equals(p.get("contactId"))) {
                        return error(400, -20102, "name already in the phonebook");
                    }
                }
                JsonObject contact = find(listOf(contacts, watchId), p.get("contactId"));
                if (contact == null) {
                    contact = person("c" + nextId, "CONTACT", null, null);
                    listOf(contacts, watchId).add(contact);
                }
                contact.addProperty("name", p.get("name"));
                contact.addProperty("phone", p.get("phone"));
                if (hasPicture(request)) {
                    contact.addProperty("pictureUrl", keepPicture(request));
                }
                return ok(null);
            case "api/contact/delete_contact":
                boolean removed = listOf(contacts, watchId).remove(find(listOf(contacts, watchId), p.get("contactId")));
                removed |= listOf(invitees, watchId).remove(find(listOf(invitees, watchId), p.get("contactId")));
                if (watches.containsKey(watchId) && String.valueOf(watches.get(watchId).get("id")).equals(p.get("contactId"))) {
                    watches.remove(watchId);
                    removed = true;
                }
                // a parent of the watch: that parent's pairing ends
                JsonObject pairing = pairingOf(watchId, p.get("contactId"));
                if (pairing != null) {
                    String count = pairing.get("lawParents").getAsBoolean() ? "lawParents" : "normalParents";
                    devices.get(watchId).addProperty(count, devices.get(watchId).get(count).getAsInt() - 1);
                    for (Map<String, JsonObject> paired : watchesOf.values()) {
                        paired.values().remove(pairing);
                    }
                    removed = true;
                }
                return removed ? ok(null) : error(400, -1, "no such contact");
            case "api/contact/set_location_privilege":
                JsonObject guardian = find(listOf(invitees, watchId), p.get("contactId"));
                // or a parent of the watch: that parent's permission on this watch
                if (guardian == null) {
                    guardian = pairingOf(watchId, p.get("contactId"));
                }
                if (guardian == null) {
                    return error(400, -1, "no such guardian");
                }
                guardian.addProperty("locationViewPermission", Boolean.parseBoolean(p.get("locationViewPermission")));
                return ok(null);
            // dashboard and location
            case "api/dashboard/mobile":
                JsonObject dashboard = new JsonObject();
                dashboard.add("watchStatus", statusOf(watchId));
                dashboard.add("watchFace", statusOf(watchId).has("watchFace") ? statusOf(watchId).get("watchFace") : new com.google.gson.JsonPrimitive(1));
                List<JsonObject> history = listOf(locations, watchId);
                // the places scheduled on today's weekday
                JsonArray today = new JsonArray();
                String weekday = DAYS[java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1];
                for (JsonElement place : placesFrom(watchId, history)) {
                    if (place.getAsJsonObject().has(weekday) && place.getAsJsonObject().get(weekday).getAsBoolean()) {
                        today.add(place);
                    }
                }
                dashboard.add("todayScheduled", today);
                dashboard.addProperty("myPlaceCount", listOf(places, watchId).size());
                dashboard.addProperty("contactCount", listOf(contacts, watchId).size());
                dashboard.add("talkUsers", talkUsers(watchId, null));
                // who the watch called or was called by, each once at their latest call, the latest last
                Map<String, JsonObject> callUsers = new LinkedHashMap<>();
                List<JsonObject> byTime = new ArrayList<>(listOf(calls, watchId));
                byTime.sort((a, b) -> Long.compare(a.get("timestamp").getAsLong(), b.get("timestamp").getAsLong()));
                for (JsonObject call : byTime) {
                    JsonObject user = object("userId", str(call, "userId"));
                    for (String key : new String[]{"name", "pictureUrl", "callType", "subType"}) {
                        user.add(key, call.get(key));
                    }
                    callUsers.remove(str(call, "name"));
                    callUsers.put(str(call, "name"), user);
                }
                dashboard.add("callUsers", gson.toJsonTree(new ArrayList<>(callUsers.values())));
                if (!history.isEmpty()) {
                    JsonObject last = history.get(history.size() - 1);
                    JsonObject lastest = object("recordedAt", str(last, "posAt"));
                    lastest.add("latitude", last.get("latitude"));
                    lastest.add("longitude", last.get("longitude"));
                    // the places the watch is at, when it is at one
                    JsonArray at = new JsonArray();
                    for (JsonElement placeId : last.getAsJsonArray("myPlaces")) {
                        JsonObject atPlace = find(listOf(places, watchId), placeId.getAsString());
                        if (atPlace != null) {
                            at.add(atPlace);
                        }
                    }
                    if (at.size() > 0) {
                        lastest.add("myPlaces", at);
                    }
                    dashboard.add("lastestLocation", lastest);
                }
                return ok(dashboard);
            case "api/settings/update_parent_status":
                parent.addProperty("locationViewPermission", "1".equals(p.get("viewPermission")));
                return ok(null);
            case "api/location/force_positioning":
                // the watch answers later (reportPosition)
                return envelope(200, null).setBody(withTop(null, "cmdId", "cmd" + nextId++));
            case "api/status/send_watch_mode_change":
                statusOf(watchId).addProperty(p.get("mode"), Integer.parseInt(p.get("value")));
                JsonObject mode = object("type", "CMD");
                JsonObject cmd = object("mode", p.get("mode"));
                cmd.addProperty("value", Integer.parseInt(p.get("value")));
                mode.add("cmd", cmd);
                send(frame("CMD", watchId, null, mode));
                return ok(null);
            case "api/location/get_by_date_v2":
                JsonObject byDate = new JsonObject();
                byDate.add("histories", gson.toJsonTree(onDay(listOf(locations, watchId), p.get("date"))));
                byDate.add("myPlaces", placesFrom(watchId, listOf(locations, watchId)));
                return ok(byDate);
            case "api/location/get_by_date":
                // the first version: the places a fix is at come whole, with isMyPlace
                JsonArray v1 = new JsonArray();
                for (JsonObject location : onDay(listOf(locations, watchId), p.get("date"))) {
                    JsonObject copy = location.deepCopy();
                    JsonArray at = new JsonArray();
                    for (JsonElement placeId : location.getAsJsonArray("myPlaces")) {
                        at.add(find(listOf(places, watchId), placeId.getAsString()));
                    }
                    copy.add("myPlaces", at);
                    copy.addProperty("isMyPlace", at.size() > 0);
                    v1.add(copy);
                }
                return ok(v1);
            // pairing
            case "api/pairing/get_disconnected_watches":
                JsonObject deleted = object("deletedWatches", gson.toJsonTree(deletedWatches));
                deletedWatches.clear();
                return ok(deleted);
            case "api/pairing/mobile/check_previous_relation":
                // by the pairing transaction, or by the invitation's id when there is none
                String relationOf = p.get("transactionId") == null || p.get("transactionId").isEmpty()
                        ? str(find(new ArrayList<>(watches.values()), p.get("id")), "userId")
                        : str(transactions.get(p.get("transactionId")), "watchUserId");
                JsonObject before = relationOf == null ? null : previousRelations.get(relationOf);
                JsonObject previous = new JsonObject();
                previous.addProperty("isPreviousRelation", before != null);
                if (before != null) {
                    for (String key : new String[]{"userId", "name", "birth", "relationName", "pictureUrl"}) {
                        previous.add(key, before.get(key));
                    }
                }
                return ok(previous);
            case "api/pairing/mobile/start_pairing":
                JsonObject transaction = transactions.get(p.get("transactionId"));
                MockResponse refused = refusePairing(transaction);
                if (refused != null) {
                    return refused;
                }
                JsonObject device = devices.get(str(transaction, "watchUserId"));
                JsonObject start = new JsonObject();
                start.addProperty("hasProfile", str(device, "name") != null);
                start.addProperty("moreLawParentsAllowed", device.get("lawParents").getAsInt() < MAX_LAW_PARENTS);
                start.addProperty("moreNormalParentsAllowed", device.get("normalParents").getAsInt() < MAX_NORMAL_PARENTS);
                start.addProperty("name", str(device, "name"));
                start.addProperty("birth", str(device, "birth"));
                start.addProperty("pictureUri", str(device, "pictureUrl"));
                return ok(start);
            case "api/pairing/mobile/check_location":
                transaction = transactions.get(p.get("transactionId"));
                if (transaction == null) {
                    return error(400, -30001, "no such pairing");
                }
                List<JsonObject> reported = listOf(locations, str(transaction, "watchUserId"));
                if (reported.isEmpty()) {
                    return error(401, 0, "the watch has not reported its position yet");
                }
                JsonObject last = reported.get(reported.size() - 1);
                if (Math.hypot(last.get("latitude").getAsDouble() - Double.parseDouble(p.get("latitude")),
                        last.get("longitude").getAsDouble() - Double.parseDouble(p.get("longitude"))) > 0.01) {
                    return error(400, 0, "the phone is not near the watch");
                }
                return ok(null);
            case "api/pairing/mobile/do_pairing_as_lawparent":
                transaction = transactions.get(p.get("transactionId"));
                refused = refusePairing(transaction);
                if (refused == null && devices.get(str(transaction, "watchUserId")).get("lawParents").getAsInt() >= MAX_LAW_PARENTS) {
                    refused = error(400, -30015, "the watch has all its legal parents");
                }
                if (refused != null) {
                    return refused;
                }
                transaction.addProperty("pairedAt", now());
                return ok(object("watchUserId", pair(str(transaction, "watchUserId"), p, request, true)));
            case "api/pairing/mobile/do_pairing_as_normalparent":
                JsonObject invitation = find(new ArrayList<>(watches.values()), p.get("id"));
                if (invitation == null || !"IK".equals(str(invitation, "type"))) {
                    return error(400, -30006, "the invitation was cancelled");
                }
                return ok(object("watchUserId", pair(str(invitation, "userId"), p, request, false)));
            case "api/pairing/disconnect_pairing_all":
                if (watches.containsKey(watchId)) {
                    previousRelations.put(watchId, watches.remove(watchId));
                    noParents(watchId);
                }
                return ok(null);
            // places
            case "api/place/my_places":
                return ok(listOf(places, watchId));
            case "api/place/delete_my_place":
                listOf(places, watchId).remove(find(listOf(places, watchId), p.get("placeId")));
                return ok(null);
            case "api/place/check_duplicate_post":
                // another place of the watch within about 50 m
                boolean duplicate = false;
                for (JsonObject place : listOf(places, watchId)) {
                    duplicate |= !String.valueOf(place.get("id")).equals(p.get("myPlaceId"))
                            && Math.hypot(Double.parseDouble(p.get("latitude")) - Double.parseDouble(str(place, "latitude")),
                            Double.parseDouble(p.get("longitude")) - Double.parseDouble(str(place, "longitude"))) < 0.0005;
                }
                JsonObject dup = new JsonObject();
                dup.addProperty("duplicate", duplicate);
                return ok(dup);
            case "api/place/add_my_place":
            case "api/place/modify_my_place":
                JsonObject place = find(listOf(places, watchId), p.get("placeId"));
                if (place == null && path.endsWith("modify_my_place")) {
                    return error(400, -1, "no such place");
                }
                if (place == null) {
                    place = new JsonObject();
                    place.addProperty("id", nextId++);
                    place.addProperty("createdAt", now());
                    listOf(places, watchId).add(place);
                }
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().equals("watchUserId") && !e.getKey().equals("placeId")) {
                        place.add(e.getKey(), JsonParser.parseString(quoteUnlessLiteral(e.getValue())));
                    }
                }
                // the body: the hours of each weekday when they differ ({dayOfWeek, startHour, startMinute, endHour, endMinute})
                String schedules = request.getBody().clone().readUtf8();
                place.add("myPlaceSchedules", schedules.isEmpty() ? new JsonArray() : JsonParser.parseString(schedules).getAsJsonArray());
                return ok(null);
            // profiles
            case "api/profile/get_my_profile":
                // the parent's own profile, or one of the parent's watches
                String profileOf = p.get("userId") == null ? str(parent, "userId") : p.get("userId");
                JsonObject profile = profileOf.equals(str(parent, "userId")) ? parent : watches.get(profileOf);
                return profile == null ? error(400, -1, "no such user") : ok(profile);
            case "api/profile/modify_parent_profile":
                parent.addProperty("name", p.get("name"));
                parent.addProperty("phone", p.get("phone"));
                if (hasPicture(request)) {
                    parent.addProperty("pictureUrl", keepPicture(request));
                }
                return ok(null);
            case "api/profile/modify_watch_profile":
                if (!watches.containsKey(watchId)) {
                    return error(400, -1, "no such watch");
                }
                watches.get(watchId).addProperty("name", p.get("watchName"));
                watches.get(watchId).addProperty("relationName", p.get("relationName"));
                watches.get(watchId).addProperty("birth", p.get("birth"));
                if (hasPicture(request)) {
                    watches.get(watchId).addProperty("pictureUrl", keepPicture(request));
                }
                return ok(null);
            // settings
            case "api/settings_mobile":
                Map<String, JsonObject> connected = connectedWatches();
                JsonObject mobile = new JsonObject();
                mobile.addProperty("numWatch", connected.size());
                mobile.add("watchUserIds", gson.toJsonTree(new ArrayList<>(connected.keySet())));
                mobile.add("watchContacts", gson.toJsonTree(watchList(connected.values())));
                return ok(mobile);
            case "api/settings_watch":
                JsonObject counts = new JsonObject();
                counts.addProperty("numContact", listOf(contacts, watchId).size());
                counts.addProperty("numParent", devices.get(watchId).get("lawParents").getAsInt() + devices.get(watchId).get("normalParents").getAsInt());
                counts.addProperty("numMyPlace", listOf(places, watchId).size());
                JsonArray pictures = new JsonArray();
                for (JsonObject paired : parentsOf(watchId)) {
                    if (str(paired, "pictureUrl") != null) {
                        pictures.add(str(paired, "pictureUrl"));
                    }
                }
                counts.add("parentPictureUris", pictures);
                return ok(counts);
            case "api/settings/location_use_notify_type":
                if (request.getMethod().equals("PUT")) {
                    notifyType = p.get("type");
                    return ok(null);
                }
                return ok(notifyType);
            case "api/settings/location_use/monthly":
            case "api/settings/location_use/immediately/list":
                boolean monthly = path.endsWith("monthly");
                JsonArray uses = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : locationUses.entrySet()) {
                    if (e.getKey().startsWith(monthly ? "month " : "day ")) {
                        String key = e.getKey().substring(e.getKey().indexOf(' ') + 1);
                        JsonObject term = object("term", key);
                        term.add("histories", gson.toJsonTree(e.getValue()));
                        uses.add(monthly ? term : new com.google.gson.JsonPrimitive(key));
                    }
                }
                return ok(uses);
            case "api/settings/location_use/immediately/detail":
                return ok(listOf(locationUses, "day " + p.get("date")));
            case "api/settings/get_watch_friend_location_privilege":
                return ok(listOf(friends, watchId));
            case "api/settings/set_watch_friend_location_privilege":
                JsonObject friend = find(listOf(friends, watchId), "targetId", p.get("targetId"));
                if (friend == null) {
                    return error(400, -1, "no such friend");
                }
                boolean allowed = Boolean.parseBoolean(p.get("locationViewPermission"));
                friend.addProperty("locationViewPermission", allowed);
                // allowed, the friend's watch has yet to take it up
                friend.addProperty("status", allowed ? "WAIT" : "OFF");
                return ok(null);
            case "api/settings/get_call_history":
                JsonObject callHistory = new JsonObject();
                callHistory.add("locationViewPermission", parent.get("locationViewPermission"));
                // each day (yyyyMMdd) with calls or talks, the earliest first: its calls and who talked in the watch's channel
                Map<String, JsonObject> days = new TreeMap<>();
                for (JsonObject call : listOf(calls, watchId)) {
                    historyDay(days, new SimpleDateFormat("yyyyMMdd").format(new Date(call.get("timestamp").getAsLong())))
                            .getAsJsonArray("callHistory").add(call);
                }
                for (JsonObject talk : channelOf(watchId)) {
                    if (userOf(str(talk, "senderId")) != null) {
                        historyDay(days, str(talk, "createdAt").substring(0, 10).replace("-", ""));
                    }
                }
                for (JsonObject day : days.values()) {
                    day.add("talkUsers", talkUsers(watchId, str(day, "date")));
                }
                callHistory.add("history", gson.toJsonTree(new ArrayList<>(days.values())));
                return ok(callHistory);
            case "api/cashbee/get_cashbee_history":
                JsonObject cashbee = new JsonObject();
                cashbee.addProperty("latestCnt", listOf(cardRecords, watchId).size());
                cashbee.addProperty("latestBalance", statusOf(watchId).get("cashbeeBalance").getAsInt());
                cashbee.add("latestList", gson.toJsonTree(listOf(cardRecords, watchId)));
                return ok(cashbee);
            case "api/settings/watch_alarm":
                JsonObject alarm = alarmState(watchId);
                if (request.getMethod().equals("PUT")) {
                    JsonObject sent = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
                        alarm.addProperty(e.getKey(), e.getValue().getAsString());
                    }
                    alarm.addProperty("lastCmdId", "cmd" + nextId++);
                    alarm.addProperty("updatedAt", now());
                    return ok(object("cmdId", str(alarm, "lastCmdId")));
                }
                return ok(alarm);
            case "api/settings/watch_alarm_init":
                alarms.remove(watchId);
                return ok(alarmState(watchId));
            case "api/settings/watch_password_init":
                // one reset a day; a second is refused, and a burst beyond that is throttled
                int resets = passwordResets.containsKey(watchId) ? passwordResets.get(watchId) : 0;
                passwordResets.put(watchId, resets + 1);
                if (resets >= 2) {
                    return error(429, -1, "too many requests");
                }
                return resets == 1 ? error(400, -24000, "password already reset today") : ok(null);
            // map gateway
            case "wop/map/reversegeocoding":
                String[] coords = p.get("coords").split(",");
                JsonObject nearest = nearestSpot(Double.parseDouble(coords[1]), Double.parseDouble(coords[0]));
                JsonObject geocode = new JsonObject();
                geocode.add("status", object("name", nearest == null ? "no results" : "ok"));
                JsonArray results = new JsonArray();
                if (nearest != null) {
                    for (String order : p.get("orders").split(",")) {
                        if (order.equals("addr") || order.equals("roadaddr")) {
                            results.add(geocodeResult(nearest, order));
                        }
                    }
                }
                geocode.add("results", results);
                return envelope(200, geocode.toString());
            case "wop/maps-search/allSearch":
                JsonArray placeList = new JsonArray();
                JsonArray jibunList = new JsonArray();
                for (JsonObject spot : spots) {
                    String address = address(spot);
                    if (str(spot, "name").contains(p.get("query")) || address.contains(p.get("query"))) {
                        JsonObject found = object("name", str(spot, "name"));
                        found.addProperty("address", address);
                        found.addProperty("roadAddress", str(spot, "area1") + " " + str(spot, "area2") + " " + str(spot, "road"));
                        found.add("x", spot.get("longitude"));
                        found.add("y", spot.get("latitude"));
                        placeList.add(found);
                        JsonObject jibun = object("name", address);
                        jibun.addProperty("fullAddress", address);
                        jibun.add("x", spot.get("longitude"));
                        jibun.add("y", spot.get("latitude"));
                        jibunList.add(jibun);
                    }
                }
                JsonObject result = object("type", "all");
                result.add("place", searchList(placeList));
                JsonObject addresses = object("subType", "jibun");
                addresses.add("jibunsAddress", searchList(jibunList));
                addresses.add("roadAddress", searchList(new JsonArray()));
                result.add("address", addresses);
                return envelope(200, object("result", result).toString());
            case "wop/map/mapAutoComplate":
                JsonArray names = new JsonArray();
                for (JsonObject spot : spots) {
                    if (str(spot, "name").contains(p.get("q"))) {
                        JsonArray item = new JsonArray();
                        item.add(str(spot, "name"));
                        names.add(item);
                    }
                }
                JsonObject complete = new JsonObject();
                JsonArray query = new JsonArray();
                query.add(p.get("q"));
                complete.add("query", query);
                JsonArray items = new JsonArray();
                items.add(names);
                complete.add("items", items);
                return envelope(200, complete.toString());
            // talk
            case "api/talk/get_my_channels":
                JsonArray channels = new JsonArray();
                for (JsonObject w : connectedWatches().values()) {
                    JsonObject channel = new JsonObject();
                    channel.add("id", w.get("talkChannelId"));
                    channel.add("creatorWatchId", w.get("userId"));
                    JsonArray users = new JsonArray();
                    users.add(w);
                    users.add(parent);
                    channel.add("users", users);
                    int channelId = w.get("talkChannelId").getAsInt();
                    String read = parentRead.getOrDefault(channelId, "");
                    int unread = 0;
                    for (JsonObject talk : listOf(talks, channelId)) {
                        if (!str(talk, "senderId").equals(str(parent, "userId")) && str(talk, "id").compareTo(read) > 0) {
                            unread++;
                        }
                    }
                    channel.addProperty("unRead", unread);
                    channel.addProperty("lastReadTalkId", read);
                    channels.add(channel);
                }
                return ok(channels);
            case "api/talk/get_talks":
                List<JsonObject> channelTalks = listOf(talks, Integer.parseInt(p.get("channelId")));
                int from = 0;
                for (int i = 0; i < channelTalks.size(); i++) {
                    if (str(channelTalks.get(i), "id").equals(p.get("sinceId"))) {
                        from = i + 1;
                    }
                }
                // a page at a time; eos once the last talk is in it
                int to = Math.min(from + TALK_PAGE, channelTalks.size());
                JsonObject list = new JsonObject();
                list.addProperty("eos", to == channelTalks.size());
                list.add("talks", gson.toJsonTree(channelTalks.subList(from, to)));
                JsonArray readers = new JsonArray();
                for (Map.Entry<String, String> read : lastRead.entrySet()) {
                    if (watches.get(read.getKey()).get("talkChannelId").getAsInt() == Integer.parseInt(p.get("channelId"))) {
                        JsonObject reader = object("userId", read.getKey());
                        reader.addProperty("lastReadTalkId", read.getValue());
                        readers.add(reader);
                    }
                }
                list.add("usersLastReadTalkId", readers);
                return envelope(200, null).setBody(withTop(list, "eos", to == channelTalks.size()));
            case "api/talk/send_text":
                return talk(p, "TEXT", object("text", p.get("text")));
            case "api/talk/send_sticker":
                JsonObject sticker = object("bundleId", p.get("bundleId"));
                sticker.addProperty("id", p.get("id"));
                return talk(p, "STICKER", sticker);
            case "api/talk/send_voice":
                return talk(p, "VOICE", voice(p.get("sttText"), Double.parseDouble(p.get("duration")), part(request)));
            case "api/talk/receive_talk":
                parent.addProperty("lastReadTalkId", p.get("talkId"));
                parentRead.put(Integer.parseInt(p.get("channelId")), p.get("talkId"));
                return ok(sendResult(p.get("talkId")));
            // websocket route
            case "route/ws":
                return ok(object("url", "ws://" + server.getHostName() + ":" + server.getPort() + "/ws?tid=" + tid));
            default:
                return error(404, -1, "unknown path " + path);
        }
    }

    /** Why a pairing transaction cannot pair this parent as a legal parent, or null. */
    private MockResponse refusePairing(JsonObject transaction) {
        if (transaction == null) {
            return error(400, -30001, "no such pairing");
        }
        if (transaction.has("pairedAt")) {
            return error(400, -30002, "the pairing is already done");
        }
        JsonObject mine = watches.get(str(transaction, "watchUserId"));
        if (mine != null && "IK".equals(str(mine, "type"))) {
            return error(400, -30015, "invited as a parent: the invitation pairs this watch");
        }
        if (mine != null) {
            return error(400, -30007, "the watch is already paired");
        }
        return null;
    }

    /** Puts the watch among the parent's watches with the profile sent, as a legal or normal parent; the child's picture is the one sent, else the one the watch has. */
    private String pair(String watchUserId, Map<String, String> p, RecordedRequest request, boolean lawParent) {
        JsonObject device = devices.get(watchUserId);
        String parents = lawParent ? "lawParents" : "normalParents";
        device.addProperty(parents, device.get(parents).getAsInt() + 1);
        JsonObject watch = person(watchUserId, "C", p.get("name"), null);
        watch.addProperty("birth", p.get("birth"));
        watch.addProperty("relationName", p.get("relationName"));
        watch.addProperty("talkChannelId", nextId++);
        watch.addProperty("pairedAt", now());
        watch.addProperty("lawParents", lawParent);
        if (hasPicture(request)) {
            device.addProperty("pictureUrl", keepPicture(request));
        }
        watch.addProperty("pictureUrl", str(device, "pictureUrl"));
        watches.put(watchUserId, watch);
        device.addProperty("name", p.get("name"));
        device.addProperty("birth", p.get("birth"));
        return watchUserId;
    }

    /** A reset watch has no parents: its places for legal and normal parents are all free. */
    private void noParents(String watchUserId) {
        devices.get(watchUserId).addProperty("lawParents", 0);
        devices.get(watchUserId).addProperty("normalParents", 0);
    }

    /** The watch known to the server by its user id, or a new one for null. */
    private JsonObject device(String watchUserId) {
        JsonObject device = watchUserId == null ? null : devices.get(watchUserId);
        if (device == null) {
            device = object("userId", watchUserId == null ? "w" + nextId++ : watchUserId);
            device.addProperty("lawParents", 0);
            device.addProperty("normalParents", 0);
            devices.put(str(device, "userId"), device);
        }
        return device;
    }

    private JsonObject alarmState(String watchId) {
        JsonObject alarm = alarms.get(watchId);
        if (alarm == null) {
            alarm = object("watchUserId", watchId);
            alarm.addProperty("wakeupCycle", "noWeekend");
            alarm.addProperty("wakeupTime", "0730");
            alarm.addProperty("wakeupActive", "0");
            alarm.addProperty("sleepCycle", "noWeekend");
            alarm.addProperty("sleepTime", "2100");
            alarm.addProperty("sleepActive", "0");
            alarms.put(watchId, alarm);
        }
        return alarm;
    }

    /** The places with their distance from the latest fix (metres) and the minutes to their next start. */
    private JsonArray placesFrom(String watchId, List<JsonObject> history) {
        JsonArray result = new JsonArray();
        java.util.Calendar now = java.util.Calendar.getInstance();
        for (JsonObject place : listOf(places, watchId)) {
            JsonObject copy = place.deepCopy();
            JsonObject last = history.isEmpty() ? null : history.get(history.size() - 1);
            copy.addProperty("distanceFromLastest", last == null ? 0 : distance(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(), place));
            int left = 0;
            if (place.has("startHour") && place.get("startHour").getAsInt() >= 0) {
                int start = place.get("startHour").getAsInt() * 60 + place.get("startMinute").getAsInt();
                int minute = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
                for (int day = 0; day < 8 && left == 0; day++) {
                    String name = DAYS[(now.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day) % 7];
                    if (place.has(name) && place.get(name).getAsBoolean() && day * 1440 + start > minute) {
                        left = day * 1440 + start - minute;
                    }
                }
            }
            copy.addProperty("leftMinutesToSchedule", left);
            result.add(copy);
        }
        return result;
    }

    /** The watch's paired parents of every account, as the guardian list shows them: LP legal, NP normal, with their relation. */
    private List<JsonObject> parentsOf(String watchUserId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject each : parents.values()) {
            JsonObject watch = watchesOf(each).get(watchUserId);
            if (watch != null && "C".equals(str(watch, "type"))) {
                JsonObject guardian = each.deepCopy();
                guardian.addProperty("type", watch.get("lawParents").getAsBoolean() ? "LP" : "NP");
                guardian.add("relationName", watch.get("relationName"));
                guardian.add("locationViewPermission", watch.get("locationViewPermission"));
                found.add(guardian);
            }
        }
        return found;
    }

    /** The parent's connected watches, by user id; one the parent is only invited to has no channel yet. */
    private Map<String, JsonObject> connectedWatches() {
        Map<String, JsonObject> connected = new LinkedHashMap<>();
        for (JsonObject w : watches.values()) {
            if (w.has("talkChannelId")) {
                connected.put(str(w, "userId"), w);
            }
        }
        return connected;
    }

    /** The parent's watch entries as the watch lists give them: each with the device info its watch reported, if any. */
    private List<JsonObject> watchList(Collection<JsonObject> entries) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject watch : entries) {
            JsonObject entry = watch.deepCopy();
            entry.add("watchDeviceInfo", devices.get(str(watch, "userId")).get("watchDeviceInfo"));
            list.add(entry);
        }
        return list;
    }

    /** The pairing of the watch with its parent of that contact id (the parent's watch entry), or null. */
    private JsonObject pairingOf(String watchUserId, String contactId) {
        for (JsonObject each : parents.values()) {
            JsonObject watch = watchesOf(each).get(watchUserId);
            if (watch != null && "C".equals(str(watch, "type")) && String.valueOf(each.get("id")).equals(contactId)) {
                return watch;
            }
        }
        return null;
    }

    /** A parent of any account by user id, as a talk's or a call's user {userId, name, pictureUrl}; null for anyone else. */
    private JsonObject userOf(String userId) {
        for (JsonObject each : parents.values()) {
            if (str(each, "userId").equals(userId)) {
                JsonObject user = object("userId", userId);
                user.add("name", each.get("name"));
                user.add("pictureUrl", each.get("pictureUrl"));
                return user;
            }
        }
        return null;
    }

    /** The talks in the watch's channel; none while the watch has no channel. */
    private List<JsonObject> channelOf(String watchUserId) {
        JsonObject watch = watches.get(watchUserId);
        return watch == null || !watch.has("talkChannelId") ? new ArrayList<>() : listOf(talks, watch.get("talkChannelId").getAsInt());
    }

    /** Who talked in the watch's channel (on a day, yyyyMMdd, or ever), each once at their latest talk, the latest last. */
    private JsonArray talkUsers(String watchUserId, String yyyyMMdd) {
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject talk : channelOf(watchUserId)) {
            JsonObject user = userOf(str(talk, "senderId"));
            if (user != null && (yyyyMMdd == null || str(talk, "createdAt").replace("-", "").startsWith(yyyyMMdd))) {
                users.remove(str(user, "userId"));
                users.put(str(user, "userId"), user);
            }
        }
        return gson.toJsonTree(new ArrayList<>(users.values())).getAsJsonArray();
    }

    private static JsonObject historyDay(Map<String, JsonObject> days, String yyyyMMdd) {
        return days.computeIfAbsent(yyyyMMdd, date -> {
            JsonObject day = object("date", date);
            day.add("callHistory", new JsonArray());
            return day;
        });
    }

    private static boolean hasPicture(RecordedRequest request) {
        return request.getBody().clone().readUtf8().contains("name=\"picture\"");
    }

    /** Metres between a point and a place (haversine). */
    private static double distance(double latitude, double longitude, JsonObject place) {
        double lat2 = Double.parseDouble(str(place, "latitude"));
        double lng2 = Double.parseDouble(str(place, "longitude"));
        double dLat = Math.toRadians(lat2 - latitude);
        double dLng = Math.toRadians(lng2 - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }

    /** The spot closest to the point, within about a kilometre. */
    private JsonObject nearestSpot(double latitude, double longitude) {
        JsonObject nearest = null;
        double best = 0.01;
        for (JsonObject spot : spots) {
            double d = Math.hypot(spot.get("latitude").getAsDouble() - latitude, spot.get("longitude").getAsDouble() - longitude);
            if (d < best) {
                best = d;
                nearest = spot;
            }
        }
        return nearest;
    }

    private static String address(JsonObject spot) {
        return str(spot, "area1") + " " + str(spot, "area2") + " " + str(spot, "area3") + " " + str(spot, "number");
    }

    private static JsonObject geocodeResult(JsonObject spot, String order) {
        JsonObject region = new JsonObject();
        region.add("area0", object("name", "kr"));
        for (int i = 1; i <= 3; i++) {
            region.add("area" + i, object("name", str(spot, "area" + i)));
        }
        region.add("area4", object("name", ""));
        JsonObject land = object("type", "1");
        land.addProperty("name", order.equals("roadaddr") ? str(spot, "road") : "");
        land.addProperty("number1", str(spot, "number"));
        land.addProperty("number2", "");
        land.add("addition0", object("type", "building"));
        land.getAsJsonObject("addition0").addProperty("value", str(spot, "name"));
        JsonObject result = object("name", order);
        result.add("region", region);
        result.add("land", land);
        return result;
    }

    private static JsonObject searchList(JsonArray list) {
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", list.size());
        page.addProperty("page", 1);
        page.add("list", list);
        return page;
    }

    private static boolean isOpenPath(String path) {
        return !path.startsWith("api/") || path.equals("api/mobile/login") || path.equals("api/mobile/join")
                || path.startsWith("api/mobile/send_sms") || path.startsWith("api/mobile/check_") || path.contains("otp");
    }

    private MockResponse talk(Map<String, String> p, String type, JsonObject content) {
        JsonObject message = talk(Integer.parseInt(p.get("channelId")), str(parent, "userId"), type, content);
        return ok(sendResult(str(message, "id")));
    }

    /** Keeps a talk message and pushes it over the socket; ids sort in the order they are given. */
    private JsonObject talk(int channelId, String senderId, String type, JsonObject content) {
        content.addProperty("type", type);
        JsonArray row = new JsonArray();
        row.add(content);
        return talk(channelId, senderId, type, "", row);
    }

    private JsonObject talk(int channelId, String senderId, String type, String botSubType, JsonArray row) {
        JsonArray contents = new JsonArray();
        contents.add(row);
        JsonObject message = new JsonObject();
        message.addProperty("id", String.format("t%08d", nextId++));
        message.addProperty("type", type);
        message.addProperty("channelId", channelId);
        message.addProperty("senderId", senderId);
        message.addProperty("unRead", 1);
        message.addProperty("createdAt", now());
        message.addProperty("botSubType", botSubType);
        message.add("contents", contents);
        listOf(talks, channelId).add(message);
        send(frame("TALK", senderId, message, null));
        return message;
    }

    /** A text the watch sent in its talk channel; returns the talk's id. */
    public synchronized String addTalk(String watchUserId, String text) {
        return str(talk(watches.get(watchUserId).get("talkChannelId").getAsInt(), watchUserId, "TEXT", object("text", text)), "id");
    }

    /** A voice message the watch recorded, with its speech-to-text; the audio is kept among the files. */
    public synchronized String addVoiceTalk(String watchUserId, String sttText, double duration, byte[] audio) {
        return str(talk(watches.get(watchUserId).get("talkChannelId").getAsInt(), watchUserId, "VOICE", voice(sttText, duration, audio)), "id");
    }

    private JsonObject voice(String sttText, double duration, byte[] audio) {
        String file = UUID.randomUUID() + ".mp4";
        files.put(file, audio);
        JsonObject voice = object("sttText", sttText);
        voice.addProperty("duration", duration);
        voice.add("download", object("url", server.url("/files/" + file).toString()));
        return voice;
    }

    /** A chat-bot card in the watch's channel: one entry per {type, label, scheme} triple (TEXT or BUTTON). */
    public synchronized String addBotTalk(String watchUserId, String botSubType, String... entries) {
        JsonArray row = new JsonArray();
        for (int i = 0; i < entries.length; i += 3) {
            JsonObject botMessage = object("label", entries[i + 1]);
            botMessage.addProperty("scheme", entries[i + 2]);
            JsonArray botMessages = new JsonArray();
            botMessages.add(botMessage);
            JsonObject entry = object("type", entries[i]);
            entry.add("content", botMessages);
            row.add(entry);
        }
        return str(talk(watches.get(watchUserId).get("talkChannelId").getAsInt(), "bot", "BOT", botSubType, row), "id");
    }

    /** The watch read its channel up to talkId: kept for get_talks and pushed as a read receipt. */
    public synchronized void readTalks(String watchUserId, String talkId) {
        int channelId = watches.get(watchUserId).get("talkChannelId").getAsInt();
        lastRead.put(watchUserId, talkId);
        JsonObject receipt = object("id", String.format("t%08d", nextId++));
        receipt.addProperty("type", "TALK_RECEIVE");
        receipt.addProperty("channelId", channelId);
        receipt.addProperty("senderId", watchUserId);
        receipt.addProperty("lastReadTalkId", talkId);
        send(frame("INFORM", watchUserId, receipt, null));
    }

    private JsonObject sendResult(String talkId) {
        JsonObject result = object("talkId", talkId);
        result.addProperty("timestamp", System.currentTimeMillis());
        return result;
    }

    private String frame(String messageType, String from, JsonObject content, JsonObject notification) {
        JsonObject frame = object("messageId", "m" + nextId++);
        frame.addProperty("messageType", messageType);
        frame.add("from", object("id", from));
        frame.add("to", new JsonArray());
        frame.addProperty("timestamp", System.currentTimeMillis());
        if (content != null) {
            frame.add("content", content);
        }
        if (notification != null) {
            notification.addProperty("createdAt", now());
            frame.add("notification", notification);
        }
        return frame.toString();
    }

    private JsonObject session() {
        String token = UUID.randomUUID().toString();
        tid = String.valueOf(nextId++);
        sessions.put("W1 " + tid + token, parent);
        JsonObject data = object("token", token);
        data.addProperty("tid", tid);
        data.addProperty("userId", str(parent, "userId"));
        data.addProperty("type", "LAW_PARENT");
        return data;
    }

    /** The request acts as this parent, on that parent's watches. */
    private void select(JsonObject signedIn) {
        parent = signedIn;
        watches = watchesOf(signedIn);
    }

    private Map<String, JsonObject> watchesOf(JsonObject someParent) {
        return watchesOf.computeIfAbsent(str(someParent, "userId"), id -> new LinkedHashMap<>());
    }

    /** The provider account a login SDK token was issued for: it ends with ".{account, base64url}"; another token is its own account. */
    private static String accountOf(String oauthToken) {
        int dot = oauthToken.lastIndexOf('.');
        try {
            return dot < 0 ? oauthToken : new String(java.util.Base64.getUrlDecoder().decode(oauthToken.substring(dot + 1)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return oauthToken;
        }
    }

    private JsonObject person(String userId, String type, String name, String phone) {
        JsonObject person = new JsonObject();
        person.addProperty("id", nextId++);
        person.addProperty("userId", userId);
        person.addProperty("type", type);
        person.addProperty("name", name);
        person.addProperty("phone", phone);
        person.addProperty("locationViewPermission", true);
        return person;
    }

    private JsonObject statusOf(String watchId) {
        JsonObject s = status.get(watchId);
        if (s == null) {
            s = object("userId", watchId);
            s.addProperty("powerSaveMode", 0);
            s.addProperty("schoolMode", 0);
            s.addProperty("powerState", 1);
            s.addProperty("batteryPercent", 80);
            s.addProperty("autoPositioning", 0);
            s.addProperty("cashbeeBalance", 0);
            s.addProperty("recordedAt", now());
            status.put(watchId, s);
        }
        return s;
    }

    private static List<JsonObject> onDay(List<JsonObject> history, String yyyyMMdd) {
        List<JsonObject> day = new ArrayList<>();
        for (JsonObject location : history) {
            if (yyyyMMdd == null || str(location, "posAt").replace("-", "").startsWith(yyyyMMdd)) {
                day.add(location);
            }
        }
        return day;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (value != null && value.equals(str(item, key))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (id != null && String.valueOf(item.get("id")).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static <K> List<JsonObject> listOf(Map<K, List<JsonObject>> map, K key) {
        List<JsonObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static String quoteUnlessLiteral(String value) {
        return value.matches("true|false|-?\\d+") ? value : new Gson().toJson(value);
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, value == null ? null : String.valueOf(value));
        }
        return o;
    }

    private static String xmlText(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String str(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    /** The query parameters, and the fields of a form body. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try {
                for (String field : request.getBody().clone().readUtf8().split("&")) {
                    String[] kv = field.split("=", 2);
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** Keeps the first part of a multipart body among the files; its address. */
    private String keepPicture(RecordedRequest request) {
        String picture = UUID.randomUUID() + ".jpg";
        files.put(picture, part(request));
        return server.url("/files/" + picture).toString();
    }

    /** The content of the first part of a multipart body. */
    private static byte[] part(RecordedRequest request) {
        byte[] body = request.getBody().clone().readByteArray();
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--", start);
        return start < 4 || end < 0 ? new byte[0] : java.util.Arrays.copyOfRange(body, start, end);
    }

    /** A map tile of one light colour, 256 px square, in the format named. */
    private static byte[] tileImage(String format) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D paint = image.createGraphics();
            paint.setColor(new java.awt.Color(0xE8E4DA));
            paint.fillRect(0, 0, 256, 256);
            paint.dispose();
            java.io.ByteArrayOutputStream tile = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, format, tile);
            return tile.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse ok(Object data) {
        return envelope(200, null).setBody(withTop(data == null ? null : gson.toJsonTree(data), null, null));
    }

    private MockResponse envelope(int code, String body) {
        MockResponse response = new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8");
        return body == null ? response : response.setBody(body);
    }

    private String withTop(JsonElement data, String key, Object value) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", 200);
        body.addProperty("code", 200);
        body.addProperty("message", "success");
        if (data != null) {
            body.add("data", data);
        }
        if (key != null) {
            body.add(key, gson.toJsonTree(value));
        }
        return body.toString();
    }

    private MockResponse error(int http, int errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", http);
        body.addProperty("errorCode", errorCode);
        body.addProperty("errorMessage", message);
        body.addProperty("debugMessage", message);
        return envelope(http, body.toString());
    }
}
