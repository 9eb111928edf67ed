/*
 * Runs the tool runner's XmlBeansCompileAction on the Greeting interface of the example project
 * and checks the resulting jar for a class compiled from its schema. The same arguments with an
 * unknown interface name must make the runner return -1.
 */
package com.eviware.soapui;

import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class SoapUIProToolRunnerTest {

    @Test
    void toolCompilesTheInterfaceSchemaAndAnUnknownInterfaceFails(@TempDir Path dir) throws Exception {
        String project = Path.of("examples", "demo-project.xml").toAbsolutePath().toString();
        // Index 3 holds the interface name, which the second run replaces.
        String[] args = { "-t", "XmlBeansCompileAction", "-i", "Greeting", "-f", dir.toString(), project };
        assertEquals(0, new SoapUIProToolRunner().runFromCommandLine(args));
        // The jar is named after the interface and written to the -f folder.
        try (ZipFile jar = new ZipFile(dir.resolve("Greeting.jar").toFile())) {
            assertNotNull(jar.getEntry("demoGreeting/GreetingDocument.class"));
        }

        args[3] = "Missing";
        assertEquals(-1, new SoapUIProToolRunner().runFromCommandLine(args));
    }
}
