/*
 * Stand-in for the cloud web service (the vendor's REST servers on port 7000 can't be had): a small HTTP
 * server on the loopback address, on the JDK's com.sun.net.httpserver, that serves the "/wsp2p/rest/..."
 * paths the app calls. It reads the parameters as the app's requests send them (GET: query string; POST:
 * form body or multipart/form-data with files, UTF-8), hands them to CloudService, which keeps the state
 * in memory, and answers its JSON. Uploaded pictures and files are served back under /wsp2p/upload/.
 */
package com.mobile.webstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudWebServer {

    /** Path prefix under which uploaded files are served back. */
    static final String UPLOAD_PATH = "/wsp2p/upload/";

    private final CloudService service = new CloudService();
    /** The server last started, which the device/cloud SDK's log-in reaches (logIn). */
    private static volatile CloudWebServer running;
    private HttpServer server;
    private ExecutorService workers;

    /** One request as the endpoints see it: its parameters, its uploaded files and the host it was sent to. */
    static final class Call {
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String host;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    /** Listens on 127.0.0.1 at the given port (0 picks a free one, see getPort()). */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        workers = Executors.newCachedThreadPool();
        server.setExecutor(workers);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        running = this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdownNow();
            server = null;
            workers = null;
        }
        if (running == this) {
            running = null;
        }
    }

    /**
     * A log-in through the device/cloud SDK from a phone: the cloud records the phone, as the log-in
     * request describes it, among the account's login devices (the checkCanLogin endpoint's fields), on
     * the server's own thread (the SDK's lock is not held while the service's is taken).
     */
    public static void logIn(String userId, String phoneUUID, String name, String model, String sysVersion,
            String appVersion, String type) {
        final CloudWebServer server = running;
        if (server == null) {
            return;
        }
        final Call call = new Call();
        call.params.put("userId", userId);
        call.params.put("deviceUUID", phoneUUID);
        call.params.put("phoneName", name);
        call.params.put("phoneModel", model);
        call.params.put("phoneSysVersion", sysVersion);
        call.params.put("phoneAPPVersion", appVersion);
        call.params.put("phoneType", type);
        synchronized (server) {
            if (server.workers == null) {
                return;
            }
            server.workers.execute(new Runnable() {
                @Override
                public void run() {
                    server.service.endpoint("/wsp2p/rest/user/checkCanLogin").answer(call);
                }
            });
        }
    }

    /**
     * A smart camera reporting itself to the cloud for the phone that configured it (CloudService.reportSmartCamera),
     * on the server's own thread, as a log-in is recorded.
     */
    public static void reportSmartCamera(final String phoneId, final String qrCode, final String devAddress, final int port) {
        final CloudWebServer server = running;
        if (server == null) {
            return;
        }
        synchronized (server) {
            if (server.workers == null) {
                return;
            }
            server.workers.execute(new Runnable() {
                @Override
                public void run() {
                    server.service.reportSmartCamera(phoneId, qrCode, devAddress, port);
                }
            });
        }
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The state behind the endpoints, for a simulated device that reports itself to the cloud. */
    public CloudService getService() {
        return service;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(UPLOAD_PATH)) {
            byte[] file = service.uploadedFile(path.substring(UPLOAD_PATH.length()));
            send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return;
        }
        CloudService.Endpoint endpoint = service.endpoint(path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call();
        call.host = exchange.getRequestHeaders().getFirst("Host");
        readQuery(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            readMultipart(body, boundary(type), call);
        } else if (body.length > 0) {
            readQuery(new String(body, StandardCharsets.UTF_8), call.params);
        }
        JsonObject answer = endpoint.answer(call);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text (a query string or a form body). */
    static void readQuery(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to params. */
    private static void readMultipart(byte[] body, String boundary, Call call) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                if (fileName != null) {
                    call.files.put(name, content);
                } else {
                    call.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** The value of name="..." in a part's Content-Disposition header, or null. */
    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
