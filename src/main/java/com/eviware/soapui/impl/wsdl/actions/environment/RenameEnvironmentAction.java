/*
 * A Swing action that renames the environment selected in a list. The rename form is built once in
 * the constructor from the annotated RenameEnvironmentDialog interface and reused on every call.
 * On each run the selected entry has its " (active)" marker stripped, the form is filled with that
 * name, and after OK the new name is checked against every environment in the project. A unique
 * name is passed to the project's rename and the list is repainted; otherwise an error is shown.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jdesktop.swingx.JXList;

public class RenameEnvironmentAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * ADialogBuilder reads these annotations to build the form, and NAME's value is the key used
     * to get and set the field.
     */
    @AForm( helpUrl = "/readyapi/environments/introduction",
            description = "Rename Selected Environment", name = "Rename Environment" )
    public interface RenameEnvironmentDialog {

        @AField( name = "Environment Name", description = "", type = AField.AFieldType.STRING )
        public final static String NAME = "Environment Name";
    }

    private WsdlProjectPro project;
    private XFormDialog renameDialog;
    private JXList environmentList;

    public RenameEnvironmentAction( WsdlProjectPro project, JXList environmentList ) {
        putValue( SMALL_ICON, UISupport.createImageIcon( "/rename.gif" ) );
        putValue( SHORT_DESCRIPTION, "Rename selected environment" );
        this.project = project;
        this.environmentList = environmentList;
        // The dialog is built once here and reused, so each run has to overwrite the field value
        // first.
        renameDialog = ADialogBuilder.buildDialog(RenameEnvironmentDialog.class);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String oldName = (String) environmentList.getSelectedValue();
        // The list marks the active environment with this suffix, so "Prod (active)" becomes
        // "Prod" before it is shown and used as the old name.
        String postfix = " (active)";
        if(oldName.endsWith(postfix)){
            oldName = oldName.substring(0, oldName.length()-postfix.length());
        }
        renameDialog.getFormField(RenameEnvironmentDialog.NAME).setValue( oldName );
        boolean res = renameDialog.show();
        if( res ) {
            String newName = renameDialog.getFormField( RenameEnvironmentDialog.NAME ).getValue();
            // equals makes the check case-sensitive. Keeping the old name unchanged also fails it,
            // because that environment still exists, so the error is shown.
            if( isNameUnique( newName )) {
                project.renameEnviroment( oldName, newName );
                // A repaint is needed so the list shows the new name.
                environmentList.repaint();
            } else {
                UISupport.showErrorMessage( "New environment name need to be unique!" );
            }
        }

    }

    /**
     * Returns false on the first environment whose name matches exactly, and true when none does.
     */
    private boolean isNameUnique( String newName ) {
        for( Environment environment : project.getEnvironmentList() ) {
            if( environment.getName().equals( newName ) ) {
                return false;
            }
        }
        return true;
    }
}
