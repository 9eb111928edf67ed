/*
 * Accepts discovered requests only while recording is on, validates them, stores them and tells
 * each registered listener about each one. recordingDone switches recording off and notifies the
 * listeners. The stored requests are later turned into services through ProRestServiceBuilder,
 * either all at once by generateServices or by ServicesCreatorWorker, which imports only the
 * requests selected in a map, reports progress, honours cancellation and can add one test step per
 * imported request.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

// Collects discovered requests and turns them into REST services
public class ModelBuilder {
	private static final Logger log = Logger.getLogger(ModelBuilder.class);
	/**
	 * Each single call on this synchronized wrapper is atomic; getDiscoveredRequests hands out
	 * this same list rather than a copy.
	 */
	private List<DiscoveredRequest> discoveredRequests = Collections.synchronizedList(new ArrayList());
	private ProRestServiceBuilder serviceBuilder;
	private List<DiscoveredRequestListener> listeners = new ArrayList<DiscoveredRequestListener>();
	/**
	 * Volatile, so a change made by setRecording on one thread is seen by the thread calling
	 * addRequest.
	 */
	private volatile boolean recording;

	public ModelBuilder() {
		this(new ProRestServiceBuilder());
	}

	private ModelBuilder(ProRestServiceBuilder serviceBuilder) {
		this.serviceBuilder = serviceBuilder;
	}

	public void addRequest(DiscoveredRequest request) {
		// Requests arriving while not recording are dropped silently, before any validation.
		if (!recording) {
			return;
		}
		if (request.getUrl() == null) {
			throw new IllegalArgumentException("URL is null");
		}
		if (request.getRequestMethod() == null) {
			throw new IllegalArgumentException("Request Method is null");
		}

		// Stored before listeners are told, so a listener reading getNumberOfDiscoveredRequests
		// already counts this request.
		discoveredRequests.add(request);
		notifyRequestDiscovered(request);
	}

	private void notifyRequestDiscovered(DiscoveredRequest request) {
		for (DiscoveredRequestListener listener : listeners) {
			listener.requestDiscovered(request, this);
		}
	}


	public void generateServices(WsdlProject project) {
		for (DiscoveredRequest discoveredRequest : discoveredRequests) {
			try {
				serviceBuilder.createRestServiceHeadless(project, discoveredRequest);
			} catch (MalformedURLException e) {
				// The first malformed URL ends the loop; services already created for earlier
				// requests stay in the project.
				throw new DiscoveryException(e);
			}
		}
	}

	public void clear() {
		discoveredRequests.clear();
		// Listeners receive a null request after a clear, so requestDiscovered must accept null.
		notifyRequestDiscovered(null);
	}

	public int getNumberOfDiscoveredRequests() {
		return discoveredRequests.size();
	}

	public void addDiscoveredRequestListener(DiscoveredRequestListener listener) {
		this.listeners.add(listener);
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void recordingDone() {
		setRecording(false);
		for (DiscoveredRequestListener listener : listeners) {
			listener.recordingDone(this);
		}
	}

	public List<DiscoveredRequest> getDiscoveredRequests(){
		return discoveredRequests;
	}

	class ServicesCreatorWorker implements Worker{
		private volatile boolean cancelled = false;
		private WsdlProject project;
		private Map<DiscoveredRequest, Object> requestMap;
		private WsdlTestCase targetTestCase;

		public ServicesCreatorWorker(WsdlProject project, Map<DiscoveredRequest, Object> requestMap) {
			this.project = project;
			this.requestMap = requestMap;
		}

		@Override
		public Object construct(XProgressMonitor monitor) {
			// Counts only requests that imported successfully.
			int progress = 0;
			for (DiscoveredRequest request : discoveredRequests) {
				// A request is selected by its presence as a key; the map's values are never read
				// here.
				if(requestMap.containsKey(request)){
					// Cancellation is checked once per selected request, so an import already
					// running finishes first.
					if (cancelled) {
						return null;
					}
					try {
						RestRequest importedRequest = serviceBuilder.createRestServiceHeadless(project, request);

						if(importedRequest != null && targetTestCase != null){
							String stepName = importedRequest.getRestMethod().getName()
								+ " - " + importedRequest.getName();
							// append a counter to prevent name clash
							String baseStepName = stepName;
							// For example, if "GET - Req" is taken, the next names tried are "GET
							// - Req 1", then "GET - Req 2", until no step has that name.
							int clashPrevention = 1;
							while(targetTestCase.getTestStepByName(stepName.trim()) != null ){
								stepName = baseStepName + " " + clashPrevention++;
							}
							targetTestCase.insertTestStep(RestRequestStepFactory.createConfig(importedRequest, stepName), -1);
						}

						// A failed import skips this increment and is only logged below, and the
						// loop continues with the next request.
						monitor.setProgress(++progress, null);
					} catch (Exception ex) {
						log.error("Error importing discovered request", ex);
					}
				}
			}

			return null;
		}

		@Override
		public void finished() {
		}

		@Override
		public boolean onCancel() {
			// Sets the flag that construct checks before each selected request.
			cancelled = true;
			return true;
		}

		final boolean isCancelled() {
			return cancelled;
		}

		/**
		 * Must be set before construct runs for test steps to be added; while it is null, requests
		 * are only imported.
		 */
		public void setTargetTestCase(WsdlTestCase targetTestCase) {
			this.targetTestCase = targetTestCase;
		}
	}

	public ServicesCreatorWorker generateServicesCreatorWorker(WsdlProject project, Map<DiscoveredRequest, Object> requestMap){
		return new ServicesCreatorWorker(project, requestMap);
	}

}
