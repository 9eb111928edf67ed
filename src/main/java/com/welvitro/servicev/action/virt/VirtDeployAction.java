/*
 * Deploy action for mock services whose enabled flag follows the ServiceV license. The flag is set
 * at construction and refreshed on every license-updated or license-lost message. When performed
 * on an SvpMockService, it takes that service's local virt item from the factory and the service's
 * project, and posts a RequestDeployVirtsMessage on the event bus for another component to handle.
 * Other mock service types produce no message.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.servicev.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.event.RequestDeployVirtsMessage;

import java.util.ArrayList;
import java.util.List;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
@ActionConfiguration( targetType=AbstractMockService.class, actionGroup = "")
public class VirtDeployAction extends AbstractSoapUIAction<MockService> {

	/**
	 * Public identifier for this action, exposed for code that refers to it by ID.
	 */
	public static final String SOAPUI_ACTION_ID = "VirtDeployAction";
	private final SoapUIVirtFactory virtFactory;
	private final ReadyApiEventBus eventBus;
	private final LicenseManagerService licenseService;

	@Inject
	public VirtDeployAction(final SoapUIVirtFactory virtFactory, final ReadyApiEventBus eventBus,
			@Named("ServiceV") LicenseManagerService licenseService) {
		super("Deploy", "Deploy Virt to selected VirtServer");
		this.virtFactory = virtFactory;
		this.licenseService = licenseService;
		this.eventBus = eventBus;
		// The initial state comes from the license check, so an unlicensed install shows the
		// action disabled from the start.
		super.setEnabled(this.licenseService.isLicenseValid());
	}

	@Handler
	public void handleLicenseUpdated(final LicenseUpdatedMessage licenseUpdatedMessage) {
		setEnabled(licenseService.isLicenseValid());
	}

	@Handler
	public void handleLicenseExpired(final LicenseLostMessage licenseLostMessage) {
		// The flag is re-read from the service rather than set to false, so the result depends on
		// what isLicenseValid reports at that moment.
		setEnabled(licenseService.isLicenseValid());
	}

	@Override
	public void perform(MockService target, Object o) {
		List virtItems = new ArrayList<>();
		WsdlProject project = null;
		// Only SvpMockService targets are deployable. For any other MockService the list stays
		// empty and no message is posted.
		if (target instanceof SvpMockService) {
			virtItems.add(virtFactory.getLocalVirtItem((SvpMockService) target));
			if (project == null) {
				project = target.getProject();
			}
		}

		// The emptiness check keeps a request with no virts off the bus.
		if (!virtItems.isEmpty()) {
			eventBus.post(new RequestDeployVirtsMessage(virtItems, project));
		}
	}
}
