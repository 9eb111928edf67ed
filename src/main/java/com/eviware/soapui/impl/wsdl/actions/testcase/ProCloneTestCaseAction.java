/*
 * Clones or moves a test case into a chosen project and test suite through a form dialog, and can
 * create the target project or suite, import the interfaces its steps need and link the chosen
 * requirements to the copy. perform first collects the requirements linked to the source test
 * case, then attaches field listeners, resets the form, and shows it. On OK it resolves the target
 * project, then missing interfaces, then the suite, imports the test case and finally links the
 * selected requirements. The dialog persists across calls, while testCaseRequirementsIdents,
 * targetTestSuite and newTestCase hold per-call state that the listeners and later steps read.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.project.WsdlProjectRequirements;
import com.eviware.soapui.impl.wsdl.project.WsdlRequirement;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;
import com.eviware.x.form.XFormOptionsField;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProCloneTestCaseAction extends AbstractSoapUIAction<WsdlTestCasePro> {
	@AForm( description = "Specify target Project/TestSuite and name of cloned TestCase", name = "Clone TestCase", helpUrl = "http://www.help.example/Functional-Testing/testsuite-editor.html", icon = "/applications-system.png" )
	protected interface ProForm
	{
		@AField(name = "TestCase Name", description = "The name of the cloned TestCase", type = AField.AFieldType.STRING)
		public final static String NAME = "TestCase Name";

		@AField(name = "Target Project", description = "The target Project for the cloned TestCase", type = AField.AFieldType.ENUMERATION)
		public final static String PROJECT = "Target Project";

		@AField(name = "Target TestSuite", description = "The target TestSuite for the cloned TestCase", type = AField.AFieldType.ENUMERATION)
		public final static String TESTSUITE = "Target TestSuite";

		@AField(name = "Clone LoadTests", description = "Clone contained LoadTests", type = AField.AFieldType.BOOLEAN)
		public final static String CLONE_LOADTESTS = "Clone LoadTests";

		@AField(name = "Clone SecurityTests", description = "Clone contained SecurityTests", type = AField.AFieldType.BOOLEAN)
		public final static String CLONE_SECURITYTESTS = "Clone SecurityTests";

		@AField(name = "Move instead", description = "Moves the selected TestCase instead of copying", type = AField.AFieldType.BOOLEAN)
		public final static String MOVE = "Move instead";

		@AField(name = "Clone description", description = "Clones the description of selected TestCase", type = AField.AFieldType.BOOLEAN)
		public final static String CLONE_DESCRIPTION = "Clone description";

		@AField(name = "Description", description = "Description of new TestCase", type = AField.AFieldType.STRINGAREA)
		public final static String DESCRIPTION = "Description";

		@AField(name = "Clone requirements", description = "Clones requirements of selected TestCase", type = AField.AFieldType.BOOLEAN)
		public final static String CLONE_REQUIREMENTS = "Clone requirements";

		@AField(name = "Requirements", description = "TestCase requirements", type = AField.AFieldType.MULTILIST)
		public final static String REQUIREMENTS = "Requirements";

	}

	/**
	 * Added to the project and suite option lists; when lookup by the chosen name finds nothing,
	 * the user is prompted for a name and a new project or suite is created.
	 */
	protected static final String CREATE_NEW_OPTION = "<Create New>";

	protected XFormDialog dialog;
	protected WsdlTestSuite targetTestSuite = null;
	/**
	 * The copy made by the last successful perform, which also gets the chosen requirements.
	 */
	protected WsdlTestCase newTestCase;
	/**
	 * Labels of the requirements linked to the source test case, used to fill and preselect the
	 * Requirements list.
	 */
	protected StringList testCaseRequirementsIdents;

	public ProCloneTestCaseAction() {
		super("Clone TestCase", "Clones this TestCase");
	}

	/**
	 * For example, id 3 and name "Login" give "3: Login"; the same label fills the list and
	 * matches the selections afterwards, so the two must agree.
	 */
	private static String requirementLabel(WsdlRequirement req) {
		return req.getId() + ": " + req.getName();
	}

	@Override
	public void perform(final WsdlTestCasePro testCase, Object param) {
		WsdlProjectPro wsdlProjectPro = (WsdlProjectPro) testCase.getTestSuite().getProject();
		WsdlProjectRequirements wsdlProjectRequirements = wsdlProjectPro.getRequirements();
		testCaseRequirementsIdents = new StringList();
		List<WsdlRequirement> cloneReqList = new ArrayList<WsdlRequirement>();
		// Only requirements already linked to the source test case are offered, in the same order
		// in both the label list and cloneReqList.
		for (WsdlRequirement requirement : wsdlProjectRequirements.getRequirementsList()) {
			if (requirement.hasTestCase(testCase)) {
				testCaseRequirementsIdents.add(requirementLabel(requirement));
				cloneReqList.add(requirement);
			}
		}

		if (dialog == null) {
			dialog = ADialogBuilder.buildDialog(ProForm.class);
		}

		dialog.getFormField(ProForm.PROJECT).addFormFieldListener(new XFormFieldListener() {
			@Override
			public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
				// Choosing create-new for the project leaves create-new as the only suite option,
				// since the new project has no suites.
				if (newValue.equals(CREATE_NEW_OPTION)) {
					dialog.setOptions(ProForm.TESTSUITE, new String[] { CREATE_NEW_OPTION });
				} else {
					Project project = SoapUI.getWorkspace().getProjectByName(newValue);
					dialog.setOptions(ProForm.TESTSUITE,
							ModelSupport.getNames(project.getTestSuiteList(), new String[] { CREATE_NEW_OPTION }));
				}
			}
		});

		dialog.getFormField(ProForm.CLONE_DESCRIPTION).addFormFieldListener(new XFormFieldListener() {
			@Override
			public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
				// The description text box is editable only when the original description is not
				// being cloned.
				if (dialog.getBooleanValue(ProForm.CLONE_DESCRIPTION)) {
					dialog.getFormField(ProForm.DESCRIPTION).setEnabled(false);
				} else {
					dialog.getFormField(ProForm.DESCRIPTION).setEnabled(true);
				}
			}
		});

		dialog.getFormField(ProForm.CLONE_REQUIREMENTS).addFormFieldListener(new XFormFieldListener() {
			@Override
			public void valueChanged(XFormField sourceField, String newValue, String oldValue) {
				// Turning requirement cloning on lists every linked requirement and selects them
				// all; turning it off empties the list, so no requirement is linked afterwards.
				if (dialog.getBooleanValue(ProForm.CLONE_REQUIREMENTS)) {
					dialog.setOptions(ProForm.REQUIREMENTS, testCaseRequirementsIdents.toStringArray());
					((XFormOptionsField) dialog.getFormField(ProForm.REQUIREMENTS))
							.setSelectedOptions(testCaseRequirementsIdents.toStringArray());

				} else {
					dialog.setOptions(ProForm.REQUIREMENTS, new String[0]);
				}
			}
		});

		// reset old settings
		dialog.setBooleanValue(ProForm.MOVE, false);

		// The dialog is reused, so every flag and value is reset for this test case rather than
		// kept from the last call.
		dialog.setBooleanValue(ProForm.CLONE_DESCRIPTION, true);
		dialog.getFormField(ProForm.DESCRIPTION).setEnabled(false);
		dialog.setValue(ProForm.DESCRIPTION, testCase.getDescription());

		dialog.setBooleanValue(ProForm.CLONE_REQUIREMENTS, true);
		dialog.getFormField(ProForm.REQUIREMENTS).setEnabled(false);
		if (dialog.getBooleanValue(ProForm.CLONE_REQUIREMENTS)) {
			dialog.setOptions(ProForm.REQUIREMENTS, testCaseRequirementsIdents.toStringArray());
			((XFormOptionsField) dialog.getFormField(ProForm.REQUIREMENTS))
					.setSelectedOptions(testCaseRequirementsIdents.toStringArray());

		} else {
			dialog.setOptions(ProForm.REQUIREMENTS, new String[0]);
		}

		// For example, a test case named "Login" gets the default name "Copy of Login".
		dialog.setValue(ProForm.NAME, "Copy of " + testCase.getName());

		WsdlProject wsdlProject = testCase.getTestSuite().getProject();

		WorkspaceImpl workspace = wsdlProject.getWorkspace();
		dialog.setOptions(ProForm.PROJECT, ModelSupport.getNames(workspace.getOpenProjectList(), new String[] { CREATE_NEW_OPTION }));
		// The current project and suite are preselected, and the suite list is filled here
		// explicitly for the current project.
		dialog.setValue(ProForm.PROJECT, testCase.getTestSuite().getProject().getName());
		dialog.setOptions(ProForm.TESTSUITE,
				ModelSupport.getNames(testCase.getTestSuite().getProject().getTestSuiteList(), new String[] { CREATE_NEW_OPTION }));
		dialog.setValue(ProForm.TESTSUITE, testCase.getTestSuite().getName());

		// The load test option is checked and enabled only when the test case has load tests;
		// security tests below follow the same rule.
		boolean hasLoadTests = testCase.getLoadTestCount() > 0;
		dialog.setBooleanValue(ProForm.CLONE_LOADTESTS, hasLoadTests);
		dialog.getFormField(ProForm.CLONE_LOADTESTS).setEnabled(hasLoadTests);

		boolean hasSecurityTests = testCase.getSecurityTestCount() > 0;
		dialog.setBooleanValue(ProForm.CLONE_SECURITYTESTS, hasSecurityTests);
		dialog.getFormField(ProForm.CLONE_SECURITYTESTS).setEnabled(hasSecurityTests);

		if (dialog.show()) {
			String targetProjectName = dialog.getValue(ProForm.PROJECT);
			String targetTestSuiteName = dialog.getValue(ProForm.TESTSUITE);
			String targetTestCaseName = dialog.getValue(ProForm.NAME);

			wsdlProject = testCase.getTestSuite().getProject();
			Set<Interface> requiredInterfaces = new HashSet<Interface>();

			// Interfaces matter only when the target is a different project, so the interfaces
			// required by every step are collected only then.
			if (!targetProjectName.equals(wsdlProject.getName())) {
				for (int c = 0; c < testCase.getTestStepCount(); c++) {
					requiredInterfaces.addAll(testCase.getTestStepAt(c).getRequiredInterfaces());
				}

				wsdlProject = workspace.getProjectByName(targetProjectName);
				if (wsdlProject == null) {
					// A null result means the prompt was cancelled, and nothing is created.
					targetProjectName = UISupport.prompt("Enter name for new Project", "Clone TestCase", "");
					if (targetProjectName == null) {
						return;
					}

					try {
						// If creation fails the error is shown and wsdlProject stays null, which
						// ends the call below.
						wsdlProject = workspace.createProject(targetProjectName, null);
					} catch (SoapUIException e) {
						UISupport.showErrorMessage(e);
					}
					if (wsdlProject == null) {
						return;
					}
				}

				// Keeps only interfaces whose technical id the target lacks; for example, if A (id
				// 1) and B (id 2) are required and the target has id 1, only B remains. A target
				// with no interfaces skips this, so all required ones remain.
				if (requiredInterfaces.size() > 0 && wsdlProject.getInterfaceCount() > 0) {
					Map<String, Interface> ifaces = new HashMap<String, Interface>();
					for (Interface iface : requiredInterfaces) {
						ifaces.put(iface.getTechnicalId(), iface);
					}

					for (Interface iface : wsdlProject.getInterfaceList()) {
						ifaces.remove(iface.getTechnicalId());
					}

					requiredInterfaces.retainAll(ifaces.values());
				}

				if (requiredInterfaces.size() > 0) {
					String msg = "Target project [" + targetProjectName + "] is missing required Interfaces;\r\n\r\n";
					for (Interface iface : requiredInterfaces) {
						msg += (iface.getName() + " [" + iface.getTechnicalId() + "]\r\n");
					}

					msg += "\r\nThese will be cloned to the targetProject as well";
					// Declining stops the clone before any interface is imported.
					if (!UISupport.confirm(msg, "Clone TestCase")) {
						return;
					}

					for (Interface iface : requiredInterfaces) {
						wsdlProject.importInterface((AbstractInterface<?, ?>) iface, true, true);
					}
				}
			}

			// A null suite means create-new was chosen or the name is not in the target project,
			// so the user names a new one.
			targetTestSuite = wsdlProject.getTestSuiteByName(targetTestSuiteName);

			if (targetTestSuite == null) {
				String testSuiteName = UISupport.prompt("Specify name for new TestSuite", "Clone TestCase",
						"Copy of " + testCase.getTestSuite().getName());
				if (testSuiteName == null)
					return;

				targetTestSuite = wsdlProject.addNewTestSuite(testSuiteName);
			}

			boolean move = dialog.getBooleanValue(ProForm.MOVE);
			// The last argument is !move, so a move passes false where a clone passes true; the
			// source is removed only after the import.
			newTestCase = targetTestSuite.importTestCase(testCase, targetTestCaseName, -1,
					dialog.getBooleanValue(ProForm.CLONE_LOADTESTS), dialog.getBooleanValue(ProForm.CLONE_SECURITYTESTS), !move);

			UISupport.select(newTestCase);
			if (move)
				testCase.getTestSuite().removeTestCase(testCase);

			boolean copyDescription = dialog.getBooleanValue(ProForm.CLONE_DESCRIPTION);
			// The typed description replaces the copy's description only when cloning the
			// description was unchecked.
			if (!copyDescription) {
				newTestCase.setDescription(dialog.getValue(ProForm.DESCRIPTION));
			}

			XFormOptionsField requirementsformField = (XFormOptionsField) dialog.getFormField(ProForm.REQUIREMENTS);
			// If requirement cloning was off the list is empty, so no requirement is linked.
			String[] stringArray = StringUtils.toStringArray(requirementsformField.getSelectedOptions());
			if (stringArray.length > 0) {
				List<String> selected = Arrays.asList(stringArray);
				for (WsdlRequirement requirement : cloneReqList) {
					// Selections are matched back to requirements by the same label text built in
					// requirementLabel.
					if (selected.contains(requirementLabel(requirement))) {
						requirement.addTestCase(newTestCase);
					}
				}
			}
		}
	}

}
