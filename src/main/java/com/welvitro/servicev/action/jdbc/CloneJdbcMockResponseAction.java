/*
 * Adds a Clone action for a JDBC virt response. It asks for a name, creates a new response on the
 * same operation, gives it a copy of the source's config, and records the addition in analytics.
 */
package com.welvitro.servicev.action.jdbc;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;

@ActionConfiguration( targetType =  JdbcMockResponse.class)
public class CloneJdbcMockResponseAction extends AbstractSoapUIAction<JdbcMockResponse> {

	public CloneJdbcMockResponseAction() {
		super("Clone", "Clones this VirtResponse");
	}

	public void perform(JdbcMockResponse target, Object param) {
		// The suggested name is derived from the source's name by generateNameForCopyObject.
		// Cancelling the prompt gives null, which ends the action with nothing created.
		String name = UISupport.prompt("Specify name of cloned VirtResponse", getName(), SoapUITools
				.generateNameForCopyObject(target.getName()));
		if (name == null)
			return;

		JdbcMockResponse clonedResponse = cloneResponse(target, name);

		Analytics.trackAction(ReadyApiActions.ADD_VIRT_RESPONSE, clonedResponse.getMockOperation().getMockService()
				.getCompleteAnalyticsStrings());
	}

	private JdbcMockResponse cloneResponse(JdbcMockResponse target, String name) {
		JdbcMockResponse clonedResponse = ((JdbcMockOperation) target.getMockOperation()).addNewMockResponse(name);
		// The clone starts empty on the source's operation and then takes a copy of the source's
		// config rather than the source's own config object.
		CustomResponseConfig config = (CustomResponseConfig) target.getConfig().copy();

		clonedResponse.updateConfig(config);
		// The name is set after updateConfig, so the name entered in the prompt wins over any name
		// held in the copied config.
		clonedResponse.setName(name);
		return clonedResponse;
	}

}
