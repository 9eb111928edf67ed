/*
 * Lets the user edit the stored endpoint settings of one environment service in a modal form and
 * writes them back into that endpoint's config. A caller first passes the chosen service and its
 * table row to setSelectedService; triggering the action then rebuilds the dialog from that
 * service and shows it. The form is filled from the endpoint config when its content is built, and
 * on OK each editable field is read back by its label and stored. The WSS fields exist only for
 * SOAP services. Afterwards the shared table is told its data changed and the edited row is
 * selected again.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class EditServiceValuesAction extends AbstractAction {
	private SimpleForm form;
	private SimpleDialog dialog;
	private Service service;
	private JTextField nameField;
	private JTextField endpointField;
	private JTextField usernameField;
	private JPasswordField passwordField;
	private JTextField domainField;
	private JComboBox wssTypeCombo;
	private JTextField wssTimeToLiveField;
	private JComboBox outgoingWssCombo;
	private JComboBox incomingWssCombo;
	private JTextField proxyHostField;
	private JTextField proxyPortField;
	private JTextField proxyUsernameField;
	private JPasswordField proxyPasswordField;
	private JXTable table;
	/**
	 * Table row of the service being edited; handleOk selects it again after refreshing the table.
	 */
	private int selectedRow;

	/**
	 * Starts disabled, so whoever owns the table must enable it once a service is chosen. The
	 * table is kept so it can be refreshed and reselected after OK.
	 */
	public EditServiceValuesAction(JXTable table) {
		super();

		putValue(SMALL_ICON, UISupport.createImageIcon("/editServiceEndpoint.gif"));
		putValue(SHORT_DESCRIPTION, "Edit service values");

		setEnabled(false);
		this.table = table;

	}

	public void actionPerformed(ActionEvent e) {
		// A fresh dialog is built on every invocation, so it always reflects the service most
		// recently set. That service must be non-null by then, because the content builder
		// dereferences it.
		buildDialog();

		dialog.setVisible(true);
	}

	public void setSelectedService(Service service, int row) {
		this.service = service;
		this.selectedRow = row;
	}

	public void buildDialog() {
		dialog = new SimpleDialog("Environment Endpoint Data", "Configure Environment Endpoint Data", null, true) {

			protected Component buildContent() {
				// The WSS container supplies the outgoing and incoming configuration names offered
				// in the two combos. The cast requires the environment's project to be a
				// WsdlProject.
				DefaultWssContainer wssContainer = ((WsdlProject) service.getEnvironment().getProject()).getWssContainer();

				form = new SimpleForm();

				form.addSpace(10);

				nameField = form.appendTextField("Name", "Name");
				// The name is shown read-only and is never written back in handleOk.
				nameField.setEnabled(false);

				endpointField = form.appendTextField("Endpoint", "Endpoint");

				usernameField = form.appendTextField("Username", "Username");
				passwordField = form.appendPasswordField("Password", "Password");
				domainField = form.appendTextField("Domain", "Domain");

				// Only SOAP services get the WSS controls. The fill block below and handleOk test
				// the same condition, so for other types these fields are neither filled nor read.
				if (service.getType().equals(ServiceConfig.Type.SOAP)) {
					wssTypeCombo = form.appendComboBox("WSS-Type", new String[] { "None", "PasswordText",
							"PasswordDigest" }, "WSS-Type");
					wssTimeToLiveField = form.appendTextField("WSS-Time To Live", "WSS-Time To Live");
					outgoingWssCombo = form.appendComboBox("Outgoing WSS", wssContainer.getOutgoingWssNames(),
							"Outgoing WSS");
					incomingWssCombo = form.appendComboBox("Incoming WSS", wssContainer.getIncomingWssNames(),
							"Incoming WSS");
				}

				proxyHostField = form.appendTextField("Proxy Host", "Proxy Host");
				proxyPortField = form.appendTextField("Proxy Port", "Proxy Port");
				proxyUsernameField = form.appendTextField("Proxy Username", "Proxy Username");
				proxyPasswordField = form.appendPasswordField("Proxy Password", "Proxy Password");

				form.addSpace(10);

				nameField.setText(service.getName());
				EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
				endpointField.setText(endpoint.getConfig().getStringValue());

				usernameField.setText(endpoint.getConfig().getUsername());
				passwordField.setText(endpoint.getConfig().getPassword());
				domainField.setText(endpoint.getConfig().getDomain());

				if (service.getType().equals(ServiceConfig.Type.SOAP)) {
					wssTypeCombo.setSelectedItem(endpoint.getConfig().getWssType());
					wssTimeToLiveField.setText(endpoint.getConfig().getWssTimeToLive());
					outgoingWssCombo.setSelectedItem(endpoint.getConfig().getOutgoingWss());
					incomingWssCombo.setSelectedItem(endpoint.getConfig().getIncomingWss());
				}

				proxyHostField.setText(endpoint.getConfig().getProxyHost());
				proxyPortField.setText(endpoint.getConfig().getProxyPort());
				proxyUsernameField.setText(endpoint.getConfig().getProxyUsername());
				proxyPasswordField.setText(endpoint.getConfig().getProxyPassword());

				return form.getPanel();
			}

			protected boolean handleOk() {
				EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
				// Values are read back through the form by the labels used when appending the
				// fields, so renaming a label means changing both places.
				endpoint.getConfig().setStringValue(form.getComponentValue("Endpoint"));

				endpoint.getConfig().setUsername(form.getComponentValue("Username"));
				endpoint.getConfig().setPassword(form.getComponentValue("Password"));
				endpoint.getConfig().setDomain(form.getComponentValue("Domain"));

				if (service.getType().equals(ServiceConfig.Type.SOAP)) {
					endpoint.getConfig().setWssType(form.getComponentValue("WSS-Type"));
					endpoint.getConfig().setWssTimeToLive(form.getComponentValue("WSS-Time To Live"));
					endpoint.getConfig().setOutgoingWss(form.getComponentValue("Outgoing WSS"));
					endpoint.getConfig().setIncomingWss(form.getComponentValue("Incoming WSS"));
				}

				endpoint.getConfig().setProxyHost(form.getComponentValue("Proxy Host"));
				endpoint.getConfig().setProxyPort(form.getComponentValue("Proxy Port"));
				endpoint.getConfig().setProxyUsername(form.getComponentValue("Proxy Username"));
				endpoint.getConfig().setProxyPassword(form.getComponentValue("Proxy Password"));

				((AbstractTableModel) table.getModel()).fireTableDataChanged();
				// The full data-changed event above makes the JTable drop its selection, so the
				// edited row is selected again. The cast above requires the table's model to
				// extend AbstractTableModel.
				ListSelectionModel tableSelectionModel = table.getSelectionModel();
				tableSelectionModel.setSelectionInterval(selectedRow, selectedRow);
				return true;
			}
		};

		// The size is fixed at 650 by 650 pixels whether or not the WSS rows are present.
		dialog.setSize(new Dimension(650, 650));
	}
}
