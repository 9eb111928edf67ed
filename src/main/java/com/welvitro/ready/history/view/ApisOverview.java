/*
 * Lists a project's interfaces in a scrolling list under a title label, one text line per
 * interface. The lines are built once in the constructor, and nothing here updates them when the
 * project changes later.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The APIs of a project: one line per interface with its type and operation count.
 */
public class ApisOverview extends JPanel {

    public ApisOverview(WsdlProjectPro project) {
        super(new BorderLayout());
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Interface iface : project.getInterfaceList()) {
            // Example: an interface named Orders whose type text is T, with 3 operations, reads
            // "Orders (T, 3 operations)".
            model.addElement(iface.getName() + " (" + iface.getInterfaceType() + ", " + iface.getOperationCount()
                    + " operations)");
        }
        add(new JLabel("APIs of " + project.getName()), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(model)), BorderLayout.CENTER);
    }
}
