package com.ixlalor.mms.basiccolorwhite.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/** Both theme overlays, as the build packaged them: every resource of their R.java, with its id, over one of the app's. */
public class OverlayResourcesTest {
    /**
     * This is the parent of the working directory, so the test must run from a module folder that
     * sits next to 001_com and 002_overlay.
     */
    private static final File ROOT = new File(System.getProperty("user.dir")).getParentFile();

    @Test
    public void blackOverlay() throws Exception {
        check("002_overlay", "basiccolorblack");
    }

    @Test
    public void whiteOverlay() throws Exception {
        check("003_overlay", "basiccolorwhite");
    }

    private static void check(String module, String name) throws Exception {
        Path rJava = ROOT.toPath().resolve(module + "/src/main/java/com/ixlalor/mms/" + name + "/overlay/R.java");
        Map<String, Integer> given = new TreeMap<>();
        String type = null;
        // Each field is keyed by the nearest class line above it: "int ic = 0x7f020000;" under
        // "class drawable {" becomes drawable/ic, and Integer.decode reads the 0x form.
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            Matcher f = Pattern.compile("int (\\w+) = (\\w+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find()) given.put(type + "/" + f.group(1), Integer.decode(f.group(2)));
        }
        // Needs aapt on the PATH; stderr is merged into stdout, so one read drains both.
        Process p = new ProcessBuilder("aapt", "dump", "resources",
                new File(ROOT, module + "/target/" + name + "-overlay.apk").getPath()).redirectErrorStream(true).start();
        Map<String, Integer> packaged = new TreeMap<>();
        // All output is read before waitFor, so a full pipe cannot stall aapt.
        Matcher m = Pattern.compile("spec resource 0x(\\w+) [\\w.]+:(\\w+/\\w+):")
                .matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) packaged.put(m.group(2), Integer.parseUnsignedInt(m.group(1), 16));
        assertEquals(0, p.waitFor());
        // Must match exactly: every name with the same id, and nothing extra on either side.
        assertEquals(given, packaged);

        Set<String> app = appResources(new File(ROOT, "001_com/src/main/res").toPath());
        for (String res : given.keySet()) assertTrue("app lacks " + res, app.contains(res));
    }

    /** type/name of each resource in the app's res: values entries and files. */
    private static Set<String> appResources(Path res) throws IOException {
        Set<String> out = new TreeSet<>();
        Pattern entry = Pattern.compile("<(\\w+)\\s+name=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers are dropped: values-night becomes values, and drawable-hdpi becomes
                // drawable.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                if (dir.equals("values")) {
                    Matcher m = entry.matcher(Files.readString(f));
                    while (m.find()) out.add(m.group(1) + "/" + m.group(2));
                } else {
                    // The name runs up to the first dot: bg.9.png becomes drawable/bg.
                    out.add(dir + "/" + f.getFileName().toString().replaceFirst("\\..*", ""));
                }
            }
        }
        return out;
    }
}
