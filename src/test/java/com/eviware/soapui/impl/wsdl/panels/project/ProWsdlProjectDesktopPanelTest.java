/*
 * Checks the Pro project desktop panel in two ways. With no licence data, each of four licensed
 * tabs holds a button with a licence prompt instead of its content. On the demo project, the
 * elements descriptions table model writes a description edit straight onto the test suite. Each
 * test points the core's settings at its own temporary directory.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.awt.Component;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProWsdlProjectDesktopPanelTest {

    // Without a licence the licensed tabs of a project are replaced by a licence entry button.
    @Test
    void licensedTabsRefuseWithoutLicense(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WorkspaceImpl workspace = new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null);
        // Precondition: no licence data is loaded, otherwise the tabs would show their real
        // content.
        assertNull(SoapUIPro.getLicenseData());

        ProWsdlProjectDesktopPanel panel = new ProWsdlProjectDesktopPanel(new WsdlProjectPro(workspace));
        // Only the pane holding "Requirements" is searched; the other three tabs are expected on
        // that same pane.
        JTabbedPane tabs = find(panel, c -> c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab("Requirements") >= 0,
                JTabbedPane.class);
        for (String tab : new String[] { "Requirements", "JDBC Connections", "Events", "Environments" }) {
            Component content = tabs.getComponentAt(tabs.indexOfTab(tab));
            // The tab title is the assertion message, naming the tab that failed.
            assertTrue(content instanceof JButton, tab);
            assertEquals("This feature is disabled, press here to enter a valid SoapUI Pro license",
                    ((JButton) content).getText());
        }
    }

    // The description cell of a test suite row is editable and stores the text on the suite.
    @Test
    void editsTestSuiteDescription(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        // The demo project is read relative to the working directory and must contain at least one
        // test suite, since row 0 is used.
        WsdlProjectPro project = new WsdlProjectPro(Path.of("examples", "demo-project.xml").toString());
        // ElementsTableModel is an inner class, so it is created through an instance of the panel.
        ElementsDescriptionsPanel.ElementsTableModel model = new ElementsDescriptionsPanel(project).new ElementsTableModel();
        assertEquals(project.getTestSuiteAt(0).getName(), model.getValueAt(0, ElementsDescriptionsPanel.NAME_COL));
        assertTrue(model.isCellEditable(0, ElementsDescriptionsPanel.DESC_COL));

        // The edit reaches the suite itself rather than a copy held by the model, as the next
        // assertion checks.
        model.setValueAt("Checks the greeting", 0, ElementsDescriptionsPanel.DESC_COL);
        assertEquals("Checks the greeting", project.getTestSuiteAt(0).getDescription());
    }
}
