/*
 * Turns Android library archives and an app's sources and resources into what a plain JVM build
 * and Robolectric tests need. unpack extracts each AAR once and records its name and manifest
 * package in index.tsv. res later reads index.tsv to find every library's res, assets, manifest
 * and R.txt. sources fills an output dir with symlinks to the kept source files. res rewrites
 * copies of the resources for aapt v1, builds an apk of framework placeholders, merges the
 * manifests and runs aapt; it then swaps the attr and anim type ids back in aapt's output before
 * writing the R classes, BuildConfig and the test config.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build-time tool, run with `java tools/AarTool.java`:
 *   unpack <aar files, path-separated> <aar dir> <classes dir>
 *       unzips each AAR, merges its classes.jar and libs/*.jar into the classes dir, writes <aar dir>/index.tsv
 *   sources <source dir> <left-out list> <out dir> [prefix]
 *       links every source file into the out dir except those that the left-out list names (paths or globs, one a line;
 *       with a prefix, only the lines that start with it, less the prefix: `test/` for the test sources)
 *   res <app dir> <aar dir> <android-all jar> <skip R packages, comma-separated> [buildConfig.NAME=literal ...]
 *       makes the merged manifest, runs Debian's aapt on the app's res and the AARs' res (copies rewritten for aapt v1),
 *       writes the R classes, BuildConfig, the resource apk and Robolectric's test_config.properties
 */
public class AarTool {
    /**
     * Read by the aapt dump in frameworkExtension and passed with -I to both aapt package runs, so
     * an apk must exist at this path; the extension only adds ids that this apk lacks.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Dispatches on the first argument: a missing argument ends in an index exception, and an
     * unknown command ends in IllegalArgumentException naming it. For res, every argument from the
     * sixth on is a buildConfig entry, e.g. `buildConfig.LEVEL=3`.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) {
            unpack(args[1], Paths.get(args[2]), Paths.get(args[3]));
        } else if (args[0].equals("sources")) {
            sources(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), args.length > 4 ? args[4] : "");
        } else if (args[0].equals("res")) {
            res(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), args[4],
                    Arrays.copyOfRange(args, 5, args.length));
        } else {
            throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------- unpack

    static void unpack(String files, Path aarDir, Path classes) throws IOException {
        Files.createDirectories(classes);
        StringBuilder index = new StringBuilder();
        // Maps each .kotlin_module path to the AAR that first supplied it, across all AARs of the
        // run; the merged classes dir can hold only one file per path, so two AARs shipping the
        // same module file stop the unpack.
        Map<String, String> kotlinModules = new HashMap<>();
        for (String f : files.split(File.pathSeparator)) {
            if (f.isBlank() || !f.endsWith(".aar")) continue;
            Path aar = Paths.get(f);
            // The AAR's file name less .aar names both its dir under aarDir and its row in
            // index.tsv, e.g. lib-1.2.aar gives the dir lib-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            // The stamp is written only after unzip returns, so an unzip that failed halfway is
            // redone on the next run and a finished one is reused; a changed AAR with the same
            // file name is not unpacked again until its dir is deleted.
            Path stamp = dir.resolve(".unpacked");
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                Files.writeString(stamp, "");
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
                    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                        if (e.isDirectory()) continue;
                        String n = e.getName();
                        if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) {
                            String prev = kotlinModules.put(n, name);
                            // The same module file appearing twice within one AAR's jars is
                            // allowed; only a clash between different AARs throws.
                            if (prev != null && !prev.equals(name))
                                throw new IOException(n + " in both " + prev + " and " + name);
                        }
                        // module-info.class and the multi-release entries under META-INF/versions/
                        // are kept out of the flat classes dir, where each jar's copy would
                        // overwrite the last one's.
                        if (n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                        Path out = classes.resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // The package stays empty when the AAR has no manifest or no package attribute; res
            // then writes no R class for that row.
            String pkg = "";
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) pkg = m.group(1);
            }
            // One row per AAR, in the order given: dir name, a tab, then the package, e.g.
            // `lib-1.2\tcom.example.lib`.
            index.append(name).append('\t').append(pkg).append('\n');
        }
        // Created here as well, so that index.tsv can still be written when the list held no AAR
        // and no dir under aarDir was made.
        Files.createDirectories(aarDir);
        Files.writeString(aarDir.resolve("index.tsv"), index.toString());
    }

    static void unzip(Path zip, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Each entry name is resolved and normalized against dir, and an entry whose
                // result lies outside dir, such as one starting with ../, is skipped rather than
                // written.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---------------------------------------------------------------- sources

    static void sources(Path src, Path leftOut, Path out, String prefix) throws IOException {
        List<PathMatcher> matchers = new ArrayList<>();
        if (Files.exists(leftOut)) {
            for (String line : Files.readAllLines(leftOut)) {
                line = line.replaceAll("#.*", "").trim();
                if (line.isEmpty() || !prefix.isEmpty() && !line.startsWith(prefix)) continue;
                line = line.substring(prefix.length());
                // Globs follow Java's PathMatcher syntax and are matched against the path relative
                // to the source dir, so `*` stays within one directory and `**` crosses
                // directories.
                matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
            }
        }
        // The out dir is rebuilt on every run, so no link from an earlier run to a file that is
        // now left out or removed can remain.
        deleteTree(out);
        Files.createDirectories(out);
        int in = 0, left = 0;
        // A missing source dir gives an empty out dir and counts of zero rather than an error.
        if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(p);
                if (matchers.stream().anyMatch(m -> m.matches(rel))) {
                    left++;
                    continue;
                }
                Path link = out.resolve(rel.toString());
                Files.createDirectories(link.getParent());
                // Links point at absolute paths, so they resolve whatever the working directory of
                // the later build.
                Files.createSymbolicLink(link, p.toAbsolutePath());
                in++;
            }
        }
        System.out.println("[sources] " + in + " files in the build, " + left + " left out (" + leftOut.getFileName() + ")");
    }

    // ---------------------------------------------------------------- res

    static void res(Path app, Path aarDir, Path androidAll, String skipPackages, String[] buildConfig) throws Exception {
        Path target = app.resolve("target");
        Path work = target.resolve("aapt");
        Path gen = target.resolve("generated-sources/aapt");
        Path testRes = target.resolve("generated-test-resources/aapt");
        Path appRes = app.resolve("src/main/res");
        Path appManifest = app.resolve("src/main/AndroidManifest.xml");
        List<String[]> index = new ArrayList<>();
        // Each row is split with limit -1 so that an empty package column survives as an empty
        // second field rather than being dropped.
        for (String line : Files.readAllLines(aarDir.resolve("index.tsv"))) {
            if (!line.isBlank()) index.add(line.split("\t", -1));
        }
        // The tool's own source, found at ../tools from the app dir, is hashed too, so a change to
        // the rewrites below forces a rebuild; the build-config arguments and the skip list enter
        // as one string.
        String fingerprint = fingerprint(appRes, appManifest, aarDir.resolve("index.tsv"), androidAll,
                app.resolve("../tools/AarTool.java"), String.join(" ", buildConfig) + skipPackages);
        Path stamp = work.resolve("fingerprint");
        // Work is skipped only when the fingerprint matches and the resource apk exists.
        // deleteTree removes the old stamp along with the rest of work, and the new one is written
        // as the very last step, so an interrupted run is redone in full.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint) && Files.exists(work.resolve("resources.ap_"))) {
            System.out.println("[aapt] resources up to date");
            return;
        }
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work);
        Files.createDirectories(gen);

        // 1. rewritten copies of the app's and the libraries' res
        Map<String, String> macros = new HashMap<>();
        List<Path> libRes = new ArrayList<>();
        for (String[] e : index) {
            Path r = aarDir.resolve(e[0]).resolve("res");
            if (Files.isDirectory(r)) libRes.add(r);
        }
        // Library macros are read first and the app's last; a name defined twice keeps its later
        // definition, so the app's macro wins over a library's.
        for (Path r : libRes) collectMacros(r, macros);
        if (Files.isDirectory(appRes)) collectMacros(appRes, macros);
        // The app's copy sits under app-res/0 and each library's under lib-res/<AAR dir name>;
        // aapt compiles these rewritten copies, not the sources.
        Path appCopy = work.resolve("app-res/0");
        if (Files.isDirectory(appRes)) sanitizeTree(appRes, appCopy, macros);
        List<Path> libCopies = new ArrayList<>();
        for (Path r : libRes) {
            Path c = work.resolve("lib-res").resolve(r.getParent().getFileName());
            sanitizeTree(r, c, macros);
            libCopies.add(c);
        }
        // 2. every @+id/ as a value, so that forward references resolve
        Set<String> ids = new TreeSet<>();
        List<Path> all = new ArrayList<>();
        all.add(appCopy);
        all.addAll(libCopies);
        // Ids are gathered from the rewritten copies of the app and of every library, and each is
        // declared once in a single values file; the TreeSet drops duplicates and keeps the file's
        // order the same between runs.
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path r : all) {
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = plusId.matcher(Files.readString(p));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // ids-res goes to aapt as an -S dir of its own, placed after the app's copy and before the
        // libraries' copies.
        Path idsRes = work.resolve("ids-res/values");
        Files.createDirectories(idsRes);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("ids.xml"), sb.append("</resources>\n").toString());

        // 3. framework extension: android.R ids of android-all that API 29's framework-res lacks
        Path ext = frameworkExtension(work, androidAll);

        // 4. merged manifest
        String pkg = mergeManifest(appManifest, aarDir, index, work.resolve("AndroidManifest.xml"));

        // 5. assets
        Path assets = work.resolve("assets");
        // copyIfDir never overwrites, so the app's assets, copied first, win a clash; among
        // libraries, the first AAR in index order wins.
        copyIfDir(app.resolve("src/main/assets"), assets);
        for (String[] e : index) copyIfDir(aarDir.resolve(e[0]).resolve("assets"), assets);

        // 6. aapt
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
                "--no-version-vectors", "-M", work.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-I", ext.toString(), "-F", work.resolve("resources.ap_").toString(), "-J", gen.toString(), "-m",
                "--output-text-symbols", work.toString()));
        if (Files.isDirectory(appCopy)) cmd.addAll(List.of("-S", appCopy.toString()));
        cmd.addAll(List.of("-S", work.resolve("ids-res").toString()));
        for (Path c : libCopies) cmd.addAll(List.of("-S", c.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Path log = work.resolve("aapt.log");
        // aapt's stdout and stderr both go to aapt.log. On failure, lines with the two listed
        // patterns are left out of what is printed to stderr but stay in the log, and the
        // exception names the log's path.
        int rc = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start().waitFor();
        if (rc != 0) {
            List<String> errs = Files.readAllLines(log).stream().filter(l -> !l.contains("is beyond type entryCount")
                    && !l.startsWith("ResourceType")).collect(Collectors.toList());
            errs.forEach(System.err::println);
            throw new IOException("aapt failed (" + rc + "), see " + log);
        }

        // aapt v1 needs attr as the first type (0x01); the shipped R classes have attr at 0x04 and anim at 0x01 (the
        // usual order today): swap the two type ids in the resource apk and in the R symbols
        swapApk(work.resolve("resources.ap_"));
        // R.txt and every R.java under gen are rewritten with swapText so that their ids match the
        // swapped apk, e.g. an attr that aapt numbered 0x7f010000 becomes 0x7f040000.
        Files.writeString(work.resolve("R.txt"), swapText(Files.readString(work.resolve("R.txt"))));
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                Files.writeString(r, swapText(Files.readString(r)));
            }
        }

        // 7. library R classes: the symbols of each library's R.txt, with aapt's ids
        Map<String, String> symbols = new HashMap<>(); // "type name" -> line of aapt's R.txt
        // Keys are the type and the name, e.g. `attr colorPrimary`; lines without four
        // space-separated fields are ignored, and a later line with the same key replaces an
        // earlier one.
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) symbols.put(f[1] + " " + f[2], line);
        }
        // An empty skip argument splits into one empty name, which can only match rows without a
        // package, and those are skipped anyway. The app's own package is skipped because aapt's
        // -J output already holds its R.
        Set<String> skip = new HashSet<>(Arrays.asList(skipPackages.split(",")));
        skip.add(pkg);
        Set<String> done = new HashSet<>();
        for (String[] e : index) {
            String lib = e[1];
            Path rtxt = aarDir.resolve(e[0]).resolve("R.txt");
            // A package shared by several AARs gets one R, built from the first of them in index
            // order, since done.add fails for the rest. AARs with no R.txt, or with only blank
            // lines in it, get no R.
            if (lib.isEmpty() || skip.contains(lib) || !done.add(lib) || !Files.exists(rtxt)) continue;
            List<String> lines = Files.readAllLines(rtxt).stream().filter(l -> !l.isBlank()).collect(Collectors.toList());
            if (lines.isEmpty()) continue;
            writeR(gen, lib, lines, symbols);
        }

        // 8. BuildConfig
        StringBuilder bc = new StringBuilder("package " + pkg + ";\n\n/** Generated by tools/AarTool.java. */\n"
                + "public final class BuildConfig {\n  public static final boolean DEBUG = true;\n"
                + "  public static final String APPLICATION_ID = \"" + pkg + "\";\n"
                + "  public static final String BUILD_TYPE = \"debug\";\n");
        // Both constants are written only if versionCode comes before versionName in the app
        // manifest, on the same line or across lines; if either is missing or they stand in the
        // other order, BuildConfig has neither.
        Matcher vm = Pattern.compile("android:versionCode=\"(\\d+)\"[\\s\\S]*?android:versionName=\"([^\"]*)\"")
                .matcher(Files.readString(appManifest));
        if (vm.find()) {
            bc.append("  public static final int VERSION_CODE = ").append(vm.group(1)).append(";\n");
            bc.append("  public static final String VERSION_NAME = \"").append(vm.group(2)).append("\";\n");
        }
        // Each argument becomes a constant typed by its literal: a value starting with a quote is
        // a String, true or false is a boolean, and anything else is an int, e.g.
        // `buildConfig.LEVEL=3` gives `public static final int LEVEL = 3;`.
        for (String a : buildConfig) {
            String[] kv = a.replaceFirst("^buildConfig\\.", "").split("=", 2);
            String type = kv[1].startsWith("\"") ? "String" : kv[1].matches("true|false") ? "boolean" : "int";
            bc.append("  public static final ").append(type).append(' ').append(kv[0]).append(" = ").append(kv[1]).append(";\n");
        }
        Path bcFile = gen.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
        Files.createDirectories(bcFile.getParent());
        Files.writeString(bcFile, bc.append("}\n").toString());

        // 9. Robolectric's test config
        Files.createDirectories(testRes.resolve("com/android/tools"));
        // The absolute paths let Robolectric load the merged manifest and the resource apk
        // whatever its working directory; the file lands at
        // com/android/tools/test_config.properties on the test resource path, where Robolectric
        // looks it up.
        Files.writeString(testRes.resolve("com/android/tools/test_config.properties"),
                "android_merged_manifest=" + work.resolve("AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_custom_package=" + pkg + "\n");
        Files.writeString(stamp, fingerprint);
        // The count is of distinct type-and-name keys in aapt's R.txt.
        System.out.println("[aapt] " + pkg + ": " + symbols.size() + " symbols, " + libCopies.size() + " library res dirs");
    }

    /**
     * Builds a library's R from its own R.txt: each name is kept, but its value is taken from
     * aapt's symbols under the same type and name. For example, the library line `int string title
     * 0x7f0b0001` with aapt's `int string title 0x7f0c0003` gives `public static final int title =
     * 0x7f0c0003;`. A name that aapt did not produce becomes 0, or an empty array for int[].
     */
    static void writeR(Path gen, String lib, List<String> lines, Map<String, String> symbols) throws IOException {
        // A TreeMap orders the nested classes by type name, e.g. attr before string before
        // styleable, so the file comes out the same on every run.
        Map<String, List<String>> byType = new TreeMap<>();
        for (String l : lines) {
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            String line = symbols.get(f[1] + " " + f[2]);
            String decl;
            if (line == null) {
                decl = f[0].equals("int[]") ? "public static final int[] " + f[2] + " = {};"
                        : "public static final int " + f[2] + " = 0;";
            } else {
                String[] g = line.split(" ", 4);
                String value = g[3].trim();
                decl = g[0].equals("int[]") ? "public static final int[] " + f[2] + " = " + value + ";"
                        : "public static final int " + f[2] + " = " + value + ";";
            }
            byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + lib + ";\n\n/** Generated by tools/AarTool.java. */\n"
                + "public final class R {\n  private R() {}\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
                    .append("() {}\n");
            for (String d : e.getValue()) sb.append("    ").append(d).append('\n');
            sb.append("  }\n");
        }
        Path out = gen.resolve(lib.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    // ---------------------------------------------------------------- aapt v1 rewrites

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    /**
     * Only .xml files directly inside a values* folder are searched; each macro maps its name to
     * its trimmed body, and a later file overwrites a name found earlier.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString()
                    .startsWith("values")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /**
     * Copies the tree as it is, except that every .xml goes through sanitize, with the values-only
     * rewrites applied to files in a values* folder. Files.walk yields each directory before its
     * contents, so createDirectories runs before any file is written into it.
     */
    static void sanitizeTree(Path from, Path to, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(out);
                } else if (p.toString().endsWith(".xml")) {
                    String text = Files.readString(p);
                    boolean values = p.getParent().getFileName().toString().startsWith("values");
                    Files.writeString(out, sanitize(text, values, macros));
                } else {
                    Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String sanitize(String text, boolean values, Map<String, String> macros) {
        if (text.contains("@macro/")) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = m.group(1);
                for (int i = 0; i < 5 && macros.containsKey(v); i++) {
                    String r = macros.get(v);
                    if (!r.startsWith("@macro/")) {
                        v = null;
                        m.appendReplacement(sb, Matcher.quoteReplacement(r));
                        break;
                    }
                    v = r.substring(7);
                }
                if (v != null) m.appendReplacement(sb, Matcher.quoteReplacement(m.group(0)));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        // Files outside values* folders stop here; the rewrites below apply only to values XML.
        if (!values) return text;
        if (text.contains("<public")) {
            // Public ids in the 0x7f range are swapped in advance, because swapApk and swapText
            // swap aapt's output afterwards: a declared 0x7f040010 goes to aapt as 0x7f010010 and
            // ends as 0x7f040010 again.
            Matcher pub = Pattern.compile("(<public\\s[^>]*id=\")(0x7f[0-9a-fA-F]{6})\"").matcher(text);
            StringBuilder pb = new StringBuilder();
            while (pub.find()) {
                String id = String.format("0x%08x", swapType((int) Long.parseLong(pub.group(2).substring(2), 16)));
                pub.appendReplacement(pb, Matcher.quoteReplacement(pub.group(1) + id + "\""));
            }
            text = pub.appendTail(pb).toString();
        }
        // Macro definitions are removed once their uses have been inlined, and id elements,
        // whether empty or with an empty body, become `<item type="id">` entries.
        text = MACRO.matcher(text).replaceAll("");
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Redeclared android: attrs lose their format attribute, e.g. `<attr
        // name="android:textColor" format="color"/>` becomes `<attr name="android:textColor"/>`.
        Matcher attr = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(text);
        StringBuilder ab = new StringBuilder();
        while (attr.find()) {
            attr.appendReplacement(ab, Matcher.quoteReplacement(attr.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        }
        text = attr.appendTail(ab).toString();
        // A dimen whose body is a bare number or a percentage, such as 0.5, 50% or 50%p, becomes
        // an item of type dimen with format fraction; a body with a unit, such as 4dp, does not
        // match and stays as it is.
        text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
                "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // overlayable and staging-public-group blocks are dropped whole, children included; each
        // match runs lazily to the first closing tag of the same name.
        text = text.replaceAll("<(overlayable|staging-public-group|staging-public-group-final)\\b[\\s\\S]*?</\\1>", "");
        return text;
    }

    // ---------------------------------------------------------------- type ids: attr 0x01 <-> anim 0x04 in aapt's output

    static final Map<Integer, Integer> SWAP = Map.of(0x01, 0x04, 0x04, 0x01);

    /**
     * Only ids whose top byte is 0x7f change, and only in their type byte: 0x7f010005 becomes
     * 0x7f040005 and 0x7f040005 becomes 0x7f010005, while 0x7f020005 and any id outside that range
     * stay as they are.
     */
    static int swapType(int id) {
        if ((id >>> 24) != 0x7f) return id;
        Integer to = SWAP.get((id >> 16) & 0xff);
        return to == null ? id : (id & 0xff00ffff) | (to << 16);
    }

    /**
     * The text counterpart of swapType, used for R sources and R.txt: a literal 0x7f01xxxx becomes
     * 0x7f04xxxx and the reverse; ids with other type bytes are not touched.
     */
    static String swapText(String text) {
        Matcher m = Pattern.compile("0x7f0([14])([0-9a-fA-F]{4})").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        return m.appendTail(sb).toString();
    }

    /**
     * Every entry is read whole, patched in memory and written to a temporary zip, which then
     * replaces the apk; entries keep their names and their order.
     */
    static void swapApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zip = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                String n = e.getName();
                // resources.arsc gets the table patch, and .xml entries longer than 8 bytes that
                // start with the bytes 3 and 0 are parsed as chunked binary XML; every other entry
                // is copied unchanged.
                if (n.equals("resources.arsc")) swapArsc(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                else if (n.endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0)
                    swapXml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                ZipEntry o = new ZipEntry(n);
                // ZipOutputStream needs the size and CRC of a stored entry before its data, so
                // both are computed from the patched bytes; all other entries fall back to the
                // stream's default, deflate.
                if (e.getMethod() == ZipEntry.STORED) {
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Only values whose type byte is one of the four listed have their data word passed through
     * swapType; all other values are left as they are.
     */
    static void swapValue(ByteBuffer b, int at) { // Res_value: size u16, res0 u8, dataType u8, data u32
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapType(b.getInt(at + 4)));
    }

    /**
     * Walks the table's chunks, each read as a 16-bit kind, a 16-bit header size and a 32-bit
     * total size. The walk starts right after the table header and steps by each chunk's size up
     * to the total size in that header.
     */
    static void swapArsc(ByteBuffer b) {
        int end = b.getInt(4);
        for (int c = b.getShort(2) & 0xffff; c < end; c += b.getInt(c + 4)) {
            if ((b.getShort(c) & 0xffff) != 0x0200) continue;
            int pkgEnd = c + b.getInt(c + 4);
            // The type-strings offset is read after the chunk's 4-byte id and 256-byte name, and
            // it is relative to the chunk's start.
            int typeStrings = c + b.getInt(c + 8 + 4 + 256);
            // type names: string i is type i+1; swap the offsets of strings 0 and 3
            int count = b.getInt(typeStrings + 8);
            // A pool with fewer than four strings has no string 3 to trade with. offs points at
            // the pool's offset array, right after its header, so offs+12 is the entry for string
            // 3.
            if (count >= 4) {
                int offs = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
                int a = b.getInt(offs), d = b.getInt(offs + 12);
                b.putInt(offs, d);
                b.putInt(offs + 12, a);
            }
            // Inner chunks start after the package chunk's header and run to its end. Both inner
            // kinds checked here carry a type id byte at +8, which SWAP exchanges so that types 1
            // and 4 trade places.
            for (int t = c + (b.getShort(c + 2) & 0xffff); t < pkgEnd; t += b.getInt(t + 4)) {
                int kind = b.getShort(t) & 0xffff;
                if (kind != 0x0201 && kind != 0x0202) continue;
                int id = b.get(t + 8) & 0xff;
                if (SWAP.containsKey(id)) b.put(t + 8, (byte) (int) SWAP.get(id));
                if (kind != 0x0201) continue;
                // For the first kind, the offset array follows the header, the entry count sits at
                // +12 and the entries start at the offset at +16; an offset of -1 marks an absent
                // entry.
                int header = b.getShort(t + 2) & 0xffff, entries = b.getInt(t + 12), start = b.getInt(t + 16);
                for (int i = 0; i < entries; i++) {
                    int off = b.getInt(t + header + 4 * i);
                    if (off == -1) continue;
                    int e = t + start + off;
                    int size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // Without the low flag bit, an entry holds one value right after its header.
                    // With it, the entry holds an id at +8, a count at +12 and that many 12-byte
                    // pairs of an id and a value, and all of these go through the swap.
                    if ((flags & 0x0001) == 0) {
                        swapValue(b, e + size);
                    } else {
                        b.putInt(e + 8, swapType(b.getInt(e + 8)));
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + size; k < n; k++, m += 12) {
                            b.putInt(m, swapType(b.getInt(m)));
                            swapValue(b, m + 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same chunk walk over a compiled XML file. The first kind checked is a run of 4-byte
     * ids after an 8-byte header, all of them swapped. The second has an extension giving the
     * start, size and count of fixed-size records, each with a value 12 bytes in. The third has
     * one value 4 bytes after its header.
     */
    static void swapXml(ByteBuffer b) {
        int end = b.getInt(4);
        for (int c = b.getShort(2) & 0xffff; c < end; c += b.getInt(c + 4)) {
            int kind = b.getShort(c) & 0xffff;
            if (kind == 0x0180) {
                for (int i = c + 8; i < c + b.getInt(c + 4); i += 4) b.putInt(i, swapType(b.getInt(i)));
            } else if (kind == 0x0102) {
                int ext = c + (b.getShort(c + 2) & 0xffff);
                int start = b.getShort(ext + 8) & 0xffff, size = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + start + i * size + 12);
            } else if (kind == 0x0104) {
                swapValue(b, c + (b.getShort(c + 2) & 0xffff) + 4);
            }
        }
    }

    // ---------------------------------------------------------------- framework extension

    static Path frameworkExtension(Path work, Path androidAll) throws Exception {
        Path dir = work.resolve("framework-ext");
        Path apk = work.resolve("framework-ext.apk");
        Set<String> known = new HashSet<>();
        Map<String, Integer> typeByte = new HashMap<>();
        // The dump's spec lines list every framework-res resource as type/name; for each type,
        // only the type byte of the first public (not -private) entry is kept.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x01([0-9a-f]{2})[0-9a-f]{4} android:\\^?([a-z]+)(-private)?/([A-Za-z0-9_.]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) {
                    known.add(m.group(2) + "/" + m.group(4));
                    if (m.group(3) == null) typeByte.putIfAbsent(m.group(2), Integer.parseInt(m.group(1), 16));
                }
            }
        }
        p.waitFor();
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder publics = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        // A class loader with no parent reads the android.R classes from android-all alone and
        // does not initialize them. Each of the nine R classes must exist there, or Class.forName
        // throws and res stops.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "bool", "string", "id", "integer", "style", "drawable")) {
                Class<?> c = Class.forName("android.R$" + type, false, cl);
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    String name = f.getName();
                    // Style fields use _ where the resource name has dots, e.g. Theme_Material for
                    // Theme.Material, so both forms are checked against the dump; the output still
                    // uses the field's own name.
                    if (type.equals("style")) name = name.replace('_', '.');
                    if (known.contains(type + "/" + f.getName()) || known.contains(type + "/" + name)) continue;
                    int id = f.getInt(null);
                    Integer tb = typeByte.get(type);
                    // A field is kept only if its id's type byte equals the byte framework-res
                    // uses for that type, since the public entry can place it only within that
                    // type; fields of types the dump never showed are dropped.
                    if (tb == null || ((id >> 16) & 0xff) != tb) continue;
                    String rname = f.getName();
                    // Each placeholder holds a zero or empty value of its type; what matters is
                    // its name and the id that the matching public entry pins to android-all's
                    // value.
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(rname).append("\"/>\n"); break;
                        case "color": values.append("  <color name=\"").append(rname).append("\">#ff000000</color>\n"); break;
                        case "dimen": values.append("  <dimen name=\"").append(rname).append("\">0dp</dimen>\n"); break;
                        case "bool": values.append("  <bool name=\"").append(rname).append("\">false</bool>\n"); break;
                        case "string": values.append("  <string name=\"").append(rname).append("\"></string>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(rname).append("\"/>\n"); break;
                        case "integer": values.append("  <integer name=\"").append(rname).append("\">0</integer>\n"); break;
                        case "style": values.append("  <style name=\"").append(rname).append("\"/>\n"); break;
                        case "drawable": values.append("  <drawable name=\"").append(rname).append("\">#00000000</drawable>\n"); break;
                    }
                    publics.append("  <public type=\"").append(type).append("\" name=\"").append(rname)
                            .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
                    count++;
                }
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/public.xml"), publics.append("</resources>\n").toString());
        // The manifest declares the package android, so the placeholders belong to that package.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Process a = new ProcessBuilder("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString())
                .redirectErrorStream(true).redirectOutput(work.resolve("framework-ext.log").toFile()).start();
        // A failed extension build stops res; aapt's output is kept in framework-ext.log.
        if (a.waitFor() != 0) throw new IOException("framework extension failed, see " + work.resolve("framework-ext.log"));
        System.out.println("[aapt] framework extension: " + count + " android.R ids");
        return apk;
    }

    // ---------------------------------------------------------------- manifest

    static String mergeManifest(Path appManifest, Path aarDir, List<String[]> index, Path out) throws IOException {
        // Merges by text, not by parsing XML. The app manifest is kept as written, and each
        // library adds its new permissions and the children of its application element. The app
        // manifest must declare a package, which is returned.
        String app = Files.readString(appManifest);
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(app);
        if (!pm.find()) throw new IOException("no package in " + appManifest);
        String pkg = pm.group(1);
        StringBuilder appChildren = new StringBuilder();
        StringBuilder topChildren = new StringBuilder();
        Set<String> permissions = new HashSet<>();
        // Permissions the app already requests are seeded here, so libraries never add them again;
        // among libraries, the first to name a permission adds it.
        Matcher own = Pattern.compile("<uses-permission[^>]*android:name=\"([^\"]+)\"").matcher(app);
        while (own.find()) permissions.add(own.group(1));
        Map<String, String> providers = new LinkedHashMap<>();
        for (String[] e : index) {
            Path m = aarDir.resolve(e[0]).resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            String lib = Files.readString(m).replaceAll("<!--[\\s\\S]*?-->", "");
            // ${applicationId} becomes the app's package and tools: attributes are removed, the
            // same steps the app manifest goes through below.
            lib = lib.replace("${applicationId}", pkg);
            lib = lib.replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "");
            // Only self-closing uses-permission and uses-permission-sdk-23 elements are matched,
            // and each is copied whole with its attributes.
            Matcher perm = Pattern.compile("<uses-permission(-sdk-23)?\\s[^>]*?android:name=\"([^\"]+)\"[^>]*?/>").matcher(lib);
            while (perm.find()) {
                if (permissions.add(perm.group(2))) topChildren.append("    ").append(perm.group(0)).append('\n');
            }
            Matcher body = Pattern.compile("<application[^>]*?>([\\s\\S]*?)</application>").matcher(lib);
            // A library manifest without an application element adds only permissions.
            if (!body.find()) continue;
            String children = body.group(1);
            // same-named providers, services and receivers are merged into one element with all their children
            // (androidx.startup's InitializationProvider and Firebase's ComponentDiscoveryService gather meta-data)
            Matcher prov = Pattern.compile("<(provider|service|receiver)\\s[^>]*?android:name=\"([^\"]+)\"[^>]*?(/>|>([\\s\\S]*?)</\\1>)")
                    .matcher(children);
            StringBuilder rest = new StringBuilder();
            // Each matched provider, service or receiver is cut out of the library's children and
            // stored in providers by tag and name. A repeat has its children inserted before the
            // stored element's closing tag, and a self-closing stored element is opened first. For
            // example, `<provider android:name="P"/>` followed by one holding a meta-data gives
            // `<provider android:name="P">`, that meta-data and then `</provider>`.
            while (prov.find()) {
                String tag = prov.group(1), name = tag + " " + prov.group(2), end = "</" + tag + ">";
                if (providers.containsKey(name)) {
                    String inner = prov.group(4) == null ? "" : prov.group(4);
                    String prev = providers.get(name);
                    if (prev.endsWith("/>")) prev = prev.substring(0, prev.length() - 2) + ">\n" + end;
                    providers.put(name, prev.replace(end, inner + end));
                } else {
                    providers.put(name, prov.group(0));
                }
                prov.appendReplacement(rest, "");
            }
            prov.appendTail(rest);
            // Whatever is left, such as activities and meta-data, is appended in library order.
            appChildren.append(rest);
        }
        // The merged components follow all other library children, in the order their keys were
        // first seen.
        for (String p : providers.values()) appChildren.append("\n        ").append(p);
        String merged = app.replaceAll("<!--[\\s\\S]*?-->", "");
        merged = merged.replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "").replace("${applicationId}", pkg);
        // Library permissions go right after the app's first self-closing uses-sdk, and they are
        // not added if the app manifest has none; library children go before the first
        // </application>.
        merged = merged.replaceFirst("(<uses-sdk[^>]*/>)", "$1\n" + Matcher.quoteReplacement(topChildren.toString()));
        merged = merged.replaceFirst("</application>", Matcher.quoteReplacement(appChildren + "\n    </application>"));
        Files.createDirectories(out.getParent());
        Files.writeString(out, merged);
        return pkg;
    }

    // ---------------------------------------------------------------- helpers

    static void copyIfDir(Path from, Path to) throws IOException {
        // Copies a tree without overwriting any existing file, so whichever source is copied first
        // keeps a shared path; a missing source does nothing.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else if (!Files.exists(out)) Files.copy(p, out);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists each path after its children, so files and subdirectories are
            // deleted before the directory holding them; a missing path does nothing.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static String fingerprint(Path res, Path manifest, Path index, Path androidAll, Path tool, String extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Hashes the manifest, the index and the tool source, then every file of src/main/res and
        // of its sibling assets, each set sorted. Each file's path goes in along with its bytes,
        // so a rename changes the hash just as an edit does.
        List<Path> files = new ArrayList<>(List.of(manifest, index, tool));
        for (Path dir : List.of(res, res.resolveSibling("assets"))) {
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                s.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
        }
        for (Path f : files) {
            // Missing files are skipped, e.g. an app without res. For android-all only its path
            // enters, together with the extra string, not its contents.
            if (!Files.exists(f)) continue;
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            md.update(Files.readAllBytes(f));
        }
        md.update((androidAll.toString() + extra).getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }
}
