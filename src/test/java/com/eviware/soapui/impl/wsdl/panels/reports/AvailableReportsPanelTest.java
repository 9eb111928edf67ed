/*
 * Tests report templates in two ways. One builds the available reports panel on the event thread,
 * selects the "Project Report" row and clicks the clone button found by its tooltip; the project
 * should gain one project-scoped copy named with a ".copy" suffix. The other wraps a fresh
 * project's xml template list in an XmlTemplateHolder and checks that moveProperty reorders names
 * while keeping values. The all helper gathers every button in a component tree.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplateHolder;
import com.eviware.soapui.reporting.support.ReportTemplate;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

class AvailableReportsPanelTest {

    @Test
    void cloneButtonCopiesTheSelectedTemplateIntoTheProject(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro(Path.of("examples", "demo-project.xml").toString());
        // invokeAndWait blocks until the click has run, so the reports read below already include
        // the clone.
        SwingUtilities.invokeAndWait(() -> {
            AvailableReportsPanel panel = new AvailableReportsPanel(project);
            JTable list = find(panel, JTable.class, null);
            // Every row titled "Project Report" is selected in turn, so with duplicates the last
            // one stays selected; with none, nothing is selected.
            for (int row = 0; row < list.getRowCount(); row++)
                if ("Project Report".equals(list.getValueAt(row, 0)))
                    list.setRowSelectionInterval(row, row);
            // Any button with the clone tooltip is clicked; the table selection decides which
            // template gets copied.
            for (AbstractButton button : all(panel))
                if ("Clone Report Template".equals(button.getToolTipText()))
                    button.doClick();
        });
        List<ReportTemplate> reports = project.getReports();
        // The project starts with no reports of its own, so the single report must be the clone.
        assertEquals(1, reports.size());
        assertEquals("Project Report.copy", reports.get(0).getName());
        assertEquals(ScopeTypeConfig.PROJECT, reports.get(0).getScope());
    }

    // Moving a project's xml template to the top keeps it, its value and the other templates.
    @Test
    void movingAnXmlTemplateToTheTopReordersTheTemplates(@TempDir Path dir) {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro();
        XmlTemplateHolder templates = new XmlTemplateHolder(project, project.getXmlTemplatesList());
        templates.setPropertyValue("header", "<header/>");
        templates.setPropertyValue("footer", "<footer/>");

        // Moving "footer" from index 1 to 0 pushes "header" down to 1, which the following
        // assertions confirm.
        templates.moveProperty("footer", 0);

        List<String> names = Arrays.asList(templates.getPropertyNames());
        assertEquals(0, names.indexOf("footer"));
        assertEquals(1, names.indexOf("header"));
        assertEquals("<footer/>", templates.getPropertyValue("footer"));
    }

    /**
     * Pre-order walk: the component itself is added before its children, and nested containers are
     * searched recursively.
     */
    static List<AbstractButton> all(Component c) {
        List<AbstractButton> buttons = new ArrayList<>();
        if (c instanceof AbstractButton)
            buttons.add((AbstractButton) c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                buttons.addAll(all(child));
        return buttons;
    }
}
