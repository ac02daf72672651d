// Prepares an Android app for a plain Maven + Robolectric build, without the Android SDK.
// Run by exec-maven-plugin as a single-file Java program (java AndroidPrep.java ...), Java 11+.
//
//  1. unpacks every AAR listed (in Maven resolution order) by dependency:build-classpath;
//  2. copies classes.jar + libs/*.jar of the main AARs into target/classes (so kotlinc, javac and
//     surefire all see them) and of the test-only AARs (androidx.test:monitor, ...) into target/test-classes;
//  3. makes the AARs' res/ digestible by aapt v1 (Debian's aapt 10 + framework-res.apk of API 29),
//     see sanitize();
//  4. runs `aapt package` over app res + all AAR res, generating R.java for the app package and for
//     every library package (--extra-packages, --non-constant-id) and the resource apk;
//  5. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static Map<String, String> opt = new HashMap<>();

  static String o(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing --" + k);
    return v;
  }

  public static void main(String[] args) throws Exception {
    for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    Path work = Paths.get(o("work"));            // target/android
    Path classes = Paths.get(o("classes"));      // target/classes
    Path testClasses = Paths.get(o("test-classes"));
    Path gen = Paths.get(o("gen"));              // target/generated-sources/aapt
    Path manifest = Paths.get(o("manifest"));
    Path appRes = Paths.get(o("res"));
    Path appAssets = Paths.get(o("assets"));
    String pkg = o("package");
    Path framework = Paths.get(o("framework"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    int maxApi = Integer.parseInt(opt.getOrDefault("max-api", "29"));

    long t0 = System.currentTimeMillis();
    List<Path> mainAars = readList(Paths.get(o("main-aars")));
    List<Path> testAars = readList(Paths.get(o("test-aars")));
    Set<String> mainNames = new HashSet<>();
    for (Path a : mainAars) mainNames.add(a.getFileName().toString());
    testAars.removeIf(a -> mainNames.contains(a.getFileName().toString()));

    Files.createDirectories(classes);
    Files.createDirectories(testClasses);
    Path aarDir = work.resolve("aar");
    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> libPackages = new LinkedHashSet<>();
    List<Path> assetDirs = new ArrayList<>();
    Set<String> kotlinModules = new HashSet<>();
    for (Path aar : mainAars) {
      Path dir = unpack(aar, aarDir);
      copyJars(dir, classes, kotlinModules);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
      if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
      String p = manifestPackage(dir.resolve("AndroidManifest.xml"));
      boolean hasSymbols = Files.isRegularFile(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0;
      if (p != null && !p.equals(pkg) && (hasSymbols || resDirs.contains(res))) libPackages.add(p);
    }
    Set<String> testModules = new HashSet<>();
    for (Path aar : testAars) copyJars(unpack(aar, aarDir), testClasses, testModules);

    // ---- resources ----
    Path sanitized = work.resolve("res");
    deleteTree(sanitized);
    Set<String> frameworkAttrs = frameworkAttrs(aapt, framework, work);
    List<Path> sanitizedDirs = new ArrayList<>();
    Path extraRes = sanitized.resolve("_extra");
    Set<String> renamedAttrs = new TreeSet<>();
    Map<String, String> macros = new HashMap<>();
    for (Path r : resDirs) collectMacros(r, macros);
    int i = 0;
    for (Path r : resDirs) {
      Path dst = sanitized.resolve(String.format("%03d_%s", i++, r.getParent().getFileName()));
      sanitize(r, dst, maxApi, frameworkAttrs, renamedAttrs, macros);
      sanitizedDirs.add(dst);
    }
    Files.createDirectories(extraRes.resolve("values"));
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String a : renamedAttrs) sb.append("  <attr name=\"android_").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
    sb.append("</resources>\n");
    Files.writeString(extraRes.resolve("values/androidprep_attrs.xml"), sb.toString());

    // merged assets: libraries first, app last (app wins)
    Path assets = work.resolve("assets");
    deleteTree(assets);
    Files.createDirectories(assets);
    for (Path a : assetDirs) copyTree(a, assets);
    if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);

    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = work.resolve("resources.ap_");
    Path mergedManifest = work.resolve("AndroidManifest.xml");
    Files.copy(manifest, mergedManifest, StandardCopyOption.REPLACE_EXISTING);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
        "--no-crunch", "-M", mergedManifest.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "-F", apk.toString(), "-A", assets.toString(), "--custom-package", pkg));
    if (Files.isDirectory(appRes)) {
      Path appStaged = sanitized.resolve("_app");
      sanitize(appRes, appStaged, Integer.MAX_VALUE, null, renamedAttrs, macros);
      cmd.add("-S"); cmd.add(appStaged.toString());
    }
    for (Path d : sanitizedDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    cmd.add("-S"); cmd.add(extraRes.toString());

    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "), command in " + work.resolve("aapt-command.txt"));

    // Library R classes: like AGP, only the symbols listed in each AAR's R.txt, with the app's ids.
    // (aapt's --extra-packages would write the whole app R for every library package: ~50 x 2.5 MB of Java here.)
    Path appR = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Map<String, String> values = parseR(Files.readString(appR));
    int missing = 0;
    Set<String> done = new HashSet<>();
    for (Path aar : mainAars) {
      Path dir = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      String lp = manifestPackage(dir.resolve("AndroidManifest.xml"));
      Path rtxt = dir.resolve("R.txt");
      if (lp == null || lp.equals(pkg) || !libPackages.contains(lp) || !Files.isRegularFile(rtxt)) continue;
      // two AARs may share a package (rare): merge their symbol lists
      missing += writeLibraryR(gen, lp, rtxt, values, done.add(lp) ? null : gen.resolve(lp.replace('.', '/')).resolve("R.java"));
    }

    // ---- sources: every --sources root copied to --staged, less the files named in --pending ----
    if (opt.containsKey("staged")) stageSources(Paths.get(o("staged")), o("sources"), Paths.get(o("pending")));

    // ---- Robolectric config ----
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_merged_manifest=" + mergedManifest.toAbsolutePath() + "\n"
        + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + pkg + "\n");
    System.out.printf("[AndroidPrep] %d main AARs (%d with res, %d library R classes, %d R.txt symbols without a resource), %d test-only AARs, renamed attrs %s, %d macros; %d ms%n",
        mainAars.size(), resDirs.size(), libPackages.size(), missing, testAars.size(), renamedAttrs, macros.size(), System.currentTimeMillis() - t0);
  }

  /** Files that do not compile yet stay out of the build until their part is joined. */
  static void stageSources(Path staged, String roots, Path pendingList) throws IOException {
    Set<String> pending = new HashSet<>();
    if (Files.isRegularFile(pendingList))
      for (String l : Files.readAllLines(pendingList)) if (!l.isBlank() && !l.startsWith("#")) pending.add(l.trim());
    deleteTree(staged);
    for (String r : roots.split(",")) {
      Path root = Paths.get(r);
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String rel = root.relativize(f).toString().replace('\\', '/');
          if (pending.contains(rel)) continue;
          Path dst = staged.resolve(rel);
          Files.createDirectories(dst.getParent());
          Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  /** "type/name" -> Java initializer text, from the aapt-generated app R.java */
  static Map<String, String> parseR(String src) {
    src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
    Map<String, String> m = new HashMap<>();
    Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
    Pattern field = Pattern.compile("public static (?:final )?int(\\[\\])? (\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
    while (cls.find()) {
      Matcher f = field.matcher(cls.group(2));
      while (f.find()) m.put(cls.group(1) + "/" + f.group(2), f.group(3).trim());
    }
    return m;
  }

  static int writeLibraryR(Path gen, String lp, Path rtxt, Map<String, String> values, Path mergeWith) throws IOException {
    Map<String, Map<String, Boolean>> byType = new TreeMap<>();  // type -> name -> isArray
    if (mergeWith != null) {  // re-read symbols we wrote before
      for (String k : parseR(Files.readString(mergeWith)).keySet()) byType.computeIfAbsent(k.split("/")[0], t -> new TreeMap<>()).put(k.split("/")[1], null);
    }
    for (String line : Files.readAllLines(rtxt)) {
      String[] t = line.trim().split("\\s+", 4);
      if (t.length < 3) continue;
      byType.computeIfAbsent(t[1], x -> new TreeMap<>()).put(t[2], t[0].equals("int[]"));
    }
    int missing = 0;
    StringBuilder sb = new StringBuilder("/* generated by AndroidPrep from R.txt */\npackage " + lp + ";\n\npublic final class R {\n");
    for (Map.Entry<String, Map<String, Boolean>> e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n");
      for (String name : e.getValue().keySet()) {
        String v = values.get(e.getKey() + "/" + name);
        boolean arr = v != null ? v.startsWith("{") : Boolean.TRUE.equals(e.getValue().get(name));
        if (v == null) { missing++; v = arr ? "{}" : "0"; }
        sb.append(arr ? "    public static final int[] " : "    public static int ").append(name).append(" = ").append(v).append(";\n");
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path out = gen.resolve(lp.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    return missing;
  }

  static List<Path> readList(Path f) throws IOException {
    String s = Files.readString(f).trim();
    List<Path> l = new ArrayList<>();
    if (s.isEmpty()) return l;
    for (String e : s.split(Pattern.quote(File.pathSeparator))) if (e.endsWith(".aar")) l.add(Paths.get(e));
    return l;
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  /** Unzips aar into aarDir/<file name without .aar>, skipping if already done for this exact file. */
  static Path unpack(Path aar, Path aarDir) throws IOException {
    String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path dir = aarDir.resolve(name);
    Path stamp = dir.resolve(".unpacked");
    String sig = aar.toAbsolutePath() + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
    if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(sig)) return dir;
    deleteTree(dir);
    unzip(aar, dir, n -> true, n -> n);
    Files.writeString(stamp, sig);
    return dir;
  }

  static void copyJars(Path dir, Path out, Set<String> kotlinModules) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path jar : jars) {
      unzip(jar, out,
          n -> !(n.endsWith("module-info.class") || n.startsWith("META-INF/versions/") || n.equals("META-INF/MANIFEST.MF")
                 || n.endsWith(".SF") || n.endsWith(".RSA") || n.endsWith(".DSA")),
          n -> {
            // several AARs ship a META-INF/<same name>.kotlin_module; keep all of them (kotlinc reads every *.kotlin_module)
            if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module") && !kotlinModules.add(n))
              return "META-INF/" + dir.getFileName() + "_" + n.substring("META-INF/".length());
            return n;
          });
    }
  }

  interface NameFilter { boolean test(String n); }
  interface NameMap { String map(String n); }

  static void unzip(Path zip, Path out, NameFilter filter, NameMap map) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      ZipEntry e;
      while ((e = in.getNextEntry()) != null) {
        if (e.isDirectory() || !filter.test(e.getName())) continue;
        Path t = out.resolve(map.map(e.getName())).normalize();
        if (!t.startsWith(out)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(t.getParent());
        Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path m) throws IOException {
    if (!Files.isRegularFile(m)) return null;
    Matcher x = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(m));
    return x.find() ? x.group(1) : null;
  }

  /** Public attribute names of the framework-res.apk aapt links against. */
  static Set<String> frameworkAttrs(String aapt, Path framework, Path work) throws Exception {
    Path cache = work.resolve("framework-attrs.txt");
    if (!Files.isRegularFile(cache) || Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(framework)) < 0) {
      Files.createDirectories(work);
      Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
      Set<String> s = new TreeSet<>();
      Pattern pat = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_.]+):");
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
        String line;
        while ((line = r.readLine()) != null) { Matcher m = pat.matcher(line); if (m.find()) s.add(m.group(1)); }
      }
      if (p.waitFor() != 0 || s.isEmpty()) throw new RuntimeException("aapt dump resources " + framework + " failed");
      Files.write(cache, s);
    }
    return new HashSet<>(Files.readAllLines(cache));
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.list(res)) {
      for (Path d : s.filter(x -> x.getFileName().toString().startsWith("values")).collect(Collectors.toList()))
        try (Stream<Path> f = Files.list(d)) {
          for (Path x : f.filter(y -> y.toString().endsWith(".xml")).collect(Collectors.toList())) {
            Matcher m = MACRO.matcher(Files.readString(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
          }
        }
    }
  }

  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");
  static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\b([^>]*?)\\bname=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>");
  static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

  /**
   * Copies an AAR's res/ into dst, rewritten so that aapt v1 against API-{maxApi} framework-res links it:
   *  - drops resource dirs qualified for a newer API (-v30, -v31, ...): they are alternatives for newer devices;
   *  - expands aapt2 macros (<macro> / @macro/x), unknown to aapt v1;
   *  - <attr name="android:X" format="..."/> inside declare-styleable: the format is dropped (aapt v1 refuses
   *    to redefine a framework attr); if android:X is not in the framework (e.g. android:lStar, API 31) it is
   *    replaced by a private attr "android_X", so the generated field R.styleable.Foo_android_X still exists;
   *  - style items and XML attributes android:X unknown to the framework are dropped;
 *  - the aapt2 shorthand <id name="x"/> becomes <item type="id" name="x"/>; <dimen>30%</dimen> becomes
 *    <item type="dimen" format="fraction">;
 *  - (also for the app's res) "@id/x" becomes "@+id/x" outside values/ (forward references), and
 *    res/navigation* becomes res/xml* (aapt 10 of Debian rejects the navigation type).
   */
  static void sanitize(Path src, Path dst, int maxApi, Set<String> fw, Set<String> renamed, Map<String, String> macros) throws IOException {
    List<Path> dirs;
    try (Stream<Path> s = Files.list(src)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
    for (Path d : dirs) {
      String dn = d.getFileName().toString();
      Matcher q = API_QUALIFIER.matcher(dn);
      if (q.find() && Integer.parseInt(q.group(1)) > maxApi) continue;
      // aapt 10 (Debian) rejects res/navigation: navigation graphs become res/xml (use @xml/..., R.xml.*)
      if (dn.equals("navigation") || dn.startsWith("navigation-")) dn = "xml" + dn.substring("navigation".length());
      Path out = dst.resolve(dn);
      Files.createDirectories(out);
      List<Path> files;
      try (Stream<Path> s = Files.list(d)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        Path t = out.resolve(f.getFileName().toString());
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t); continue; }
        String x = Files.readString(f);
        String y = x.replace("@navigation/", "@xml/");
        // aapt2 accepts forward references (@id/x before the @+id/x that defines it); aapt v1 does not
        if (!dn.startsWith("values")) y = y.replace("\"@id/", "\"@+id/");
        if (fw == null) { Files.writeString(t, y); continue; }   // app res: only the navigation rename
        if (dn.startsWith("values")) {
          y = MACRO.matcher(y).replaceAll("");
          y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // aapt2 shorthand
          y = y.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>",
              "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");      // aapt2 allows fraction dimens
          y = replaceAll(STYLEABLE_ATTR, y, m -> {
            String name = m.group(2);
            String rest = (m.group(1) + m.group(3)).replaceAll("\\s*format=\"[^\"]*\"", "");
            if (fw.contains(name)) return "<attr" + rest + " name=\"android:" + name + "\"" + m.group(4) + ">";
            renamed.add(name);
            return "<attr" + rest + " name=\"android_" + name + "\"" + m.group(4) + ">";
          });
          y = replaceAll(ANDROID_ITEM, y, m -> fw.contains(m.group(1)) ? m.group(0) : "");
        } else {
          y = replaceAll(ANDROID_XML_ATTR, y, m -> fw.contains(m.group(1)) ? m.group(0) : "");
        }
        if (!macros.isEmpty() && y.contains("@macro/")) {
          for (int k = 0; k < 5 && y.contains("@macro/"); k++)
            y = replaceAll(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), y, m -> macros.getOrDefault(m.group(1), m.group(0)));
        }
        Files.writeString(t, y);
      }
    }
  }

  interface Repl { String apply(Matcher m); }

  static String replaceAll(Pattern p, String s, Repl r) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
