/*
 * Turns an Android library build into inputs a plain JVM toolchain can use: it unpacks AAR class
 * jars, rewrites every res tree so aapt accepts it against an older framework, runs aapt with ids
 * held to the checked-in R.java files, and writes library R classes and a kotlinc source list. run
 * drives the steps in order and skips the class and resource work when their stamps match. Inside
 * buildResources, the framework's public symbols must be read first, then every set is parsed,
 * then macros and style names are gathered across all sets, and only then is each set rewritten.
 * The shared fields fwPublic, macros, styles and standIns carry that state across the sets.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The build's resource step (pom.xml, phase generate-sources), run with the JDK's single-file launcher:
 * {@code java build/PrepareResources.java <basedir> <target dir> <framework-res.apk> <kotlin excludes regex>}.
 * Reads the AAR lists written by maven-dependency-plugin (target/aars-compile.txt, target/aars-test.txt) and
 * <ol>
 * <li>extracts each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes);</li>
 * <li>copies the app's and each AAR's res/ into target/res, rewritten for aapt v1 (see /work/shared/BUILD.md);</li>
 * <li>pins the ids of the checked-in R.java files in a generated values/public.xml, runs aapt, checks the pins;</li>
 * <li>writes one R class per AAR package into target/generated-sources/r (the app's R.java is checked in);</li>
 * <li>writes Robolectric's com/android/tools/test_config.properties;</li>
 * <li>lists the Kotlin compiler's sources (src/main/java less the excludes) in target/kotlin-sources.txt, read by
 *     kotlinc as an argument file (pom.xml says why).</li>
 * </ol>
 */
public class PrepareResources {
    /**
     * Namespace URI used to spot android: attributes in non-values XML, and written into the bare
     * fallback manifest.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Written into the fallback manifest; library sets that share this package get no generated R
     * class, since the app's R is checked in.
     */
    static final String APP_PACKAGE = "com.norretix.kds";
    /**
     * Paths relative to src/main/java: pins reads them for ids, and stamp hashes their times and
     * sizes.
     */
    static final List<String> CHECKED_IN_R = List.of("com/norretix/kds/R.java", "com/dornelix/lib/R.java");
    static final Pattern FW_REF = Pattern.compile("([@?])android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
    /**
     * Finds id declarations such as "@+id/title" in the raw text of any parsed XML file.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    /**
     * Set by main before run; javaSrc is base/src/main/java.
     */
    Path base, target, javaSrc;
    Set<String> fwPublic = new HashSet<>();          // "type/name" of framework-res.apk's public resources
    /**
     * Macro name to trimmed text. The first definition wins because collect uses putIfAbsent and
     * walks the app first, then the libraries in dependency order.
     */
    Map<String, String> macros = new HashMap<>();
    /**
     * Style names from every set, used to tell whether a dotted style's implicit parent exists
     * anywhere.
     */
    Set<String> styles = new HashSet<>();
    /**
     * Sorted, so stand_ins.xml comes out in the same order on each run.
     */
    Set<String> standIns = new TreeSet<>();           // own attrs that replace unknown android: attrs in styleables

    /** One res/ tree: relative path -> bytes, plus the parsed XML documents that were changed. */
    static class ResSet {
        /**
         * files is keyed by path under res/ with forward slashes and kept sorted, so parsing and
         * writing run in a fixed order; docs holds only the parsed XML files; changed names the
         * keys that must be serialized from the DOM instead of copied as bytes.
         */
        final String name; final Map<String, byte[]> files = new TreeMap<>(); final Map<String, Document> docs = new HashMap<>();
        /**
         * After rewriting, newIds keeps only @+id names not declared in a values file; these
         * become generated_ids.xml.
         */
        final Set<String> changed = new HashSet<>(); final Set<String> declaredIds = new TreeSet<>(), newIds = new TreeSet<>();
        /**
         * pkg stays null when the AAR's manifest has no package attribute; rTxt stays empty when
         * the AAR has no R.txt.
         */
        String pkg; List<String> rTxt = List.of();
        ResSet(String name) { this.name = name; }
    }

    /**
     * Needs at least three arguments (base dir, target dir, framework apk); the Kotlin excludes
     * regex is optional and defaults to empty.
     */
    public static void main(String[] args) throws Exception {
        PrepareResources p = new PrepareResources();
        p.base = Path.of(args[0]); p.target = Path.of(args[1]); p.javaSrc = p.base.resolve("src/main/java");
        p.run(Path.of(args[2]), args.length > 3 ? args[3] : "");
    }

    void run(Path frameworkApk, String kotlinExcludes) throws Exception {
        // The test list is copied into a mutable list so that AARs also on the compile list can be
        // removed; such an AAR is then unpacked only into classes.
        List<Path> compileAars = readList("aars-compile.txt"), testAars = new ArrayList<>(readList("aars-test.txt"));
        testAars.removeAll(compileAars);
        extractClasses(compileAars, target.resolve("classes"));
        extractClasses(testAars, target.resolve("test-classes"));

        Path aaptDir = target.resolve("aapt"), apk = aaptDir.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // The stamp is computed before the check so it can be compared with the stored one and
        // written after a successful build.
        String stamp = stamp(compileAars, manifest, frameworkApk);
        Path stampFile = aaptDir.resolve("stamp");
        // The resource build is skipped only when the apk, the generated R directory and a
        // matching stamp all exist.
        if (Files.exists(apk) && Files.isDirectory(target.resolve("generated-sources/r")) && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
            System.out.println("[resources] up to date");
        } else {
            // The old stamp is removed first, so a build that throws leaves no stamp and the next
            // run builds again.
            Files.deleteIfExists(stampFile);
            buildResources(compileAars, manifest, frameworkApk, aaptDir, apk);
            Files.writeString(stampFile, stamp);
        }
        // The test config and the Kotlin list are rewritten on every run, even when resources are
        // up to date; the apk path is absolute.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_resource_apk=" + apk.toAbsolutePath() + "\n");
        // Runs after buildResources, which clears generated-sources/r, so the marker file this
        // writes there is not deleted again.
        writeKotlinSources(kotlinExcludes);
    }

    /**
     * A missing list file gives an empty list. Entries are split on the platform path separator
     * (':' or ';') and blank pieces are dropped.
     */
    List<Path> readList(String name) throws IOException {
        Path f = target.resolve(name);
        if (!Files.exists(f)) return List.of();
        return Arrays.stream(Files.readString(f).trim().split(java.io.File.pathSeparator))
            .filter(s -> !s.isBlank()).map(Path::of).collect(Collectors.toList());
    }

    // ---- 1. classes -------------------------------------------------------------------------------

    void extractClasses(List<Path> aars, Path out) throws IOException {
        // The stamp is the list's string form, so only the paths and their order are compared, not
        // the contents of the files.
        Path stampFile = out.resolve(".aar-classes");
        String stamp = aars.toString();
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only classes.jar and .jar entries under libs/ are unpacked; everything else
                    // in the AAR is ignored here.
                    if (!n.equals("classes.jar") && !(n.startsWith("libs/") && n.endsWith(".jar"))) continue;
                    // The inner jar is read as a stream straight from the AAR entry, without a
                    // temporary file.
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            // Directory entries, the jar manifest and signature files are not
                            // copied. Entries with the same name from later jars or AARs replace
                            // earlier ones.
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                            Path dest = out.resolve(cn);
                            Files.createDirectories(dest.getParent());
                            Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        // Created even for an empty list, so that the stamp file can be written.
        Files.createDirectories(out);
        Files.writeString(stampFile, stamp);
    }

    // ---- 6. Kotlin's source list --------------------------------------------------------------------

    void writeKotlinSources(String excludes) throws IOException {
        // "(?!)" can never match, so a blank excludes string keeps every file. The regex must
        // match the whole path relative to src/main/java with '/' separators; for example,
        // "com/foo/.*" drops everything under com/foo.
        Pattern ex = Pattern.compile(excludes.isBlank() ? "(?!)" : excludes);
        List<String> files = new ArrayList<>();
        if (Files.isDirectory(javaSrc)) try (Stream<Path> s = Files.walk(javaSrc)) {
            // Both .kt and .java files are listed, sorted so the file is the same from run to run.
            s.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java")).sorted().forEach(f -> {
                String rel = javaSrc.relativize(f).toString().replace('\\', '/');
                // Each absolute path is put in double quotes with backslashes doubled, so that
                // Windows paths keep their separators inside the quoted form.
                if (!ex.matcher(rel).matches()) files.add('"' + f.toAbsolutePath().toString().replace("\\", "\\\\") + '"');
            });
        }
        Files.createDirectories(target);
        // An empty list still produces a file that holds a single newline.
        Files.writeString(target.resolve("kotlin-sources.txt"), String.join("\n", files) + "\n");
        // kotlin-maven-plugin compiles nothing unless a project source root holds a .kt file
        Path marker = target.resolve("generated-sources/r/KotlinSources.kt");
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, "// Empty: kotlinc's sources are listed in target/kotlin-sources.txt (build/PrepareResources.java).\n");
    }

    // ---- 2.-4. resources ----------------------------------------------------------------------------

    String stamp(List<Path> aars, Path manifest, Path fw) throws Exception {
        // The hash covers the AAR list, the framework apk's path, and, for each input, its path
        // with mtime:size, or "-" when the file is missing. Editing this script therefore forces a
        // rebuild.
        StringBuilder sb = new StringBuilder(aars.toString()).append(fw);
        List<Path> inputs = new ArrayList<>(List.of(manifest, base.resolve("build/PrepareResources.java")));
        CHECKED_IN_R.forEach(r -> inputs.add(javaSrc.resolve(r)));
        Path res = base.resolve("src/main/res");
        // Files.walk also yields directories and the res root itself, so adding or removing a
        // folder changes the stamp too.
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.sorted().forEach(inputs::add); }
        for (Path p : inputs)
            sb.append('\n').append(p).append(Files.exists(p) ? Files.getLastModifiedTime(p).toMillis() + ":" + Files.size(p) : "-");
        // SHA-256 rendered as 64 lowercase hex characters.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(d);
    }

    void buildResources(List<Path> aars, Path manifest, Path fw, Path aaptDir, Path apk) throws Exception {
        // Must run before the rewriting pass, which tests every android: name against fwPublic.
        readFrameworkSymbols(fw);
        ResSet app = new ResSet("app");
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) try (Stream<Path> s = Files.walk(appRes)) {
            // App files are keyed like AAR entries: the path under res/ with forward slashes.
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator)
                app.files.put(appRes.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
        }
        List<ResSet> libs = new ArrayList<>();
        for (Path aar : dependencyOrder(aars)) libs.add(readAar(aar));
        // The app comes first, then the libraries with dependents ahead of their dependencies;
        // this is also the order of the -S directories passed to aapt.
        List<ResSet> all = new ArrayList<>(); all.add(app); all.addAll(libs);

        // The three passes are separate because a set's macros or dotted styles may depend on
        // definitions from another set, and collect must see all of them first.
        for (ResSet r : all) parse(r);
        for (ResSet r : all) for (Document d : r.docs.values()) collect(d);
        for (ResSet r : all) fix(r);

        Path resRoot = target.resolve("res");
        // Cleared so files from an earlier run cannot reach aapt.
        deleteTree(resRoot);
        // Computed after rewriting, so a renamed <id> is seen as <item type="id"> and a percent
        // dimen as <item type="dimen">.
        Map<String, Integer> pins = pins(app);
        List<Path> dirs = new ArrayList<>();
        int i = 0;
        for (ResSet r : all) {
            // Empty library sets are skipped; the app always gets a directory, because public.xml
            // goes into it.
            if (r.files.isEmpty() && r != app) continue;
            Path dir = resRoot.resolve(String.format("%02d-%s", i++, r.name));
            write(r, dir);
            dirs.add(dir);
            if (r == app) { writePublic(dir, pins); dirs.add(writeStandIns(resRoot.resolve(String.format("%02d-stand-ins", i++)))); }
        }

        // Clears the old apk, R.txt and gen output; the stamp file inside was already deleted by
        // run.
        deleteTree(aaptDir);
        Files.createDirectories(aaptDir.resolve("gen"));
        if (!Files.exists(manifest)) {
            System.out.println("[resources] WARNING: no src/main/AndroidManifest.xml, using a bare one");
            manifest = aaptDir.resolve("AndroidManifest.xml");
            Files.writeString(manifest, "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"" + APP_PACKAGE + "\"/>\n");
        }
        // With -m and -J, aapt writes R.java into gen; --output-text-symbols writes the R.txt read
        // below into aaptDir.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
            "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "35", "-M", manifest.toString(),
            "-I", fw.toString()));
        for (Path d : dirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-J", aaptDir.resolve("gen").toString(), "--output-text-symbols", aaptDir.toString(), "-F", apk.toString()));
        // stderr is merged into stdout, and all output is read before waitFor so the process
        // cannot stall on a full pipe. The output is printed only on failure.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (proc.waitFor() != 0) {
            System.out.println(out);
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Map<String, String> table = new HashMap<>();   // "type/name" -> value (ints) or "{ ... }" (styleable arrays)
        for (String l : Files.readAllLines(aaptDir.resolve("R.txt"))) {
            // R.txt lines look like "int id title 0x7f080001" or "int[] styleable Foo { 0x...,
            // 0x... }". The split limit of 4 keeps an array's braces whole in t[3]. The example
            // gives the key id/title with value 0x7f080001.
            String[] t = l.split(" ", 4);
            if (t.length == 4) table.put(t[1] + "/" + t[2], t[3]);
        }
        List<String> bad = new ArrayList<>();
        pins.forEach((k, v) -> {
            // Pin keys use real names such as style/Theme.App, but R.txt uses Theme_App, so dots
            // are replaced before the lookup. A missing symbol or a different value is reported.
            String got = table.get(k.replace('.', '_'));
            if (got == null || Integer.decode(got).intValue() != v) bad.add(k + ": R.java 0x" + Integer.toHexString(v) + ", aapt " + got);
        });
        if (!bad.isEmpty()) throw new IllegalStateException("aapt did not keep the ids of R.java:\n  " + String.join("\n  ", bad));

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Map<String, List<String>> byPackage = new TreeMap<>();
        // Only libraries with both a package and an R.txt get a class, except the two packages
        // whose R.java is checked in. Libraries that share a package are merged into one symbol
        // list.
        for (ResSet r : libs)
            if (r.pkg != null && !r.rTxt.isEmpty() && !r.pkg.equals(APP_PACKAGE) && !r.pkg.equals("com.dornelix.lib"))
                byPackage.computeIfAbsent(r.pkg, k -> new ArrayList<>()).addAll(r.rTxt);
        for (Map.Entry<String, List<String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue(), table);
        System.out.println("[resources] aapt: " + table.size() + " symbols, " + pins.size() + " ids of R.java pinned, "
            + byPackage.size() + " library R classes");
    }

    /**
     * Keeps the type/name of each framework spec line whose flags have bit 0x40000000 set; for
     * example, "spec resource 0x... android:attr/theme: flags=0x40000000" adds attr/theme.
     */
    void readFrameworkSymbols(Path fw) throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", fw.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\S+): flags=0x(\\w+)");
        try (var r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) fwPublic.add(m.group(1) + "/" + m.group(2));
            }
        }
        // An empty set is treated as a failure too; otherwise every android: reference would look
        // unknown and be stripped.
        if (p.waitFor() != 0 || fwPublic.isEmpty()) throw new IllegalStateException("cannot read " + fw + " with aapt dump");
    }

    /** The AARs in -S order: each library before the libraries it depends on (read from the POM beside it). */
    List<Path> dependencyOrder(List<Path> aars) throws IOException {
        // Keeps the input order, so the depth-first walk below is deterministic.
        Map<Path, List<Path>> deps = new LinkedHashMap<>();
        // Matches a groupId and then an artifactId inside one <dependency> element, lazily and
        // across lines.
        Pattern dep = Pattern.compile("<dependency>.*?<groupId>\\s*(.*?)\\s*</groupId>.*?<artifactId>\\s*(.*?)\\s*</artifactId>.*?</dependency>", Pattern.DOTALL);
        for (Path aar : aars) {
            // The POM is expected next to the AAR with the same base name, as in a Maven
            // repository layout.
            Path pom = aar.resolveSibling(aar.getFileName().toString().replaceAll("\\.aar$", ".pom"));
            List<Path> ds = new ArrayList<>();
            if (Files.exists(pom)) {
                // Entries under dependencyManagement are removed first, so they are not taken as
                // real dependencies.
                String s = Files.readString(pom).replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
                Matcher m = dep.matcher(s);
                while (m.find()) {
                    // Group androidx.core with artifact core becomes "/androidx/core/core/", which
                    // is matched against each AAR path; dependencies that are not on the list add
                    // nothing.
                    String frag = "/" + m.group(1).replace('.', '/') + "/" + m.group(2) + "/";
                    for (Path o : aars) if (o.toString().replace('\\', '/').contains(frag)) ds.add(o);
                }
            }
            deps.put(aar, ds);
        }
        List<Path> order = new ArrayList<>();
        Set<Path> seen = new HashSet<>();
        // A post-order walk puts each dependency before its dependents, and the reverse puts
        // dependents first. For example, if A depends on B: visit A, then B, giving [B, A],
        // reversed to [A, B]. seen stops repeats and cycles.
        for (Path a : aars) visit(a, deps, seen, order);
        Collections.reverse(order);
        return order;
    }

    void visit(Path a, Map<Path, List<Path>> deps, Set<Path> seen, List<Path> order) {
        if (!seen.add(a)) return;
        for (Path d : deps.get(a)) visit(d, deps, seen, order);
        order.add(a);
    }

    ResSet readAar(Path aar) throws IOException {
        // The set's name is the AAR file name without .aar, and it is used in the output directory
        // name.
        ResSet r = new ResSet(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // The res/ prefix is stripped so keys match the app's form, for example
                // values/strings.xml.
                if (n.startsWith("res/")) r.files.put(n.substring(4), read(zip.getInputStream(e)));
                else if (n.equals("R.txt")) r.rTxt = new String(read(zip.getInputStream(e)), StandardCharsets.UTF_8).lines()
                    .filter(l -> !l.isBlank()).collect(Collectors.toList());
                else if (n.equals("AndroidManifest.xml")) {
                    // The package is taken with a regex over the raw manifest text; the first
                    // package="..." found wins.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(read(zip.getInputStream(e)), StandardCharsets.UTF_8));
                    if (m.find()) r.pkg = m.group(1);
                }
            }
        }
        return r;
    }

    /**
     * Closes the stream after reading it fully.
     */
    static byte[] read(InputStream in) throws IOException { try (in) { return in.readAllBytes(); } }

    /**
     * Returns the part before the first '/', for example values-v31 for values-v31/styles.xml, or
     * "" for a file directly under res/.
     */
    static String dirOf(String rel) { return rel.substring(0, Math.max(rel.indexOf('/'), 0)); }

    /** Drops directories qualified -v30 and up (framework-res.apk is API 29); parses every XML file but raw/. */
    void parse(ResSet r) throws Exception {
        // Namespace-aware parsing is needed so getNamespaceURI and getLocalName work for android:
        // attributes.
        var dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        var db = dbf.newDocumentBuilder();
        for (Iterator<String> it = r.files.keySet().iterator(); it.hasNext(); ) {
            String rel = it.next(), dir = dirOf(rel);
            // Each '-'-separated qualifier is tested, so values-night-v31 is dropped while
            // drawable-v24 stays; removed files are never written.
            if (Arrays.stream(dir.split("-")).anyMatch(q -> q.matches("v\\d+") && Integer.parseInt(q.substring(1)) >= 30)) { it.remove(); continue; }
            // Non-XML files and everything under raw/ stay as plain bytes and are not scanned for
            // @+id.
            if (!rel.endsWith(".xml") || dir.startsWith("raw")) continue;
            byte[] b = r.files.get(rel);
            r.docs.put(rel, db.parse(new ByteArrayInputStream(b)));
            // The scan runs over the UTF-8 text, so ids declared anywhere in the file are found,
            // values files included.
            Matcher m = NEW_ID.matcher(new String(b, StandardCharsets.UTF_8));
            while (m.find()) r.newIds.add(m.group(1));
        }
    }

    void collect(Document d) {
        Element root = d.getDocumentElement();
        // Only <resources> roots can hold macros and styles; other documents add nothing.
        if (!root.getTagName().equals("resources")) return;
        for (Element e : children(root)) {
            if (e.getTagName().equals("macro")) macros.putIfAbsent(e.getAttribute("name"), e.getTextContent().trim());
            if (e.getTagName().equals("style")) styles.add(e.getAttribute("name"));
        }
    }

    void fix(ResSet r) {
        for (Map.Entry<String, Document> de : r.docs.entrySet()) {
            Element root = de.getValue().getDocumentElement();
            // Only a values* file with a <resources> root goes through fixValues; layouts,
            // drawables and other roots are handled by fixXml.
            boolean values = dirOf(de.getKey()).startsWith("values") && root.getTagName().equals("resources");
            if ((values ? fixValues(root, r) : fixXml(root)) ) r.changed.add(de.getKey());
        }
        // Ids already declared in values files are dropped here so generated_ids.xml does not
        // declare them a second time.
        r.newIds.removeAll(r.declaredIds);
    }

    boolean fixValues(Element root, ResSet r) {
        boolean ch = false;
        // children returns a copy, so removing elements from root or e inside these loops does not
        // disturb the iteration.
        for (Element e : children(root)) {
            String tag = e.getTagName(), name = e.getAttribute("name");
            ch |= inlineMacros(e);
            // A macro definition is removed once inlined; its uses in other sets are resolved from
            // the shared macros map.
            if (tag.equals("macro")) { root.removeChild(e); ch = true; continue; }
            // renameNode keeps the attributes and children, and the returned element replaces e
            // for the steps that follow.
            if (tag.equals("id")) { e = rename(e, "item"); e.setAttribute("type", "id"); ch = true; tag = "item"; }
            if (tag.equals("item") && e.getAttribute("type").equals("id")) r.declaredIds.add(name);
            // A percent value such as <dimen name="w">50%</dimen> becomes <item type="dimen"
            // format="fraction" name="w">50%</item>.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                e = rename(e, "item"); e.setAttribute("type", "dimen"); e.setAttribute("format", "fraction"); ch = true;
            }
            if (tag.equals("style")) {
                // A dotted name such as Widget.Foo, with no parent attribute and no style named
                // Widget in any set, gets an explicit empty parent, so the prefix is not read as
                // an implicit parent.
                if (name.contains(".") && !e.hasAttribute("parent") && !styles.contains(name.substring(0, name.lastIndexOf('.')))) {
                    e.setAttribute("parent", ""); ch = true;
                }
                for (Element item : children(e)) {
                    String in = item.getAttribute("name");
                    // Removes items that set a non-public framework attr, or whose value
                    // references a framework resource missing from fwPublic.
                    if ((in.startsWith("android:") && !fwPublic.contains("attr/" + in.substring(8))) || unknownFrameworkRef(item.getTextContent())) {
                        e.removeChild(item); ch = true;
                    }
                }
            } else if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    String an = a.getAttribute("name");
                    // A repeated attr name inside one styleable keeps only its first entry.
                    if (!seen.add(an)) { e.removeChild(a); ch = true; continue; }
                    if (!an.startsWith("android:")) continue;
                    // The format is dropped from android: entries, which refer to framework attrs
                    // instead of defining them.
                    if (a.hasAttribute("format")) { a.removeAttribute("format"); ch = true; }
                    if (!fwPublic.contains("attr/" + an.substring(8))) {
                        a.setAttribute("name", "android_" + an.substring(8)); standIns.add("android_" + an.substring(8)); ch = true;
                    }
                }
            } else if (unknownFrameworkRef(e.getTextContent())) { root.removeChild(e); ch = true; }
        }
        return ch;
    }

    boolean fixXml(Element e) {
        boolean ch = false;
        NamedNodeMap attrs = e.getAttributes();
        // The map is live, so walking backwards keeps removals from shifting indexes that have not
        // been visited yet.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String v = inline(a.getValue());
            if (!v.equals(a.getValue())) { a.setValue(v); ch = true; }
            // Removes android-namespace attributes that are not public in the framework, and any
            // attribute whose value references an unknown framework resource.
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && !fwPublic.contains("attr/" + a.getLocalName())) || unknownFrameworkRef(v)) {
                e.removeAttributeNode(a); ch = true;
            }
        }
        // Only attribute values are inlined and checked here; text content in non-values XML is
        // left as it is.
        for (Element c : children(e)) ch |= fixXml(c);
        return ch;
    }

    boolean unknownFrameworkRef(String v) {
        Matcher m = FW_REF.matcher(v);
        while (m.find()) {
            // A ? reference without a type is taken as an attr; an @ reference without a type gets
            // null and is skipped. The method returns true at the first unknown reference.
            String type = m.group(2) != null ? m.group(2) : m.group(1).equals("?") ? "attr" : null;
            if (type != null && !fwPublic.contains(type + "/" + m.group(3))) return true;
        }
        return false;
    }

    boolean inlineMacros(Node n) {
        boolean ch = false;
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            // Only TEXT_NODE children are rewritten; CDATA sections are left untouched.
            if (c.getNodeType() == Node.TEXT_NODE) {
                String v = inline(c.getNodeValue());
                if (!v.equals(c.getNodeValue())) { c.setNodeValue(v); ch = true; }
            } else if (c.getNodeType() == Node.ELEMENT_NODE) ch |= inlineMacros(c);
        }
        return ch;
    }

    String inline(String v) {
        // Up to 10 rounds resolve macros that refer to other macros. For example, with a defined
        // as "@macro/b" and b as "@dimen/x", "@macro/a" becomes "@macro/b" and then "@dimen/x".
        // Unknown names are kept verbatim, so such a value runs all ten rounds unchanged.
        for (int depth = 0; depth < 10 && v.contains("@macro/"); depth++) {
            Matcher m = MACRO_REF.matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    /**
     * The result may or may not be the same node, so callers must keep using the returned element.
     */
    static Element rename(Element e, String tag) { return (Element) e.getOwnerDocument().renameNode(e, null, tag); }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Direct element children only; text, comments and deeper descendants are skipped.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
        return l;
    }

    void write(ResSet r, Path dir) throws Exception {
        var tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            Path f = dir.resolve(e.getKey());
            Files.createDirectories(f.getParent());
            // Changed documents are serialized from the DOM as UTF-8; all other files are copied
            // byte for byte.
            if (r.changed.contains(e.getKey())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                tf.transform(new DOMSource(r.docs.get(e.getKey())), new StreamResult(out));
                Files.write(f, out.toByteArray());
            } else Files.write(f, e.getValue());
        }
        // Written only when @+id names remain that no values file declares.
        if (!r.newIds.isEmpty()) {
            Path f = dir.resolve("values/generated_ids.xml");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "<resources>\n" + r.newIds.stream().map(id -> "  <item type=\"id\" name=\"" + id + "\"/>\n")
                .collect(Collectors.joining()) + "</resources>\n");
        }
    }

    Path writeStandIns(Path dir) throws IOException {
        Path f = dir.resolve("values/stand_ins.xml");
        Files.createDirectories(f.getParent());
        // Written even when standIns is empty, which gives an empty <resources> file.
        Files.writeString(f, "<resources>\n" + standIns.stream().map(a -> "  <attr name=\"" + a + "\" format=\"string\"/>\n")
            .collect(Collectors.joining()) + "</resources>\n");
        return dir;
    }

    /** "type/name" -> id of each resource that the checked-in R.java files name and the app's res defines. */
    Map<String, Integer> pins(ResSet app) throws IOException {
        // Maps the R.java form of a name to the real one; for example, style/Theme_App maps to
        // Theme.App.
        Map<String, String> defined = new HashMap<>();   // "type/sanitized name" -> resource name
        for (String rel : app.files.keySet()) {
            // The type is the directory's first qualifier, so drawable-hdpi gives drawable; a file
            // resource is named up to its first dot, so ic_launcher.9.png gives ic_launcher.
            String dir = dirOf(rel), type = dir.split("-")[0], file = rel.substring(rel.lastIndexOf('/') + 1);
            if (type.equals("values")) {
                Document d = app.docs.get(rel);
                if (d == null || !d.getDocumentElement().getTagName().equals("resources")) continue;
                for (Element e : children(d.getDocumentElement())) {
                    String t = e.getTagName(), n = e.getAttribute("name");
                    // An <item> uses its type attribute; string-array and integer-array become
                    // array; any other tag is used as the type.
                    t = t.equals("item") ? e.getAttribute("type") : t.endsWith("-array") ? "array" : t;
                    if (!n.isEmpty() && !t.isEmpty()) defined.put(t + "/" + n.replace('.', '_'), n);
                }
            } else if (!dir.isEmpty()) {
                String n = file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.'));
                defined.put(type + "/" + n, n);
            }
        }
        // newIds no longer holds declared ids here; both sources are added so every app id can be
        // pinned.
        for (String id : app.newIds) defined.put("id/" + id.replace('.', '_'), id);
        for (String id : app.declaredIds) defined.put("id/" + id.replace('.', '_'), id);

        Map<String, Integer> pins = new TreeMap<>();
        Map<Integer, String> byId = new HashMap<>();
        // The files are read line by line: a "class X" line other than R sets the current type,
        // and a following "int name = 0x..." line is a field. "int[]" fields do not match and are
        // never pinned.
        Pattern cls = Pattern.compile("class\\s+(\\w+)"), field = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
        for (String rj : CHECKED_IN_R) {
            Path p = javaSrc.resolve(rj);
            if (!Files.exists(p)) continue;
            String type = null;
            for (String l : Files.readAllLines(p)) {
                Matcher c = cls.matcher(l), f = field.matcher(l);
                if (c.find() && !c.group(1).equals("R")) type = c.group(1);
                else if (f.find() && type != null) {
                    // Fields whose resource the app's res does not define, such as library
                    // resources, are not pinned.
                    String res = defined.get(type + "/" + f.group(1));
                    if (res == null) continue;
                    String key = type + "/" + res;
                    int id = Integer.decode(f.group(2));
                    Integer old = pins.put(key, id);
                    String other = byId.put(id, key);
                    // The build stops if one resource gets two ids or one id is claimed by two
                    // resources across the checked-in files.
                    if ((old != null && old != id) || (other != null && !other.equals(key)))
                        throw new IllegalStateException("R.java files disagree on " + key + " / 0x" + Integer.toHexString(id));
                }
            }
        }
        // Kept sorted, so public.xml is written in key order.
        return pins;
    }

    void writePublic(Path dir, Map<String, Integer> pins) throws IOException {
        Path f = dir.resolve("values/public.xml");
        Files.createDirectories(f.getParent());
        StringBuilder sb = new StringBuilder("<resources>\n");
        // For example, string/app_name with id 0x7f0f0001 becomes <public type="string"
        // name="app_name" id="0x7f0f0001"/>.
        pins.forEach((k, v) -> sb.append("  <public type=\"").append(k, 0, k.indexOf('/')).append("\" name=\"")
            .append(k.substring(k.indexOf('/') + 1)).append("\" id=\"0x").append(Integer.toHexString(v)).append("\"/>\n"));
        Files.writeString(f, sb.append("</resources>\n"));
    }

    /** A library's R class: the names of its R.txt, the values of the final table (0 where aapt has none). */
    void writeR(Path gen, String pkg, List<String> rTxt, Map<String, String> table) throws IOException {
        // Sorted by type and then by field name, so the generated class is stable from run to run.
        Map<String, Map<String, String>> types = new TreeMap<>();
        for (String l : rTxt) {
            String[] t = l.split(" ", 4);
            if (t.length < 4) continue;
            String v = table.get(t[1] + "/" + t[2]);
            // A missing int gets 0; a missing int[] keeps the R.txt array with each hex value
            // replaced by 0, so "{ 0x7f040001, 0x7f040002 }" becomes "{ 0, 0 }" with the same
            // length.
            if (v == null) v = t[0].equals("int[]") ? t[3].replaceAll("0x[0-9a-fA-F]+", "0") : "0";
            // Field names that repeat across merged R.txt lines collapse into one entry; the last
            // one wins.
            types.computeIfAbsent(t[1], k -> new TreeMap<>()).put(t[2], (t[0].equals("int[]") ? "int[] " : "int ") + t[2] + " = " + v);
        }
        // The fields are written public static without final, and R.txt's "{ ... }" array text is
        // used directly as the initializer.
        StringBuilder sb = new StringBuilder("// Generated by build/PrepareResources.java from the AAR's R.txt and aapt's table.\npackage ")
            .append(pkg).append(";\n\npublic final class R {\n");
        types.forEach((type, fields) -> {
            sb.append("  public static final class ").append(type).append(" {\n");
            fields.values().forEach(f -> sb.append("    public static ").append(f).append(";\n"));
            sb.append("  }\n");
        });
        // The file path follows the package, for example a/b/R.java for package a.b.
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n"));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes children before their parents; a missing path is a no-op.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
