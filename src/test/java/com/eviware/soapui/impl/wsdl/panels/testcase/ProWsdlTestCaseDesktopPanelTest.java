/*
 * Builds the desktop panel for a Pro test case on the Swing event thread and finds the tabbed pane
 * that has a "TestSteps" tab. It then checks the full list of that pane's tab titles and the class
 * of the "Test On Demand" tab.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProWsdlTestCaseDesktopPanelTest {

    // The test case editor of the Pro core has one test-on-demand tab, the one the Pro panel adds.
    @Test
    void showsOneTestOnDemandTab(@TempDir Path dir) throws Exception {
        // The settings and workspace files go under the JUnit temp directory, which is new for
        // each run.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        WsdlTestCasePro testCase = (WsdlTestCasePro) project.addNewTestSuite("Suite").addNewTestCase("Case");
        List<String> titles = new ArrayList<>();
        // The titles are copied out inside invokeAndWait and compared afterwards on the test
        // thread; an assertion that fails inside the runnable reaches the test as an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane tabs = find(new ProWsdlTestCasePanelBuilder().buildDesktopPanel(testCase).getComponent(),
                    c -> c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab("TestSteps") >= 0, JTabbedPane.class);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            assertTrue(tabs.getComponentAt(tabs.indexOfTab("Test On Demand")) instanceof ProTestOnDemandPanel);
        });
        // Comparing the whole list checks the order and shows that "Test On Demand" appears once,
        // as the last tab.
        assertEquals(List.of("TestSteps", "Log", "Coverage", "Requirements", "Debugging", "Test On Demand"), titles);
    }
}
