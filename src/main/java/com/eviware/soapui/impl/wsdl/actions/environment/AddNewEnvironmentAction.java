/*
 * Creates a new environment for a project from a form dialog that asks for a name and a setup
 * mode. actionPerformed builds the dialog with its own OK and Cancel actions. OK maps the chosen
 * radio option to addEnvironment(false) for an empty setup, or to addEnvironment(true) to copy
 * values, and hides the dialog only when that call succeeds. addEnvironment mirrors the project
 * into the new environment: one service per REST or WSDL interface, one property per project
 * property and one database connection per project connection, with values copied only in copy
 * mode.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.eviware.x.impl.swing.JTextFieldFormField;
import com.eviware.x.impl.swing.SwingXFormDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class AddNewEnvironmentAction extends AbstractAction {

	private WsdlProjectPro project;
	/**
	 * Package-private so the inner OkAction can read the selected option through its owner
	 * reference.
	 */
	XFormRadioGroup modeGroup;
	private JTextFieldFormField nameField;
	private XFormDialog dialog;
	private DefaultActionList actionList;

	public AddNewEnvironmentAction(WsdlProjectPro project) {
		super();

		putValue(SMALL_ICON, UISupport.createImageIcon("/add_environment.gif"));
		putValue(SHORT_DESCRIPTION, "Adds a new Environment for the Project");

		this.project = project;
	}

	public void actionPerformed(ActionEvent e) {
		actionList = new DefaultActionList();
		OkAction ok = new OkAction();
		actionList.addAction(ok, true);
		CancelAction cancel = new CancelAction();
		actionList.addAction(cancel);

		// The dialog is built anew on each invocation. The OK and Cancel actions receive it only
		// afterwards, because they are needed to build it.
		dialog = ADialogBuilder.buildDialog(NewEnvironmentPanel.class, actionList, false);
		ok.setDialog(dialog);
		cancel.setDialog(dialog);

		if (dialog != null) {
			dialog.setSize(500, 300);

			modeGroup = (XFormRadioGroup) dialog.getFormField(NewEnvironmentPanel.MODE);
			// Empty is preselected, so pressing OK without changing the mode creates an
			// environment without copied values.
			modeGroup.setValue(NewEnvironmentPanel.EMPTY_OPTION);
			dialog.getFormField(NewEnvironmentPanel.MESSAGE).setProperty("dimension", new Dimension(20, 5));

			nameField = (JTextFieldFormField) dialog.getFormField(NewEnvironmentPanel.NAME);
			nameField.setWidth(30);

			dialog.setVisible(true);
		}
	}

	protected boolean addEnvironment(boolean copyValues) {
		if (null != dialog && null != project) {
			String name;

			// A null, empty or whitespace-only name is rejected. The name is then trimmed, so "
			// Dev " is stored and compared as "Dev".
			if ((name = dialog.getValue(NewEnvironmentPanel.NAME)) == null || name.trim().length() == 0) {
				UISupport.showErrorMessage("Please specify valid name for environment");
				return false;
			}

			name = name.trim();

			@SuppressWarnings("unchecked")
			List<Environment> envs;
			if ((envs = project.getEnvironmentList()) != null) {
				// Uniqueness is an exact, case-sensitive match against existing names, so "dev"
				// can exist beside "Dev".
				for (Environment env : envs) {
					if (env.getName().equals(name)) {
						UISupport.showErrorMessage("Environment name must be unique.");
						return false;
					}
				}
			}

			EnvironmentImpl env = project.addNewEnvironment(name);
			List<Interface> services = project.getInterfaceList();

			// Interfaces that are neither REST services nor WSDL interfaces get no service in the
			// new environment.
			for (Interface service : services) {
				if (service instanceof RestService) {
					com.eviware.soapui.model.environment.Service env_srv = env.addNewService(service.getName(),
							ServiceConfig.Type.REST);
					env.populateService(env_srv, copyValues);
				} else if (service instanceof WsdlInterface) {
					com.eviware.soapui.model.environment.Service env_srv = env.addNewService(service.getName(),
							ServiceConfig.Type.SOAP);
					env.populateService(env_srv, copyValues);
				}
			}

			Map properties = project.getProperties();
			for (Iterator it = properties.values().iterator(); it.hasNext();) {
				TestProperty property = (TestProperty) it.next();

				String key = property.getName();
				String value = "";

				// In empty mode each property keeps its name but gets an empty value. In copy mode
				// a null value also becomes empty.
				if (copyValues)
					value = property.getValue();

				if (value == null)
					value = "";

				env.addNewProperty(key, value);
			}

			// Add database connections to the new environment
			List<DatabaseConnection> dbList = project.getDatabaseConnectionContainer().getDatabaseConnectionList();
			DatabaseConnectionContainer dbContainer = env.getDatabaseConnectionContainer();

			if (!dbList.isEmpty()) {
				for (DatabaseConnection conn : dbList) {
					// Copy mode adds a copy of each connection's config. Empty mode adds a
					// connection created from the name alone.
					if (copyValues)
						dbContainer.addDatabaseConnection(conn.getConfig().copy());
					else
						dbContainer.addDatabaseConnection(conn.getName());
				}
			}
		}

		return true;
	}

	/**
	 * Each constant equals the name in its field annotation and is the key used with getFormField
	 * and getValue, so the two must stay in step.
	 */
	@AForm(description = "Select setup options for the new Environment", name = "Create new Environment", helpUrl = "http://help.example/environments/environment-handling.html")
	public interface NewEnvironmentPanel {
		String SELECT_MODE = "Setup Options___";
		String EMPTY_OPTION = "Empty";
		String COPY_OPTION = "Copy endpoints & credentials from the project";

		@AField(description = "", name = "###Message_Mode", type = AField.AFieldType.COMPONENT)
		String MESSAGE = "###Message_Mode";

		@AField(description = "", name = "Name", type = AField.AFieldType.STRING)
		String NAME = "Name";

		@AField(description = "Work Mode", name = "Setup Options___", type = AField.AFieldType.RADIOGROUP_TOP_BUTTON, values = {
				EMPTY_OPTION, COPY_OPTION })
		String MODE = "Setup Options___";
	}

	private class OkAction extends AbstractAction {

		private XFormDialog dialog;
		private AddNewEnvironmentAction owner = AddNewEnvironmentAction.this;

		public OkAction() {
			super("OK");
		}

		public void setDialog(XFormDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent arg0) {
			if (dialog != null) {
				boolean committed = false;

				((SwingXFormDialog) dialog).setReturnValue(XFormDialog.OK_OPTION);

				// Only the first selected option is examined. If it matches neither constant,
				// committed stays false and the dialog stays open.
				if (owner.modeGroup.getSelectedOptions()[0].equals(NewEnvironmentPanel.EMPTY_OPTION))
					committed = owner.addEnvironment(false);
				else if (owner.modeGroup.getSelectedOptions()[0].equals(NewEnvironmentPanel.COPY_OPTION))
					committed = owner.addEnvironment(true);
				// Because the dialog is hidden only on success, it stays up after a name error so
				// the user can correct the name and retry.
				dialog.setVisible(!committed);
			}
		}
	}

	private static class CancelAction extends AbstractAction {

		private XFormDialog dialog;

		public CancelAction() {
			super("Cancel");
		}

		public void setDialog(XFormDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent arg0) {
			if (dialog != null) {
				((SwingXFormDialog) dialog).setReturnValue(XFormDialog.CANCEL_OPTION);
				dialog.setVisible(false);
			}
		}
	}
}
