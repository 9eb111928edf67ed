/*
 * Builds the three buttons of the "Add API" menu. Each gets a label, an icon resource and the
 * action that TestStepButtonFactory.registryAction gives for its id and the project, and a new
 * button is made on every call.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import javax.swing.JButton;

/**
 * The buttons of a project's "Add API" flyout menu.
 */
public class AddApiButtonFactory
{
	public static JButton createImportApiButton(WsdlProject project)
	{
		return TestStepButtonFactory.createButton("Import API Definition", "/import.png",
				TestStepButtonFactory.registryAction("ImportApiAction", project));
	}

	public static JButton createCreateApiDefinitionButton(WsdlProject project)
	{
		return TestStepButtonFactory.createButton("Create API Definition", "/api.png",
				TestStepButtonFactory.registryAction("CreateApiDefinitionAction", project));
	}

	public static JButton createDiscoverApiButton(WsdlProject project)
	{
		return TestStepButtonFactory.createButton("Discover API", "/discover.png",
				TestStepButtonFactory.registryAction("DiscoverRestApisProAction", project));
	}
}
