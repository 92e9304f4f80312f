// Stand-in for the app's picture server (not part of the app build): lists the templates, draws the
// typed name onto a template picture, answers update checks and the splash ad, and serves the files.
// Tests start it in the same JVM; README runs main. Reads src/main/res/values/config.xml for the address.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public class AppServer {
    private static final Pattern URL = Pattern.compile("name=\"server_url\"\\s*>\\s*http://([^:/<\\s]+):(\\d+)");
    private static final Path FILES = Path.of("stubs/server/files");

    public final JsonObject data;
    private final String base;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path made;
    private final AtomicInteger madeCount = new AtomicInteger();
    private final Map<String, Integer> reports = new ConcurrentHashMap<>();

    private static class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    private AppServer() throws IOException {
        Matcher m = URL.matcher(Files.readString(Path.of("src/main/res/values/config.xml")));
        if (!m.find()) throw new IOException("server_url not found in config.xml");
        int port = Integer.parseInt(m.group(2));
        base = "http://" + m.group(1) + ":" + port + "/";
        data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
        made = Files.createTempDirectory("appserver");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static AppServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            AppServer s = new AppServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] list = made.toFile().listFiles();
        if (list != null) for (File f : list) f.delete();
        made.toFile().delete();
    }

    public int reports(String kind) {
        return reports.getOrDefault(kind, 0);
    }

    public String url(String path) {
        return base + path;
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer s = start();
        System.out.println("Server running at " + s.base);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") || path.startsWith("made/")) {
                sendFile(ex, path.startsWith("files/") ? FILES : made, path.substring(path.indexOf('/') + 1));
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                JsonElement result = answer(path, query(ex.getRequestURI().getRawQuery()));
                if (result == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                answer.addProperty("code", 0);
                answer.addProperty("message", "ok");
                answer.add("data", result);
            } catch (RuntimeException | IOException e) {
                answer.addProperty("code", 1);
                answer.addProperty("message", e instanceof Refused ? e.getMessage() : "请求参数错误");
                answer.add("data", JsonNull.INSTANCE);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    /** Returns the data part of the answer, null for an unknown path; throws Refused for a refusal. */
    private JsonElement answer(String path, Map<String, String> q) throws IOException {
        JsonObject d = new JsonObject();
        switch (path) {
            case "items/home":
                return items(section("home").getAsJsonArray());
            case "items/category": {
                JsonElement list = section("categories").getAsJsonObject().get(String.valueOf(q.get("type")));
                if (list == null) throw new Refused("分类不存在");
                return items(list.getAsJsonArray());
            }
            case "combine/detail": {
                JsonObject t = template(q.get("id"));
                d.add("title", t.get("title"));
                d.addProperty("imageUrl", base + "files/" + t.get("image").getAsString());
                return d;
            }
            case "generate":
                d.addProperty("url", base + "made/" + generate(template(q.get("id")), q.get("name")));
                return d;
            case "update/check": {
                JsonObject u = section("update").getAsJsonObject();
                int have = Integer.parseInt(q.get("versionCode"));
                if (u.get("versionCode").getAsInt() <= have) {
                    d.addProperty("updateType", 0);
                    return d;
                }
                String file = u.get("file").getAsString();
                Path f = FILES.resolve(file);
                long size = Files.isRegularFile(f) ? Files.size(f) : 0;
                d.add("updateType", u.get("updateType"));
                d.add("description", u.get("description"));
                d.addProperty("fileSize", size);
                d.addProperty("fileSizeText", size >= 1024 * 1024
                        ? String.format(Locale.ROOT, "%.1fMB", size / 1048576.0)
                        : String.format(Locale.ROOT, "%.1fKB", size / 1024.0));
                d.addProperty("downloadUrl", base + "files/" + file);
                return d;
            }
            case "ad": {
                JsonObject a = section("ad").getAsJsonObject();
                String id = a.get("id").getAsString();
                d.add("id", a.get("id"));
                d.add("title", a.get("title"));
                d.addProperty("linkUrl", base + a.get("link").getAsString());
                d.addProperty("imageUrl", base + "files/" + a.get("image").getAsString());
                d.add("duration", a.get("duration"));
                d.addProperty("showUrl", base + "ad/report?kind=show&id=" + id);
                d.addProperty("clickUrl", base + "ad/report?kind=click&id=" + id);
                return d;
            }
            case "ad/report":
                if (q.get("kind") == null) throw new Refused("缺少上报类型");
                reports.merge(q.get("kind"), 1, Integer::sum);
                return JsonNull.INSTANCE;
            default:
                return null;
        }
    }

    private JsonElement section(String name) {
        JsonElement e = data.get(name);
        if (e == null || e.isJsonNull()) throw new Refused("服务器暂无数据：" + name);
        return e;
    }

    private JsonObject template(String id) {
        JsonElement t = section("templates").getAsJsonObject().get(String.valueOf(id));
        if (t == null) throw new Refused("模板不存在");
        return t.getAsJsonObject();
    }

    private JsonObject items(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", in.get("id").getAsInt());
            item.add("name", in.get("name"));
            item.addProperty("imageUrl", base + "files/" + template(in.get("id").getAsString()).get("image").getAsString());
            out.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("items", out);
        return d;
    }

    /** Draws the name centred onto the template picture; returns the new file's name in the made directory. */
    private String generate(JsonObject template, String name) throws IOException {
        if (name == null || name.trim().isEmpty()) throw new Refused("名字不能为空");
        BufferedImage src = ImageIO.read(FILES.resolve(template.get("image").getAsString()).toFile());
        if (src == null) throw new Refused("模板图片缺失");
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        int size = Math.max(12, h / 6);
        g.setFont(new Font("SansSerif", Font.BOLD, size));
        while (size > 12 && g.getFontMetrics().stringWidth(name) > w * 9 / 10) {
            g.setFont(new Font("SansSerif", Font.BOLD, --size));
        }
        FontMetrics fm = g.getFontMetrics();
        g.drawString(name, (w - fm.stringWidth(name)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        String file = "p" + madeCount.incrementAndGet() + ".png";
        ImageIO.write(img, "png", made.resolve(file).toFile());
        return file;
    }

    private void sendFile(HttpExchange ex, Path dir, String name) throws IOException {
        Path f = dir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type",
                name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
