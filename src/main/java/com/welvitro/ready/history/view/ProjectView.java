package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.db.TestHistory;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A project's panel in tabs: the project itself, its APIs and its test run history.
 */
public class ProjectView extends JPanel {

    public ProjectView(WsdlProjectPro project, JComponent mainPanel) {
        super(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Project", mainPanel);
        tabs.addTab("APIs", new ApisOverview(project));
        tabs.addTab("Test Runs", TestHistory.isDisabled() ? new TestRunHistoryDisabledView() : new TestRunHistoryView(project));
        add(tabs, BorderLayout.CENTER);
    }
}
