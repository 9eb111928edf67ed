/*
 * Three concurrent maps are filled by the register methods and read by the getters; as a Guice
 * singleton, one instance per injector holds them for all callers.
 */
package com.eviware.loadui.impl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import com.google.inject.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The projects and test cases an agent got from its controllers, by the controller's project hash,
 * by the hash of the project as adapted here and by project id.
 */
@Singleton
public class LoadUIConversionService
{
	private final Map<String, WsdlProject> byHash = new ConcurrentHashMap<>();
	private final Map<String, WsdlProject> byId = new ConcurrentHashMap<>();
	private final Map<String, TestCaseConfig> testCases = new ConcurrentHashMap<>();

	public void registerProject(WsdlProject project, String wsdlProjectHash, String adaptedWsdlProjectHash, Workspace workspace)
	{
		// Both hashes map to the same project, so either one finds it; a hash registered again
		// then points to the newer project.
		byHash.put(wsdlProjectHash, project);
		byHash.put(adaptedWsdlProjectHash, project);
		// The id map keeps one project per id, the one registered last.
		byId.put(project.getId(), project);
	}

	public boolean isProjectHashRegistered(String wsdlProjectHash)
	{
		// Null is tested first because ConcurrentHashMap throws NullPointerException on a null
		// key, so a null hash reads as not registered.
		return wsdlProjectHash != null && byHash.containsKey(wsdlProjectHash);
	}

	public WsdlProject getWsdlProjectByHash(String wsdlProjectHash)
	{
		return wsdlProjectHash == null ? null : byHash.get(wsdlProjectHash);
	}

	public WsdlProject getWsdlProject(String projectId)
	{
		return projectId == null ? null : byId.get(projectId);
	}

	public void registerTestCase(String testCaseId, TestCaseConfig testCaseConfig)
	{
		testCases.put(testCaseId, testCaseConfig);
	}

	public TestCaseConfig getTestCase(String testCaseId)
	{
		return testCases.get(testCaseId);
	}
}
