// Stand-in for the servers the app calls, none of which can be reached here: the ad-config host,
// the download-count host, the store's app pages, and the speed test's server directory and test
// server. It runs on this machine (HTTPS on 443 and 8080, HTTP on 80); the hosts file stubs/hosts
// maps the app's host names here, and the build's truststore trusts its certificate.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds one instance per JVM through start(), which binds all three listeners with the same six
 * routes before publishing the instance, so a failed bind leaves no instance recorded. Ad entries
 * and store versions come from properties files read when the instance is constructed, and an
 * unreadable file throws IllegalStateException. Each download-count POST adds one to a concurrent
 * per-package tally, which downloadCount reports. The speed-test route answers a GET for
 * randomWxH.jpg with W*H/2 random bytes, for example 500 bytes for random50x20.jpg, and answers a
 * POST with the size of its body.
 */
public class StandInServer {
    private static StandInServer running;

    private final Properties adConfig = load("stubs/data/adconfig.properties");
    private final Properties storeVersions = load("stubs/data/store.properties");
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();

    /** Starts the server once per JVM and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.listen();
            running = server;
        }
        return running;
    }

    /** How many download counts the package has sent. */
    public int downloadCount(String packageName) {
        return downloadCounts.getOrDefault(packageName, 0);
    }

    private void listen() throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpsServer speedTest = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        speedTest.setHttpsConfigurator(https.getHttpsConfigurator());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, speedTest, http}) {
            server.createContext("/android_data/getadcode.php", this::adCode);
            server.createContext("/lifestyle_adservice/updatedownloadcount.php", this::downloadCount);
            server.createContext("/store/apps/details", this::storePage);
            server.createContext("/speedtest-config.php", exchange -> file(exchange, "stubs/data/speedtest-config.xml"));
            server.createContext("/speedtest-servers-static.php", exchange -> file(exchange, "stubs/data/speedtest-servers.xml"));
            server.createContext("/speedtest/", this::speedTest);
            server.start();
        }
    }

    private void adCode(HttpExchange exchange) throws IOException {
        String entry = adConfig.getProperty(form(exchange).getOrDefault("package_name", ""));
        reply(exchange, 200, entry == null ? "{\"success\":0,\"data\":[]}" : "{\"success\":1,\"data\":[" + entry + "]}");
    }

    private void downloadCount(HttpExchange exchange) throws IOException {
        int count = downloadCounts.merge(form(exchange).getOrDefault("packagename", ""), 1, Integer::sum);
        reply(exchange, 200, "{\"success\":1,\"count\":" + count + "}");
    }

    /** The store page of ?id=<package>, in the markup the app reads: a "Current Version" div and the version in the next. */
    private void storePage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String version = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                version = storeVersions.getProperty(pair.substring(3));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (version == null) {
            reply(exchange, 404, "<html><body>Not found</body></html>");
        } else {
            reply(exchange, 200, "<html><body><div><div>Current Version</div><div>" + version + "</div></div></body></html>");
        }
    }

    private static void file(HttpExchange exchange, String path) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        reply(exchange, 200, Files.readString(Paths.get(path)));
    }

    /** The test server: GET random<W>x<H>.jpg answers W*H/2 bytes; POST upload.php takes the body and tells its size. */
    private void speedTest(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            long size = exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
            reply(exchange, 200, "size=" + size);
            return;
        }
        Matcher image = Pattern.compile("random(\\d+)x(\\d+)\\.jpg$").matcher(exchange.getRequestURI().getPath());
        if (!image.find()) {
            reply(exchange, 404, "");
            return;
        }
        long size = Long.parseLong(image.group(1)) * Long.parseLong(image.group(2)) / 2;
        byte[] block = new byte[64 * 1024];
        new Random().nextBytes(block);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < size; sent += block.length) {
                out.write(block, 0, (int) Math.min(block.length, size - sent));
            }
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Properties load(String path) {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return properties;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stubs/keystore.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
