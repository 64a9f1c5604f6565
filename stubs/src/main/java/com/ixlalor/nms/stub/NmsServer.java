/*
 * Stand-in for the network-message (Mont) server that NmsHttpHelper calls (delivery reports,
 * block-status uploads), which can't be had here. It listens on this machine only; the system
 * property "nms.server.url" points NmsHttpHelper at it. Every POST is kept, and answered {"code":0}.
 * It also plays the shop-info server that the Hey engine's data resolver asks (menus, home pages,
 * shop lists, from the shops it holds), the service-number platform's user server (which of the
 * phone numbers asked for, sent encrypted with the secret it shares with the app, are registered
 * users, from the users it holds), and serves the media files it holds to GET requests.
 */
package com.ixlalor.nms.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NmsServer implements Runnable {
    public final ServerSocket socket;
    /** The received requests, each as "path body". */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /** The service numbers' shops by menu id, each as its shop-info JSON. */
    public final Map<String, String> shops = new ConcurrentHashMap<String, String>();
    /** The registered users of the IM platform: their IM user id by phone number. */
    public final Map<String, Long> users = new ConcurrentHashMap<String, Long>();
    /** The media files by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** Entries in one page of a shop list. */
    static final int PAGE_SIZE = 10;

    public NmsServer() throws IOException {
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "NmsServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://localhost:" + socket.getLocalPort();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                InputStream in = s.getInputStream();
                String head = readHead(in);
                String path = head.split(" ")[1];
                int length = 0;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                byte[] body = new byte[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(body, n, length - n);
                    if (r < 0) break;
                    n += r;
                }
                String text = new String(body, StandardCharsets.UTF_8);
                received.add(path + " " + text);
                byte[] answer;
                String status = "200 OK";
                if (head.startsWith("GET ")) {
                    answer = files.get(path);
                    if (answer == null) {
                        answer = new byte[0];
                        status = "404 Not Found";
                    }
                } else if (path.startsWith("/api/get_v2_")) {
                    answer = shopAnswer(path, new JSONObject(text)).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/user/isRegistered")) {
                    answer = usersAnswer(new JSONArray(text)).getBytes(StandardCharsets.UTF_8);
                } else {
                    answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                }
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nConnection: close\r\nContent-Length: "
                        + answer.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(answer);
                out.flush();
            } catch (IOException | JSONException | RuntimeException e) {
                // a broken request or a closed socket ends this exchange only
            }
        }
    }

    /**
     * The shop-info calls: "ret" 0 with the "data" asked for, or "ret" 1 for a shop it doesn't hold
     * or a call it doesn't know.
     */
    String shopAnswer(String path, JSONObject request) throws JSONException {
        JSONObject answer = new JSONObject().put("ret", 1);
        if (path.endsWith("mn=getIndexList")) {
            JSONArray all = new JSONArray();
            for (String shop : shops.values()) {
                all.put(new JSONObject(shop));
            }
            return answer.put("ret", 0).put("data", all).toString();
        }
        String shop = shops.get(request.optString("menuId"));
        if (shop == null) {
            return answer.toString();
        }
        JSONObject info = new JSONObject(shop);
        if (path.endsWith("mn=getHomePage")) {
            answer.put("ret", 0).put("data", info);
        } else if (path.endsWith("mn=getMenus")) {
            // only a menu newer than the version the app holds comes with data
            answer.put("ret", 0);
            if (info.optLong("updateTime") > request.optLong("version")) {
                answer.put("data", info);
            }
        } else {
            String list = path.endsWith("mn=getQuickAppPage") ? "quickAppList"
                    : path.endsWith("mn=getSupportPage") ? "supportList"
                    : path.endsWith("mn=getStorePage") ? "storeList"
                    : path.endsWith("mn=getPhonePage") ? "phoneList" : null;
            if (list != null) {
                JSONObject wrapper = info.optJSONObject(list);
                JSONArray items = wrapper == null ? new JSONArray() : wrapper.optJSONArray("data");
                JSONArray page = new JSONArray();
                int from = (request.optInt("page", 1) - 1) * PAGE_SIZE;
                for (int i = Math.max(from, 0); items != null && i < items.length() && i < from + PAGE_SIZE; i++) {
                    page.put(items.get(i));
                }
                answer.put("ret", 0).put("data", new JSONObject()
                        .put("total", items == null ? 0 : items.length()).put("data", page));
            }
        }
        return answer.toString();
    }

    /**
     * The registered users among the numbers asked for (AES/CBC with the shared secret, hex), in
     * the order asked: each with its "user_id" and "use_c2_cmsg"; numbers of no user are left out.
     */
    String usersAnswer(JSONArray numbers) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < numbers.length(); i++) {
            Long id = users.get(decryptNumber(numbers.getString(i)));
            if (id != null) {
                data.put(new JSONObject().put("user_id", id).put("use_c2_cmsg", true));
            }
        }
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    static String decryptNumber(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    "9656926242h3jXR38e605jU0tK9h36Y7".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            head.write(c);
            byte[] b = head.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') break;
        }
        return head.toString("UTF-8");
    }
}
