// Stand-in for the geolocation server that https://freegeoip.net/json/ names (stubs/, see
// README). It answers GET /json/ over HTTPS on port 443 of 127.0.0.1 with the caller's address
// and the fields of the row of stubs/geoip.csv whose address range holds it, or 404 when no row
// does. stubs/hosts points freegeoip.net at this machine; the certificate is made at build time.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GeoIpServer {

    private static final List<String> NUMBER_FIELDS = Arrays.asList("latitude", "longitude", "metro_code");

    /** Starts the server on the table in the stubs.dir folder and the key store in tls.dir. */
    public static HttpsServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("tls.dir"), "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        final List<String> table = Files.readAllLines(new File(System.getProperty("stubs.dir"), "geoip.csv").toPath());
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/json/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The address looked up is always the connecting client's, because the handler
                // never reads the request path; freegeoip.net's /json/ also took an address or
                // host name after the slash and then answered for that one instead.
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                String json = lookup(table, ip);
                byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** The first line of the table names its columns: first address, last address, then fields. */
    static String lookup(List<String> table, String ip) {
        String[] names = table.get(0).split(",", -1);
        long address = toNumber(ip);
        for (String line : table.subList(1, table.size())) {
            String[] row = line.split(",", -1);
            if (row.length == names.length && toNumber(row[0]) <= address && address <= toNumber(row[1])) {
                StringBuilder json = new StringBuilder("{\"ip\":\"").append(ip).append('"');
                for (int i = 2; i < names.length; i++) {
                    json.append(",\"").append(names[i]).append("\":");
                    json.append(NUMBER_FIELDS.contains(names[i]) ? row[i] : '"' + row[i] + '"');
                }
                return json.append('}').toString();
            }
        }
        return null;
    }

    private static long toNumber(String ipv4) {
        long number = 0;
        for (String part : ipv4.split("\\.")) {
            number = number * 256 + Long.parseLong(part);
        }
        return number;
    }
}
