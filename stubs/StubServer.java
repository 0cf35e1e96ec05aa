/*
 * Stand-in servers for the app, on one localhost port (java stubs/StubServer.java [port]):
 * - /content: a small working replacement for the content server. The news lives in the data files
 *   stubs/data/<language code>.txt; every reply is built from them for the language and category
 *   asked. The language list is the languages the data holds; category icons are blank PNGs.
 * - /billing: a plain stand-in for the operator billing server. It answers unpaid: a pack list,
 *   a purchase that does not go through, an unsubscribe message. Only test code sets paid.
 * - /market/analytic/track.php: a plain stand-in for the usage tracking server, reached as an
 *   HTTP proxy (the app runs with http.proxyHost=localhost, http.proxyPort=<port>). It hands out
 *   an analytic id and prints each request's query.
 * Replies use the formats that the app's readers fix: DataOutputStream numbers, chars and UTF.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {

    /** Language codes in the order of their ids 1..10 on the wire. */
    static final String[] LANGUAGES = {"EN", "HI", "BN", "GU", "KN", "ML", "MA", "PN", "TM", "TG"};

    /** Billing answers paid only when a test sets this. */
    public static volatile boolean paid = false;

    /** One line per request received: path, query, body and the headers the app sends. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    static final AtomicInteger nextAnalyticId = new AtomicInteger(1000);

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/data");
        System.out.println("stub servers on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/content", exchange -> handle(exchange, () -> content(dataDir, exchange)));
        server.createContext("/billing", exchange -> handle(exchange, () -> billing(exchange)));
        server.createContext("/market/analytic/track.php", exchange -> handle(exchange, () -> track(exchange)));
        server.start();
        return server;
    }

    interface Reply {
        byte[] build() throws IOException;
    }

    static void handle(HttpExchange exchange, Reply reply) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.setAttribute("body", body);
            String line = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery()
                    + " body=" + body + " uid=" + exchange.getRequestHeaders().getFirst("uid")
                    + " op=" + exchange.getRequestHeaders().getFirst("op");
            received.add(line);
            System.out.println(line);
            byte[] bytes = reply.build();
            // a length of 0 would mean a chunked body; -1 is none
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (query == null) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    /** A category of one language's data file: its request id, title and stories. */
    static final class Category {
        String id, title;
        List<String> headlines = new ArrayList<>(), stories = new ArrayList<>();
    }

    /**
     * Reads stubs/data/XX.txt: lines "category <id> <title>", then "headline <text>" and
     * "story <text>" for each story of that category; '#' starts a comment.
     */
    static List<Category> load(String dataDir, String language) throws IOException {
        File file = new File(dataDir, language + ".txt");
        if (!language.matches("[A-Z]{2}") || !file.isFile()) {
            return null;
        }
        List<Category> categories = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].equals("category")) {
                Category category = new Category();
                String[] idTitle = parts[1].split(" ", 2);
                category.id = idTitle[0];
                category.title = idTitle[1];
                categories.add(category);
            } else if (parts[0].equals("headline")) {
                categories.get(categories.size() - 1).headlines.add(parts[1]);
            } else if (parts[0].equals("story")) {
                categories.get(categories.size() - 1).stories.add(parts[1].replace("\\n", "\n"));
            }
        }
        return categories;
    }

    static byte[] content(String dataDir, HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String requestId = String.valueOf(query.get("requestId"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (requestId.equals("501")) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (new File(dataDir, LANGUAGES[i] + ".txt").isFile()) {
                    ids.add(i + 1);
                }
            }
            out.writeChar('S');
            out.writeInt(ids.size());
            for (int id : ids) {
                out.writeInt(id);
            }
            return bytes.toByteArray();
        }
        List<Category> categories = load(dataDir, String.valueOf(query.get("langID")));
        if (categories == null) {
            return failure("unknown language");
        }
        if (requestId.equals("200")) {
            byte[] icon = icon("1".equals(query.get("resolution")) ? 20 : 16);
            out.writeChar('S');
            out.writeInt(categories.size());
            for (Category category : categories) {
                out.writeUTF(category.title);
                out.writeUTF(category.id);
                out.writeInt(icon.length);
                out.write(icon);
            }
            return bytes.toByteArray();
        }
        for (Category category : categories) {
            if (category.id.equals(requestId)) {
                out.writeChar('S');
                out.writeInt(category.headlines.size());
                for (String headline : category.headlines) {
                    out.writeUTF(headline);
                }
                for (String story : category.stories) {
                    out.writeUTF(story);
                }
                return bytes.toByteArray();
            }
        }
        return failure("unknown request");
    }

    /** A blank square PNG. */
    static byte[] icon(int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static byte[] failure(String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeChar('F');
        out.writeUTF(message);
        return bytes.toByteArray();
    }

    static byte[] billing(HttpExchange exchange) throws IOException {
        Map<String, String> body = params((String) exchange.getAttribute("body"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String reqid = String.valueOf(body.get("reqid"));
        if (reqid.equals("100")) {
            out.writeChar('S');
            if (paid) {
                out.writeInt(1);
                out.writeChar('T');
            } else {
                out.writeInt(0);
                out.writeInt(2);
                out.writeUTF("Choose a pack");
                out.writeUTF("DAY1");
                out.writeUTF("Daily pack");
                out.writeUTF("One day of news for one rupee. Buy it?");
                out.writeUTF("WEEK5");
                out.writeUTF("Weekly pack");
                out.writeUTF("Seven days of news for five rupees. Buy it?");
            }
        } else if (reqid.equals("101")) {
            out.writeChar('S');
            out.writeChar(paid ? 'T' : 'N');
        } else if (reqid.equals("102")) {
            out.writeChar('S');
            out.writeUTF("You are unsubscribed.");
        } else {
            return failure("unknown request");
        }
        return bytes.toByteArray();
    }

    static byte[] track(HttpExchange exchange) {
        String known = params(exchange.getRequestURI().getRawQuery()).get("uId");
        String id = known == null || known.isEmpty() ? String.valueOf(nextAnalyticId.incrementAndGet()) : known;
        exchange.getResponseHeaders().set("X-VSER-ANALYTIC-ID", id);
        return new byte[0];
    }
}
