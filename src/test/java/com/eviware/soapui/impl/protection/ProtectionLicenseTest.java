/*
 * Runs two licence command-line entry points, each in its own JVM, on the same made-up licence
 * text, and checks by exit code and printed message that each rejects it. Every child gets the
 * test's class path, headless AWT and a home folder inside the temporary directory. Its output and
 * errors go to one log file, which is read back for the message check.
 */
package com.eviware.soapui.impl.protection;

import com.eviware.soapui.lic.client.LicenseReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProtectionLicenseTest {

    /**
     * Properties-style text that is not a valid licence; the same text is written as both the key
     * file and the licence file.
     */
    static final String MADE_UP = "feature.type=professional\nfeature.name=Nobody\nfeature.expiration=2099-01-01\nSignature=AAAA\n";

    // The licence tools as run from the command line, each on a made-up licence file: both refuse it.
    @Test
    void licenseToolsRefuseMadeUpLicense(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("my.key"), MADE_UP);
        Files.writeString(dir.resolve("my.lic"), MADE_UP);

        String out = run(dir, ProtectionLicense.class.getName(), "my.key");
        assertTrue(out.contains("No valid license available"), out);

        out = run(dir, LicenseReader.class.getName(), "my.lic");
        assertTrue(out.contains("InvalidLicenseException: The license is not valid"), out);
    }

    private static String run(Path dir, String main, String arg) throws Exception {
        File log = dir.resolve(main + ".out").toFile();
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Duser.home=" + dir.resolve("home"), "-cp",
                System.getProperty("java.class.path"), main, arg).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(log).start();
        // A child that has not finished within 60 seconds is killed forcibly instead of being left
        // running.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        // LicenseReader is expected to exit with 1 and ProtectionLicense with 0, so for the latter
        // only the printed message shows the refusal.
        assertEquals(main.endsWith("LicenseReader") ? 1 : 0, p.exitValue());
        return Files.readString(log.toPath());
    }
}
