/*
 * Abstract base for virtual service mock operations stored in a CustomOperationConfig. The
 * constructor first fills in missing config parts (operation properties, dispatch style, dispatch
 * config) and only then builds the dispatcher from the stored style. Subclasses supply
 * buildCustomResponse, which wraps each response config; addNewMockResponse and addResponsesFrom
 * both add the config entry first and then pass it to that method. Operation property calls go to
 * virtPropertyHolder, which initProperties creates over the config's properties element.
 * updateFrom copies responses and settings from another config and then rebuilds the dispatcher
 * and properties.
 */
package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;

public abstract class CustomMockOperation<Request extends GenericMockRequest, Response extends CustomMockResponse> extends AbstractMockOperation<CustomOperationConfig, Request, Response> {

	/**
	 * Wraps the config's operationProperties element; each call to initProperties replaces it with
	 * a new holder.
	 */
	protected XmlBeansPropertiesTestPropertyHolder virtPropertyHolder;

	public CustomMockOperation(CustomOperationConfig config, GenericMockService mockService, String dispatchPath) {
		super(config, mockService, dispatchPath);

		// The properties element has to exist before initProperties wraps it.
		if (!config.isSetOperationProperties()) {
			getConfig().addNewOperationProperties();
		}
		initProperties();

		// The last line reads the dispatch style to build the dispatcher, so a default style is
		// stored first when the config has none.
		if (!config.isSetDispatchStyle()) {
			config.setDispatchStyle(getDefaultDispatcher());
		}

		if (!(getConfig()).isSetDispatchConfig()) {
			getConfig().addNewDispatchConfig();
		}

		setDispatcher(MockOperationDispatchRegistry.buildDispatcher(getConfig().getDispatchStyle().toString(), this));
	}

	protected void initProperties() {
		virtPropertyHolder = new XmlBeansPropertiesTestPropertyHolder(this, getConfig().getOperationProperties());
		virtPropertyHolder.setPropertiesLabel("Operation Properties");
	}

	/**
	 * Receives a config entry already added to this operation's config and returns the response
	 * object that will be registered for it.
	 */
	protected abstract Response buildCustomResponse(CustomResponseConfig mockResponseConfig);

	@Override
	public void removeResponseFromConfig(int index) {
		getConfig().removeCustomResponse(index);
	}

	@Override
	public String getDefaultAssertableContent() {
		throw new UnsupportedOperationException(
				"defaultAssertableContent is not supported by default for custom virtual service operations");
	}

	@Override
	public Interface getInterface() {
		throw new UnsupportedOperationException(
				"getInterface is not supported by default for custom virtual service operations");
	}

    @Override
    public Response addNewMockResponse(String name) {
		// Order matters: the config entry is created and named, then wrapped by the subclass, then
		// registered, and only then are mock service listeners told about it.
		CustomResponseConfig mockResponseConfig = getConfig().addNewCustomResponse();
        mockResponseConfig.setName(name);

		Response mockResponse = buildCustomResponse(mockResponseConfig);

        addMockResponse(mockResponse);
		getMockService().fireMockResponseAdded(mockResponse);
		return mockResponse;
	}


	@Override
	public Operation getOperation() {
		throw new UnsupportedOperationException(
				"getOperation is not supported by default for custom virtual service operations");
	}

    @Override
    public MockResult<Request, Response> getLastMockResult() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

	@Override
	public String getScriptHelpUrl() {
		return "/servicev/configure/dispatch/script.html";
	}

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        /* Default functionality - no implementation needed. */
    }

    @Override
    public String getAssertablePath() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
	public TestProperty addOperationProperty(String name) {
		return virtPropertyHolder.addProperty(name);
	}

	@Override
	public void addOperationPropertyListener(TestPropertyListener listener) {
		virtPropertyHolder.addTestPropertyListener(listener);
	}

	@Override
	public TestProperty getOperationProperty(String name) {
		// Unlike most property methods, this one and getOperationPropertyValue return null while
		// no holder exists instead of dereferencing it.
		return virtPropertyHolder == null ? null : virtPropertyHolder.getProperty(name);
	}

	@Override
	public String[] getOperationPropertyNames() {
		return virtPropertyHolder.getPropertyNames();
	}

	@Override
	public List<TestProperty> getOperationPropertyList() {
		return virtPropertyHolder.getPropertyList();
	}

	@Override
	public String getOperationPropertyValue(String name) {
		return virtPropertyHolder == null ? null : virtPropertyHolder.getPropertyValue(name);
	}

	@Override
	public TestProperty removeOperationProperty(String name) {
		return virtPropertyHolder.removeProperty(name);
	}

	@Override
	public void removeOperationPropertyListener(TestPropertyListener listener) {
		virtPropertyHolder.removeTestPropertyListener(listener);
	}

	@Override
	public void setOperationPropertyValue(String name, String value) {
		virtPropertyHolder.setPropertyValue(name, value);
	}

	@Override
	public boolean renameOperationProperty(String name, String newName) {
		// Reports success only when renameProperty returns a non-null result.
		if (PropertyExpansionUtils.renameProperty(virtPropertyHolder.getProperty(name), newName, this) != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Map<String, TestProperty> getOperationProperties() {
		return virtPropertyHolder.getProperties();
	}

	@Override
	public boolean hasOperationProperty(String name) {
		return virtPropertyHolder.hasProperty(name);
	}

	@Override
	public TestProperty getOperationPropertyAt(int ix) {
		return virtPropertyHolder.getPropertyAt(ix);
	}

	@Override
	public int getOperationPropertyCount() {
		return virtPropertyHolder.getPropertyCount();
	}

	@Override
	public void moveOperationProperty(String propertyName, int offset) {
		virtPropertyHolder.moveProperty(propertyName, offset);
	}

	protected void updateFrom(CustomOperationConfig updateFromConfig) {
		// Responses are copied first so that the default response check below sees the new list.
		addResponsesFrom(updateFromConfig);

		if( updateFromConfig.isSetDispatchStyle() ) {
			getConfig().setDispatchStyle(updateFromConfig.getDispatchStyle());
		}else {
			getConfig().setDispatchStyle(getDefaultDispatcher());
		}

		// make sure that we have a default response set
		if( !updateFromConfig.isSetDefaultResponse() || getMockResponseByName(getDefaultResponse()) == null ) {
			if( getMockResponseCount() > 0 ) {
                setDefaultResponse(getMockResponseAt(0).getName());
			}
		}

		if( !getConfig().isSetDispatchConfig()) {
			getConfig().addNewDispatchConfig();
		}

		// A source with no route script still leaves this config with a new, empty one.
		if( updateFromConfig.getRouteScript() == null ) {
			getConfig().addNewRouteScript();
		}else {
			getConfig().setRouteScript(updateFromConfig.getRouteScript());
		}

		// The dispatcher and property holder are rebuilt last so that they pick up the updated
		// dispatch style and config.
		initializeDispatcher();
		initProperties();
	}

	protected void addResponsesFrom(CustomOperationConfig opConfig) {

		// Existing response configs are cleared by setting an empty array; each source entry is
		// then copied into a newly added entry.
		getConfig().setCustomResponseArray(new CustomResponseConfig[0]);
		for( CustomResponseConfig customMockResponseConfig : opConfig.getCustomResponseList()) {
			CustomResponseConfig mockResponseConfig = getConfig().addNewCustomResponse();
			mockResponseConfig.set(customMockResponseConfig.copy());

			CustomMockResponse response = buildCustomResponse( mockResponseConfig );
			// New ids are assigned so the copies do not keep the ids of the source responses.
			ModelSupport.createNewIds(response);
			addMockResponse((Response)response);
		}

	}
}
