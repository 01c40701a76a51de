// Stands in for the hospital's HR web API (the server behind Utility.BASE_URL_API), which cannot
// be reached here: a small working replacement on the JDK's com.sun.net.httpserver and Gson.
// It listens on 127.0.0.1, keeps its state in memory, seeded at start from seed.json beside it,
// and answers the requests of the app's api.ApiService. This file is the HTTP side: start/stop,
// request parsing (form-encoded and multipart), the GET helpers (/outbox, /confirm, /foto/,
// /lampiran/) and the read access tests use; the work of each path and action is in HrApi.
package hrserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class HrServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final HrApi api;

    private HrServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new HrApi(HrData.load("http://127.0.0.1:" + http.getAddress().getPort()));
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static HrServer start(int port) {
        try {
            return new HrServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("HR server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes, with its trailing slash: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HrServer server = start(port);
        System.out.println("HR API stand-in listening on " + server.baseUrl());
        System.out.println("Confirmation e-mails: " + server.baseUrl() + "outbox");
    }

    // ---- read access for tests (copies taken under the state's lock) ----

    /** A copy of the whole in-memory state (the seed's collections, resolved, plus what requests added). */
    public JsonObject state() {
        synchronized (api) {
            return api.data.db.deepCopy();
        }
    }

    /** The confirmation e-mails sent so far, as GET /outbox lists them. */
    public JsonArray outbox() {
        synchronized (api) {
            return api.data.arr("outbox").deepCopy();
        }
    }

    /** The employee record (seed keys plus the current password), or null. */
    public JsonObject employee(String sEmpID) {
        synchronized (api) {
            JsonObject e = api.data.emp(sEmpID);
            return e == null ? null : e.deepCopy();
        }
    }

    /** The rating (store-penilaian) of that employee for that month, key to value; empty when none. */
    public Map<String, String> penilaian(String pegawaiId, String tahun, String bulan) {
        synchronized (api) {
            return strings(api.data.obj("penilaian").getAsJsonObject(HrData.periodKey(pegawaiId, tahun, bulan)));
        }
    }

    /**
     * The appraisal scores of that employee for that month: "F1" -> factor score, "K4" -> direct
     * criterion score, "pilihan:K3" -> chosen option id; empty when none.
     */
    public Map<String, String> apprasialNilai(String pegawaiId, String tahun, String bulan) {
        synchronized (api) {
            Map<String, String> out = new LinkedHashMap<>();
            JsonObject s = api.data.obj("nilai").getAsJsonObject(HrData.periodKey(pegawaiId, tahun, bulan));
            if (s != null) {
                out.putAll(strings(s.getAsJsonObject("faktor")));
                out.putAll(strings(s.getAsJsonObject("kriteria")));
                for (Map.Entry<String, String> p : strings(s.getAsJsonObject("pilihan")).entrySet()) {
                    out.put("pilihan:" + p.getKey(), p.getValue());
                }
            }
            return out;
        }
    }

    /** Whether that month's appraisal of that employee was approved by the head. */
    public boolean approved(String pegawaiId, String tahun, String bulan) {
        synchronized (api) {
            JsonObject s = api.data.obj("nilai").getAsJsonObject(HrData.periodKey(pegawaiId, tahun, bulan));
            return s != null && !HrData.s(s, "approved_by").isEmpty();
        }
    }

    /** The attachment stored with absence request id (decoded Base64 image or uploaded file), or null. */
    public byte[] lampiran(String tidakMasukId) {
        synchronized (api) {
            return api.data.files.get(tidakMasukId);
        }
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> out = new LinkedHashMap<>();
        if (o != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                out.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        }
        return out;
    }

    // ---- HTTP ----

    /** One request: its form fields (or query for GET), and uploaded files by part name. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The field, "" when missing (Retrofit leaves out null fields). */
        String s(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return f.containsKey(key);
        }
    }

    /** One answer: HTTP status, content type and body. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, JsonElement body) {
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int status, String body) {
            return new Res(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = parse(ex);
            if ("GET".equals(req.method) && req.path.startsWith("/foto/")) {
                res = new Res(200, "image/png", picture(req.path));
            } else {
                synchronized (api) {
                    res = api.handle(req);
                }
            }
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("status_code", "500");
            body.addProperty("message", "Kesalahan server: " + e);
            res = Res.json(500, body);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query, req.f);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            decodeMultipart(body, boundary(type), req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.f);
        }
        return req;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void decodeForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(urlDecode(k), urlDecode(v));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    /** Splits a multipart/form-data body: text parts become fields, parts with a filename files. */
    private static void decodeMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, data);
                    req.fileNames.put(name, filename);
                } else {
                    req.f.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A small PNG for the photo and picture URLs of the seed, coloured from its path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x406080 ^ (path.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
