package com.eviware.soapui.debug.ui;

import com.eviware.soapui.debug.BreakPoint;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;

/**
 * Adapts the JXTable so that we can handle mouse clicks.
 * This will call a function in BreakPoints that will change
 * the state the Breakpoint on the testStep on the row that is clicked.
 *
 * @see com.eviware.soapui.debug.ui.BreakPointIconRenderer
 *
 */
public class BreakPointMouseAdapter extends MouseAdapter {

    JXTable table;
    WsdlTestCasePro testCase;
    /**
     * Holds the actions built on a double click until the deferred runnable below performs the
     * default one and clears it.
     */
    ActionList actionList = null;

    public BreakPointMouseAdapter(JXTable table ,WsdlTestCasePro testCase) {
        this.table=table;
        this.testCase = testCase;
    }
    /**
     * Handles a mouse release on the breakpoint panel.
     * A left click on the first column changes the state of the
     * breakpoint, whose icon is rendered in the BreakPointIconRenderer;
     * a right click there shows a menu of states to choose from.
     * A double click on the second column opens the test step.
     *
     * @see com.eviware.soapui.debug.ui.BreakPointIconRenderer
     */
    public void mouseReleased(final MouseEvent e) {

        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);

        // A release below the last row gives -1, and then nothing is done.
        if (row == -1) {
            return;
        }

        switch (column){
            case 0:{
                int modelRow = row;
                // As in BreakPointIconRenderer, the view row index is taken as the test step's
                // position.
                WsdlTestStep testStep = testCase.getTestStepAt(modelRow);
                String testStepID = testStep.getId();

                if(SwingUtilities.isLeftMouseButton(e)){
                    // BreakPoints moves the breakpoint to its next state; the repaint makes the
                    // renderer redraw the icon from that new state.
                    testCase.getBreakPoints().updateBreakPointOnLeftClick(testStepID);
                    table.repaint();
                }
                else if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu popupMenu = new JPopupMenu();
                    // Final so that the menu actions created in the loop can still reach this
                    // breakpoint when an item is chosen later.
                    final BreakPoint breakPoint = testCase.getBreakPoints().getBreakPoint(testStepID);
                    List<String> items = breakPoint.getMenuItemsOnRightClick();
                    for (final String item : items) {
                        // Each menu item's action name is a state string; when the item is chosen,
                        // that name is read back through the "Name" key and set as the state.
                        Action breakpointAction = new AbstractAction(item) {
                            public void actionPerformed(ActionEvent event) {
                                breakPoint.setState( (String) getValue("Name")  );
                                // The new state is stored both as state config and as properties,
                                // before the table is repainted.
                                testCase.getBreakPoints().saveBreakPointStateConfig(breakPoint.getTestStepId());
                                testCase.getBreakPoints().saveBreakPointProperties(breakPoint.getTestStepId());
                                table.repaint();
                            }
                        };
                        popupMenu.add(breakpointAction);
                    }

                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            } break;

            case 1: {
                // Only a left double click opens the step; single clicks in this column do
                // nothing.
                if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount()==2){
                    WsdlTestStep testStep =  testCase.getTestStepAt(row);
                    actionList = ActionListBuilder.buildActions(testStep);

                    if( actionList != null){
                        // The default action runs later on the event thread, after
                        // showDesktopPanel below has been called for the same step.
                        SwingUtilities.invokeLater( new Runnable() {
                            public void run() {
                                // Checked again because another double click can replace or clear
                                // the shared field before this runs.
                                if( actionList != null ) {
                                    actionList.performDefaultAction(new ActionEvent(testCase, 0, null));
                                    actionList = null;
                                }
                            }
                        } );
                    }
                    UISupport.showDesktopPanel(testStep);
                }
            } break;
        }
    }
}
