/*
 * Stand-in for the brand server that BrandDetailsManager asks for the business name and logo of
 * an SMS sender mask, which can't be had here. A small HTTP server on this machine (address from
 * the "brand.server.url" setting, see BrandDetailsManager): GET /brands/<mask> answers the details
 * of the brands it holds (404 for others), GET /logos/<mask>.png a logo image.
 */
package stub.brands;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.LogoImage;
import yellowpages.brands.BrandDetailsManager;

public class BrandServerStandIn {
    /** Business names by mask (upper case). */
    public final Map<String, String> brands = new ConcurrentHashMap<>();
    public HttpServer server;

    public BrandServerStandIn start() throws IOException {
        URI base = URI.create(BrandDetailsManager.SERVER_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        String mask = path.replaceFirst("^/(brands|logos)/", "").replaceFirst("\\.png$", "").toUpperCase();
        String name = brands.get(mask);
        byte[] body = new byte[0];
        String type = "application/json";
        if (name != null && path.startsWith("/brands/")) {
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("businessMask", mask);
            details.put("businessDisplayName", name);
            details.put("logoURL", BrandDetailsManager.SERVER_URL + "logos/" + mask + ".png");
            body = new Gson().toJson(details).getBytes(StandardCharsets.UTF_8);
        } else if (name != null && path.startsWith("/logos/")) {
            body = LogoImage.png(mask.hashCode() & 0xffffff, 96);
            type = "image/png";
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
