/*
 * Each request passes through serve, which gathers the form and multipart fields into one map (the
 * part named file becomes an Upload), hands paths under pay/ to the PaymentGateway, returns stored
 * bytes for known uploads/ names, and otherwise tries publicEndpoint and then userEndpoint,
 * answering 404 when both give null. The endpoint handlers and the paid callback run under the
 * server's own lock. Through that callback the gateway marks a matching pending order "1". New
 * orders start at "0", a refund sets "2", and every new id comes from the one shared counter.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/*
 * Stand-in for the app's server, which can't be had. It serves, by path, every endpoint of
 * Retrofit/ApiSevice.java that the app calls, reading the field names written there, and answers
 * {"response":[{"success":..,"message":..,...}]} with the keys the callers read. The state is held
 * in memory, seeded from seed.json (users, vehicles, tag prices, states, cities, agencies,
 * notifications, the notice, the version status, pollution details); every answer is computed from
 * that state and the request. Orders, tickets, wallet transactions, expenses, bank details,
 * checkout requests, wallet activations and uploads are added to it as the app sends them.
 * The payment stand-in (PaymentGateway) is served under /pay/, uploaded files under /uploads/.
 *
 * Run: java -cp <test classpath> backend.BackendServer [port [seed.json]]   (default 8080, stubs/backend/seed.json)
 * Tests: new BackendServer(0, new File("stubs/backend/seed.json")).start(), then getListeningPort().
 */
public class BackendServer extends NanoHTTPD {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String[] USER_KEYS = {"user_id", "user_name", "user_number", "user_email", "user_address",
            "user_date_of_birth", "user_image", "user_city", "rc_upload"};
    private static final String[] VEHICLE_KEYS = {"re_id", "re_vehicle_no", "re_recharge_amount", "re_status",
            "re_vehicle_type", "vehical_type", "make", "model", "rcimage", "dlimage"};
    private static final String[] USER_DOCUMENT_KEYS = {"adhaar_front", "adhaar_back", "pan"};
    private static final String[] TAG_PRICE_KEYS = {"id", "gst", "tag_amount", "tag_security", "tag_recharge",
            "tag_service_charges"};
    private static final String[] AGENCY_KEYS = {"agency_name", "agency_address", "agency_contact_number",
            "agency_contact_number2", "agancy_image"};
    private static final String[] TRANSACTION_KEYS = {"id", "user_id", "order_id", "date", "details",
            "transaction_type", "order_status", "wallet_transaction_amount", "current_amount"};

    /* The paths userEndpoint serves; for these an unknown user_id gets "User not found". */
    private static final String[] KNOWN_USER_PATHS = {"getUserProfile", "change_password", "getrechargelist",
            "addtorecharge", "updaterechargeststus", "updaterechargeamount", "resetVehicleRestatus",
            "user_newrecharge_order", "new_tag_requestNew", "replace_damage_tagNew", "document_order_new",
            "request_statment", "get_orders_history", "tag_orders_his", "new_tag_his", "checlastOerderId",
            "refund_request", "newTagRefuned", "tagReplaceRefuned", "get_wallet", "wallet_verification",
            "user_wallet_amount", "get_wallet_transaction", "transaction", "update_bank_details", "checkout_request",
            "scheduleacall", "getscheduleacall", "ticketHistory", "get_vehicle_expense", "add_vehicle_expense",
            "rc_update", "dl_update", "idproofront", "idproofback", "pancardimage"};

    /* Order kinds and the type (title, details) the screens read for them. The order history lists the first three. */
    private static final Map<String, String> ORDER_TYPE = new LinkedHashMap<>();
    static {
        ORDER_TYPE.put("recharge", "Recharge");
        ORDER_TYPE.put("document", "RC Update");
        ORDER_TYPE.put("statement", "Statment Request");
        ORDER_TYPE.put("new_tag", "New Tag Request");
        ORDER_TYPE.put("replace_tag", "Replace Tag");
    }

    /* The layout of seed.json. */
    private static class Seed {
        Map<String, String> version;
        String notice;
        int last_id;
        List<Map<String, String>> users, vehicles, tag_prices, states, cities, agencies, notifications, pollution;
        /* Optional: earlier orders (which may carry agent_id, admin_id, pickUpVerifyStatus) and wallet transactions. */
        List<Map<String, String>> orders, transactions;
    }

    private final PaymentGateway gateway = new PaymentGateway(this::paid);
    private final Map<String, String> version;
    private final String notice;
    private final List<Map<String, String>> users, vehicles, tagPrices, states, cities, agencies, notifications, pollution;
    private final List<Map<String, String>> orders = new ArrayList<>(), transactions = new ArrayList<>(),
            tickets = new ArrayList<>(), expenses = new ArrayList<>(), bankDetails = new ArrayList<>(),
            checkouts = new ArrayList<>(), walletVerifications = new ArrayList<>(), abandonedPayments = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /* The last id handed out; orders, tickets, vehicles, transactions and uploads share it. */
    private int lastId;

    public BackendServer(int port, File seedFile) throws IOException {
        super("127.0.0.1", port);
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        version = seed.version;
        notice = seed.notice == null ? "" : seed.notice;
        lastId = seed.last_id;
        users = seed.users;
        vehicles = seed.vehicles;
        tagPrices = seed.tag_prices;
        states = seed.states;
        cities = seed.cities;
        agencies = seed.agencies;
        notifications = seed.notifications;
        pollution = seed.pollution;
        if (seed.orders != null) {
            orders.addAll(seed.orders);
        }
        if (seed.transactions != null) {
            transactions.addAll(seed.transactions);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/backend/seed.json");
        BackendServer server = new BackendServer(port, seed);
        // Not a daemon thread: the server keeps the JVM running until it is killed.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    /** The payment stand-in served under /pay/. */
    public PaymentGateway getGateway() {
        return gateway;
    }

    /** The payments the app logged as abandoned (backToPayment): user_id, amount, vehicle_no, date. */
    public synchronized List<Map<String, String>> getAbandonedPayments() {
        return new ArrayList<>(abandonedPayments);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> p = new HashMap<>();
        Upload file = null;
        try {
            Map<String, String> files = new HashMap<>();
            String type = session.getHeaders().get("content-type");
            boolean multipart = type != null && type.startsWith("multipart/");
            if (multipart && !type.contains("charset")) {
                // A part without a Content-Type (DluploadActivity's file) arrives as text; read as
                // ISO-8859-1 its bytes come through unchanged.
                session.getHeaders().put("content-type", type + "; charset=ISO-8859-1");
            }
            if (session.getMethod() == Method.POST) {
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> field : session.getParameters().entrySet()) {
                p.put(field.getKey(), field.getValue().isEmpty() ? null : field.getValue().get(0));
            }
            // Multipart parts that carry a Content-Type (Retrofit's text parts do) arrive as files.
            for (Map.Entry<String, String> part : files.entrySet()) {
                if (part.getKey().equals("postData")) {
                    continue;
                }
                byte[] bytes = Files.readAllBytes(Paths.get(part.getValue()));
                if (part.getKey().equals("file")) {
                    file = new Upload(p.get("file"), bytes);
                } else {
                    p.put(part.getKey(), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            if (multipart && file == null && p.get("file") != null) {
                file = new Upload(null, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        String path = session.getUri();
        if (path.contains("%")) {
            try {
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad path");
            }
        }
        path = path.startsWith("/") ? path.substring(1) : path;
        if (path.startsWith("pay/")) {
            return gateway.serve(path.substring(4), p);
        }
        synchronized (this) {
            if (path.startsWith("uploads/") && uploads.containsKey(path.substring(8))) {
                byte[] bytes = uploads.get(path.substring(8));
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new ByteArrayInputStream(bytes), bytes.length);
            }
            Response answer = publicEndpoint(path, p);
            if (answer == null) {
                answer = userEndpoint(path, p, file);
            }
            return answer != null ? answer
                    : newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "No endpoint " + path);
        }
    }

    /* Endpoints that need no user_id. null for any other path. */
    private Response publicEndpoint(String path, Map<String, String> p) {
        switch (path) {
            case "checkVersion":
                return reply("true".equals(version.get("ok")), version.get("message"), "link", version.get("link"));
            case "आपकीबात":
                if (notice.isEmpty()) {
                    return reply(false, "No notice");
                }
                return reply(true, "", "data", Collections.singletonList(Collections.singletonMap("notification", notice)));
            case "login": {
                Map<String, String> u = first(users, r -> r.get("user_number").equals(text(p, "user_number"))
                        && r.get("password").equals(p.get("user_password")));
                if (u == null) {
                    return reply(false, "Invalid mobile number or password");
                }
                return reply(true, "Login successful", "data", Collections.singletonList(pick(u, USER_KEYS)));
            }
            case "get_amount":
                return reply(!tagPrices.isEmpty(), "", "data", pickAll(tagPrices, TAG_PRICE_KEYS));
            case "getRechargeLastInvoice":
                if (orders.isEmpty()) {
                    return reply(false, "No invoice yet");
                }
                return reply(true, "", "data", Collections.singletonList(
                        Collections.singletonMap("id", orders.get(orders.size() - 1).get("id"))));
            case "userNotificationList": {
                List<Map<String, String>> mine = where(notifications, n -> "all".equals(n.get("user_type"))
                        || "single".equals(n.get("user_type")) && n.get("user_number").equals(text(p, "userNumber")));
                return reply(!mine.isEmpty(), mine.isEmpty() ? "No notifications" : "",
                        "data", pickAll(mine, "user_type", "title", "notification"));
            }
            case "get_state":
                return reply(!states.isEmpty(), states.isEmpty() ? "No states" : "", "data", pickAll(states, "id", "state_name"));
            case "get_city": {
                List<Map<String, String>> found = where(cities, c -> c.get("state_id").equals(text(p, "state_id")));
                return reply(!found.isEmpty(), found.isEmpty() ? "No city found for this state" : "",
                        "data", pickAll(found, "id", "city_name"));
            }
            case "get_agency": {
                List<Map<String, String>> found = where(agencies, a -> a.get("city_id").equals(text(p, "city_id")));
                return reply(!found.isEmpty(), found.isEmpty() ? "No agency found in this city" : "",
                        "data", pickAll(found, AGENCY_KEYS));
            }
            case "get_agent_details": {
                Map<String, String> city = first(cities, c -> c.get("city_name").equalsIgnoreCase(text(p, "city_name")));
                List<Map<String, String>> found = city == null ? Collections.<Map<String, String>>emptyList()
                        : where(agencies, a -> a.get("city_id").equals(city.get("id")));
                return reply(!found.isEmpty(), found.isEmpty() ? "No agency found in your city" : "",
                        "data", pickAll(found, AGENCY_KEYS));
            }
            case "vehiclePollutionDetails": {
                Map<String, String> found = first(pollution, r -> r.get("re_id").equals(text(p, "re_id")));
                if (found == null) {
                    return reply(false, "No pollution details for this vehicle");
                }
                return reply(true, "", "data", Collections.singletonList(
                        pick(found, "registration_date", "fule", "issue_date_time", "valid_up_to")));
            }
            case "backToPayment": {
                if (user(text(p, "userId")) == null) {
                    return reply(false, "User not found");
                }
                abandonedPayments.add(row("user_id", text(p, "userId"), "amount", text(p, "amount"),
                        "vehicle_no", text(p, "vehicleNumber"), "date", today()));
                return reply(true, "Payment attempt logged");
            }
            default:
                return null;
        }
    }

    /* Endpoints keyed by user_id. null for any other path. */
    private Response userEndpoint(String path, Map<String, String> p, Upload file) {
        final String uid = text(p, "user_id");
        final Map<String, String> u = user(uid);
        if (u == null) {
            return Arrays.asList(KNOWN_USER_PATHS).contains(path) ? reply(false, "User not found") : null;
        }
        List<Map<String, String>> mine = where(vehicles, v -> v.get("user_id").equals(uid));
        switch (path) {
            case "getUserProfile":
                return reply(true, "", "data", Collections.singletonList(pick(u, USER_KEYS)));
            case "change_password":
                if (!u.get("password").equals(p.get("old_password"))) {
                    return reply(false, "Old password is incorrect");
                }
                if (text(p, "new_password").isEmpty()) {
                    return reply(false, "Enter a new password");
                }
                u.put("password", p.get("new_password"));
                return reply(true, "Password changed successfully");

            // Vehicles
            case "getrechargelist": {
                if (mine.isEmpty()) {
                    return reply(false, "No vehicle added yet. Please add a vehicle.");
                }
                List<Map<String, String>> data = new ArrayList<>();
                for (Map<String, String> v : mine) {
                    Map<String, String> out = pick(v, VEHICLE_KEYS);
                    out.putAll(pick(u, USER_DOCUMENT_KEYS));
                    data.add(out);
                }
                return reply(true, "", "data", data);
            }
            case "addtorecharge": {
                String number = text(p, "number").toUpperCase();
                if (number.isEmpty()) {
                    return reply(false, "Enter the vehicle number");
                }
                if (amount(p.get("amount")) < 500) {
                    return reply(false, "Minimum recharge amount is 500");
                }
                if (first(mine, v -> v.get("re_vehicle_no").equalsIgnoreCase(number)) != null) {
                    return reply(false, "This vehicle is already added");
                }
                vehicles.add(row("re_id", nextId(), "user_id", uid, "re_vehicle_no", number,
                        "re_recharge_amount", text(p, "amount"), "re_status", "0",
                        "re_vehicle_type", "Temporary".equalsIgnoreCase(text(p, "type")) ? "Temporary" : "Permanent",
                        "vehical_type", text(p, "vehical_type"), "make", "", "model", "", "rcimage", "0", "dlimage", "0"));
                return reply(true, "Vehicle added successfully");
            }
            case "updaterechargeststus": {
                Map<String, String> v = first(mine, r -> r.get("re_id").equals(text(p, "re_id")));
                if (v == null) {
                    return reply(false, "Vehicle not found");
                }
                v.put("re_status", "1".equals(text(p, "re_status")) ? "1" : "0");
                return reply(true, "Status updated");
            }
            case "updaterechargeamount": {
                Map<String, String> v = first(mine, r -> r.get("re_id").equals(text(p, "re_id")));
                int amount = amount(p.get("amount"));
                if (v == null) {
                    return reply(false, "Vehicle not found");
                }
                if (amount < 500 || amount % 100 != 0) {
                    return reply(false, "Amount must be at least 500 and a multiple of 100");
                }
                v.put("re_recharge_amount", String.valueOf(amount));
                return reply(true, "Amount updated successfully");
            }
            case "resetVehicleRestatus":
                for (Map<String, String> v : mine) {
                    v.put("re_status", "0");
                }
                return reply(true, "Status reset");

            // Orders
            case "user_newrecharge_order": {
                List<Map<String, String>> selected = where(mine, v -> "1".equals(v.get("re_status")));
                if (selected.isEmpty()) {
                    return reply(false, "Select a vehicle to recharge");
                }
                int total = 0;
                List<String> numbers = new ArrayList<>();
                for (Map<String, String> v : selected) {
                    total += amount(v.get("re_recharge_amount"));
                    numbers.add(v.get("re_vehicle_no"));
                }
                Map<String, String> o = newOrder(uid, "recharge", String.join(",", numbers), String.valueOf(total));
                return reply(true, "Order placed", "order_id", o.get("id"), "order_date", o.get("date"),
                        "order_recharge_amount", o.get("amount"));
            }
            case "new_tag_requestNew":
            case "replace_damage_tagNew": {
                String number = text(p, "vehicle_no").toUpperCase();
                if (number.isEmpty()) {
                    return reply(false, "Enter the vehicle number");
                }
                if (amount(p.get("amount")) <= 0) {
                    return reply(false, "Invalid amount");
                }
                Map<String, String> o = newOrder(uid, path.equals("new_tag_requestNew") ? "new_tag" : "replace_tag",
                        number, text(p, "amount"));
                o.put("vehical_type", text(p, "vehical_type"));
                o.put("vehical_class", text(p, "vehical_class"));
                o.put("make", text(p, "make"));
                o.put("model", text(p, "model"));
                return orderPlaced(o);
            }
            case "document_order_new": {
                Map<String, String> v = first(mine, r -> r.get("re_id").equals(text(p, "vehicle_id")));
                String number = text(p, "vehicle_no").toUpperCase();
                if (v == null) {
                    return reply(false, "Vehicle not found");
                }
                if (number.isEmpty() || amount(p.get("amount")) <= 0) {
                    return reply(false, "Enter the new vehicle number");
                }
                Map<String, String> o = newOrder(uid, "document", number, text(p, "amount"));
                o.put("vehicle_id", v.get("re_id"));
                return orderPlaced(o);
            }
            case "request_statment": {
                Map<String, String> v = first(mine, r -> r.get("re_id").equals(text(p, "v_id")));
                Date from = date(text(p, "statment_from")), to = date(text(p, "statment_to"));
                if (v == null) {
                    return reply(false, "Select a vehicle");
                }
                if (from == null || to == null || from.after(to)) {
                    return reply(false, "Select a valid date range");
                }
                Map<String, String> o = newOrder(uid, "statement", v.get("re_vehicle_no"), "0");
                o.put("from", text(p, "statment_from"));
                o.put("to", text(p, "statment_to"));
                return reply(true, "Statement request submitted", "order_id", o.get("id"));
            }
            case "get_orders_history": {
                List<Map<String, String>> data = new ArrayList<>();
                for (Map<String, String> o : newestFirst(where(orders, o -> o.get("user_id").equals(uid)
                        && Arrays.asList("recharge", "document", "statement").contains(o.get("kind"))))) {
                    data.add(row("order_id", o.get("id"), "order_recharge_amount", o.get("amount"),
                            "order_date", o.get("date"), "order_status", o.get("status"), "admin_message", "",
                            "title", ORDER_TYPE.get(o.get("kind")), "id", o.get("id"), "admin_id", o.getOrDefault("admin_id", "0")));
                }
                return reply(!data.isEmpty(), data.isEmpty() ? "No orders yet" : "", "data", data);
            }
            case "tag_orders_his":
            case "new_tag_his": {
                String kind = path.equals("new_tag_his") ? "new_tag" : "replace_tag";
                List<Map<String, String>> own = newestFirst(where(orders,
                        o -> o.get("user_id").equals(uid) && o.get("kind").equals(kind)));
                List<Map<String, String>> data = new ArrayList<>();
                for (Map<String, String> o : own) {
                    data.add(row("id", o.get("id"), "vehicle_amount", o.get("amount"), "date", o.get("date"),
                            "order_status", o.get("status"), "vehicle_number", o.get("vehicle_no"),
                            "pickup_code", o.get("pickup_code"), "agent_id", o.getOrDefault("agent_id", "0")));
                }
                // The screens read one pickUpVerifyStatus for the whole list: the newest order's.
                return reply(!data.isEmpty(), data.isEmpty() ? "No orders yet" : "", "pickUpVerifyStatus",
                        own.isEmpty() ? "0" : own.get(0).getOrDefault("pickUpVerifyStatus", "0"), "data", data);
            }
            case "checlastOerderId": {
                List<Map<String, String>> own = where(orders, o -> o.get("user_id").equals(uid));
                if (own.isEmpty()) {
                    return reply(false, "No orders yet");
                }
                Map<String, String> o = own.get(own.size() - 1);
                return reply(true, "", "data", Collections.singletonList(
                        row("order_id", o.get("id"), "type", ORDER_TYPE.get(o.get("kind")))));
            }
            case "refund_request":
                return refund(uid, text(p, "order_id"), null);
            case "newTagRefuned":
                return refund(uid, text(p, "order_id"), "new_tag");
            case "tagReplaceRefuned":
                return refund(uid, text(p, "order_id"), "replace_tag");

            // Wallet
            case "get_wallet":
                return reply("1".equals(u.get("wallet_active")),
                        "1".equals(u.get("wallet_active")) ? "Wallet active" : "Wallet not active",
                        "temp", first(mine, v -> "Temporary".equals(v.get("re_vehicle_type"))) != null);
            case "wallet_verification":
                if (text(p, "id_card").isEmpty() || text(p, "id_number").isEmpty() || text(p, "pancard_number").isEmpty()) {
                    return reply(false, "Fill all the fields");
                }
                walletVerifications.add(row("user_id", uid, "id_card", text(p, "id_card"), "id_number",
                        text(p, "id_number"), "pancard_number", text(p, "pancard_number"), "date", today()));
                u.put("wallet_active", "1");
                return reply(true, "Wallet activated");
            case "user_wallet_amount":
                return reply(true, "", "user_wallet_amount", u.get("wallet_amount"));
            case "get_wallet_transaction": {
                List<Map<String, String>> own = where(transactions, t -> t.get("user_id").equals(uid));
                return reply(!own.isEmpty(), own.isEmpty() ? "No wallet transactions" : "",
                        "data", pickAll(newestFirst(own), TRANSACTION_KEYS));
            }
            case "transaction": {
                PaymentGateway.Transaction paid = gateway.getTransaction(text(p, "transaction_id"));
                if (paid == null || !paid.isPaid()) {
                    return reply(false, "Payment not received for this transaction");
                }
                if (amount(paid.amount) <= 0) {
                    return reply(false, "Invalid payment amount");
                }
                if (first(transactions, t -> paid.trackingId.equals(t.get("tracking_id"))) != null) {
                    return reply(false, "This payment is already added to the wallet");
                }
                String balance = String.valueOf(amount(u.get("wallet_amount")) + amount(paid.amount));
                u.put("wallet_amount", balance);
                transactions.add(row("id", nextId(), "user_id", uid, "order_id", paid.orderId, "date", today(),
                        "details", "Added to Wallet", "transaction_type", "1", "order_status", "1",
                        "wallet_transaction_amount", paid.amount, "current_amount", balance,
                        "tracking_id", paid.trackingId));
                return reply(true, "Amount added to wallet", "amount", balance);
            }
            case "update_bank_details":
                if (text(p, "bankid").isEmpty() || text(p, "accnumber").isEmpty() || text(p, "ifsc").isEmpty()) {
                    return reply(false, "Fill all the fields");
                }
                bankDetails.removeIf(b -> b.get("user_id").equals(uid));
                bankDetails.add(row("user_id", uid, "bank", text(p, "bankid"), "account_number", text(p, "accnumber"),
                        "ifsc", text(p, "ifsc").toUpperCase()));
                return reply(true, "Bank details saved");
            case "checkout_request": {
                int amount = amount(p.get("amount"));
                if (amount <= 0) {
                    return reply(false, "Enter a valid amount");
                }
                if (first(bankDetails, b -> b.get("user_id").equals(uid)) == null) {
                    return reply(false, "Save your bank details first");
                }
                if (amount > amount(u.get("wallet_amount"))) {
                    return reply(false, "Insufficient wallet balance");
                }
                checkouts.add(row("id", nextId(), "user_id", uid, "amount", String.valueOf(amount), "date", today(),
                        "status", "0"));
                return reply(true, "Checkout request submitted");
            }

            // Support
            case "scheduleacall": {
                Map<String, String> open = lastOpenTicket(uid);
                if (text(p, "subject").isEmpty()) {
                    return reply(false, "Select a subject");
                }
                if (open != null) {
                    return reply(false, "Your ticket ENQ" + open.get("id") + " is still open");
                }
                tickets.add(row("id", nextId(), "user_id", uid, "user_number", text(p, "user_number"),
                        "subject", text(p, "subject"), "timenings", text(p, "timenings"),
                        "date_time", new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()),
                        "agent_message", "", "status", "0"));
                return reply(true, "Call scheduled");
            }
            case "getscheduleacall": {
                Map<String, String> open = lastOpenTicket(uid);
                if (open == null) {
                    return reply(false, "No open ticket");
                }
                return reply(true, "", "data", Collections.singletonList(pick(open, "id")));
            }
            case "ticketHistory": {
                List<Map<String, String>> own = where(tickets, t -> t.get("user_id").equals(uid));
                return reply(!own.isEmpty(), own.isEmpty() ? "No tickets yet" : "",
                        "details", pickAll(newestFirst(own), "id", "subject", "date_time", "agent_message", "status"));
            }

            // Expenses
            case "get_vehicle_expense": {
                List<Map<String, String>> own = where(expenses, e -> e.get("user_id").equals(uid));
                return reply(!own.isEmpty(), own.isEmpty() ? "No expenses yet" : "",
                        "data", pickAll(newestFirst(own), "paid_to", "amount", "date", "notes", "vehicle"));
            }
            case "add_vehicle_expense":
                if (text(p, "paid_to").isEmpty() || !text(p, "amount").matches("\\d+(\\.\\d{1,2})?")) {
                    return reply(false, "Enter paid to and amount");
                }
                if (file == null) {
                    return reply(false, "Please upload the bill image");
                }
                expenses.add(row("user_id", uid, "paid_to", text(p, "paid_to"), "amount", text(p, "amount"),
                        "date", today(), "notes", text(p, "notes"), "vehicle", text(p, "vehicle"), "image", store(file)));
                return reply(true, "Expense added successfully");

            // Documents
            case "rc_update":
            case "dl_update": {
                Map<String, String> v = first(mine, r -> r.get("re_id").equals(text(p, "vechile_id")));
                if (v == null) {
                    return reply(false, "Vehicle not found");
                }
                if (file == null) {
                    return reply(false, "Please attach the image");
                }
                boolean rc = path.equals("rc_update");
                v.put(rc ? "rcimage" : "dlimage", "1");
                v.put(rc ? "rc_file" : "dl_file", store(file));
                if (rc) {
                    u.put("rc_upload", "1");
                }
                return reply(true, rc ? "RC uploaded successfully" : "Driving licence uploaded successfully");
            }
            case "idproofront":
            case "idproofback":
            case "pancardimage": {
                if (file == null) {
                    return reply(false, "Please attach the image");
                }
                String flag = path.equals("idproofront") ? "adhaar_front" : path.equals("idproofback") ? "adhaar_back" : "pan";
                u.put(flag, "1");
                u.put(flag + "_file", store(file));
                return reply(true, "Document uploaded successfully");
            }
            default:
                return null;
        }
    }

    /* A pending order of the user (of this kind, when given) becomes refunded ("2"). */
    private Response refund(String uid, String orderId, String kind) {
        Map<String, String> o = first(orders, r -> r.get("id").equals(orderId) && r.get("user_id").equals(uid)
                && (kind == null || r.get("kind").equals(kind)));
        if (o == null) {
            return reply(false, "Order not found");
        }
        if (!"0".equals(o.get("status"))) {
            return reply(false, "Only a pending order can be refunded");
        }
        o.put("status", "2");
        for (Map<String, String> t : where(transactions, t -> t.get("order_id").equals(orderId) && t.get("user_id").equals(uid))) {
            t.put("order_status", "2");
        }
        return reply(true, "Refund request submitted");
    }

    /* Called by the payment stand-in for a paid transaction: the order it pays becomes "1". */
    private synchronized void paid(PaymentGateway.Transaction t) {
        // The screens send "N", "R" or "D" before the order id of new tag, replace tag and document orders.
        String id = t.orderId.replaceFirst("^[A-Za-z]+", "");
        Map<String, String> o = first(orders, r -> r.get("id").equals(id) && r.get("amount").equals(t.amount)
                && "0".equals(r.get("status")));
        if (o == null) {
            return;
        }
        o.put("status", "1");
        if (o.get("kind").equals("document")) {
            // A paid RC update gives the temporary vehicle its new permanent number.
            Map<String, String> v = first(vehicles, r -> r.get("re_id").equals(o.get("vehicle_id")));
            if (v != null) {
                v.put("re_vehicle_no", o.get("vehicle_no"));
                v.put("re_vehicle_type", "Permanent");
            }
        }
    }

    private Map<String, String> newOrder(String uid, String kind, String vehicleNo, String amount) {
        String id = nextId();
        Map<String, String> o = row("id", id, "user_id", uid, "kind", kind, "vehicle_no", vehicleNo, "amount", amount,
                "date", today(), "pickup_code", String.valueOf(100000 + Long.parseLong(id) * 7919 % 900000),
                "status", "0");
        orders.add(o);
        return o;
    }

    private Response orderPlaced(Map<String, String> o) {
        return reply(true, "Order placed", "order_id", o.get("id"), "order_date", o.get("date"),
                "order_amount", o.get("amount"), "pickup_code", o.get("pickup_code"));
    }

    private Map<String, String> lastOpenTicket(String uid) {
        List<Map<String, String>> open = where(tickets, t -> t.get("user_id").equals(uid) && "0".equals(t.get("status")));
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    private Map<String, String> user(String id) {
        return first(users, u -> u.get("user_id").equals(id));
    }

    /* Keeps the upload's bytes, served at ConstantData.image_url + the returned name. */
    private String store(Upload file) {
        String name = nextId() + "_" + (file.name == null ? "upload" : file.name.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, file.bytes);
        return name;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    /* {"response":[{"success":..,"message":..,key,value,...}]} */
    private static Response reply(boolean success, String message, Object... more) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("success", success);
        entry.put("message", message == null ? "" : message);
        for (int i = 0; i < more.length; i += 2) {
            entry.put((String) more[i], more[i + 1]);
        }
        String json = GSON.toJson(Collections.singletonMap("response", Collections.singletonList(entry)));
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", json);
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            r.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return r;
    }

    private static Map<String, String> pick(Map<String, String> r, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) {
            String value = r.get(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    private static List<Map<String, String>> pickAll(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            out.add(pick(r, keys));
        }
        return out;
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, Predicate<Map<String, String>> test) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    private static Map<String, String> first(List<Map<String, String>> rows, Predicate<Map<String, String>> test) {
        List<Map<String, String>> found = where(rows, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /* A request field, trimmed; "" when missing. */
    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    /* A whole amount in text, or -1 when it is not one. */
    private static int amount(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Date date(String ddMMyyyy) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        try {
            return format.parse(ddMMyyyy);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /* A multipart file part: its file name and bytes. */
    private static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }
}
