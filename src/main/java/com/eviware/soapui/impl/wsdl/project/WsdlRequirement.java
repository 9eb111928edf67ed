/*
 * A requirement model item that keeps its name, id, description, details, status, linked test case
 * ids and labelled links in a RequirementConfig, and fires a property change event on each edit.
 * Test cases are stored only as ids and resolved against the project on every read, so an entry
 * whose test case has gone resolves to null until syncTestCases removes it. Adding a test case
 * registers listeners on its suite and project that call syncTestCases when a test case or suite
 * is removed, and release() detaches those listeners.
 */
package com.eviware.soapui.impl.wsdl.project;

import com.eviware.soapui.config.RequirementConfig;
import com.eviware.soapui.config.StringToStringMapConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class WsdlRequirement extends AbstractModelItem {
	public static final String NAME_PROPERTY = WsdlRequirement.class.getName() + "@name";
	public static final String ID_PROPERTY = WsdlRequirement.class.getName() + "@id";
	public static final String DESCRIPTION_PROPERTY = WsdlRequirement.class.getName() + "@description";
	public static final String DETAILS_PROPERTY = WsdlRequirement.class.getName() + "@details";
	public static final String STATUS_PROPERTY = WsdlRequirement.class.getName() + "@status";
	public static final String TESTCASES_PROPERTY = WsdlRequirement.class.getName() + "@testcase";
	public static final String LINKS_PROPERTY = WsdlRequirement.class.getName() + "@links";
	public static final String LINK_PROPERTY = WsdlRequirement.class.getName() + "@link";
	public static final String LINKLABEL_PROPERTY = WsdlRequirement.class.getName() + "@linklabel";

	private RequirementConfig config;
	private final WsdlProjectRequirements projectRequirements;
	private InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
	private InternalProjectListener projectListener = new InternalProjectListener();

	public WsdlRequirement(RequirementConfig config, WsdlProjectRequirements projectRequirements) {
		this.config = config;
		this.projectRequirements = projectRequirements;
		// Both containers are created if absent, so every later getLinks() or getTestCases() call
		// can use them without a null check; an existing test case list is pruned at once instead.
		if (config.getLinks() == null) {
			config.addNewLinks();
		}
		if (config.getTestCases() == null) {
			config.addNewTestCases();
		}
		else {
			syncTestCases();
		}
	}

	// Drops entries whose test case can no longer be found in the project
	public void syncTestCases() {
		// The count is re-read each pass and i is stepped back after a removal because later
		// entries shift down; with entries [a, gone, gone, b], removing index 1 moves the second
		// gone entry to index 1, which the next pass checks again.
		for (int i = 0; i < getTestCaseCount(); i++) {
			if (getTestCaseAt(i) == null) {
				removeTestCaseAt(i);
				i--;
			}
		}
	}

	public RequirementConfig getConfig() {
		return config;
	}

	public String getId() {
		return config.getId();
	}

	public String getDescription() {
		return config.getDescription();
	}

	public ImageIcon getIcon() {
		return null;
	}

	public String getName() {
		return config.getName();
	}

	public Settings getSettings() {
		return projectRequirements.getProject().getSettings();
	}

	public String getStatus() {
		return config.getStatus();
	}

	public int getTestCaseCount() {
		return config.getTestCases().sizeOfEntryArray();
	}

	/**
	 * The stored id is looked up among the project's model items, so the result is null when no
	 * test case with that id remains.
	 */
	public WsdlTestCase getTestCaseAt(int index) {
		return (WsdlTestCase) ModelSupport.findModelItemById(config.getTestCases().getEntryArray(index),
				projectRequirements.getProject());
	}

	/**
	 * Each link entry holds its label as the key and its target as the value.
	 */
	public String getLinkLabelAt(int index) {
		return config.getLinks().getEntryArray(index).getKey();
	}

	public String getLinkAt(int index) {
		return config.getLinks().getEntryArray(index).getValue();
	}

	public int getLinkCount() {
		return config.getLinks().sizeOfEntryArray();
	}

	public String getDetails() {
		return config.getDetails();
	}

	public void setId(String id) {
		// Each setter reads the old value before writing so listeners get both old and new values.
		String old = getId();
		config.setId(id);
		notifyPropertyChanged(ID_PROPERTY, old, id);
	}

	public void setName(String name) {
		String old = getName();
		config.setName(name);
		notifyPropertyChanged(NAME_PROPERTY, old, name);
	}

	public void setDescription(String description) {
		String old = getDescription();
		config.setDescription(description);
		notifyPropertyChanged(DESCRIPTION_PROPERTY, old, description);
	}

	public void setStatus(String status) {
		String old = getStatus();
		config.setStatus(status);
		notifyPropertyChanged(STATUS_PROPERTY, old, status);
	}

	public void setDetails(String details) {
		String old = getDetails();
		config.setDetails(details);
		notifyPropertyChanged(DETAILS_PROPERTY, old, details);
	}

	public void addTestCase(WsdlTestCase wtc) {
		String id = wtc.getId();
		// Only the id is stored, and duplicates are not checked here; hasTestCase can be used
		// first.
		config.getTestCases().addEntry(id);
		// These listeners let the requirement prune its entries when a test case or a whole suite
		// is removed.
		wtc.getTestSuite().addTestSuiteListener(testSuiteListener);
		wtc.getTestSuite().getProject().addProjectListener(projectListener);
		// A null old value marks an addition; removeTestCaseAt sends the id as the old value and
		// null as the new one.
		notifyPropertyChanged(TESTCASES_PROPERTY, null, id);
	}

	public void addLink(String key, String value) {
		StringToStringMapConfig.Entry entry = config.getLinks().addNewEntry();
		entry.setKey(key);
		entry.setValue(value);
		notifyPropertyChanged(LINKS_PROPERTY, null, key);
	}

	public boolean hasTestCase(WsdlTestCase wtc) {
		return config.getTestCases().getEntryList().contains(wtc.getId());
	}

	public WsdlTestCase removeTestCaseAt(int index) {
		// The test case is resolved before the entry is removed, because its id can no longer be
		// looked up afterwards.
		WsdlTestCase result = getTestCaseAt(index);
		String id = config.getTestCases().getEntryArray(index);
		config.getTestCases().removeEntry(index);
		// Listeners are detached only when this removal empties the list and the removed id still
		// resolved to a test case.
		if (config.getTestCases().sizeOfEntryArray() == 0 && result != null) {
			result.getTestSuite().removeTestSuiteListener(testSuiteListener);
			result.getTestSuite().getProject().removeProjectListener(projectListener);
		}
		notifyPropertyChanged(TESTCASES_PROPERTY, id, null);
		return result;
	}

	public void setLinkLabelAt(String newLabel, int index) {
		String old = getLinkLabelAt(index);
		config.getLinks().getEntryArray(index).setKey(newLabel);
		// The indexed event carries the entry position, so listeners can tell which link changed.
		fireIndexedPropertyChange(LINKLABEL_PROPERTY, index, old, newLabel);
	}

	public void setLinkAt(String newLink, int index) {
		String old = getLinkAt(index);
		config.getLinks().getEntryArray(index).setValue(newLink);
		fireIndexedPropertyChange(LINK_PROPERTY, index, old, newLink);
	}

	public void removeLinkAt(int index) {
		// The event reports the removed entry's label as its old value.
		String old = getLinkLabelAt(index);
		config.getLinks().removeEntry(index);
		notifyPropertyChanged(LINKS_PROPERTY, old, null);
	}

	public ModelItem getParent() {
		return projectRequirements.getProject();
	}

	/**
	 * Entries whose test case can no longer be found appear in the list as null.
	 */
	public List<TestCase> getTestCaseList() {
		List<TestCase> result = new ArrayList<TestCase>();
		for (int i = 0; i < getTestCaseCount(); i++) {
			result.add(getTestCaseAt(i));
		}
		return result;
	}

	private final class InternalTestSuiteListener extends TestSuiteListenerAdapter {
		public final void testCaseRemoved(TestCase tc) {
			syncTestCases();
		}
	}

	private final class InternalProjectListener extends ProjectListenerAdapter {
		public final void testSuiteRemoved(TestSuite suite) {
			syncTestCases();
		}
	}

	/**
	 * Detaches the suite listener from each linked test case's suite, and the project listener
	 * from the project reached through the last one.
	 */
	public void release() {
		config.getTestCases().getEntryList();
		WsdlProject project = null;
		for (int i = 0; i < config.getTestCases().sizeOfEntryArray(); i++) {
			WsdlTestCase testCase = getTestCaseAt(i);
			testCase.getTestSuite().removeTestSuiteListener(testSuiteListener);
			project = testCase.getTestSuite().getProject();
		}
		if (project != null) {
			project.removeProjectListener(projectListener);
		}
	}
}
