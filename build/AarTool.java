/*
 * Turns the AARs on the build's two class path lists into class folders and aapt inputs. main
 * unpacks each AAR's jars, copies and rewrites the res/ of main-path AARs and collects their
 * manifest packages, then runs aapt once over all res folders. Only after aapt exits with 0 does
 * it write the properties file naming the manifest and resources.ap_. An IO or zip error, or a
 * non-zero aapt exit, ends the run with an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (JDK only): Maven puts no AAR on a class path, so this unpacks each AAR's classes into
 * target/classes (test-only AARs into target/test-classes), rewrites the few AAPT2-only forms of their
 * res/ that Debian's aapt v1 rejects, and links the app's and the libraries' resources with aapt into
 * R classes and the resource apk that Robolectric reads.
 * Usage: java build/AarTool.java PROJECT_DIR TARGET_DIR
 */
public class AarTool {
    /**
     * Passed to aapt with -I, so app and library XML can refer to android: attributes and styles.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> main = readClasspath(target.resolve("cp-main.txt"));
        List<String> test = readClasspath(target.resolve("cp-test.txt"));
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path resRoot = target.resolve("aar-res");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Main entries come first. An AAR on both lists is visited once and, since main wins the
        // check below, is unpacked into classes.
        Set<String> all = new LinkedHashSet<>(main);
        all.addAll(test);
        for (String entry : all) {
            if (!entry.endsWith(".aar")) continue;
            Path out = main.contains(entry) ? classes : testClasses;
            String name = Paths.get(entry).getFileName().toString().replace(".aar", "");
            Path res = resRoot.resolve(name);
            try (ZipFile zip = new ZipFile(entry)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), out);
                    } else if (n.startsWith("res/") && main.contains(entry)) {
                        Path dest = res.resolve(n);
                        Files.createDirectories(dest.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = rewrite(n, new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(dest, data);
                    } else if (n.equals("AndroidManifest.xml") && main.contains(entry)) {
                        // Takes the first package="..." match; a manifest without one adds
                        // nothing.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
        }
        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        Path assets = project.resolve("src/main/assets");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", project.resolve("src/main/res").toString()));
        // The app's res is the first -S and aapt gives the leftmost folder precedence, so app
        // values override library ones.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --extra-packages makes aapt also write an R class for each library package, with the
        // packages joined by ':'.
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.jalrivo.gov_attendance\n");
    }

    /**
     * An empty or blank file gives an empty list, because splitting an empty string would yield
     * one empty entry.
     */
    static List<String> readClasspath(Path file) throws IOException {
        String text = Files.readString(file).trim();
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(File.pathSeparator));
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are left out. REPLACE_EXISTING lets a later jar overwrite a class
            // of the same name.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path dest = out.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The AAPT2-only forms that aapt v1 refuses. */
    static String rewrite(String name, String xml) {
        // Example: <id name="toolbar"/> becomes <item type="id" name="toolbar"/>. The next pattern
        // drops format only when format comes before an android: name.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
        // Applies to res/layout and its qualified folders such as res/layout-land. Turning "@id/
        // into "@+id/ lets aapt create an id at its first reference.
        if (name.startsWith("res/layout")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }
}
