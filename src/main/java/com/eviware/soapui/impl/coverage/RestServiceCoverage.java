/*
 * Tracks coverage for a REST service by keeping one RestResourceCoverage per resource, in the
 * service's resource order, and registering itself as an interface listener so resources added or
 * removed later gain or lose their coverage node. Construction walks every resource and, when
 * reset is true, then pushes the config down to each child through applyConfig. Add and remove
 * notifications are forwarded to projectCoverage.interfaceChanged when a project coverage was
 * given. release must be called to unregister the listener and release each child.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.ImageIcon;

public class RestServiceCoverage extends InterfaceCoverage<RestResourceCoverage> implements InterfaceListener
{
	private RestService restService;
	private CoverageConfig config;
	private LinkedHashMap<RestResource, RestResourceCoverage> resourceCoverages = new LinkedHashMap<RestResource, RestResourceCoverage>();
	private ProjectCoverage projectCoverage;

	public RestServiceCoverage( RestService restService, CoverageConfig config )
	{
		// No project coverage is given, so resource changes are not forwarded to a project, and
		// reset is true, so the config is applied at once.
		this(null, restService, true, config);
	}

	public RestServiceCoverage( ProjectCoverage projectCoverage, RestService restService,
										 boolean reset, CoverageConfig config )
	{
		super(restService, Type.RESTSERVICE);

		this.projectCoverage = projectCoverage;
		this.restService = restService;
		this.config = config;

		// The listener is registered before the children are built, so later resource changes
		// reach operationAdded and operationRemoved.
		restService.addInterfaceListener(this);
		// The double cast turns the returned list into a List<RestResource> with no compile-time
		// check; any element that is not a RestResource throws ClassCastException in this loop.
		for( RestResource resource : (List<RestResource>)(List)restService.getAllResources() )
		{
			addResourceCoverage(resource, reset);
		}

		if( reset )
		{
			applyConfig(config);
		}
	}

	@Override
	public void release()
	{
		restService.removeInterfaceListener(this);
		for( RestResourceCoverage resourceCoverage : resourceCoverages.values() )
		{
			resourceCoverage.release();
		}

		super.release();
	}

	private void addResourceCoverage( RestResource resource, boolean reset )
	{
		// The map gives lookup by resource, and add hands the child to the superclass;
		// operationRemoved undoes both, so the two stay in step.
		RestResourceCoverage resourceCoverage = new RestResourceCoverage(this, resource, reset, config);

		resourceCoverages.put(resource, resourceCoverage);
		add(resourceCoverage);
	}

	@Override
	final void applyConfig( CoverageConfig config )
	{
		for( RestResourceCoverage resourceCoverage : resourceCoverages.values() )
		{
			resourceCoverage.applyConfig(config);
		}
	}

	@Override
	final void resetCoverage()
	{
		for( RestResourceCoverage resourceCoverage : resourceCoverages.values() )
		{
			resourceCoverage.resetCoverage();
		}
	}

	@Override
	public RestService getModelItem()
	{
		return restService;
	}

	@Override
	public String getText()
	{
		return restService.getName();
	}

	@Override
	public ImageIcon getIcon()
	{
		return restService.getIcon();
	}

	@Override
	public Collection<RestResourceCoverage> getOperations()
	{
		return resourceCoverages.values();
	}

	@Override
	public RestResourceCoverage getOperationCoverage( Operation operation )
	{
		// The operation is used directly as the map key, so an operation that is not a registered
		// RestResource yields null.
		return resourceCoverages.get(operation);
	}

	@Override
	public int getChildCount()
	{
		// Count and index come from the live resource list rather than the map, so children follow
		// the model's current order.
		return restService.getAllResources().size();
	}

	@Override
	public Object getChildAt( int index )
	{
		return getOperationCoverage(restService.getAllResources().get(index));
	}

	public ProjectCoverage getProjectCoverage()
	{
		return projectCoverage;
	}

	public void operationAdded( Operation operation )
	{
		try
		{
			// New resources are built with reset false, so no config is applied to them here; a
			// failure is only printed, and the project is still notified.
			addResourceCoverage((RestResource)operation, false);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		if( projectCoverage != null )
			projectCoverage.interfaceChanged(restService);
	}

	public void operationRemoved( Operation operation )
	{
		RestResource restResource = (RestResource)operation;
		// Expects the resource to have an entry, created either in the constructor or in
		// operationAdded.
		RestResourceCoverage resourceCoverage = resourceCoverages.remove(restResource);
		remove(resourceCoverage);
		resourceCoverage.release();

		if( projectCoverage != null )
			projectCoverage.interfaceChanged(restService);
	}

	/**
	 * Updates and request changes do not alter the set of resources, so nothing is done for them.
	 */
	public void operationUpdated( Operation operation )
	{
	}

	public void requestAdded( Request request )
	{
	}

	public void requestRemoved( Request request )
	{
	}
}
