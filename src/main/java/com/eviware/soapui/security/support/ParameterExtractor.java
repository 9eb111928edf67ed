/*
 * Turns a test step's request properties into security scan parameters, either returned as a list
 * for the wizard or added as rows to a parameter table model. Both extract overloads follow the
 * same path. Properties not marked as request parts are skipped. An XML value with a schema type
 * is parsed into a tree whose qualifying nodes become parameters, each named after its node and
 * located by an XPath. Any other non-empty value becomes one parameter named after the property,
 * with an empty path. Within one XML property, new names are kept unique against names already
 * collected and against the step's property names, ignoring case.
 */
package com.eviware.soapui.security.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.actions.wizard.SecurityParameterTableWizard.WizardParameter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.xml.XmlObjectTreeModel;
import com.eviware.soapui.support.xml.XmlObjectTreeModel.XmlTreeNode;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParameterExtractor
{

	public static ArrayList<WizardParameter> extract(TestStep testStep)
	{
		Map<String, TestProperty> properties = testStep.getProperties();
		ArrayList<WizardParameter> res = new ArrayList<WizardParameter>();

		Iterator<String> iterator = properties.keySet().iterator();
		while(iterator.hasNext())
		{
			String propertyName = iterator.next();
			TestProperty testProperty = properties.get(propertyName);
			if(!testProperty.isRequestPart())
			{
				continue;
			}
			String value = properties.get(propertyName).getValue();
			// An XML value without a schema type, or one that fails to parse, yields no parameters
			// because createTreeModel returns null.
			if(XmlUtils.seemsToBeXml(value))
			{
				XmlObjectTreeModel tree = createTreeModel(testStep, propertyName);
				if(tree != null)
				{
					Map<String, String> params = new HashMap<String, String>();
					collectParameters(tree.getRootNode(), params, properties.keySet());
					Iterator<String> it = params.keySet().iterator();
					while(it.hasNext())
					{
						String name = it.next();
						// The order of XML-derived parameters follows HashMap iteration, so it is
						// not defined.
						res.add(new WizardParameter(name, propertyName, params.get(name)));
					}
				}

			}
			else if(StringUtils.hasContent(value))
			{
				res.add(new WizardParameter(propertyName, propertyName, ""));
			}

		}
		return res;
	}

	public static void extract(TestStep testStep, SecurityParametersTableModel model)
	{
		Map<String, TestProperty> properties = testStep.getProperties();

		Iterator<String> iterator = properties.keySet().iterator();
		while(iterator.hasNext())
		{
			String propertyName = iterator.next();
			TestProperty testProperty = properties.get(propertyName);
			if(!testProperty.isRequestPart())
			{
				continue;
			}
			String value = testProperty.getValue();
			if(XmlUtils.seemsToBeXml(value))
			{
				XmlObjectTreeModel tree = createTreeModel(testStep, propertyName);
				if(tree != null)
				{
					HashMap<String, String> params = new HashMap<String, String>();
					collectParameters(tree.getRootNode(), params, properties.keySet());
					addParameters(propertyName, params, model);
				}

			}
			else if(StringUtils.hasContent(value))
			{
				model.addParameter(propertyName, propertyName, "");
			}

		}
	}

	private static void addParameters(String propertyName, Map<String, String> paramMap,
			SecurityParametersTableModel model)
	{
		Iterator<String> iterator = paramMap.keySet().iterator();
		while(iterator.hasNext())
		{
			String name = iterator.next();
			model.addParameter(name, propertyName, paramMap.get(name));
		}

	}


	private static void collectParameters(XmlTreeNode node, Map<String, String> params, Set<String> keySet)
	{
		for(int c = 0; c < node.getChildCount(); c++)
		{
			XmlTreeNode childNode = node.getChild(c);
			// A child counts as a parameter when it is a leaf or has no attribute with text. A
			// node with a non-empty attribute is passed over, but its children are still visited
			// by the recursion below.
			boolean isPathParam = childNode.isLeaf() || !hasAttributeWithContent(childNode);
			if(isPathParam)
			{
				String name = childNode.getNodeName();
				// A namespace prefix is dropped, so ns:Amount becomes Amount.
				name = name.indexOf(":") == -1 ? name : name.substring(name.indexOf(":") + 1);
				String path = XmlUtils.createXPath(childNode.getDomNode());
				// Nodes whose text is empty are not recorded, though their children still are.
				if(StringUtils.hasContent(childNode.getNodeText()))
				{
					// names already taken, compared case-insensitively
					Set<String> usedNames = new HashSet<String>();
					usedNames.addAll(params.keySet());
					usedNames.addAll(keySet);
					Set<String> upperCaseNames = toUpperCaseSet(usedNames);
					// On a clash a counter starting at 1 is appended. For example, with ID already
					// used, id is checked as ID1, ID2 and so on until one is free, giving id1 if
					// ID1 is unused.
					if(upperCaseNames.contains(name.toUpperCase()))
					{
						int i = 1;
						while(upperCaseNames.contains(name.toUpperCase() + i))
							i++;
						name += i;
					}
					params.put(name, path);
				}
			}

			// Recursion goes into every child, so elements nested under a parameter node are
			// collected too.
			collectParameters(childNode, params, keySet);
		}

	}

	// true if the node has an attribute child with non-empty text
	private static boolean hasAttributeWithContent(XmlTreeNode node)
	{
		for(int c = 0; c < node.getChildCount(); c++)
		{
			XmlTreeNode child = node.getChild(c);
			// Node type 2 is the DOM attribute node type.
			if(child.getDomNode().getNodeType() == 2 && StringUtils.hasContent(child.getNodeText()))
			{
				return true;
			}
		}
		return false;
	}

	private static Set<String> toUpperCaseSet(Set<String> set)
	{
		Set<String> result = new HashSet<String>();
		for(String s : set)
		{
			result.add(s.toUpperCase());
		}
		return result;
	}


	private static XmlObjectTreeModel createTreeModel(TestStep testStep, String paramName)
	{
		try
		{

			TestProperty propertyPlan = testStep.getProperty(paramName);
			// Without a schema type there is no type system for the tree, so the property yields
			// nothing.
			if(propertyPlan.getSchemaType() == null)
			{
				return null;
			}
			return new XmlObjectTreeModel(propertyPlan.getSchemaType().getTypeSystem(), XmlUtils
					.createXmlObject(propertyPlan.getValue()));
		}
		catch(Exception e)
		{
			// Parse or model errors are logged and returned as null, so extraction skips the
			// property instead of failing.
			SoapUI.logError(e);
			return null;
		}
	}
}
