/*
 * Renames the environment selected in a list through a form dialog. The dialog is built once in
 * the constructor and reused on each invocation. The current name, without its active marker, is
 * prefilled. After OK, the entered name must differ from every existing environment name before
 * the project renames the environment and the list is repainted.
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

public class RenameEnviromentAction extends AbstractAction {
	private WsdlProjectPro project;
	private XFormDialog dialog;
	private JXList environmentList;

	public RenameEnviromentAction(WsdlProjectPro project, JXList environmentList) {
		super();

		putValue(SMALL_ICON, UISupport.createImageIcon("/rename.gif"));
		putValue(SHORT_DESCRIPTION, "Rename selected enviroment");
		this.project = project;
		this.environmentList = environmentList;

		this.dialog = ADialogBuilder.buildDialog(RenameEnvironmentDialog.class);

		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		String name = (String) environmentList.getSelectedValue();
		String answer;

		// " (active)" is nine characters long, so "Dev (active)" (12 characters) becomes
		// substring(0, 3), which is "Dev".
		if (name.endsWith(" (active)"))
			name = name.substring(0, name.length() - 9);

		dialog.getFormField(RenameEnvironmentDialog.NAME).setValue(name);
		// Only a true result from show() goes on to the rename; otherwise nothing changes.
		if (dialog.show()) {
			answer = dialog.getFormField(RenameEnvironmentDialog.NAME).getValue();
			boolean isUnique = true;

			// The comparison is exact and also covers the environment being renamed, so submitting
			// the unchanged name is reported as not unique.
			for (Environment env : project.getEnvironmentList()) {
				if (env.getName().equals(answer)) {
					isUnique = false;
					break;
				}
			}

			if (isUnique) {
				project.renameEnviroment(name, answer);
				environmentList.repaint();
			} else {
				UISupport.showErrorMessage("New environment name need to be unique!");
			}
		}
	}

	@AForm(description = "Rename Selected Environment", name = "Rename Environment", helpUrl =
			"http://help.example/environments/environment-handling.html")
	public interface RenameEnvironmentDialog {
		@AField(description = "", name = "Environment Name", type = AField.AFieldType.STRING)
		String NAME = "Environment Name";
	}
}
