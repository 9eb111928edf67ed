/*
 * Action that opens an AddAssertionPanelExtended for a test step, with the step passed both as the
 * step and as the assertion target. Each run creates a new panel; only the latest is kept for
 * release.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanelExtended;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class AddAssertionEntryAction extends AbstractAction {
    private AddAssertionPanel addAssertionPanel;
    private AssertionTestStep step;

    public AddAssertionEntryAction(AssertionTestStep step) {
        putValue(SHORT_DESCRIPTION, "Adds an assertion to this TestStep");
        putValue(NAME, "Add Assertion");
        putValue(SMALL_ICON, UISupport.createImageIcon("/addAssertion.gif"));
        this.step = step;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The second argument is the step itself, whereas AddToGroupAssertionAction passes a group
        // entry in this position.
        addAssertionPanel = new AddAssertionPanelExtended(step, step);

        // Deferring setVisible lets actionPerformed return first; the panel is shown on a later
        // pass of the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addAssertionPanel.setVisible(true);
            }
        });
    }

    public void release() {
        // Null when the action has never run; otherwise only the most recently created panel is
        // released.
        if (addAssertionPanel != null) {
            addAssertionPanel.release();
        }
    }
}
