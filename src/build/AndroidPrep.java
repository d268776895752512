// Build helper, run by exec-maven-plugin at generate-sources as a single-file Java program
// (java AndroidPrep.java key=value ...). Maven cannot unpack AARs (plexus-archiver has no "aar")
// nor put them on a class path, so this:
//   1. extracts classes.jar (+ libs/*.jar) of every compile-scope AAR into target/classes and of
//      every test-only AAR (e.g. androidx.test:monitor) into target/test-classes;
//   2. unpacks each compile-scope AAR's res/ and reads its package (for its R class);
//   3. runs Debian's aapt once: R.java for the app, for in-tree library packages and for every
//      AAR whose R.txt is not empty, plus the binary resource apk that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Everything happens in main, and main needs every helper below. The helpers keep no state between
 * calls.
 */
public class AndroidPrep {
    /**
     * Every argument must have the form key=value. The key is the text before the first '=', so a
     * value may itself contain '=': "x=a=b" gives key x and value a=b. If a key appears twice, the
     * later value replaces the earlier one.
     */
    public static void main(String[] argv) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : argv) {
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        List<Path> mainAars = paths(a.get("mainAars"));
        List<Path> testAars = paths(a.get("allAars"));
        // allAars also lists the compile-scope AARs. Removing every Path equal to one in mainAars
        // leaves only the test-only AARs.
        testAars.removeAll(mainAars);
        Path work = Paths.get(a.get("work"));
        Path classes = Paths.get(a.get("classes"));
        Path testClasses = Paths.get(a.get("testClasses"));
        // Wiping the work directory first means that files from an earlier run, or from an AAR
        // that is no longer listed, never reach aapt.
        deleteTree(work);
        Files.createDirectories(work);

        List<String> resArgs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // The list is split on ':' and blank parts are skipped. The LinkedHashSet keeps the order
        // in which packages were first seen and drops a package named twice.
        for (String p : a.getOrDefault("extraPackages", "").split(":")) if (!p.isBlank()) packages.add(p.trim());
        for (Path aar : mainAars) {
            // The hex hash of the full path is added to the folder name. Two AARs with the same
            // file name from different directories therefore unpack into different folders.
            Path dir = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "") + "-" + Integer.toHexString(aar.toString().hashCode()));
            unzip(aar, dir, null);
            extractJars(dir, classes);
            // Each AAR's res directory becomes its own -S argument, in the order the AARs were
            // given. They are added after the app's own -S.
            if (Files.isDirectory(dir.resolve("res"))) { resArgs.add("-S"); resArgs.add(dir.resolve("res").toString()); }
            Path rtxt = dir.resolve("R.txt");
            // An absent or empty R.txt means the AAR gets no R class of its own, so its manifest
            // is not even read.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        for (Path aar : testAars) {
            // Test AARs keep the .aar suffix in their folder name. Only their jars are used; their
            // res/ is never passed to aapt.
            Path dir = work.resolve("test").resolve(aar.getFileName().toString() + "-" + Integer.toHexString(aar.toString().hashCode()));
            unzip(aar, dir, null);
            extractJars(dir, testClasses);
        }

        Path gen = Paths.get(a.get("gen"));
        Files.createDirectories(gen);
        // -f overwrites existing outputs. -m creates package directories under the -J folder. -I
        // links against the framework resources, and --auto-add-overlay allows the several -S
        // directories to add new resources.
        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("frameworkRes"), "-S", a.get("res")));
        cmd.addAll(resArgs);
        // The assets key must be given, because Paths.get(null) throws. -A is added only when that
        // key names an existing directory.
        if (Files.isDirectory(Paths.get(a.get("assets")))) { cmd.add("-A"); cmd.add(a.get("assets")); }
        cmd.addAll(List.of("-J", gen.toString()));
        // --extra-packages makes aapt write the same R class again under each listed package,
        // joined with ':'.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(List.of("-F", a.get("apk")));
        System.out.println("[android-prep] " + mainAars.size() + " AARs -> " + classes + ", " + testAars.size() + " test AARs -> " + testClasses);
        System.out.println("[android-prep] " + String.join(" ", cmd));
        // This check runs after the command has been printed, so even a failing build log shows
        // the full aapt command line.
        if (!Files.isRegularFile(Paths.get(a.get("frameworkRes"))))
            throw new IllegalStateException(a.get("frameworkRes") + " missing: apt-get install -y aapt android-framework-res");
        Process p;
        try {
            // inheritIO sends aapt's output to this process's console. An IOException here means
            // the executable could not be started at all.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot run aapt: apt-get install -y aapt android-framework-res", e);
        }
        int rc = p.waitFor();
        // Throwing makes the java process end with a non-zero status, and that failure reaches the
        // Maven build.
        if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    }

    /**
     * Splits on the platform path separator (':' on Unix, ';' on Windows), trims each part and
     * skips blanks. A null list gives an empty, modifiable list, and main relies on that for
     * removeAll.
     */
    static List<Path> paths(String list) {
        List<Path> out = new ArrayList<>();
        if (list != null) for (String s : list.split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static void extractJars(Path aarDir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(jars::add); }
        for (Path jar : jars) unzip(jar, dest, n -> !n.startsWith("META-INF/"));
    }

    /**
     * Decides from the entry name whether unzip writes that entry. Passing null to unzip keeps
     * every entry.
     */
    interface Filter { boolean keep(String name); }

    /**
     * Directory entries are skipped because createDirectories makes each file's parent. A name
     * that climbs out of dest, such as ../x, no longer starts with dest after normalize, so it
     * aborts the unzip. Files.copy reads only the current entry from the stream.
     */
    static void unzip(Path zip, Path dest, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (filter != null && !filter.keep(e.getName()))) continue;
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // This is a regex over the raw text, not an XML parse. It takes the first package="..." it
        // finds, allows spaces around '=', and requires double quotes.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * A missing path is not an error.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Walking in reverse order puts every child before its parent, so each directory is
            // already empty when it is deleted.
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }
}
