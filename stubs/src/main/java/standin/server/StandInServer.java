// Stands in for every outside server the app talks to: the airline's APIs, its web pages, the sign-in tenant (Auth0),
// the CMS (Contentstack), the bag-tag server and the departure-control API. It is an HTTP proxy on a loopback port:
// start() points the JVM's proxy and trust-store settings at it, so the code keeps its own host names. Plain http
// arrives with absolute URIs; https arrives as CONNECT host:443 and is answered on that socket with TLS, using a
// key made at start by the JDK's keytool for every host named in data.json. Nothing is forwarded outside.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    static final String STORE_PASSWORD = "standin";
    private static final String[] PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};
    private static StandInServer running;

    private final ServerSocket serverSocket;
    private final SSLContext tls;
    private final Path keyStore;
    private final Path certFile;
    private volatile Data data;
    private volatile Router router;
    private final Map<String, String> savedProperties = new LinkedHashMap<>();
    private final List<Socket> open = new ArrayList<>();
    private volatile boolean stopped;

    /** Starts the server (or returns the one already running) and points the JVM-wide proxy and trust settings at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(Data.load());
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized StandInServer running() {
        return running;
    }

    private StandInServer(Data data) throws Exception {
        this.data = data;
        Path dir = Files.createTempDirectory("standin");
        keyStore = dir.resolve("standin.p12");
        certFile = dir.resolve("standin.pem");
        makeKey(keyStore, data.hostNames());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        Files.writeString(certFile, "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(store.getCertificate("standin").getEncoded())
                + "\n-----END CERTIFICATE-----\n");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        router = new Router(data);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        setProperties();
    }

    /** Runs keytool for a self-signed RSA key whose certificate names every host (SAN). */
    private static void makeKey(Path store, List<String> hosts) throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) san.append("dns:").append(host).append(',');
        san.append("ip:127.0.0.1");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize",
                "2048", "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
                "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void setProperties() {
        String port = String.valueOf(port());
        String[] values = {"127.0.0.1", port, "127.0.0.1", port, keyStore.toString(), STORE_PASSWORD, "PKCS12"};
        for (int i = 0; i < PROPERTIES.length; i++) {
            savedProperties.put(PROPERTIES[i], System.getProperty(PROPERTIES[i]));
            System.setProperty(PROPERTIES[i], values[i]);
        }
        // A default SSL context made before start() would not see the trust-store setting.
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** PEM file of the server's certificate (for curl --cacert). */
    public Path certFile() {
        return certFile;
    }

    /** The PKCS12 key store that is also the trust store (password "standin"). */
    public Path keyStore() {
        return keyStore;
    }

    /** Drops what earlier calls changed: the data as the data file holds it, as for a first start of the app. */
    public synchronized void reset() throws IOException {
        data = Data.load();
        router = new Router(data);
    }

    public Data data() {
        return data;
    }

    /** Stops the server and puts the JVM-wide settings back as they were. */
    public void stop() {
        synchronized (StandInServer.class) {
            if (stopped) return;
            stopped = true;
            if (running == this) running = null;
            for (Map.Entry<String, String> e : savedProperties.entrySet()) {
                if (e.getValue() == null) System.clearProperty(e.getKey());
                else System.setProperty(e.getKey(), e.getValue());
            }
        }
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                synchronized (open) {
                    open.add(socket);
                }
                Thread t = new Thread(() -> serve(socket), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped) e.printStackTrace();
            }
        }
    }

    /** One connection: plain proxy requests, or a CONNECT followed by TLS and requests inside the tunnel. */
    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(120_000);
            HttpIn in = new HttpIn(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String tunnelHost = null;
            while (true) {
                Http.Request req = in.readRequest(tunnelHost);
                if (req == null) return;
                if (req.method.equals("CONNECT")) {
                    String host = req.target.contains(":") ? req.target.substring(0, req.target.lastIndexOf(':'))
                            : req.target;
                    // A CONNECT to a host that data.json does not name gets a 404 and the
                    // connection is closed. No tunnel is opened, so the app can reach only the
                    // hosts listed there.
                    if (!data.knownHost(host)) {
                        Http.write(out, Http.notFound(req.method, host, ""), false, false);
                        return;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    InputStream consumed = new ByteArrayInputStream(in.drain());
                    // Every host answers with the same self-signed key that makeKey made. A client
                    // accepts it only through this key store (set as the JVM trust store, or curl
                    // --cacert certFile()), whereas the real services present certificates from
                    // public certificate authorities.
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, consumed, true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    in = new HttpIn(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    tunnelHost = host.toLowerCase();
                    continue;
                }
                if (req.expectContinue) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                in.readBody(req);
                Http.Response res;
                try {
                    res = router.handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = Http.error(500, "ServerError", String.valueOf(e));
                }
                boolean keepAlive = req.keepAlive();
                Http.write(out, res, keepAlive, req.method.equals("HEAD"));
                if (!keepAlive) return;
            }
        } catch (SocketException | javax.net.ssl.SSLException e) {
            // client went away or refused the certificate
        } catch (IOException e) {
            if (!stopped) System.err.println("stand-in: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            synchronized (open) {
                open.remove(socket);
            }
        }
    }

    /** Reads HTTP/1.1 request heads and bodies (Content-Length or chunked) from a stream. */
    static final class HttpIn {
        private final InputStream in;
        private final byte[] buf = new byte[8192];
        private int pos, len;

        HttpIn(InputStream in) {
            this.in = in;
        }

        private int read() throws IOException {
            if (pos == len) {
                len = in.read(buf, 0, buf.length);
                pos = 0;
                if (len <= 0) {
                    len = 0;
                    return -1;
                }
            }
            return buf[pos++] & 0xff;
        }

        byte[] drain() {
            byte[] rest = java.util.Arrays.copyOfRange(buf, pos, len);
            pos = len;
            return rest;
        }

        private String readLine() throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = read()) != -1 && c != '\n') line.write(c);
            if (c == -1 && line.size() == 0) return null;
            String s = line.toString(StandardCharsets.ISO_8859_1);
            return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
        }

        Http.Request readRequest(String tunnelHost) throws IOException {
            String line = readLine();
            while (line != null && line.isEmpty()) line = readLine();
            if (line == null) return null;
            String[] parts = line.split(" ");
            // A request line with fewer than three parts ends the connection with no answer at
            // all, where an HTTP server would normally send a 400 response.
            if (parts.length < 3) throw new IOException("bad request line: " + line);
            Http.Request req = new Http.Request(parts[0].toUpperCase(), parts[1], parts[2]);
            String h;
            while ((h = readLine()) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) req.headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            req.resolve(tunnelHost);
            return req;
        }

        void readBody(Http.Request req) throws IOException {
            String te = req.header("Transfer-Encoding");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (te != null && te.toLowerCase().contains("chunked")) {
                while (true) {
                    String size = readLine();
                    if (size == null) break;
                    int semi = size.indexOf(';');
                    int n = Integer.parseInt((semi >= 0 ? size.substring(0, semi) : size).trim(), 16);
                    if (n == 0) {
                        String trailer;
                        while ((trailer = readLine()) != null && !trailer.isEmpty()) {
                            // trailers are dropped
                        }
                        break;
                    }
                    for (int i = 0; i < n; i++) {
                        int c = read();
                        if (c == -1) throw new IOException("body cut short");
                        body.write(c);
                    }
                    readLine();
                }
            } else if (req.header("Content-Length") != null) {
                long n = Long.parseLong(req.header("Content-Length").trim());
                for (long i = 0; i < n; i++) {
                    int c = read();
                    if (c == -1) throw new IOException("body cut short");
                    body.write(c);
                }
            }
            req.body = body.toByteArray();
        }
    }

    /** Starts the server and waits; prints the port and certificate so curl can be pointed at it. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        System.out.println("stand-in proxy " + s.baseUrl() + " cert " + s.certFile());
        Thread.currentThread().join();
    }
}
