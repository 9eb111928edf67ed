/*
 * Builds a panel for one step result. The provider's summary panel sits at the top, and when the
 * result is also a message exchange, a tabbed view of that exchange fills the centre.
 */
package com.welvitro.ready.history.ui.logitem;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.TestStepResultPanelProvider;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One test step result of a transaction log: its summary, and its message exchange in tabs when
 * it has one.
 */
public class TestStepResultLogItem extends JPanel {

    private final TestStepResult result;

    public TestStepResultLogItem(TestStepResult result) {
        super(new BorderLayout());
        this.result = result;
        TestStepResultPanelProvider provider = new TestStepResultPanelProvider();
        add(provider.getPanel(result), BorderLayout.NORTH);
        // Results that are not message exchanges get only the summary, and the centre stays empty.
        if (result instanceof MessageExchange) {
            add(new TabbedResultProvider().tabs(result, (MessageExchange) result), BorderLayout.CENTER);
        }
    }

    public TestStepResult getResult() {
        return result;
    }

    /**
     * Extends the provider so that its createTabbedPane can be called here; the tabbed pane is
     * wrapped in a BorderLayout panel for the centre slot.
     */
    private static class TabbedResultProvider extends TestStepResultPanelProvider {
        JPanel tabs(TestStepResult result, MessageExchange exchange) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(createTabbedPane(result, exchange), BorderLayout.CENTER);
            return panel;
        }
    }
}
