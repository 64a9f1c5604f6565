/*
 * Stand-in for the SoIP inbox / registration server, which can't be had here. A small HTTP server
 * on this machine (address from the "evrilor.inbox.url" setting, see BaseConfig) that answers the
 * calls of io.evrilor.registration.network.APIService from what it is sent: it registers devices,
 * sends an OTP for a phone number (kept here as the "MT SMS" that a phone would receive), verifies
 * it, reports the verified SIMs, and keeps encrypted data messages for a verified number until the
 * device fetches and acknowledges them.
 */
package stub.evrilor;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.evrilor.crypto.app.EvrilorKeyGenerator;
import io.evrilor.crypto.app.EvrilorMessageCrypter;
import io.evrilor.crypto.common.key.EvrilorKeyPair;
import io.evrilor.crypto.common.key.EvrilorPublicKey;
import io.evrilor.registration.constants.BaseConfig;
import io.evrilor.soip.sdk.message.EvrilorTextMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InboxServerStandIn {

    /** A device known by its api key. */
    public static class Device {
        public String apiKey;
        public String publicKey;
        public String pushToken;
        public String sim1Imsi;
        public String sim2Imsi;
        public final Map<Integer, Map<String, String>> sims = new HashMap<>();
    }

    public static final Pattern MESSAGES = Pattern.compile("/inbox/phone/([^/]+)/([^/]+)/messages(?:/([^/]+))?");

    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** OTP and sequence number sent per phone number, until verified. */
    public final Map<String, String[]> pendingOtps = new ConcurrentHashMap<>();
    /** The last verification SMS sent to each phone number. */
    public final Map<String, String> sentSms = new ConcurrentHashMap<>();
    /** Data messages waiting for each phone number ("+<cc><national>"). */
    public final Map<String, List<Map<String, Object>>> inbox = new ConcurrentHashMap<>();
    /** Every message status a device reported, as "id:status". */
    public final List<String> statuses = new ArrayList<>();
    /** How device registration answers: ALLMT (number entry and OTP) or ALLMO. */
    public String onInit = "ALLMT";

    public final EvrilorKeyPair serverKeys;
    public final SecureRandom random = new SecureRandom();
    public HttpServer server;

    public InboxServerStandIn() throws Exception {
        serverKeys = EvrilorKeyGenerator.getInstance().generateKeyPair();
    }

    public InboxServerStandIn start() throws IOException {
        URI base = URI.create(BaseConfig.BASE_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The text of the verification SMS last sent to this number. */
    public String lastSms(String phoneNumber) {
        return sentSms.get(phoneNumber);
    }

    /** Queues a text from another user for a verified number, encrypted for that device. */
    public void queueMessage(String from, String toNumberWithPlus, String text) throws Exception {
        Device device = deviceOf(toNumberWithPlus);
        if (device == null) {
            throw new IllegalStateException("No verified device for " + toNumberWithPlus);
        }
        String content = EvrilorMessageCrypter.getInstance().encrypt(new EvrilorTextMessage(text),
                serverKeys.getPrivateKey(), new EvrilorPublicKey(device.publicKey));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", "msg");
        message.put("id", "m" + Math.abs(random.nextLong()));
        message.put("ts", System.currentTimeMillis());
        message.put("from", from);
        message.put("message", content);
        inbox.computeIfAbsent(toNumberWithPlus, k -> new ArrayList<>()).add(message);
    }

    private Device deviceOf(String numberWithPlus) {
        for (Device device : devices.values()) {
            for (Map<String, String> sim : device.sims.values()) {
                if (numberWithPlus.equals(sim.get("phoneno"))) {
                    return device;
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(read(exchange.getRequestBody())));
        Object answer;
        int code = 200;
        Matcher messages = MESSAGES.matcher(path);
        Device device = devices.get(String.valueOf(form.get("apiKey")));
        if (path.endsWith("/register/device")) {
            if (isEmpty(form.get("pnToken"))) {
                code = 400;
                answer = error("pnToken", "Push token is mandatory");
            } else {
                device = devices.computeIfAbsent(form.get("apiKey"), k -> new Device());
                device.apiKey = form.get("apiKey");
                device.publicKey = form.get("publicKey");
                device.pushToken = form.get("pnToken");
                device.sim1Imsi = form.get("sim1IMSI");
                device.sim2Imsi = form.get("sim2IMSI");
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("onInit", onInit);
                reply.put("type", "consent");
                reply.put("mo-dest", "+919000000000");
                reply.put("mo-msg", "REG {{apiKey}} {{simSlot}} {{timestamp}}");
                reply.put("popupMessage", "An SMS will be sent to verify your number");
                answer = reply;
            }
        } else if (device == null && !messages.matches()) {
            code = 401;
            answer = error("apiKey", "Device is not registered");
        } else if (path.endsWith("/register/phone")) {
            String phone = form.get("phoneNumber");
            // An Indian mobile number: +91 and ten digits, the first of them 6 to 9.
            if (isEmpty(phone) || !phone.matches("\\+91[6-9][0-9]{9}")) {
                code = 400;
                answer = error("phoneNumber", "Invalid phone number");
            } else {
                String sequence = String.format("%04d", Integer.parseInt(form.get("sequenceNumber")));
                String otp = String.format("%06d", random.nextInt(1000000));
                pendingOtps.put(phone, new String[] {otp, sequence});
                sentSms.put(phone, sequence + " " + otp + " is your SoIP verification code.");
                answer = status("success", "Verification code sent to");
            }
        } else if (path.endsWith("/register/verify")) {
            String phone = form.get("phoneNumber");
            String[] pending = pendingOtps.get(phone);
            if (pending != null && pending[0].equals(form.get("otp")) && pending[1].equals(form.get("sequenceNumber"))) {
                pendingOtps.remove(phone);
                Map<String, String> sim = new HashMap<>();
                sim.put("simSlot", form.get("simPos"));
                sim.put("status", "verified");
                sim.put("phoneno", phone);
                sim.put("imsi", form.get("imsi"));
                device.sims.put(Integer.parseInt(form.get("simPos")), sim);
                device.publicKey = form.get("publicKey");
                answer = status("success", "Phone number verified");
            } else {
                answer = status("failure", "Invalid verification code");
            }
        } else if (path.endsWith("/register/me")) {
            answer = new ArrayList<>(device.sims.values());
        } else if (path.endsWith("/register/pushToken")) {
            device.pushToken = form.get("pushToken");
            answer = status("success", "Push token updated");
        } else if (path.endsWith("/register/simChange")) {
            Map<String, String> sim = device.sims.get(Integer.parseInt(form.get("simPosition")));
            if (sim != null && !String.valueOf(form.get("currentImsi")).equals(sim.get("imsi"))) {
                sim.put("status", "de_registered");
            }
            answer = status("success", "Sim change recorded");
        } else if (path.contains("/register/lastActiveTime") || path.endsWith("/register/userResponse")) {
            answer = status("success", "");
        } else if (messages.matches()) {
            String number = messages.group(1) + messages.group(2);
            Device owner = deviceOf(number);
            String key = exchange.getRequestHeaders().getFirst("key");
            if (owner == null || !owner.apiKey.equals(key)) {
                code = 401;
                answer = error("key", "Not allowed to read this inbox");
            } else if (messages.group(3) == null) {
                answer = new ArrayList<>(inbox.getOrDefault(number, new ArrayList<>()));
            } else {
                String id = messages.group(3);
                synchronized (statuses) {
                    statuses.add(id + ":" + form.get("status"));
                }
                List<Map<String, Object>> pending = inbox.get(number);
                if (pending != null) {
                    pending.removeIf(m -> id.equals(m.get("id")));
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("delivered_timestamp", System.currentTimeMillis());
                answer = reply;
            }
        } else {
            code = 404;
            answer = error("path", "Unknown endpoint " + path);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> status(String status, String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> error(String field, String message) {
        Map<String, Object> constraint = new LinkedHashMap<>();
        constraint.put("fieldName", field);
        constraint.put("errorMessage", message);
        List<Object> constraints = new ArrayList<>();
        constraints.add(constraint);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "failure");
        reply.put("invalidConstraintInformation", constraints);
        return reply;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }
}
