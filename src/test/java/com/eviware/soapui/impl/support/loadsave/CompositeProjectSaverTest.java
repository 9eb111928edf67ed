/*
 * Copies the demo project into a temporary folder, saves it in composite form and loads it again
 * from the resulting folder to compare names, counts and order. Each test first installs a fresh
 * core whose settings live in that folder. After the save, the project's path points to the folder
 * rather than the XML file. The lock, unlock and load actions are fetched from the global action
 * registry by id and run with a null second argument.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A project saved as composite is split into a folder of files, loads back the same, and the test
 * case actions of the action registry lock, unlock and reload a test case there (its file stays).
 */
class CompositeProjectSaverTest {

    @Test
    void savesSplitLoadsBackAndLocksTestCase(@TempDir Path dir) throws Exception {
        // The copy made next means saving never writes into the examples folder.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        Path file = Files.copy(Path.of("examples", "demo-project.xml"), dir.resolve("demo-project.xml"));
        WsdlProjectPro project = new WsdlProjectPro(file.toString());
        project.setComposite(true);
        project.save();
        // After a composite save, getPath names a folder called after the XML file without its
        // .xml suffix, as the next assertion checks.
        File folder = new File(project.getPath());
        assertEquals(dir.resolve("demo-project").toFile(), folder);
        assertTrue(CompositeProjectSaver.isComposite(folder));
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            // More than three regular files under the folder shows the project was split rather
            // than written as a single file.
            assertTrue(files.filter(Files::isRegularFile).count() > 3);
        }

        // Passing the folder path rather than a file makes the project load its composite form.
        WsdlProjectPro loaded = new WsdlProjectPro(folder.getPath());
        assertTrue(loaded.isComposite());
        assertEquals(project.getName(), loaded.getName());
        assertEquals(project.getTestSuiteCount(), loaded.getTestSuiteCount());
        WsdlTestCase testCase = loaded.getTestSuiteAt(0).getTestCaseAt(1);
        assertEquals(project.getTestSuiteAt(0).getTestCaseAt(1).getName(), testCase.getName());
        assertEquals(project.getTestSuiteAt(0).getTestCaseAt(1).getTestStepCount(), testCase.getTestStepCount());

        // The lock marker is a hidden file in the suite's folder: a dot, the test case name, then
        // .soapui.locked.
        File lock = new File(folder, "Demo-TestSuite/." + testCase.getName() + ".soapui.locked");
        SoapUI.getActionRegistry().<WsdlTestCase>getAction("CompositeLockTestCase").perform(testCase, null);
        assertTrue(lock.exists());
        SoapUI.getActionRegistry().<WsdlTestCase>getAction("CompositeUnLockTestCase").perform(testCase, null);
        assertFalse(lock.exists());

        File caseFile = new File(folder, "Demo-TestSuite/Failing-TestCase.xml");
        assertTrue(caseFile.exists());
        // Reloading the test case must leave its file in place and keep its name at the same
        // index. A fresh load must also still see two test cases in the suite.
        SoapUI.getActionRegistry().<WsdlTestCase>getAction("CompositeLoadTestCase").perform(testCase, null);
        assertTrue(caseFile.exists());
        assertEquals(testCase.getName(), loaded.getTestSuiteAt(0).getTestCaseAt(1).getName());
        assertEquals(2, new WsdlProjectPro(folder.getPath()).getTestSuiteAt(0).getTestCaseCount());
    }

    // The operations of an interface load back in their saved order, not sorted by file name.
    @Test
    void keepsOperationOrderOfInterface(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        Path file = Files.copy(Path.of("examples", "demo-project.xml"), dir.resolve("demo-project.xml"));
        WsdlProjectPro project = new WsdlProjectPro(file.toString());
        // The starting order is checked first, so the later assertions show that the composite
        // round trip kept it.
        assertEquals("greet", project.getInterfaceAt(0).getOperationAt(0).getName());
        project.setComposite(true);
        project.save();

        WsdlProjectPro loaded = new WsdlProjectPro(project.getPath());
        assertEquals("greet", loaded.getInterfaceAt(0).getOperationAt(0).getName());
        // Alphabetically farewell comes before greet, so a load sorted by file name would not give
        // greet first and farewell second.
        assertEquals("farewell", loaded.getInterfaceAt(0).getOperationAt(1).getName());
    }
}
