// Shared part of the stand-ins in stubs/ (no server of its own): routes on 127.0.0.1 with the JDK's
// HttpServer, JSON through Gson, and the calls received, logged to stdout and kept for tests.
package com.norretix.kds.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public abstract class StandIn {
    /** One request as it reached the stand-in: method, path, decoded query, raw body, Host header. */
    public record Call(String method, String path, Map<String, String> query, String body, String host) {
        public JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }
    }

    /** An answer other than 200 with JSON. */
    protected record Reply(int status, String type, byte[] bytes) {}

    protected static Reply text(int status, String text) { return new Reply(status, "text/plain", text.getBytes(UTF_8)); }

    protected interface Handler { Object handle(Call call) throws Exception; }

    protected static final Gson GSON = new Gson();
    private final String name;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    protected StandIn(String name) { this.name = name; }

    /** Answers set by a test in place of a route's own, by path: an Integer is sent as that HTTP status, anything else as JSON. */
    public final Map<String, Object> answers = new ConcurrentHashMap<>();

    public List<Call> calls() { return List.copyOf(calls); }

    public List<Call> calls(String path) { return calls.stream().filter(c -> c.path().equals(path)).toList(); }

    public void clearCalls() { calls.clear(); }

    public synchronized void stop() {
        servers.forEach(s -> s.stop(0));
        servers.clear();
    }

    protected static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    protected static Path dataFile(String fileName) {
        return Path.of(System.getProperty("stubs.dir", "stubs"), fileName);
    }

    /** Binds a server on 127.0.0.1 (port 0 = any free one); routes maps "METHOD /path" (path prefix, * = any method) to handlers. */
    protected synchronized HttpServer listen(int port, Map<String, Handler> routes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        routes.forEach((route, handler) -> server.createContext(route.substring(route.indexOf(' ') + 1), ex -> {
            try (InputStream in = ex.getRequestBody()) {
                Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                        query(ex.getRequestURI().getRawQuery()), new String(in.readAllBytes(), UTF_8),
                        ex.getRequestHeaders().getFirst("Host"));
                calls.add(call);
                System.out.println("[" + name + "] " + call.method() + " " + ex.getRequestURI() + " " + call.body());
                Reply reply;
                try {
                    Object set = answers.get(call.path());
                    Object answer = set instanceof Integer status ? text(status, "answer set by the test")
                            : set != null ? set : route.matches("(\\*|" + call.method() + ") .*") ? handle(handler, call)
                            : text(405, "method not allowed");
                    reply = answer instanceof Reply r ? r
                            : new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
                } catch (Exception e) {
                    reply = text(400, String.valueOf(e));
                }
                ex.getResponseHeaders().set("Content-Type", reply.type());
                ex.sendResponseHeaders(reply.status(), reply.bytes().length == 0 ? -1 : reply.bytes().length);
                ex.getResponseBody().write(reply.bytes());
            } finally {
                ex.close();
            }
        }));
        server.start();
        servers.add(server);
        return server;
    }

    private synchronized Object handle(Handler handler, Call call) throws Exception { return handler.handle(call); }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
        return map;
    }
}
