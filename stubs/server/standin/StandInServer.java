// Stand-in for the two servers that K9maps calls and that can't be had here: the report server
// (www.report-service.example/android/set9map.php), which keeps each report in `reports`, and
// Google's Distance Matrix service (maps.googleapis.com/maps/api/distancematrix/json), which answers
// with the great-circle distance and the driving time at SPEED. One HTTPS server on 127.0.0.1:443,
// to which the tests' host file and trust store (made by src/build/android.sh) point both names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** Average driving speed in km/h. */
    public static final double SPEED = 40;
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    public static void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/android/set9map.php", StandInServer::report);
        server.createContext("/maps/api/distancematrix/json", StandInServer::distanceMatrix);
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void report(HttpExchange exchange) throws IOException {
        reports.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        answer(exchange, "success");
    }

    private static void distanceMatrix(HttpExchange exchange) throws IOException {
        // Reads only origins and destinations. Mode and language are ignored, and a request
        // without a key is answered, where the real service returns REQUEST_DENIED.
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body;
        try {
            String[] from = query.get("origins").split(","), to = query.get("destinations").split(",");
            double km = kilometres(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                    Double.parseDouble(to[0]), Double.parseDouble(to[1]));
            // 0.18 degrees of longitude on the equator is about 20.0 km, which gives 30 minutes.
            // From 60 minutes on, the text becomes hours and minutes, so 95 gives "1 ชั่วโมง 35
            // นาที".
            long minutes = Math.round(km / SPEED * 60);
            String text = minutes < 60 ? minutes + " นาที" : minutes / 60 + " ชั่วโมง " + minutes % 60 + " นาที";
            body = "{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\","
                    + "\"distance\":{\"text\":\"" + String.format("%.1f กม.", km) + "\",\"value\":" + Math.round(km * 1000) + "},"
                    + "\"duration\":{\"text\":\"" + text + "\",\"value\":" + minutes * 60 + "}}]}]}";
        } catch (RuntimeException e) {
            body = "{\"status\":\"INVALID_REQUEST\",\"rows\":[]}";
        }
        answer(exchange, body);
    }

    /** Great-circle distance on a sphere of the Earth's mean radius. */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
