// Build step: compiles the config schemas (src/main/xsd) with XmlBeans under the type-system names the
// config classes resolve. Usage: XmlBeansBuild <projectDir> <xsdDir> <genSrcDir> <classesDir>
// xsdDir/systems.txt lines: "<.xsd/.xsdconfig files, comma separated> <name that also writes Java> [<binary-only names>...]".
// Generated Java is kept only for classes that no source file of the tree holds.
import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.apache.xmlbeans.impl.tool.SchemaCompiler;

public class XmlBeansBuild {
    /**
     * Runs in four stages: records the Java sources the tree holds, empties genSrcDir, compiles
     * every name of every systems.txt line into its own folder under a temporary directory, then
     * copies the results out and removes that directory.
     */
    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]), xsdDir = Paths.get(args[1]), src = Paths.get(args[2]), classes = Paths.get(args[3]);
        Path tmp = Files.createTempDirectory("xmlbeans");
        Set<String> held = new HashSet<>();
        try (Stream<Path> s = Files.walk(root)) {
            // Each held entry is the path after the last /src/main/java/, so
            // a/src/main/java/com/x/Foo.java gives com/x/Foo.java, the same form gen.relativize
            // yields below, which lets the two be compared; files under root/target are not
            // counted.
            s.filter(p -> p.toString().endsWith(".java") && p.toString().contains("/src/main/java/") && !p.startsWith(root.resolve("target")))
                .forEach(p -> held.add(p.toString().replaceFirst(".*/src/main/java/", "")));
        }
        // Emptied before any copy so Java from a schema no longer listed does not remain;
        // classesDir is not emptied, and copies into it overwrite.
        deleteTree(src);
        // Regenerate lines are handled in a pass of their own so they apply wherever they stand in
        // the file: regenerate com/x/Foo.java lets the generated Foo.java be written although the
        // tree holds one.
        List<String> lines = Files.readAllLines(xsdDir.resolve("systems.txt"));
        for (String line : lines)
            if (line.startsWith("regenerate ")) held.remove(line.substring(11).trim());
        for (String line : lines) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 2 || f[0].startsWith("#") || f[0].equals("regenerate")) continue;
            // The first field is split on commas and sorted by extension; names with any other
            // ending are dropped.
            File[] xsds = Arrays.stream(f[0].split(",")).filter(n -> n.endsWith(".xsd")).map(n -> xsdDir.resolve(n).toFile()).toArray(File[]::new);
            File[] configs = Arrays.stream(f[0].split(",")).filter(n -> n.endsWith(".xsdconfig")).map(n -> xsdDir.resolve(n).toFile()).toArray(File[]::new);
            for (int i = 1; i < f.length; i++) {
                Path out = tmp.resolve(f[i]);
                SchemaCompiler.Parameters p = new SchemaCompiler.Parameters();
                p.setXsdFiles(xsds);
                p.setConfigFiles(configs);
                p.setName(f[i]);
                p.setSrcDir(out.resolve("src").toFile());
                p.setClassesDir(out.resolve("classes").toFile());
                p.setNojavac(true);
                p.setNoAnn(true);
                p.setJavaSource("1.5");
                p.setQuiet(true);
                // A false result stops the build with an exception, before the temporary directory
                // is deleted.
                if (!SchemaCompiler.compile(p))
                    throw new IllegalStateException("schema compile failed for " + f[i]);
                String sys = "schemaorg_apache_xmlbeans/system/" + f[i];
                // Only this name's own system folder is copied, so the names of all lines can
                // share classesDir.
                copyTree(out.resolve("classes").resolve(sys), classes.resolve(sys));
                // Only the first name after the file list, i == 1, writes Java and the global
                // indexes; the names after it add their binary system alone.
                if (i > 1) continue;
                Path gen = out.resolve("src");
                try (Stream<Path> s = Files.walk(gen)) {
                    for (Path j : s.filter(x -> x.toString().endsWith(".java")).collect(Collectors.toList())) {
                        String rel = gen.relativize(j).toString();
                        if (!held.contains(rel) && !rel.startsWith("schemaorg_apache_xmlbeans")) {
                            Files.createDirectories(src.resolve(rel).getParent());
                            Files.copy(j, src.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                // the global name indexes (element, type, javaname, namespace) come from the Java-writing system
                try (Stream<Path> s = Files.list(out.resolve("classes/schemaorg_apache_xmlbeans"))) {
                    // Each line's first name copies its index files over files of the same path
                    // from earlier lines, while files of other paths stay.
                    for (Path d : s.collect(Collectors.toList()))
                        if (!d.getFileName().toString().equals("system"))
                            copyTree(d, classes.resolve("schemaorg_apache_xmlbeans").resolve(d.getFileName().toString()));
                }
            }
        }
        deleteTree(tmp);
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // The relative part goes through toString so it resolves under to; Files.walk
                // lists a folder before its contents, so the parent exists before each file is
                // copied.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse name order puts every path before its parent folder, since a path sorts
            // after its own prefix, so each folder is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
