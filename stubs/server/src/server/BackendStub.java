// A stand-in for the app's PHP backend (the real server can't be had): one server for all
// of the app's hosts (see stubs/server/hosts) on port 80 of this machine. It keeps what it
// is sent in memory and answers from that and from the data files in stubs/server/data.
// Run by hand: java stubs/server/src/server/BackendStub.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    static final String TEXT = "text/plain; charset=utf-8";
    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    static final String[] FIELDS = {"userID", "nickname", "sex", "major", "college", "studentID", "name"};
    static final String[] DOCTOR = {"name", "sex", "age", "introduction", "schedule", "certificate",
            "moreSpecial", "careerYears", "headpic", "mark", "department", "title", "location"};
    static final int PAGE = 6;

    static final Path DATA = findData();

    /** Registered users by mobile number; each profile has the keys in FIELDS. */
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Every question received (keys name, mobile, date, content, studentID). */
    public static final List<Map<String, String>> questions = new CopyOnWriteArrayList<>();
    /** The activity picture URLs. */
    public static final List<String> activities = new CopyOnWriteArrayList<>();
    /** The tests, each {id, title, content, pic}. */
    public static final List<String[]> tests = new CopyOnWriteArrayList<>();
    /** The newest app version offered by /aboutus/update.php. */
    public static volatile String version;
    /** When true, every request is answered with HTTP 500 and an empty body. */
    public static volatile boolean broken;

    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final List<String[]> doctors = new ArrayList<>();
    static final AtomicInteger nextId = new AtomicInteger();
    static final String apkName;
    static HttpServer server;

    static {
        int max = 0;
        for (String[] r : rows("users.tsv")) {
            Map<String, String> p = new ConcurrentHashMap<>();
            for (int i = 0; i < FIELDS.length; i++) {
                p.put(FIELDS[i], r[i + 1]);
            }
            users.put(r[0], p);
            max = Math.max(max, Integer.parseInt(r[1]));
        }
        nextId.set(max + 1);
        rows("activities.txt").forEach(r -> activities.add(r[0]));
        tests.addAll(rows("tests.tsv"));
        doctors.addAll(rows("doctors.tsv"));
        String[] update = rows("update.txt").get(0);
        version = update[0];
        apkName = update[1];
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stub listening on http://127.0.0.1:80/ (data: " + DATA + ")");
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:80, once per JVM (class loader); later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:80", e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", BackendStub::handle);
        // The dispatcher thread inherits daemon status from the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The last SMS code sent to that number, or null. */
    public static String lastCode(String mobile) {
        return codes.get(mobile);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            if (broken) {
                ex.sendResponseHeaders(500, -1);
                return;
            }
            answer(ex, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, TEXT, "error");
        } finally {
            ex.close();
        }
    }

    static void answer(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String mobile = q.getOrDefault("mobile", "");
        switch (path) {
            case "/sendMessage.php" -> {
                if (!mobile.matches("1\\d{10}")) {
                    send(ex, 200, TEXT, "0");
                    return;
                }
                String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                send(ex, 200, TEXT, code);
            }
            case "/register.php" -> {
                String order = q.getOrDefault("order", "");
                Map<String, String> old = users.get(mobile);
                if (order.equals("exist")) {
                    send(ex, 200, old == null ? TEXT : JSON, old == null ? "0" : profileJson(old));
                } else if (order.equals("save") || order.equals("overwrite")) {
                    boolean save = order.equals("save") || old == null;
                    String id = save ? String.valueOf(nextId.getAndIncrement()) : old.get("userID");
                    Map<String, String> p = new ConcurrentHashMap<>();
                    for (String f : FIELDS) {
                        p.put(f, q.getOrDefault(f, ""));
                    }
                    p.put("userID", id);
                    users.put(mobile, p);
                    send(ex, 200, TEXT, order.equals("save") ? id : "1");
                } else {
                    send(ex, 404, TEXT, "unknown order");
                }
            }
            case "/ask.php" -> {
                Map<String, String> question = new ConcurrentHashMap<>();
                for (String f : new String[] {"name", "mobile", "date", "content", "studentID"}) {
                    question.put(f, q.getOrDefault(f, ""));
                }
                questions.add(question);
                send(ex, 200, TEXT, "1");
            }
            case "/request.php" -> request(ex, q.getOrDefault("request", ""), q.get("id"));
            case "/mental/doctordb.php" -> {
                int page = Integer.parseInt(q.getOrDefault("nextPage", "1"));
                List<String> found = new ArrayList<>();
                for (String[] d : doctors) {
                    if (d[13].equals(q.get("city"))) {
                        found.add(doctorJson(d));
                    }
                }
                List<String> shown = found.subList(Math.min(found.size(), Math.max(0, page - 1) * PAGE),
                        Math.min(found.size(), Math.max(0, page) * PAGE));
                send(ex, 200, JSON, "{\"doctorNumber\": " + shown.size()
                        + ", \"doctors\": [" + String.join(", ", shown) + "]}");
            }
            case "/aboutus/update.php" -> send(ex, 200, JSON, "{\"version\": " + str(version)
                    + ", \"apkPath\": " + str("http://app-server.example/aboutus/" + apkName)
                    + ", \"contentLength\": " + Files.size(DATA.resolve(apkName)) + "}");
            default -> {
                if (path.equals("/aboutus/" + apkName)) {
                    send(ex, 200, "application/vnd.android.package-archive",
                            Files.readAllBytes(DATA.resolve(apkName)));
                } else if (path.endsWith(".png")) {
                    send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve("placeholder.png")));
                } else {
                    send(ex, 404, TEXT, "not found");
                }
            }
        }
    }

    static void request(HttpExchange ex, String kind, String id) throws IOException {
        if (kind.equals("activity") && id == null) {
            List<String> urls = new ArrayList<>();
            activities.forEach(u -> urls.add(str(u)));
            send(ex, 200, JSON, "{\"rowNumber\": " + urls.size() + ", \"URLs\": [" + String.join(", ", urls) + "]}");
        } else if (kind.equals("test") && id == null) {
            List<String> items = new ArrayList<>();
            for (String[] t : tests) {
                items.add("{\"id\": " + Integer.parseInt(t[0]) + ", \"title\": " + str(t[1])
                        + ", \"content\": " + str(t[2]) + ", \"pic\": " + str(t[3]) + "}");
            }
            send(ex, 200, JSON, "{\"data\": [" + String.join(", ", items) + "]}");
        } else if (kind.equals("test")) {
            for (String[] t : tests) {
                if (t[0].equals(id)) {
                    send(ex, 200, HTML, page(t[1], "<h1>" + html(t[1]) + "</h1>\n<p>" + html(t[2]) + "</p>"));
                    return;
                }
            }
            send(ex, 404, TEXT, "no such test");
        } else if (kind.equals("activity") && id.matches("\\d{1,9}") && Integer.parseInt(id) < activities.size()) {
            int n = Integer.parseInt(id);
            String title = "活动 " + (n + 1);
            send(ex, 200, HTML, page(title, "<h1>" + title + "</h1>\n<img src=\""
                    + html(activities.get(n)) + "\" alt=\"" + title + "\">"));
        } else {
            send(ex, 404, TEXT, "not found");
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(title)
                + "</title></head>\n<body>\n" + body + "\n</body></html>\n";
    }

    static String profileJson(Map<String, String> p) {
        List<String> parts = new ArrayList<>();
        for (String f : FIELDS) {
            parts.add(str(f) + ":" + str(p.getOrDefault(f, "")));
        }
        return "{" + String.join(",", parts) + "}";
    }

    static String doctorJson(String[] d) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < DOCTOR.length; i++) {
            boolean number = DOCTOR[i].equals("careerYears") || DOCTOR[i].equals("mark");
            parts.add(str(DOCTOR[i]) + ": " + (number ? d[i] : str(d[i])));
        }
        return "{" + String.join(", ", parts) + "}";
    }

    /** A JSON string literal. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** The non-blank, non-# lines of a data file, split at tabs. */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(DATA.resolve(file), UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /** stubs/server/data, found from the working directory or one of its parents. */
    static Path findData() {
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path data = d.resolve("stubs/server/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found from " + Path.of("").toAbsolutePath());
    }
}
