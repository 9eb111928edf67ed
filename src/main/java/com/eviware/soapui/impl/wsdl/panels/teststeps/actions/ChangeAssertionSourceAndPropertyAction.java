/*
 * Swing action that, when fired, opens a SourceAndPropertyDialog for the assertion entry given at
 * construction, so the user can change that assertion's source and property.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.SourceAndPropertyDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class ChangeAssertionSourceAndPropertyAction extends AbstractAction {
    private AssertionEntry assertionEntry;
    private SourceAndPropertyDialog dialog;

    public ChangeAssertionSourceAndPropertyAction( AssertionEntry assertionEntry ) {
        super();
        this.assertionEntry = assertionEntry;
        putValue( SHORT_DESCRIPTION, "Changes Source and property for the Assrtion" );
        putValue( NAME, "Change Source and Property" );
    }

    public void actionPerformed( ActionEvent arg0 ) {
        // A new dialog is built on each invocation and kept in this field, which the deferred
        // Runnable reads when invokeLater later shows it on the Swing event thread.
        dialog = new SourceAndPropertyDialog( assertionEntry );
        //	  open dialog
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                dialog.setVisible( true );
            }
        } );
    }
}
