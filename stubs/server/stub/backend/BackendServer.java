// Stand-in for the app's backend (the real one can't be had here): answers each request from a data folder,
// filtered by its parameters, with images and live-wallpaper zips (built on the fly), on the loopback only.
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;

public class BackendServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final File dir;
    private HttpServer srv;

    public BackendServer(File dataDir) { dir = dataDir; }

    public void start(int port) throws IOException {
        srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        srv.createContext("/", this::handle);
        srv.start();
    }

    public int port() { return srv.getAddress().getPort(); }

    public String url() {
        String h = srv.getAddress().getAddress().getHostAddress();
        return "http://" + (h.contains(":") ? "[" + h + "]" : h) + ":" + port() + "/";
    }

    public void stop() {
        if (srv != null) srv.stop(0);
        srv = null;
    }

    public static void main(String[] a) throws IOException {
        BackendServer s = new BackendServer(new File(a.length > 1 ? a[1] : "stubs/server/data"));
        s.start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println(s.url());
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            URI u = x.getRequestURI();
            String p = URLDecoder.decode(u.getRawPath(), "UTF-8").replaceAll("^/+|/+$", "");
            Map<String, String> q = query(u.getRawQuery());
            String host = x.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host + "/";
            Object r = route(p, q, base);
            if (r instanceof JsonElement) send(x, 200, JSON, r.toString().getBytes(StandardCharsets.UTF_8));
            else if (r instanceof File) send(x, 200, "image/png", Files.readAllBytes(((File) r).toPath()));
            else if (r instanceof byte[]) send(x, 200, "application/zip", (byte[]) r);
            else send(x, 404, null, new byte[0]);
        } catch (Exception e) {
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private Object route(String p, Map<String, String> q, String base) throws IOException {
        String v = q.get("target");
        switch (p) {
            case "wallpaper/list": return filter(arr("wallpapers", base), "category", q.get("type"), true);
            case "wallpaper/types": return json("types", base);
            case "version": return json("version", base);
            case "notify": return json("notify", base);
            case "resource": return "0".equals(v) ? json("icons", base) : "1".equals(v) ? json("wallpapers", base) : null;
            case "more": return filter(arr("more", base), "pkgName", q.get("pkgName"), false);
            case "weather":
                JsonArray w = arr("weather", base);
                String c = q.get("city");
                if (c == null || c.isEmpty()) return w.size() > 0 ? w.get(0) : null;
                for (JsonElement e : w) {
                    JsonElement l = e.getAsJsonObject().getAsJsonObject("location").get("city");
                    if (l != null && c.equalsIgnoreCase(l.getAsString())) return e;
                }
                return null;
        }
        if (p.startsWith("img/")) {
            File f = new File(dir, p);
            return f.isFile() ? f : null;
        }
        if (p.startsWith("live/") && p.endsWith(".zip")) {
            File f = new File(dir, p.substring(0, p.length() - 4));
            return f.isDirectory() ? zip(f.toPath()) : null;
        }
        return null;
    }

    private JsonElement json(String name, String base) throws IOException {
        byte[] b = Files.readAllBytes(new File(dir, name + ".json").toPath());
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8).replace("{base}", base));
    }

    private JsonArray arr(String name, String base) throws IOException {
        return json(name, base).getAsJsonArray();
    }

    /** Entries whose field k equals v (keep) or does not (!keep). */
    private static JsonArray filter(JsonArray a, String k, String v, boolean keep) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) {
            JsonElement f = e.getAsJsonObject().get(k);
            boolean eq = f != null && !f.isJsonNull() && f.getAsString().equals(v);
            if (eq == keep) r.add(e);
        }
        return r;
    }

    private static byte[] zip(Path root) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) {
            files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            for (Path f : files) {
                z.putNextEntry(new ZipEntry(root.relativize(f).toString().replace(File.separatorChar, '/')));
                Files.copy(f, z);
                z.closeEntry();
            }
        }
        return bo.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        return m;
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }
}
