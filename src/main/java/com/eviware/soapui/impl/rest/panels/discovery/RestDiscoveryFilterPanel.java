/*
 * Built once from the recorded requests of the controller's model builder, with every request
 * selected to start with. Either button collects the checked requests in recorded order and hands
 * them to the filter controller. The boolean passed along says whether test steps are generated
 * too. The desktop panel closes only when something was selected and the controller returns true;
 * otherwise this panel stays open for another try. release empties the box map and removes all
 * components.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryFilterController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shown when recording is done: the recorded requests, each with a check box, and buttons that
 * turn the selected ones into services of the project (optionally also test steps).
 */
public class RestDiscoveryFilterPanel extends JPanel {

    private final RestDiscoveryFilterController controller;
    private final RestDiscoveryDesktopPanel desktopPanel;
    /**
     * Keeps the recorded order, so the selection passed to the controller follows it.
     */
    private final Map<DiscoveredRequest, JCheckBox> checkBoxes = new LinkedHashMap<>();

    public RestDiscoveryFilterPanel(RestDiscoveryFilterController controller, RestDiscoveryDesktopPanel desktopPanel) {
        super(new BorderLayout());
        this.controller = controller;
        this.desktopPanel = desktopPanel;

        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        // The recorded list is read once, here, so requests recorded afterwards do not appear.
        for (DiscoveredRequest request : controller.getModelBuilder().getDiscoveredRequests()) {
            JCheckBox box = new JCheckBox(request.getRequestMethod() + " " + request.getUrl(), true);
            checkBoxes.put(request, box);
            list.add(box);
        }
        add(new JLabel(checkBoxes.size() + " requests recorded; select the ones to generate services from:"),
                BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);

        JButton generate = new JButton("Generate services");
        generate.addActionListener(e -> generate(false));
        JButton generateTests = new JButton("Generate services and test steps");
        generateTests.addActionListener(e -> generate(true));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(generate);
        buttons.add(generateTests);
        add(buttons, BorderLayout.SOUTH);
    }

    private void generate(boolean addToTestCase) {
        Map<DiscoveredRequest, Object> selected = new LinkedHashMap<>();
        checkBoxes.forEach((request, box) -> {
            if (box.isSelected()) {
                // The request is the key and its check box is stored as the value.
                selected.put(request, box);
            }
        });
        // With nothing selected the controller is not called, and the panel stays open.
        if (!selected.isEmpty() && controller.generateServices(selected, addToTestCase)) {
            SoapUI.getDesktop().closeDesktopPanel(desktopPanel);
        }
    }

    public void release() {
        checkBoxes.clear();
        removeAll();
    }
}
