// Stand-in for the app's backend service, used for running and testing the app: it answers the
// app's mobileservice methods on loopback, in the app's JSON shape, from the data file it loads.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves {@code mobileservice?method=NAME}. Every answer is {"RESULT":"SUCCESS","MSG":..,"DATA":..}
 * or {"RESULT":"FAIL","MSG":..}. Dates in the data file are day offsets from the day the file is
 * loaded, in the file's time zone; date ranges are received as epoch milliseconds.
 */
public final class StandInServer {
    /** Bin statuses in the order of the app's BinType ordinals. */
    static final List<String> BIN_STATUS = List.of("upcoming", "visited", "missed");
    /** The app's JobType ordinals. */
    static final int JOB_UPCOMING = 0, JOB_IN_PROGRESS = 1, JOB_COMPLETE = 2;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_TIME =
            DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject data;
    private final ZoneId zone;
    private final LocalDate today;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>(), bins = new LinkedHashMap<>(),
            bills = new LinkedHashMap<>(), jobs = new LinkedHashMap<>(), places = new HashMap<>();
    private final List<JsonObject> stops = new ArrayList<>(), payments = new ArrayList<>(),
            exceptions = new ArrayList<>();
    private final Map<String, String> loginOtps = new HashMap<>();
    /** Bin id to {otp, bill ids} of the payment waiting for its OTP. */
    private final Map<Integer, String[]> paymentOtps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A request the server turns down; its message goes back as MSG. */
    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        zone = ZoneId.of(s(data, "time_zone"));
        today = LocalDate.now(zone);
        index(users, "users");
        index(bins, "bins");
        index(bills, "bills");
        index(jobs, "jobs");
        for (JsonObject town : objects(data.getAsJsonArray("towns"))) {
            for (JsonObject z : objects(town.getAsJsonArray("zone"))) {
                for (JsonObject ward : objects(z.getAsJsonArray("ward"))) {
                    JsonObject place = new JsonObject();
                    place.addProperty("town_id", i(town, "id"));
                    place.addProperty("zone_id", i(z, "id"));
                    place.addProperty("ward_id", i(ward, "id"));
                    place.addProperty("town_name", s(town, "name"));
                    place.addProperty("zone_name", s(z, "name"));
                    place.addProperty("ward_name", s(ward, "name"));
                    places.put(i(ward, "id"), place);
                }
            }
        }
        for (JsonObject job : jobs.values()) {
            for (JsonObject stop : objects(job.getAsJsonArray("stops"))) {
                stop.addProperty("job", i(job, "id"));
                if (!s(stop, "visited").isEmpty()) {
                    stop.addProperty("visited_at", at(i(job, "day"), s(stop, "visited")));
                }
                stops.add(stop);
            }
        }
        for (JsonObject payment : objects(data.getAsJsonArray("payments"))) {
            payment.addProperty("at", at(i(payment, "day"), s(payment, "time")));
            payments.add(payment);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
    }

    /** Starts on the port given, 0 for any free one, with the data file of -Dstandin.data. */
    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port,
                    Path.of(System.getProperty("standin.data", "stubs/server/data.json")));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    /** The address the app uses as its server URL, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The first activation key of the data file. */
    public String activationKey() {
        return s(data.getAsJsonArray("activation_keys").get(0).getAsJsonObject(), "key");
    }

    /** The last sign-in OTP handed out for the user with this mobile number, or null. */
    public synchronized String lastLoginOtp(String mobileNo) {
        return loginOtps.get(mobileNo);
    }

    /** The payment OTP waiting for the bin whose owner has this mobile number, or null. */
    public synchronized String lastPaymentOtp(String binMobileNo) {
        return bins.values().stream().filter(b -> s(b, "mobile_no").equals(binMobileNo))
                .map(b -> paymentOtps.get(i(b, "id"))).filter(o -> o != null)
                .map(o -> o[0]).findFirst().orElse(null);
    }

    /** How many exceptions have been recorded. */
    public synchronized int exceptionCount() {
        return exceptions.size();
    }

    private void exchange(HttpExchange ex) throws IOException {
        JsonObject out;
        int code = 200;
        try {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            JsonObject p = new JsonObject();
            query.forEach(p::addProperty);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            } else {
                form(body).forEach(p::addProperty);
            }
            if (ex.getRequestURI().getPath().endsWith("/mobileservice")) {
                out = answer(query.getOrDefault("method", ""), p);
            } else {
                code = 404;
                out = fail("Not found: " + ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            out = fail("Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        try {
            // Answers take a network's round trip. The view models clear a result right after they
            // start its request; an answer back before the request had suspended would be cleared.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JsonObject answer(String method, JsonObject p) {
        try {
            return switch (method) {
                case "getToConnectStatus" -> activation(p);
                case "getLoginData" -> login(p);
                case "getCollectorOTP" -> loginOtp(p);
                case "getNewCollectorDashboard" -> dashboard(p);
                case "getCollectorDashboard" -> visitDashboard(p);
                case "setBinScanData" -> scan(p);
                case "getJobList" -> jobList(p);
                case "getBinList" -> binList(p);
                case "getSWMTownZoneWardFilter" -> filter(p);
                case "getHistoryData" -> history(p);
                case "getPaymentData" -> paymentData(p);
                case "getBin" -> findBin(p);
                case "getPaymentMethod" -> ok("Success", data.get("payment_methods").deepCopy());
                case "generateOtpPayment" -> paymentOtp(p);
                case "verifyOtp" -> verifyPayment(p);
                case "getServiceList" -> ok("Success", data.get("service_statuses").deepCopy());
                case "addException" -> addException(p);
                case "getPaymentBins" -> paymentBins(p);
                case "getUserLanguage" -> ok("Success", data.get("languages").deepCopy());
                case "setCollectorLanguage" -> setLanguage(p);
                default -> throw new Fail("Unknown method: " + method);
            };
        } catch (Fail f) {
            return fail(f.getMessage());
        }
    }

    // ---- sign-in

    private JsonObject activation(JsonObject p) {
        String key = str(p, "activationkey");
        for (JsonObject k : objects(data.getAsJsonArray("activation_keys"))) {
            if (!key.isEmpty() && s(k, "key").equalsIgnoreCase(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("IPADDRESS", http.getAddress().getAddress().getHostAddress());
                o.addProperty("SERVERNAME", s(k, "server_name"));
                o.addProperty("SERVERURL", baseUrl());
                o.addProperty("SENDERID", s(k, "sender_id"));
                o.addProperty("SERVERKEY", s(k, "server_key"));
                JsonArray list = new JsonArray();
                list.add(o);
                return ok("Success", list);
            }
        }
        throw new Fail(key.isEmpty() ? "Enter the activation key" : "Invalid activation key");
    }

    private JsonObject login(JsonObject p) {
        String number = str(p, "number").isEmpty() ? str(p, "mobile_no") : str(p, "number");
        if (number.isEmpty()) throw new Fail("Enter the mobile number");
        JsonObject u = users.values().stream().filter(x -> s(x, "mobile_no").equals(number)).findFirst()
                .orElseThrow(() -> new Fail("This mobile number is not registered"));
        JsonObject language = language(i(u, "language_id"));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", i(u, "id"));
        o.addProperty("company_id", i(u, "company_id"));
        o.addProperty("isOtp", u.get("is_otp").getAsBoolean());
        o.addProperty("password", u.get("is_otp").getAsBoolean() ? "" : s(u, "password"));
        o.addProperty("otp_via", s(u, "otp_via"));
        o.addProperty("email", s(u, "email"));
        o.addProperty("mobile_no", s(u, "mobile_no"));
        o.addProperty("time_zone", zone.getId());
        o.addProperty("language_code", s(language, "googlecode"));
        o.addProperty("language_name", s(language, "name"));
        o.add("maps", data.get("maps").deepCopy());
        return ok("Success", o);
    }

    private JsonObject loginOtp(JsonObject p) {
        String number = str(p, "mobile_no");
        JsonObject u = number.isEmpty() ? user(p) : users.values().stream()
                .filter(x -> s(x, "mobile_no").equals(number)).findFirst()
                .orElseThrow(() -> new Fail("This mobile number is not registered"));
        String otp = otp();
        loginOtps.put(s(u, "mobile_no"), otp);
        JsonObject o = new JsonObject();
        o.addProperty("otp", otp);
        o.addProperty("time", System.currentTimeMillis());
        return ok("OTP sent", o);
    }

    private JsonObject setLanguage(JsonObject p) {
        JsonObject u = user(p);
        JsonObject language = language((int) num(p, "id", 0));
        u.addProperty("language_id", i(language, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("language_code", s(language, "googlecode"));
        o.addProperty("language_name", s(language, "name"));
        return ok("Language updated", o);
    }

    private JsonObject language(int id) {
        return objects(data.getAsJsonArray("languages")).stream().filter(l -> i(l, "id") == id).findFirst()
                .orElseThrow(() -> new Fail("Unknown language"));
    }

    // ---- bins and jobs

    private JsonObject dashboard(JsonObject p) {
        JsonObject u = user(p);
        List<JsonObject> list = stopsOf(u).filter(st -> i(job(st), "day") == 0)
                .sorted(Comparator.comparingLong(this::stopAt)).toList();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", i(u, "id"));
        totals(o, "total_allocated_bin", list);
        o.add("bin_list", toArray(list.stream().map(this::binItem)));
        return ok("Success", o);
    }

    private JsonObject visitDashboard(JsonObject p) {
        JsonObject u = user(p);
        JsonArray points = new JsonArray();
        stopsOf(u).filter(st -> i(job(st), "day") == 0 && status(st).equals("visited"))
                .sorted(Comparator.comparingLong(st -> st.get("visited_at").getAsLong())).forEach(st -> {
                    JsonObject point = new JsonObject();
                    point.addProperty("location", s(bin(st), "address"));
                    point.addProperty("time", st.get("visited_at").getAsLong());
                    points.add(point);
                });
        JsonObject todayInfo = new JsonObject();
        todayInfo.add("visited_points", points);
        todayInfo.addProperty("date", dayStart(today));
        todayInfo.addProperty("count", points.size());
        JsonArray history = new JsonArray();
        for (int day = -1; day >= -7; day--) {
            final int d = day;
            JsonObject item = new JsonObject();
            item.addProperty("date", dayStart(today.plusDays(day)));
            item.addProperty("count", stopsOf(u).filter(st -> i(job(st), "day") == d
                    && status(st).equals("visited")).count());
            history.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("today_info", todayInfo);
        o.add("history_info", history);
        return ok("Success", o);
    }

    private JsonObject scan(JsonObject p) {
        JsonObject u = user(p);
        String code = str(p, "scannedData");
        long jobId = num(p, "job_id", 0);
        if (code.isEmpty()) throw new Fail("Scan the QR code of a bin");
        if (bins.values().stream().noneMatch(b -> s(b, "qrcode").equalsIgnoreCase(code))) {
            throw new Fail("Invalid QR code");
        }
        List<JsonObject> mine = stopsOf(u).filter(st -> s(bin(st), "qrcode").equalsIgnoreCase(code))
                .filter(st -> jobId <= 0 || i(st, "job") == jobId).toList();
        if (mine.isEmpty()) {
            throw new Fail(jobId > 0 ? "This bin is not part of the job" : "This bin is not assigned to you");
        }
        List<JsonObject> due = mine.stream().filter(st -> i(job(st), "day") <= 0)
                .sorted(Comparator.comparingLong(this::stopAt)).toList();
        JsonObject stop = due.stream().filter(st -> status(st).equals("upcoming")).findFirst()
                .orElseThrow(() -> new Fail(due.isEmpty() ? "This bin is not due yet"
                        : "This bin is already " + status(due.get(due.size() - 1))));
        long now = System.currentTimeMillis();
        stop.addProperty("status", "visited");
        stop.addProperty("visited", TIME.format(Instant.ofEpochMilli(now).atZone(zone)));
        stop.addProperty("visited_at", now);
        return ok("Bin visited", binItem(stop));
    }

    private JsonObject jobList(JsonObject p) {
        JsonObject u = user(p);
        long from = millis(p, "from_date_time"), to = millis(p, "to_date_time");
        long status = num(p, "status_filter", -1);
        return ok("Success", toArray(jobs.values().stream()
                .filter(j -> i(j, "user_id") == i(u, "id"))
                .filter(j -> in(at(i(j, "day"), s(j, "start")), from, to))
                .filter(j -> placeMatches(places.get(i(j, "ward_id")), p))
                .filter(j -> status < 0 || jobStatus(j) == status)
                .sorted(Comparator.comparingLong(j -> at(i(j, "day"), s(j, "start"))))
                .map(this::jobItem)));
    }

    private JsonObject binList(JsonObject p) {
        JsonObject u = user(p);
        long from = millis(p, "from_date_time"), to = millis(p, "to_date_time");
        long jobId = num(p, "job_id", 0), status = num(p, "status_filter", -1);
        // The job's own status is only a filter for range lists: a job's list stays whole as it moves on.
        long jobStatus = jobId > 0 ? -1 : num(p, "job_status", -1);
        return ok("Success", toArray(stopsOf(u)
                .filter(st -> jobId <= 0 || i(st, "job") == jobId)
                .filter(st -> in(stopAt(st), from, to))
                .filter(st -> placeMatches(places.get(i(bin(st), "ward_id")), p))
                .filter(st -> status < 0 || BIN_STATUS.indexOf(status(st)) == status)
                .filter(st -> jobStatus < 0 || jobStatus(job(st)) == jobStatus)
                .sorted(Comparator.comparingLong(this::stopAt))
                .map(this::binItem)));
    }

    private JsonObject filter(JsonObject p) {
        JsonObject u = user(p);
        JsonArray towns = data.getAsJsonArray("towns").deepCopy();
        for (JsonObject town : objects(towns)) {
            for (JsonObject z : objects(town.getAsJsonArray("zone"))) {
                for (JsonObject ward : objects(z.getAsJsonArray("ward"))) {
                    ward.add("job", toArray(jobs.values().stream()
                            .filter(j -> i(j, "user_id") == i(u, "id") && i(j, "ward_id") == i(ward, "id"))
                            .map(j -> {
                                JsonObject o = new JsonObject();
                                o.addProperty("id", i(j, "id"));
                                o.addProperty("name", s(j, "name"));
                                return o;
                            })));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("town", towns);
        return ok("Success", o);
    }

    private JsonObject history(JsonObject p) {
        JsonObject u = user(p);
        long from = millis(p, "from_date_time"), to = millis(p, "to_date_time");
        List<JsonObject> list = stopsOf(u).filter(st -> in(stopAt(st), from, to)).toList();
        JsonArray chart = new JsonArray();
        for (LocalDate day : chartDays(from, to, list.stream().map(this::stopAt).toList())) {
            List<JsonObject> ofDay = list.stream().filter(st -> date(stopAt(st)).equals(day)).toList();
            JsonObject entry = new JsonObject();
            entry.addProperty("visited", count(ofDay, "visited"));
            entry.addProperty("missed", count(ofDay, "missed"));
            entry.addProperty("upcoming", count(ofDay, "upcoming"));
            entry.addProperty("milis", dayStart(day));
            chart.add(entry);
        }
        JsonObject o = new JsonObject();
        totals(o, "total_bin", list);
        o.add("chart_data", chart);
        return ok("Success", o);
    }

    private JsonObject binItem(JsonObject stop) {
        JsonObject job = job(stop), bin = bin(stop), o = new JsonObject(), location = new JsonObject();
        o.addProperty("bin_id", i(bin, "id"));
        o.addProperty("job_id", i(job, "id"));
        o.addProperty("bin_status", BIN_STATUS.indexOf(status(stop)));
        o.addProperty("bin_name", s(bin, "name"));
        location.addProperty("address", s(bin, "address"));
        location.addProperty("lat", bin.get("lat").getAsDouble());
        location.addProperty("lng", bin.get("lng").getAsDouble());
        o.add("location", location);
        o.addProperty("qrcode", s(bin, "qrcode"));
        o.addProperty("est_time", s(stop, "est"));
        o.addProperty("halt_time", s(stop, "halt"));
        o.addProperty("is_primary", stop.has("primary") && stop.get("primary").getAsBoolean());
        o.addProperty("visited_time", s(stop, "visited"));
        o.addProperty("job_date", DAY.format(today.plusDays(i(job, "day"))));
        places.get(i(bin, "ward_id")).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject jobItem(JsonObject job) {
        List<String> visited = stops.stream().filter(st -> i(st, "job") == i(job, "id"))
                .map(st -> s(st, "visited")).filter(v -> !v.isEmpty()).sorted().toList();
        int status = jobStatus(job);
        JsonObject o = new JsonObject();
        o.addProperty("job_id", i(job, "id"));
        o.addProperty("job_status", status);
        o.addProperty("job_name", s(job, "name"));
        o.addProperty("estimate_time_start", s(job, "start"));
        o.addProperty("actual_time_start", visited.isEmpty() ? "" : visited.get(0));
        o.addProperty("estimate_time_end", s(job, "end"));
        o.addProperty("actual_time_end", status == JOB_COMPLETE && !visited.isEmpty()
                ? visited.get(visited.size() - 1) : "");
        o.addProperty("job_date", DAY.format(today.plusDays(i(job, "day"))));
        o.addProperty("vehicle_name", s(job, "vehicle"));
        places.get(i(job, "ward_id")).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** Upcoming while no bin is done, complete once none is upcoming, in progress between. */
    private int jobStatus(JsonObject job) {
        List<String> statuses = stops.stream().filter(st -> i(st, "job") == i(job, "id")).map(this::status).toList();
        if (!statuses.contains("visited") && !statuses.contains("missed")) return JOB_UPCOMING;
        return statuses.contains("upcoming") ? JOB_IN_PROGRESS : JOB_COMPLETE;
    }

    // ---- collection

    private JsonObject findBin(JsonObject p) {
        String value = str(p, "value").isEmpty() ? str(p, "scannedData") : str(p, "value");
        boolean qr = str(p, "value").isEmpty() || "true".equalsIgnoreCase(str(p, "is_qrcode"));
        if (value.isEmpty()) throw new Fail("Enter a mobile number or scan a QR code");
        JsonObject b = bins.values().stream().filter(x -> s(x, qr ? "qrcode" : "mobile_no").equalsIgnoreCase(value))
                .findFirst().orElseThrow(() -> new Fail(qr ? "No bin found for this QR code"
                        : "No bin found for this mobile number"));
        Set<Integer> paid = paidBills();
        return ok("Success", binData(b, bills.values().stream()
                .filter(bill -> i(bill, "bin_id") == i(b, "id") && !paid.contains(i(bill, "id"))).toList()));
    }

    private JsonObject paymentOtp(JsonObject p) {
        user(p);
        List<JsonObject> chosen = unpaidBills(p);
        JsonObject b = bins.get(i(chosen.get(0), "bin_id"));
        paymentOtps.put(i(b, "id"), new String[] {otp(), key(chosen)});
        JsonObject o = new JsonObject();
        o.addProperty("bills_ids", key(chosen));
        o.addProperty("amount", sum(chosen));
        String mobile = s(b, "mobile_no");
        return ok("OTP sent to the mobile number ending in " + mobile.substring(Math.max(0, mobile.length() - 4)), o);
    }

    private JsonObject verifyPayment(JsonObject p) {
        JsonObject u = user(p);
        List<JsonObject> chosen = unpaidBills(p);
        int binId = i(chosen.get(0), "bin_id");
        String[] waiting = paymentOtps.get(binId);
        if (waiting == null || !waiting[1].equals(key(chosen))) throw new Fail("Generate an OTP for these bills first");
        if (!waiting[0].equals(str(p, "otp"))) throw new Fail("Invalid OTP");
        method(str(p, "payment_method_id"));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", payments.stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        payment.addProperty("user_id", i(u, "id"));
        payment.add("bills", toArray(chosen.stream().map(b -> b.get("id"))));
        payment.addProperty("method", str(p, "payment_method_id"));
        payment.addProperty("reference", str(p, "reference_no"));
        payment.addProperty("description", str(p, "description"));
        payment.addProperty("at", System.currentTimeMillis());
        payments.add(payment);
        paymentOtps.remove(binId);
        return ok("Payment recorded", printData(payment));
    }

    private JsonObject addException(JsonObject p) {
        JsonObject u = user(p);
        List<JsonObject> chosen = chosenBills(p);
        String service = str(p, "service_id");
        if (objects(data.getAsJsonArray("service_statuses")).stream().noneMatch(x -> s(x, "id").equals(service))) {
            throw new Fail("Select a service status");
        }
        JsonObject e = new JsonObject();
        e.addProperty("exception_id", exceptions.size() + 1);
        e.addProperty("user_id", i(u, "id"));
        e.addProperty("bills_ids", key(chosen));
        e.addProperty("service_id", service);
        e.addProperty("remark", str(p, "remark"));
        e.addProperty("at", System.currentTimeMillis());
        exceptions.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("exception_id", exceptions.size());
        return ok("Exception added", o);
    }

    private JsonObject paymentData(JsonObject p) {
        long from = millis(p, "from_date_time"), to = millis(p, "to_date_time");
        List<JsonObject> list = paymentsOf(user(p), from, to).toList();
        JsonArray chart = new JsonArray();
        for (LocalDate day : chartDays(from, to, list.stream().map(x -> x.get("at").getAsLong()).toList())) {
            JsonObject entry = new JsonObject();
            entry.addProperty("amount", list.stream().filter(x -> date(x.get("at").getAsLong()).equals(day))
                    .mapToDouble(x -> sum(billsOf(x))).sum());
            entry.addProperty("millis", dayStart(day));
            chart.add(entry);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_amount", list.stream().mapToDouble(x -> sum(billsOf(x))).sum());
        o.add("chart_data", chart);
        return ok("Success", o);
    }

    private JsonObject paymentBins(JsonObject p) {
        long from = millis(p, "from_date_time"), to = millis(p, "to_date_time");
        return ok("Success", toArray(paymentsOf(user(p), from, to)
                .filter(x -> placeMatches(places.get(i(binOf(x), "ward_id")), p))
                .map(x -> {
                    JsonObject o = binData(binOf(x), billsOf(x));
                    o.addProperty("payment_date", DAY.format(date(x.get("at").getAsLong())));
                    o.add("bill_print_data", printData(x));
                    return o;
                })));
    }

    private JsonObject binData(JsonObject b, List<JsonObject> billList) {
        JsonObject o = new JsonObject();
        o.addProperty("bin_name", s(b, "name"));
        o.addProperty("bin_id", i(b, "id"));
        o.addProperty("address", s(b, "address"));
        o.addProperty("qrcode", s(b, "qrcode"));
        o.addProperty("mobile_no", s(b, "mobile_no"));
        o.addProperty("no_of_unit", s(b, "units"));
        o.addProperty("amount", sum(billList));
        o.add("bills_data", toArray(billList.stream().map(bill -> {
            JsonObject item = new JsonObject();
            item.addProperty("bill_id", i(bill, "id"));
            item.addProperty("invoice_name", s(bill, "invoice"));
            item.addProperty("amount", bill.get("amount").getAsDouble());
            return item;
        })));
        return o;
    }

    private JsonObject printData(JsonObject payment) {
        List<JsonObject> billList = billsOf(payment);
        JsonObject b = binOf(payment), place = places.get(i(b, "ward_id")), method = method(s(payment, "method"));
        JsonObject o = new JsonObject();
        o.addProperty("company_name", s(data, "company_name"));
        o.addProperty("payment_date", DAY_TIME.format(Instant.ofEpochMilli(payment.get("at").getAsLong()).atZone(zone)));
        o.addProperty("bill_no", billList.stream().map(x -> s(x, "invoice")).collect(Collectors.joining(", ")));
        o.addProperty("bill_month", billList.stream().map(x -> MONTH.format(today.plusMonths(i(x, "month"))))
                .distinct().collect(Collectors.joining(", ")));
        o.addProperty("zone", s(place, "zone_name"));
        o.addProperty("town", s(place, "town_name"));
        o.addProperty("ward", s(place, "ward_name"));
        o.addProperty("owner_name", s(b, "owner"));
        o.addProperty("property_no", s(b, "property_no"));
        o.addProperty("category", s(b, "category"));
        o.addProperty("no_of_unit", i(b, "units"));
        o.addProperty("address", s(b, "address"));
        o.addProperty("payment_mode", s(method, "name"));
        o.addProperty("payment_type", s(method, "type"));
        o.addProperty("reference", s(payment, "reference"));
        o.addProperty("collected_by", s(users.get(i(payment, "user_id")), "name"));
        o.addProperty("toll_free_no", s(data, "toll_free_no"));
        o.addProperty("amount", sum(billList));
        return o;
    }

    /** The bills named in bills_ids ("0" stands for "All" and is skipped), all of one bin. */
    private List<JsonObject> chosenBills(JsonObject p) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : str(p, "bills_ids").split(",")) {
            if (id.isBlank() || id.trim().equals("0")) continue;
            JsonObject bill;
            try {
                bill = bills.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                bill = null;
            }
            if (bill == null) throw new Fail("Unknown bill: " + id.trim());
            if (!chosen.contains(bill)) chosen.add(bill);
        }
        if (chosen.isEmpty()) throw new Fail("Select at least one bill");
        if (chosen.stream().map(b -> i(b, "bin_id")).distinct().count() > 1) {
            throw new Fail("The bills belong to different bins");
        }
        chosen.sort(Comparator.comparingInt(b -> i(b, "id")));
        return chosen;
    }

    private List<JsonObject> unpaidBills(JsonObject p) {
        List<JsonObject> chosen = chosenBills(p);
        Set<Integer> paid = paidBills();
        for (JsonObject bill : chosen) {
            if (paid.contains(i(bill, "id"))) throw new Fail("Bill " + s(bill, "invoice") + " is already paid");
        }
        return chosen;
    }

    private Set<Integer> paidBills() {
        Set<Integer> paid = new HashSet<>();
        payments.forEach(x -> x.getAsJsonArray("bills").forEach(b -> paid.add(b.getAsInt())));
        return paid;
    }

    private JsonObject method(String id) {
        return objects(data.getAsJsonArray("payment_methods")).stream().filter(m -> s(m, "id").equals(id)).findFirst()
                .orElseThrow(() -> new Fail("Select a payment method"));
    }

    private Stream<JsonObject> paymentsOf(JsonObject u, long from, long to) {
        return payments.stream().filter(x -> i(x, "user_id") == i(u, "id") && in(x.get("at").getAsLong(), from, to))
                .sorted(Comparator.comparingLong(x -> x.get("at").getAsLong()));
    }

    private List<JsonObject> billsOf(JsonObject payment) {
        List<JsonObject> list = new ArrayList<>();
        payment.getAsJsonArray("bills").forEach(b -> list.add(bills.get(b.getAsInt())));
        return list;
    }

    private JsonObject binOf(JsonObject payment) {
        return bins.get(i(billsOf(payment).get(0), "bin_id"));
    }

    // ---- helpers

    private JsonObject user(JsonObject p) {
        long id = num(p, "user_id", 0);
        JsonObject u = users.get((int) (id != 0 ? id : num(p, "UserId", 0)));
        if (u == null) throw new Fail("Unknown user");
        return u;
    }

    private Stream<JsonObject> stopsOf(JsonObject u) {
        return stops.stream().filter(st -> i(job(st), "user_id") == i(u, "id"));
    }

    private JsonObject job(JsonObject stop) {
        return jobs.get(i(stop, "job"));
    }

    private JsonObject bin(JsonObject stop) {
        return bins.get(i(stop, "bin"));
    }

    private String status(JsonObject stop) {
        return s(stop, "status");
    }

    private long stopAt(JsonObject stop) {
        return at(i(job(stop), "day"), s(stop, "est"));
    }

    private static void totals(JsonObject o, String totalKey, List<JsonObject> list) {
        o.addProperty(totalKey, list.size());
        o.addProperty("total_visit_bin", count(list, "visited"));
        o.addProperty("total_missed_bin", count(list, "missed"));
        o.addProperty("total_upcoming_bin", count(list, "upcoming"));
    }

    private static long count(List<JsonObject> list, String status) {
        return list.stream().filter(st -> s(st, "status").equals(status)).count();
    }

    private static boolean placeMatches(JsonObject place, JsonObject p) {
        for (String k : List.of("town_id", "zone_id", "ward_id")) {
            long id = num(p, k, 0);
            if (id > 0 && i(place, k) != id) return false;
        }
        return true;
    }

    /** Each day of a given range, or the days with data when the range is open; none without data. */
    private List<LocalDate> chartDays(long from, long to, List<Long> times) {
        if (times.isEmpty()) return List.of();
        if (from <= 0 || to <= 0) return times.stream().map(this::date).distinct().sorted().toList();
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = date(from); !d.isAfter(date(to)) && days.size() < 366; d = d.plusDays(1)) days.add(d);
        return days;
    }

    private long at(int day, String time) {
        return today.plusDays(day).atTime(LocalTime.parse(time)).atZone(zone).toInstant().toEpochMilli();
    }

    private LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
    }

    private long dayStart(LocalDate day) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** 0 leaves that end of the range open. */
    private static boolean in(long t, long from, long to) {
        return (from <= 0 || t >= from) && (to <= 0 || t <= to);
    }

    /** A range bound in epoch milliseconds; a value in seconds is scaled up. */
    private static long millis(JsonObject p, String key) {
        long v = num(p, key, 0);
        return v > 0 && v < 100_000_000_000L ? v * 1000 : v;
    }

    private String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private static String key(List<JsonObject> billList) {
        return billList.stream().map(b -> s(b, "id")).collect(Collectors.joining(","));
    }

    private static double sum(List<JsonObject> billList) {
        return billList.stream().mapToDouble(b -> b.get("amount").getAsDouble()).sum();
    }

    private void index(Map<Integer, JsonObject> map, String name) {
        objects(data.getAsJsonArray(name)).forEach(o -> map.put(i(o, "id"), o));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonArray toArray(Stream<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static int i(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A request value as text; the app sends a null value as the text "null". */
    private static String str(JsonObject p, String key) {
        String v = s(p, key).trim();
        return v.equals("null") ? "" : v;
    }

    private static long num(JsonObject p, String key, long def) {
        String v = str(p, key);
        try {
            return v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("Invalid " + key + ": " + v);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", "SUCCESS");
        o.addProperty("MSG", message);
        o.add("DATA", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", "FAIL");
        o.addProperty("MSG", message);
        return o;
    }
}
