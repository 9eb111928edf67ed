/*
 * Builds Swing views of a test step result. getPanel puts the one-line summary label from
 * createTextArea in a padded MigLayout panel. createTabbedPane builds a tabbed view of a message
 * exchange, adding tabs for log messages, asserted XPaths and properties only when there is data
 * for them. A ComparedTestStepResult changes the side labels and the first tab title to a
 * current-versus-baseline diff, and getAssertedXPaths and getProperties, being protected, can be
 * overridden to change what the tables show.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeRequestMessageEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeResponseMessageEditor;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.tools.history.ComparedTestStepResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class TestStepResultPanelProvider {

    /**
     * Accepts any non-null result; the generic bound already fixes the type, so null is the only
     * case rejected.
     */
    public <T extends TestStepResult> boolean canHandle(T model) {
        if (model != null)
            return true;
        return false;
    }

    public <T extends TestStepResult> JPanel getPanel(T model) {
        if (canHandle(model)) {
            // One column that grows, with an 8-unit gap before it and none after, and one row with
            // an 8-unit gap above.
            JPanel panel = new JPanel(new MigLayout("", "8[grow]0", "8[]0"));

            panel.add(createTextArea(model));
            return panel;
        } else {
            // Reached only when model is null.
            throw new IllegalArgumentException("This provider cannot handle non Test Step Result objects.");
        }
    }

    /**
     * Whether this object should be handled as a "comparison view", that is, if it contains a current and a baseline
     * item
     */
    protected boolean isComparisonView(TestStepResult model) {
        return model instanceof ComparedTestStepResult;
    }

    private JPanel createWrapPanel() {
        // With "wrap" each added component takes its own row: the first row, holding the label,
        // keeps its natural height, and the second, holding the editor, grows and fills, so the
        // label sits above the editor.
        return new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0[grow, fill]0"));
    }

    /**
     * Create a tabbedPane that includes the message exchange in one tab, and details in another
     */
    protected <T extends TestStepResult> JTabbedPane createTabbedPane(T model, MessageExchange me) {
        JTabbedPane tabbedPane = new JTabbedPane();

        JSplitPane requestAndResponsePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        JPanel requestPanel = createWrapPanel();
        JPanel responsePanel = createWrapPanel();

        JLabel requestLabel = new JLabel();
        JLabel responseLabel = new JLabel();

        // Only the captions change here; both sides are still the request and response editors of
        // the same exchange me.
        if (isComparisonView(model)) {
            requestLabel.setText("Current");
            responseLabel.setText("Baseline");
        } else {
            requestLabel.setText("Request");
            responseLabel.setText("Response");
        }

        requestPanel.add(requestLabel);
        responsePanel.add(responseLabel);

        requestPanel.add(new MessageExchangeRequestMessageEditor(me, false));
        responsePanel.add(new MessageExchangeResponseMessageEditor(me, false));

        requestAndResponsePanel.add(requestPanel);
        requestAndResponsePanel.add(responsePanel);
        // A weight of 0.5 gives each side half of any extra width when the split pane is resized.
        requestAndResponsePanel.setResizeWeight(0.5);
        requestAndResponsePanel.setBorder(BorderFactory.createEmptyBorder());

        if (isComparisonView(model)) {
            tabbedPane.addTab("Diff", requestAndResponsePanel);
        } else {
            tabbedPane.addTab("Message Exchange", requestAndResponsePanel);
        }

        // The Messages tab is added only when the result has at least one message, and each
        // message goes on its own line.
        if (model.getMessages().length > 0) {
            JPanel messagePanel = new JPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));

            JTextArea messageExchangeTextArea = new JTextArea();

            for (String msg : model.getMessages()) {
                messageExchangeTextArea.append(msg + "\n");
            }
            messageExchangeTextArea.setEditable(false);

            messagePanel.add(messageExchangeTextArea);

            tabbedPane.add("Messages", messagePanel);
        }

        // The XPath tab appears when either the request side or the response side reports at least
        // one asserted XPath.
        List<AssertedXPath> assertedXPaths = getAssertedXPaths(me);

        if (assertedXPaths.size() > 0) {
            JPanel xpathsPanel = new JPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
            // The model is sized up front to one row per XPath and two columns, then filled by
            // index; three XPaths give rows 0 to 2, with the label in column 0 and the path in
            // column 1.
            DefaultTableModel tableModel = new DefaultTableModel(assertedXPaths.size(), 2);
            tableModel.setColumnIdentifiers(new String[]{"Label", "XPath"});

            JTable table = JTableFactory.getInstance().makeJTable(tableModel);

            for (int i = 0; i < assertedXPaths.size(); i++) {
                tableModel.setValueAt(assertedXPaths.get(i).getLabel(), i, 0);
                tableModel.setValueAt(assertedXPaths.get(i).getPath(), i, 1);
            }

            xpathsPanel.add(new JScrollPane(table));

            tabbedPane.add("XPath Assertions", xpathsPanel);
        }

        // Whether this tab appears depends on the exchange's properties, but its rows come from
        // getProperties(model), which reads the model as a MessageContainer and adds the timestamp
        // and time taken.
        if (me.getProperties() != null) {
            JPanel propertiesPanel = new JPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
            JTable table = JTableFactory.getInstance().makeJTable(
                    new StringToStringMapTableModel(getProperties(model), "Name", "Value", false));
            propertiesPanel.add(new JScrollPane(table));
            tabbedPane.addTab("Properties", propertiesPanel);
        }

        return tabbedPane;
    }

    /**
     * Request-side XPaths come first, then response-side ones; an exchange implementing both
     * interfaces contributes both, null or empty arrays add nothing, and the result is never null
     * but may be empty.
     */
    protected List<AssertedXPath> getAssertedXPaths(MessageContainer me) {
        List<AssertedXPath> xpaths = new ArrayList<AssertedXPath>();
        if (me instanceof RequestAssertedMessageExchange) {
            AssertedXPath[] xpathArray = ((RequestAssertedMessageExchange) me).getAssertedXPathsForRequest();
            if (xpathArray != null && xpathArray.length > 0) {
                xpaths.addAll(Arrays.asList(xpathArray));
            }
        }

        if (me instanceof ResponseAssertedMessageExchange) {
            AssertedXPath[] xpathArray = ((ResponseAssertedMessageExchange) me).getAssertedXPathsForResponse();
            if (xpathArray != null && xpathArray.length > 0) {
                xpaths.addAll(Arrays.asList(xpathArray));
            }
        }
        return xpaths;
    }

    protected <T extends TestStepResult> StringToStringMap getProperties(T model) {
        StringToStringMap map = new StringToStringMap();
        // Requires the result to also implement MessageContainer, or the cast throws
        // ClassCastException.
        MessageContainer me = (MessageContainer) model;
        // Timestamp and Time Taken are added only when properties exist, and they are put after
        // putAll, so they replace any properties that have the same keys.
        if (me.getProperties() != null) {
            map.putAll(me.getProperties());
            map.put("Timestamp", DateUtil.formatSimpleWithMillis(new Date(me.getTimestamp())));
            map.put("Time Taken", String.valueOf(me.getTimeTaken()));
        }
        return map;
    }

    /**
     * Builds "TestStep Result: Step [name] ran with assertion status [status] " plus extra text:
     * with status FAILED, error E and messages a and b the tail is "E\na\nb\n"; with no messages
     * it is just E, or nothing at all when there is no error.
     */
    protected <T extends TestStepResult> JLabel createTextArea(T model) {
        JLabel label = new JLabel();

        if (model.getMessages().length > 0) {
            StringBuffer messages = new StringBuffer();

            if (model.getError() != null) {
                // When messages exist the error, if any, comes before them and ends with a line
                // break like each message.
                messages.append(model.getError().toString() + "\n");
            }

            for (String msg : model.getMessages()) {
                messages.append(msg + "\n");
            }

            label.setText("TestStep Result: Step [" + model.getTestStep().getName() + "] ran with assertion status ["
                    + model.getStatus() + "] " + messages.toString());

            return label;
        }

        if (model.getError() != null) {
            label.setText("TestStep Result: Step [" + model.getTestStep().getName() + "] ran with assertion status ["
                    + model.getStatus() + "] " + model.getError().toString());
        } else {
            label.setText("TestStep Result: Step [" + model.getTestStep().getName() + "] ran with assertion status ["
                    + model.getStatus() + "] ");
        }
        return label;
    }
}
