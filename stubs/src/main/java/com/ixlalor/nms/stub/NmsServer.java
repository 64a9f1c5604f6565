/*
 * Stand-in for the network-message (Mont) server that NmsHttpHelper calls (delivery reports,
 * block-status uploads), which can't be had here. It listens on this machine only; the system
 * property "nms.server.url" points NmsHttpHelper at it. Every POST is kept, and answered {"code":0}.
 * It also plays the shop-info server that the Hey engine's data resolver asks (menus, home pages,
 * shop lists, from the shops it holds) and serves the media files it holds to GET requests.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NmsServer implements Runnable {
    public final ServerSocket socket;
    /** The received requests, each as "path body". */
    public final List<String> received = new CopyOnWriteArrayList<String>();
    /** The service numbers' shops by menu id, each as its shop-info JSON. */
    public final Map<String, String> shops = new ConcurrentHashMap<String, String>();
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
