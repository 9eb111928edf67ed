/*
 * Loads the demo project from the examples folder into a Pro project and adds requirements through
 * its requirements model. The tests check that a requirement's description and test case link
 * survive a save and reload, and that its multi-line details survive a CSV export and import.
 */
package com.eviware.soapui.impl.wsdl.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.RequirementsPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Without a licence the Requirements tab holds only its licence button; behind the check, a
 * requirement links a test case and is saved with the project.
 */
class WsdlProjectRequirementsTest {

    @Test
    void linksTestCaseAndSavesIt(@TempDir Path dir) throws Exception {
        // The core is built with false here, and the panel assertion below relies on that setting.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        String file = dir.resolve("project.xml").toString();
        WsdlProjectPro project = new WsdlProjectPro(Path.of("examples", "demo-project.xml").toString());
        WsdlTestCase testCase = project.getTestSuiteAt(0).getTestCaseAt(0);
        assertInstanceOf(JButton.class, new RequirementsPanel(project, testCase).getComponent(0));

        // The requirement is linked to the first test case of the first suite when it is created.
        WsdlRequirement requirement = project.getRequirements().addRequirement("REQ-1", testCase);
        requirement.setDescription("Greets the caller");
        assertTrue(requirement.hasTestCase(testCase));
        project.saveAs(file);

        // Reading the saved file into a new project checks that the requirement and its link come
        // back from disk, not from memory.
        WsdlProjectPro loaded = new WsdlProjectPro(file);
        WsdlRequirement read = loaded.getRequirements().getRequirementById("REQ-1");
        assertEquals("Greets the caller", read.getDescription());
        assertEquals(1, read.getTestCaseCount());
        assertEquals(testCase.getName(), read.getTestCaseAt(0).getName());
        // hasTestCase is checked against the reloaded test case, so the link must resolve to an
        // object of the new project, not just to a matching name.
        assertTrue(read.hasTestCase(loaded.getTestSuiteAt(0).getTestCaseAt(0)));
    }

    @Test
    void importReadsBackDetailsWithLineBreaks(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        File csv = dir.resolve("requirements.csv").toFile();
        WsdlProjectPro project = new WsdlProjectPro(Path.of("examples", "demo-project.xml").toString());
        // Passing null adds a requirement with no linked test case; its details hold a line break,
        // which the CSV round trip must keep.
        project.getRequirements().addRequirement("REQ-1", null).setDetails("First line\nSecond line");
        project.getRequirements().exportRequirements(csv);

        // A fresh project from the same demo file receives the import, so the first project's
        // in-memory requirement cannot count.
        WsdlProjectRequirements imported = new WsdlProjectPro(Path.of("examples", "demo-project.xml").toString())
                .getRequirements();
        // The import is expected to report 1, and the project to hold exactly one requirement
        // afterwards, with its line break intact.
        assertEquals(1, imported.importRequirements(csv));
        assertEquals(1, imported.getRequirementCount());
        assertEquals("First line\nSecond line", imported.getRequirementById("REQ-1").getDetails());
    }
}
