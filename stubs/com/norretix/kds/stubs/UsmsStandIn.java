// Stand-in for the vendor's USMS server (not the real one; the app's Configs.USMS_API_URL,
// http://api.vendor.example on port 80): the newest release per SoftwareType / MasterVersion from its own
// data, stubs/usms-data.json, the release files (placeholders it makes itself) for download, and the
// licence endpoint, which always refuses.
package com.norretix.kds.stubs;

import com.google.gson.*;
import java.io.*;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class UsmsStandIn extends StandIn {
    public static final String FILES = "/files/";
    private final List<JsonObject> releases;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public UsmsStandIn() throws IOException { this(dataFile("usms-data.json")); }

    public UsmsStandIn(Path dataFile) throws IOException {
        super("USMS");
        releases = StreamSupport.stream(readJson(dataFile).getAsJsonArray("Releases").spliterator(), false)
                .map(JsonElement::getAsJsonObject).toList();
        for (JsonObject r : releases) {
            String name = r.get("FILE_NAME").getAsString();
            byte[] apk = zip("placeholder.txt", ("placeholder APK " + r.get("VERSION_DESCRIPTION").getAsString()).getBytes(UTF_8));
            files.put(name, name.endsWith(".zip") ? zip(name.substring(0, name.lastIndexOf('.')) + ".apk", apk) : apk);
        }
    }

    /** Serves bytes as the release file of that name (GET /files/name), e.g. one a test made. */
    public void putFile(String name, byte[] bytes) { files.put(name, bytes); }

    /** Starts the server; returns its port (useful with port 0). */
    public int start(int port) throws IOException {
        return listen(port, Map.of(
                "POST /api/SWVersion/GetLastSWVersion", this::lastVersion,
                "GET " + FILES, c -> {
                    byte[] file = files.get(c.path().substring(FILES.length()));
                    return file == null ? text(404, "no such file")
                            : new Reply(200, "application/octet-stream", file);
                },
                "* /api/license/GetEncryptStore", c -> text(403, "licence refused")))
                .getAddress().getPort();
    }

    /** The release with the highest SUB_VERSION of that type and master version; every field "null" if none. */
    private Map<String, String> lastVersion(Call call) {
        JsonObject request = call.json();
        JsonObject r = releases.stream().filter(x -> x.get("SOFTWARE_TYPE").equals(request.get("SoftwareType"))
                        && x.get("MASTER_VERSION").equals(request.get("MasterVersion")))
                .max(Comparator.comparing(x -> Arrays.stream(x.get("SUB_VERSION").getAsString().split("\\."))
                        .map(p -> "%012d".formatted(Long.parseLong(p))).collect(Collectors.joining("."))))
                .orElse(null);
        Map<String, String> answer = new LinkedHashMap<>();
        for (String key : List.of("SOFTWARE_TYPE", "MASTER_VERSION", "SUB_VERSION", "VERSION_DESCRIPTION", "FILE_NAME"))
            answer.put(key, r == null ? "null" : r.get(key).getAsString());
        answer.put("SERVER_PATH_CODE", r == null ? "null" : "USMS");
        answer.put("SERVER_PATH_URL", r == null ? "null" : "http://" + call.host() + FILES);
        return answer;
    }

    private static byte[] zip(String entry, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
        }
        return out.toByteArray();
    }
}
