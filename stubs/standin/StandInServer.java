// Stand-in for the app's own server (ad config, splash ads, images to share): runs on this machine.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on loopback that answers the app's requests from its own small data, in the
 * app's answer shape {"errorCode": 0, "errorMsg": "ok", "result": ...}:
 * <ul>
 * <li>misc/adcfg.php?pkg=&amp;channel= : the splash ad config (vendor) of a package and channel;</li>
 * <li>api/ad?slot=&amp;type= : the ad of a slot (image and page URL);</li>
 * <li>static/NAME.png : plain placeholder images (the ad image, the share and QR images);</li>
 * <li>static/NAME.html : the help, about and feedback pages;</li>
 * <li>api/version : the newest version as plain JSON (not in the answer shape), whose addr serves
 * static/moloc-VCODE.apk, a placeholder file.</li>
 * </ul>
 * Start: {@code StandInServer.start(port)} or {@code main [port]}; the port defaults to the system
 * property standin.port, else 8765 (the app's api_base_url). It runs until the process ends.
 */
public final class StandInServer {

    /** Answers a JSON request; the result goes into the answer shape, null answers errorCode 404. */
    private interface Endpoint {
        Object answer(Map<String, String> query);
    }

    private static final int DEFAULT_PORT = 8765;

    /** Splash ad vendor per package, then per channel; "*" stands for any other channel. */
    private static final Map<String, Map<String, String>> VENDORS = new HashMap<>();
    /** Ad image name per slot. */
    private static final Map<String, String> SLOT_IMAGES = new HashMap<>();
    /** Placeholder images: name, width, height, colour. */
    private static final Object[][] IMAGES = {
            {"ad_splash", 360, 640, 0xFF6CD6CE},
            {"share_app", 400, 300, 0xFF3F51B5},
            {"qrcode_poi", 200, 200, 0xFF212121},
            {"reward_ali", 200, 200, 0xFF1677FF},
            {"reward_ww", 200, 200, 0xFF07C160},
    };

    /** Plain pages: name, title, text. */
    private static final String[][] PAGES = {
            {"help", "Help", "Pick a place on the map or from your starred list, then start mocking."},
            {"about", "About", "Moloc reports the place you pick as the phone's location."},
            {"feedback", "Feedback", "Tell us what works and what does not."},
    };
    /** The newest version: code, name and a placeholder file of a repeated line. */
    private static final int UPDATE_CODE = 2;
    private static final String UPDATE_NAME = "2.0.0";
    private static final byte[] UPDATE_FILE =
            ("placeholder update " + UPDATE_NAME + "\n").repeat(2048).getBytes(StandardCharsets.UTF_8);

    static {
        Map<String, String> moloc = new HashMap<>();
        moloc.put("*", "self");
        moloc.put("gdt", "gdt");
        VENDORS.put("top.peldera.moloc", moloc);
        SLOT_IMAGES.put("splashSelf", "ad_splash");
    }

    private final HttpServer server;
    private final Gson gson = new Gson();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        json("/misc/adcfg.php", query -> {
            Map<String, String> channels = VENDORS.get(query.get("pkg"));
            if (channels == null) {
                return null;
            }
            String vendor = channels.containsKey(query.get("channel")) ? channels.get(query.get("channel")) : channels.get("*");
            return singleton("vendor", vendor);
        });
        json("/api/ad", query -> {
            String image = SLOT_IMAGES.get(query.get("slot"));
            if (image == null) {
                return null;
            }
            Map<String, String> ad = singleton("img", baseUrl() + "static/" + image + ".png");
            ad.put("url", baseUrl());
            return ad;
        });
        handle("/api/version", exchange -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("pkg", "top.peldera.moloc");
            version.put("vname", UPDATE_NAME);
            version.put("vcode", UPDATE_CODE);
            version.put("addr", baseUrl() + "static/moloc-" + UPDATE_CODE + ".apk");
            version.put("fsize", UPDATE_FILE.length);
            send(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(version).getBytes(StandardCharsets.UTF_8));
        });
        handle("/static/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/static/moloc-" + UPDATE_CODE + ".apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", UPDATE_FILE);
                return;
            }
            for (String[] page : PAGES) {
                if (path.equals("/static/" + page[0] + ".html")) {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                            + "</title></head><body><h1>" + page[1] + "</h1><p>" + page[2] + "</p></body></html>";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            for (Object[] image : IMAGES) {
                if (path.equals("/static/" + image[0] + ".png")) {
                    send(exchange, 200, "image/png", png((Integer) image[1], (Integer) image[2], (Integer) image[3]));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        });
        handle("/", exchange -> send(exchange, exchange.getRequestURI().getPath().equals("/") ? 200 : 404,
                "text/plain", "Stand-in server of the app".getBytes(StandardCharsets.UTF_8)));
    }

    /** Starts a server on the loopback port. */
    public static void start(int port) throws IOException {
        new StandInServer(port).server.start();
    }

    /** The port of the system property standin.port, else 8765. */
    public static int configuredPort() {
        return Integer.getInteger("standin.port", DEFAULT_PORT);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        start(port);
        System.out.println("stand-in server on http://localhost:" + port + "/");
    }

    private String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void json(String path, Endpoint endpoint) {
        handle(path, exchange -> {
            Object result = endpoint.answer(parseQuery(exchange.getRequestURI().getRawQuery()));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("errorCode", result == null ? 404 : 0);
            answer.put("errorMsg", result == null ? "no data for " + exchange.getRequestURI() : "ok");
            answer.put("result", result);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Map<String, String> singleton(String key, String value) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** A plain placeholder: the colour with a lighter square in the middle. */
    private static byte[] png(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(argb));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(argb).brighter());
        int side = Math.min(width, height) / 2;
        g.fillRect((width - side) / 2, (height - side) / 2, side, side);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
