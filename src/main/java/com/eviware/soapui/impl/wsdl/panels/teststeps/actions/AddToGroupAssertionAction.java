/*
 * Action that opens an AddAssertionPanelExtended to add an assertion to a given assertion group
 * entry of a test step. The panel is created on each run and shown later on the event dispatch
 * thread. The latest panel is kept so release can free it.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanelExtended;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class AddToGroupAssertionAction extends AbstractAction {

    private AssertionTestStep step;
    private AddAssertionPanelExtended addAssertionPanel;
    /**
     * Passed to the panel in place of the step, so the new assertion is targeted at this group
     * entry.
     */
    private AssertionEntry assertionEntry;

    public AddToGroupAssertionAction(AssertionTestStep step, AssertionEntry assertionEntry) {
        putValue(SHORT_DESCRIPTION, "Adds an assertion to this group");
        putValue(NAME, "Add Assertion To Group");
        putValue(SMALL_ICON, UISupport.createImageIcon("/addAssertion.gif"));
        this.step = step;
        this.assertionEntry = assertionEntry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {


        // Each run replaces the field, so release only reaches the panel from the most recent run.
        addAssertionPanel = new AddAssertionPanelExtended(step, assertionEntry);
        // setVisible runs after actionPerformed has returned, on a later pass of the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addAssertionPanel.setVisible(true);
            }
        });
    }

    public void release() {
        // Guards against release being called before the action has ever run.
        if (addAssertionPanel != null) {
            addAssertionPanel.release();
        }
    }
}
