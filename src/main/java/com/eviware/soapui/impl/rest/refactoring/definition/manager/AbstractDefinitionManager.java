/*
 * Base for managers that refactor a REST service definition: subclasses import, export and update,
 * while the base builds the refactoring data tree and opens the refactoring wizard. initialize
 * stores the service and URI; init walks the service model reflectively through child-list
 * getters, wrapping resources, methods and requests as refactoring data under the given parent.
 * showRefactoringDialog first, when createDefaultRequests is true, walks newService the same way
 * and gives methods that have no requests default ones, then shows the wizard with service,
 * newService and params. The params map starts with both options true and can be changed through
 * addParam.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestRefactoringWizard;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.exception.ReadyApiException;
import com.welvitro.ready.ui.WizardDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractDefinitionManager {

	/**
	 * Created per instance with the runtime subclass as its logger name.
	 */
	Logger logger = LogManager.getLogger(this.getClass());

	protected AbstractRestService service;
	/**
	 * No code in this class assigns newService, yet showRefactoringDialog passes it to
	 * addDefaultRequests and to the wizard.
	 */
	protected RestRefactoringData newService;
	protected String uri;

	public enum Param {
		createDefaultRequests, createBackupCopy
	}
	
	protected AbstractDefinitionManager() {
		
	}
	
	/**
	 * Only stores its arguments and returns true in every case.
	 */
	public boolean initialize(AbstractRestService service, String uri) {
		
		this.service = service;
		this.uri = uri;
		
		return true;
	}
	
	/**
	 * Drops the references to the service and URI when the object is finalized.
	 */
	@Override
	public void finalize() {
		service = null;
		uri = null;
	}

	/**
	 * The instance initializer presets both options to true; being a ConcurrentHashMap, it throws
	 * NullPointerException if addParam is given a null value.
	 */
	protected Map<Param, Object> params = new ConcurrentHashMap<Param, Object>() {
		{
			put(Param.createDefaultRequests, true);
			put(Param.createBackupCopy, true);
		}
	};

	private static final String DEFAULT_REQUEST_NAME = "Request";
	private static final String DEFAULT_MEDIA_TYPE = "application/json";

	/**
	 * Recurses through every child reached by the child-list getters; a method whose request list
	 * is empty gets one request per REQUEST representation, e.g. two REQUEST and one RESPONSE
	 * representation give "Request 1" and "Request 2". If the list is still empty, a single
	 * "Request 1" is added using the interface's media type, or application/json when that has no
	 * content. Any failure is logged and wrapped in ReadyApiException, and each recursion level
	 * wraps it again.
	 */
	private void addDefaultRequests(Object parent) throws ReadyApiException {

		try {
			for (Method m : parent.getClass().getMethods()) {
				if (isChildListGetter(m)) {
					// Passing null as the argument array invokes the getter with no arguments.
					for (Object child : (List<?>) m.invoke(parent, null)) {
						// An exact class check, so subclasses of RestRefactoringMethod are not
						// given default requests.
						if (child.getClass().equals(RestRefactoringMethod.class)) {
							RestRefactoringMethod refactorMethod = (RestRefactoringMethod) child;
							List<RestRefactoringRequest> list = refactorMethod.getRequestList();
							if (list != null && list.size() == 0) {
								int index = 0;
								List<RestRefactoringRepresentationElement> representations = refactorMethod
										.getRepresentations();
								if (representations != null && representations.size() > 0) {
									for (RestRefactoringRepresentationElement representation : representations) {
										if (representation.getType() == RestRepresentation.Type.REQUEST) {
											index++;
											RestRefactoringRequest request = new RestRefactoringRequest(
													"Request " + index);
											request.setDescription(refactorMethod.getDescription());
											request.setMediaType(representation.getMediaType());
											request.setRequestContent(representation.getSampleContent());
											refactorMethod.add(request);
										}
									}
								}
								if (list.size() == 0) {
									RestRefactoringRequest request = new RestRefactoringRequest("Request 1");
									String mediaType = refactorMethod.getInterface().getMediaType();
									request.setMediaType(StringUtils.hasContent(mediaType) ? mediaType : DEFAULT_MEDIA_TYPE);
									refactorMethod.add(request);
								}
							}
						}
						addDefaultRequests(child);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ReadyApiException(e);
		}

	}

	public Object addParam(Param paramName, Object param) {
		return params.put(paramName, param);
	}

	/* methods that should be implemented */

	public abstract void updateDefinition() throws ReadyApiException;

	public abstract void importDefinition() throws ReadyApiException;

	public abstract void exportDefinition() throws ReadyApiException;

	public boolean showRefactoringDialog() throws ReadyApiException {
		// The value is unboxed to boolean, so whatever addParam stores under this key must be a
		// Boolean.
		if ((boolean) params.get(Param.createDefaultRequests)) {
			addDefaultRequests(newService);
		}
		RestRefactoringWizard refactoringWizard = new RestRefactoringWizard(service, newService, params);
		WizardDialog dialog = refactoringWizard.getWizardDialog();
		dialog.setResizable(false);
		UISupport.showDialog(dialog);
		// Returns true whatever the user does in the dialog.
		return true;
	}

	/* helpers */

	/**
	 * Initializes Refactoring data structure from RestService data model
	 */
	protected void init(Object parent, RestRefactoringData parentRefactoredData) throws Exception {
		try {
			// The recursion stops here; children of classes other than RestResource, RestMethod or
			// RestRequest leave data null, which is still passed to add, and their descendants are
			// not visited.
			if (parentRefactoredData == null) {
				return;
			}
			for (Method m : parent.getClass().getMethods()) {
				if (isChildListGetter(m)) {
					for (Object child : (List<?>) m.invoke(parent, null)) {
						RestRefactoringData data = null;
						Class<?> _class = child.getClass();
						if (_class.equals(RestResource.class)) {
							data = new RestRefactoringResource((RestResource) child);
							// Only resources directly under a service get that service as their
							// interface; nested resources do not.
							if (parentRefactoredData instanceof RestRefactoringService) {
								((RestRefactoringResource) data).setInterface((RestRefactoringService) parentRefactoredData);
							}
						}
						if (_class.equals(RestMethod.class)) {
							data = new RestRefactoringMethod((RestMethod) child);
						}
						if (_class.equals(RestRequest.class)) {
							data = new RestRefactoringRequest((RestRequest) child);
						}
						parentRefactoredData.add(data);
						init(child, data);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
			// Every recursion level wraps the exception again, so a deep failure arrives as nested
			// Exceptions.
			throw new Exception(e);
		}
	}

	/**
	 * Matches only by name, and getMethods also lists inherited public methods, so any public
	 * method with one of these names is treated as returning a List of children.
	 */
	private boolean isChildListGetter(Method m) {
		final String methodName = m.getName();
		if (methodName.equals("getChildResourceList") || methodName.equals("getOperationList")
				|| methodName.equals("getRestMethodList")) {
			return true;
		}
		return false;
	}

}
