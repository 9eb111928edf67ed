/*
 * Builds the panel for the recording proxy: a title bar, a port row, a box of client setup
 * instructions and a help link at the bottom. The port row has a read-only port field, a status
 * label and a progress bar. The port can only be changed by clicking the field, which prompts for
 * a number and passes it to the controller. Shown values come back from the controller through a
 * status listener registered at the end of the constructor. That listener refreshes the status
 * text, the port in the field and in both info boxes, and the progress bar.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyStatusListener;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.ui.support.JProgressBarWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class RestDiscoveryProxyPanel extends JPanel {
    private JLabel statusLabel;
    /**
     * These are separate labels for the external and internal info boxes, because a Swing
     * component can sit in only one container; the status listener writes the same port into both.
     */
    private JLabel externalPortLabel = new JLabel();
    private JLabel internalPortLabel = new JLabel();
    private JTextField portField;
    private RestDiscoveryProxyController proxyController;
    private JProgressBarWrapper progressBar = new JProgressBarWrapper();

    public RestDiscoveryProxyPanel(final RestDiscoveryProxyController proxyController) {
        super(new GridBagLayout());
        this.proxyController = proxyController;
        // One constraints object is reused for the rows of this panel and of infoPanel, so gridy
        // keeps counting across both: toolbar at row 0, port row at 1, infoPanel's own rows at 1
        // to 3, infoPanel itself at 3 and the help link at 4. GridBagLayout gives the empty row 2
        // no height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.setBorder(null);
        toolbar.setPreferredSize(new Dimension(22, 22));
        JLabel titleLabel = new JLabel("SoapUI Proxy");
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        toolbar.addGlue();
        toolbar.add(titleLabel);
        toolbar.addGlue();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(toolbar, gridBagConstraints);
        final RestDiscoveryProxyPanel proxyPanel = this;
        JPanel portPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        portPanel.add(new JLabel("Port:"));
        NumberFormat intFormat = NumberFormat.getIntegerInstance();
        intFormat.setGroupingUsed(false);
        proxyPanel.portField = new JTextField();
        // The background is read before setEditable(false) and put back afterwards, so the field
        // keeps the colour it had while editable.
        Color background = proxyPanel.portField.getBackground();
        proxyPanel.portField.setEditable(false);
        proxyPanel.portField.setBackground(background);
        int height = (int) proxyPanel.portField.getPreferredSize().getHeight();
        proxyPanel.portField.setPreferredSize(new Dimension(50, height));
        // The field is neither editable nor focusable, so the click prompt below is the only way
        // to enter a port.
        proxyPanel.portField.setFocusable(false);
        proxyPanel.portField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Integer newPort = null;
                // Prompt again on invalid input until a port is set or the dialog is cancelled
                while (true) {
                    try {
                        String newPortValue;
                        // The prompt offers the field's current text as the default and repeats
                        // until a value parses or the prompt returns null, which ends without
                        // calling setPort. For "80a", Integer.valueOf throws, newPort stays null
                        // and the outer loop prompts again; once a value parses, setPort is called
                        // and the inner loop stops.
                        while (newPort == null && (newPortValue = UISupport.getDialogs().prompt("Enter proxy port", "Proxy port", proxyPanel.portField.getText())) != null) {
                            newPort = Integer.valueOf(newPortValue);
                            proxyController.setPort(newPort);
                        }
                    } catch (NumberFormatException nfe) {
                        continue;
                    }
                    // After a click the field is left focusable, unlike its initial state.
                    proxyPanel.portField.setFocusable(false);
                    proxyPanel.portField.setFocusable(true);
                    return;
                }
            }
        });
        portPanel.add(proxyPanel.portField);
        proxyPanel.statusLabel = new JLabel();
        proxyPanel.statusLabel.setName("statusLabel");
        portPanel.add(proxyPanel.statusLabel);
        proxyPanel.progressBar.addToToolBar(portPanel);
        JPanel portRow = portPanel;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // The minimum size is set to the preferred size so GridBagLayout, which falls back to
        // minimum sizes when space is short, does not squeeze the port row.
        portRow.setMinimumSize(portRow.getPreferredSize());
        add(portRow, gridBagConstraints);
        JPanel infoPanel = new JPanel(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(8, 5, 0, 0);
        gridBagConstraints.weighty = 0;
        JLabel clientInfoLabel = new JLabel("Client configuration information");
        clientInfoLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        infoPanel.add(clientInfoLabel, gridBagConstraints);
        gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
        gridBagConstraints.insets = new Insets(2, 5, 10, 0);
        infoPanel.add(new JLabel("Use one of the following alternatives when you configure the client. You have to manually configure it by opening the client and enter the information."), gridBagConstraints);
        gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        final RestDiscoveryProxyPanel self = this;
        JPanel clientPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.insets = new Insets(8, 5, 0, 40);
        // The external section is added only when at least one address is found. Row 0 holds the
        // label and info box, row 1 the hint, and row 2 a second hint if there are several
        // addresses.
        List<String> externalAddresses = self.getExternalAddresses();
        if (!externalAddresses.isEmpty()) {
            clientPanel.add(new JLabel("For external clients:"), c);
            c.gridx = 1;
            c.ipadx = 4;
            // Addresses are joined with HTML line breaks so that each one shows on its own line
            // inside a single label.
            clientPanel.add(createProxyInfoPanel(self.externalPortLabel, "<html>" + StringUtils.join(externalAddresses, "<br>") + "</html>"), c);
            c.ipadx = 0;
            c.gridx = 1;
            c.gridy = c.gridy + 1;
            c.insets = new Insets(4, 5, 0, 40);
            JLabel hint2 = new JLabel("Use this if the client is external. For example an mobile device.");
            hint2.setForeground(SimpleForm.HINT_TEXT_COLOR);
            clientPanel.add(hint2, c);
            if (externalAddresses.size() > 1) {
                c.gridy = c.gridy + 1;
                c.insets = new Insets(0, 5, 0, 40);
                JLabel hint = new JLabel("Multiple network interfaces found. Use the one that is on the same network as the client.");
                hint.setForeground(SimpleForm.HINT_TEXT_COLOR);
                clientPanel.add(hint, c);
            }
            // The internal section starts on the next row with a 20-pixel top gap. For example,
            // two addresses fill rows 0 to 2, so the internal section lands on row 3. With no
            // addresses it starts at row 0 and keeps the 8-pixel gap.
            c.insets = new Insets(20, 5, 0, 40);
            c.gridy = c.gridy + 1;
        }
        c.gridx = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        clientPanel.add(new JLabel("For internal clients:"), c);
        JPanel localHint = createProxyInfoPanel(self.internalPortLabel, "localhost");
        c.gridx = 1;
        clientPanel.add(localHint, c);
        c.insets = new Insets(4, 5, 0, 40);
        c.gridx = 1;
        c.gridy = c.gridy + 1;
        JLabel hint = new JLabel("Use this for an internal client. For example an application on this computer like Chrome or a desktop application.");
        hint.setForeground(SimpleForm.HINT_TEXT_COLOR);
        clientPanel.add(hint, c);
        infoPanel.add(clientPanel, gridBagConstraints);
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        add(infoPanel, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridy = gridBagConstraints.gridy + 1;
        gridBagConstraints.anchor = GridBagConstraints.LAST_LINE_START;
        // This last row alone has weighty 1.0, so it takes all spare height, and LAST_LINE_START
        // pins the link to the bottom left.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 8, 0);
        add(UISupport.createLabelLink("http://www.soapui.org/REST-Discovery/rest-discovery-proxy-configuration.html", "How to configure the client for proxy recording (Firefox, Chrome, Android, iOS...)"), gridBagConstraints);
        // The listener is the only path by which the status text, the port labels and the progress
        // bar change after construction.
        proxyController.addProxyStatusListener(new RestDiscoveryProxyStatusListener() {
            @Override
            public void onProxyStatusChange(Integer port, ProxyStatus status) {
                statusLabel.setText("Status: " + status.getDescription());
                // A null port leaves the previously shown port text in place, and only the status
                // text changes.
                if (port != null) {
                    externalPortLabel.setText(String.valueOf(port));
                    internalPortLabel.setText(String.valueOf(port));
                    portField.setText(String.valueOf(port));
                }
                // The bar animates only while the status is RUNNING and stops for every other
                // status.
                progressBar.setIndeterminate(status == ProxyStatus.RUNNING);
            }
        });
    }

    /**
     * Builds a bordered box on a pale yellow background with four label/value rows: port, host,
     * network and protocol. The given port label is placed in row 0, so later text updates to it
     * show up in the box.
     */
    private static JPanel createProxyInfoPanel(JLabel externalPortLabel, String host) {
        GridBagConstraints c = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(2, 2, 2, 10);
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        panel.setBackground(new Color(255, 255, 204));
        panel.add(new JLabel("Port:"), c);
        c.gridx = 1;
        panel.add(externalPortLabel, c);
        c.gridy = 1;
        c.gridx = 0;
        panel.add(new JLabel("Host:"), c);
        c.gridx = 1;
        panel.add(new JLabel(host), c);
        c.gridy = 2;
        c.gridx = 0;
        panel.add(new JLabel("Network:"), c);
        c.gridx = 1;
        panel.add(new JLabel("The client and this computer must use the same network"), c);
        c.gridy = 3;
        c.gridx = 0;
        panel.add(new JLabel("Protocol:"), c);
        c.gridx = 1;
        panel.add(new JLabel("HTTP only (HTTPS not supported)"), c);
        return panel;
    }

    /**
     * Collects one IPv4 address per interface that is up, skipping any interface whose first IPv4
     * address is 127.0.0.1.
     */
    private List<String> getExternalAddresses() {
        List<String> addresses = new ArrayList<String>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> networkInterfaces = Collections.list(interfaces);
            for (NetworkInterface ni : networkInterfaces) {
                String ipv4Address;
                if (ni.isUp() && (ipv4Address = getIpv4Address(ni)) != null && !"127.0.0.1".equals(ipv4Address)) {
                    addresses.add(ipv4Address);
                }
            }
        } catch (SocketException e) {
        }
        // A SocketException ends the scan, and whatever was collected before it is returned. If
        // that is nothing, the constructor leaves out the external section.
        return addresses;
    }

    /**
     * Returns the first IPv4 address in the interface's enumeration order, or null when the
     * interface has only IPv6 addresses or none.
     */
    private static String getIpv4Address(NetworkInterface ni) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return null;
    }
}
