/*
 * Builds the design-kit text buttons of flyout menus. Each public method pairs a label and a
 * themed icon path with the work done on a click: a prompt that adds a REST resource, child
 * resource or method, a dialog for a new request test step, or, through registryAction, an action
 * looked up by id in SoapUI's action registry. The two createButton overloads are package-visible
 * and are also used by WorkspaceButtonFactory.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.dialogs.AddRestRequestTestStepDialog;
import com.welvitro.soapui.ui.dialogs.AddSoapRequestTestStepDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * The buttons of the flyout menus of APIs, resources, test suites and functional items.
 */
public class TestStepButtonFactory
{
	/**
	 * Wraps the Runnable in an AbstractAction whose NAME is the text, so the other overload can
	 * read the label back from the action.
	 */
	static JButton createButton(String text, String icon, Runnable work)
	{
		return createButton(icon, new AbstractAction(text)
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				work.run();
			}
		});
	}

	static JButton createButton(String icon, Action action)
	{
		// The label shown is whatever the action's NAME value holds.
		SBButtonBuilder builder = SBButtonBuilder.createTextButton((String)action.getValue(Action.NAME)).setAction(action);
		// A null icon path leaves the button without an icon.
		if (icon != null)
		{
			builder.setIcon(ImagePath.themed(icon));
		}
		return builder.build();
	}

	/**
	 * Runs the registered action of the given id on the target; tells the user when no such action
	 * is registered.
	 */
	static <T extends ModelItem> Runnable registryAction(String actionId, T target)
	{
		return () -> {
			// The registry is consulted on each click rather than when the button is built, so an
			// action registered later is still found; a missing registry is handled like a missing
			// action.
			SoapUIAction<T> action = SoapUI.getActionRegistry() == null ? null : SoapUI.getActionRegistry().getAction(actionId);
			if (action == null)
			{
				UISupport.showErrorMessage("This action is not available");
			}
			else
			{
				action.perform(target, null);
			}
		};
	}

	public static JButton createResourceButton(AbstractRestService service)
	{
		return createButton("Add Resource", "/rest_resource.png", () -> {
			// The prompt suggests "/"; cancelling returns null and adds nothing, and the typed
			// text is passed as both arguments of addNewResource.
			String path = UISupport.prompt("Path of the new resource", "Add Resource", "/");
			if (path != null)
			{
				service.addNewResource(path, path);
			}
		});
	}

	public static JButton createRestResourceButton(RestResource restResource)
	{
		return createButton("Add Child Resource", "/rest_resource.png", () -> {
			// Same flow for a child resource, except that the prompt starts empty.
			String path = UISupport.prompt("Path of the new child resource", "Add Child Resource", "");
			if (path != null)
			{
				restResource.addNewChildResource(path, path);
			}
		});
	}

	public static JButton createRestResourceMethodButton(RestResource restResource)
	{
		return createButton("Add Method", "/rest_method.png", () -> {
			// The prompt suggests "Method 1"; the name is passed on without any check here.
			String name = UISupport.prompt("Name of the new method", "Add Method", "Method 1");
			if (name != null)
			{
				restResource.addNewMethod(name);
			}
		});
	}

	public static JButton createGenerateTestSuiteRestButton(AbstractRestService service)
	{
		// The generate buttons differ only in the registry id and in the target handed to the
		// action.
		return createButton("Generate Test Suite", "/test_suite.png", registryAction("GenerateRestTestSuiteAction", service));
	}

	public static JButton createGenerateVirtualServiceRestButton(AbstractRestService service)
	{
		return createButton("Generate Virtual Service", "/virt.png", registryAction("GenerateRestMockServiceAction", service));
	}

	public static JButton createGenerateTestSuiteSoapButton(WsdlInterface wsdlInterface)
	{
		return createButton("Generate Test Suite", "/test_suite.png", registryAction("GenerateWsdlTestSuiteAction", wsdlInterface));
	}

	public static JButton createGenerateVirtualServiceSoapButton(WsdlInterface wsdlInterface)
	{
		return createButton("Generate Virtual Service", "/virt.png", registryAction("GenerateMockServiceAction", wsdlInterface));
	}

	/**
	 * Uses the caller's action as is, so its NAME becomes the button label.
	 */
	public static JButton createAddTestSuiteButton(Action addTestSuiteAction)
	{
		return createButton("/test_suite.png", addTestSuiteAction);
	}

	public static JButton createRestTestStepButton(ModelItem modelItem)
	{
		// A new dialog is created on each click.
		return createButton("REST Request", "/rest_request.png",
				() -> UISupport.showDialog(new AddRestRequestTestStepDialog(modelItem)));
	}

	public static JButton createSoapTestStepButton(ModelItem modelItem)
	{
		return createButton("SOAP Request", "/soap_request.png",
				() -> UISupport.showDialog(new AddSoapRequestTestStepDialog(modelItem)));
	}

	public static JButton createAddSecurityTestButton(Project project)
	{
		return createButton("Security Test", "/security_test.png", registryAction("AddNewSecurityTestAction", project));
	}

	public static JButton createAddLoadTestButton(Project project)
	{
		return createButton("Load Test", "/load_test.png", registryAction("AddNewLoadTestAction", project));
	}

	public static JButton createGraphQLQueryButton(GraphQLService service)
	{
		return createButton("GraphQL Query", "/graphql_query.png", registryAction("NewGraphQLQueryAction", service));
	}

	public static JButton createGraphQLMutationButton(GraphQLService service)
	{
		return createButton("GraphQL Mutation", "/graphql_mutation.png", registryAction("NewGraphQLMutationAction", service));
	}

	public static JButton createGenerateGraphQLTestSuiteButton(GraphQLService service)
	{
		return createButton("Generate Test Suite", "/test_suite.png", registryAction("GenerateGraphQLTestSuiteAction", service));
	}
}
