package backend;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.crypto.Cipher;

/*
 * Stand-in for the payment gateway, a billing service that can't be had here. It always answers
 * unpaid: no money moves and no transaction is ever paid. Only code among the tests may set
 * "paying", which makes it answer the payments that follow as paid.
 *
 * BackendServer serves it under /pay/:
 *   POST /pay/getRSA       (access_code, order_id) -> base64 X.509 public key of the key pair made at start
 *   POST /pay/transaction  (access_code, merchant_id, order_id, redirect_url, cancel_url, billing_*,
 *                           delivery_country, enc_val) -> decrypts enc_val ("amount=..&currency=..")
 *                           with the private key, records the transaction under a new tracking id
 *                           and answers 302 to redirect_url?order_status=Unpaid&tracking_id=<n>
 *                           (order_status=Success when paid; an enc_val that does not decrypt:
 *                           order_status=Failure, nothing recorded).
 */
public class PaymentGateway {

    /** One recorded transaction. */
    public static class Transaction {
        public final String trackingId;
        public final String orderId;
        public final String amount;
        public final String currency;
        private final boolean paid;

        Transaction(String trackingId, String orderId, String amount, String currency, boolean paid) {
            this.trackingId = trackingId;
            this.orderId = orderId;
            this.amount = amount;
            this.currency = currency;
            this.paid = paid;
        }

        public boolean isPaid() {
            return paid;
        }
    }

    private final KeyPair keys;
    private final Consumer<Transaction> onPaid;
    private final Map<String, Transaction> transactions = new HashMap<>();
    private long lastTrackingId = 310000000000L;
    /* False here: the stand-in takes no payment. Only test code sets it. */
    volatile boolean paying;

    /** onPaid is told about each paid transaction. */
    public PaymentGateway(Consumer<Transaction> onPaid) {
        this.onPaid = onPaid;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** path is the part after /pay/, form the posted fields. */
    @SuppressWarnings("deprecation") // Status.FOUND: the protocol's 302
    Response serve(String path, Map<String, String> form) {
        if (path.equals("getRSA")) {
            return NanoHTTPD.newFixedLengthResponse(Status.OK, NanoHTTPD.MIME_PLAINTEXT,
                    Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        }
        if (!path.equals("transaction")) {
            return NanoHTTPD.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found");
        }
        String redirect = form.getOrDefault("redirect_url", "").trim();
        if (redirect.isEmpty()) {
            return NanoHTTPD.newFixedLengthResponse(Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "redirect_url missing");
        }
        Map<String, String> order = decrypt(form.getOrDefault("enc_val", ""));
        String query;
        if (order == null || order.getOrDefault("amount", "").isEmpty()) {
            query = "order_status=Failure";
        } else {
            Transaction t;
            synchronized (this) {
                t = new Transaction(String.valueOf(++lastTrackingId), form.getOrDefault("order_id", ""),
                        order.get("amount"), order.getOrDefault("currency", ""), paying);
                transactions.put(t.trackingId, t);
            }
            if (t.paid) {
                onPaid.accept(t);
            }
            query = "order_status=" + (t.paid ? "Success" : "Unpaid") + "&tracking_id=" + t.trackingId;
        }
        String location = redirect + (redirect.contains("?") ? "&" : "?") + query;
        Response response = NanoHTTPD.newFixedLengthResponse(Status.FOUND, NanoHTTPD.MIME_HTML,
                "<html><body><a href=\"" + location + "\">Continue</a></body></html>");
        response.addHeader("Location", location);
        return response;
    }

    /* The fields of "amount=..&currency=..", or null when enc_val does not decrypt. */
    private Map<String, String> decrypt(String encVal) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(encVal)), StandardCharsets.UTF_8);
            Map<String, String> fields = new HashMap<>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
                }
            }
            return fields;
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** The transaction with this tracking id, or null. */
    public synchronized Transaction getTransaction(String trackingId) {
        return transactions.get(trackingId);
    }
}
