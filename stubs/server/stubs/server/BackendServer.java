/*
 * Replacement of the app's backend, which can't be had: the HTTP side. It serves the app's JSON
 * endpoints under /Shareym/api/<id> and /MakeAppPlus/api/2 (answered by Backend), the news feed
 * and pages, the placeholder images and task apps named in content.json and the files users
 * upload. It binds 127.0.0.1 on a free port and keeps all state in memory.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    private final String root;
    private final Backend backend;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(root, loadContent());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            System.out.println("BackendServer: listening on " + server.root);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0).useAsAppHosts();
    }

    /** Host prefix the app puts an endpoint id after, e.g. baseUrl() + "3". */
    public String baseUrl() {
        return root + "/Shareym/api/";
    }

    public String makeAppUrl() {
        return root + "/MakeAppPlus/api/";
    }

    /** Points the app at this server: system properties shareym.host and shareym.makeapp.host. */
    public BackendServer useAsAppHosts() {
        System.setProperty("shareym.host", baseUrl());
        System.setProperty("shareym.makeapp.host", makeAppUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public Backend backend() {
        return backend;
    }

    /** The operator's review of a user's latest verification of a task (see Backend.review). */
    public boolean review(String usrid, String taskid, boolean approve, String reason) {
        return backend.review(usrid, taskid, approve, reason);
    }

    /** The game's report of a user's role in a CPL task: its level and total charge in yuan (see Backend.cplRole). */
    public boolean cplRole(String usrid, String taskid, int level, String cost) {
        return backend.cplRole(usrid, taskid, level, cost);
    }

    /** The last sms code sent to a phone number (the server also logs it). */
    public String smsCode(String phone) {
        return backend.smsCode(phone);
    }

    private static String loadContent() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("content.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        String file = System.getProperty("shareym.content", "stubs/server/stubs/server/content.json");
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String visitor = ex.getRemoteAddress().getAddress().getHostAddress();
        String type = "application/json; charset=utf-8";
        byte[] out;
        int code = 200;
        try {
            if (path.startsWith("/Shareym/api/")) {
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                out = utf8(backend.api(path.substring(13), filePart(body, contentType), query, visitor));
            } else if (path.equals("/MakeAppPlus/api/2")) {
                out = utf8(backend.makeApp(filePart(body, null)));
            } else if (path.equals("/Shareym/news/list")) {
                out = utf8(backend.newsFeed());
            } else if (path.startsWith("/Shareym/page/") || path.startsWith("/MakeAppPlus/")) {
                type = "text/html; charset=utf-8";
                String html = path.startsWith("/Shareym/") ? backend.page(path.substring(14))
                        : backend.landingPage(path.substring(path.lastIndexOf('/') + 1), visitor);
                code = html == null ? 404 : 200;
                out = utf8(html == null ? "<html><body>not found</body></html>" : html);
            } else if (path.startsWith("/Shareym/img/") && path.endsWith(".png")) {
                type = "image/png";
                out = images.computeIfAbsent(path.substring(13), BackendServer::placeholderPng);
            } else if (path.startsWith("/Shareym/apk/") && path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                out = placeholderApk(path.substring(13));
            } else if (path.startsWith("/Shareym/upload/") && backend.upload(path.substring(16)) != null) {
                type = "image/png";
                out = backend.upload(path.substring(16));
            } else {
                code = 404;
                out = utf8("{\"status\":1,\"msg\":\"not found\",\"resultcode\":-1}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = utf8("{\"status\":1,\"msg\":\"server error\",\"resultcode\":-1}");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A multipart body gives its first part's content; any other body is returned as it is. */
    static byte[] filePart(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (contentType == null || !contentType.startsWith("multipart/") || !text.startsWith("--")) {
            return body;
        }
        int lineEnd = text.indexOf("\r\n");
        int start = text.indexOf("\r\n\r\n");
        if (lineEnd < 0 || start < 0) {
            return body;
        }
        int end = text.indexOf("\r\n" + text.substring(0, lineEnd), start);
        return text.substring(start + 4, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /**
     * A solid PNG, its colour taken from the name; banners, popups and backgrounds get their own sizes.
     * A bottom-bar or floating button's picture (tab_home.png, float_redbag.png) carries its word, in
     * DejaVu Sans Condensed.
     */
    static byte[] placeholderPng(String name) {
        int w = 96, h = 96;
        if (name.startsWith("banner") || name.startsWith("share")) {
            w = 360;
            h = 150;
        } else if (name.startsWith("popup") || name.startsWith("activity")) {
            w = 300;
            h = 400;
        } else if (name.startsWith("demo")) {
            w = 180;
            h = 320;
        }
        int[] palette = {0xE57373, 0xF6A04D, 0xE8C547, 0x81C784, 0x4DB6AC, 0x64B5F6, 0x9575CD, 0xF06292};
        int rgb = palette[(name.hashCode() & 0x7fffffff) % palette.length];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        if (name.matches("(tab|float)_\\w+\\.png")) {
            // the word is knocked out of the square, so that it reads under the bar's tint too
            String word = name.substring(name.indexOf('_') + 1, name.length() - 4);
            g.setComposite(AlphaComposite.DstOut);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font("DejaVu Sans Condensed", Font.BOLD, 48));
            g.setFont(g.getFont().deriveFont(Math.min(48f, 48f * (w - 4) / g.getFontMetrics().stringWidth(word))));
            FontMetrics m = g.getFontMetrics();
            g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A task's app to download: a zip holding only a note, as the real packages can't be had. */
    static byte[] placeholderApk(String name) {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(utf8("Placeholder of the app " + name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return apk.toByteArray();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
