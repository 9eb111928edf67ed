/*
 * Models a test of the load tool as a tree item under a parent. Each instance gets its own id, a
 * name that can be renamed and also serves as its description, no icon, and its parent's settings
 * when a parent is set. One TestReportData object per test holds the last run's results, which
 * callers fill through its setter and the live scenario list it hands out. Renames made here
 * notify listeners under the name property.
 */
package com.eviware.soapui.loadui;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUIScenarioResultsData;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestResultsData;

// A load-testing tool test of a project, with the report data of its last run.
public class LoadUITestPro extends AbstractModelItem implements LoadTestModelItem
{
    /**
     * Generated once when the object is built, so each instance has its own id, and the id stays
     * the same after a rename.
     */
    private final String id = ModelSupport.generateModelItemID();
    private final ModelItem parent;
    private String name;
    private final TestReportData testReportData = new TestReportData();

    public LoadUITestPro( String name, ModelItem parent )
    {
        this.name = name;
        this.parent = parent;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        // Keeps the old name so that the notification carries both the old and the new value.
        String old = this.name;
        this.name = name;
        notifyPropertyChanged( NAME_PROPERTY, old, name );
    }

    public String getId()
    {
        return id;
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String getDescription()
    {
        return name;
    }

    public Settings getSettings()
    {
        // Returns null when there is no parent; otherwise it returns whatever the parent's
        // settings are.
        return parent == null ? null : parent.getSettings();
    }

    public ModelItem getParent()
    {
        return parent;
    }

    // A rename of the test case this test runs is passed on to this test's listeners.
    public void propertyChange( PropertyChangeEvent evt )
    {
        // Only name changes are relayed, and any other property of the event source is ignored.
        // The relayed event uses the property name "source" and carries the source's old and new
        // names as values.
        if( NAME_PROPERTY.equals( evt.getPropertyName() ) )
            notifyPropertyChanged( "source", evt.getOldValue(), evt.getNewValue() );
    }

    public TestReportData getTestReportData()
    {
        return testReportData;
    }

    /**
     * Mutable holder of the last run's results. The test-wide results are replaced through the
     * setter, while scenario results are changed through the list that getScenarioResults returns.
     */
    public static class TestReportData
    {
        private LoadUITestResultsData testResults;
        private final List<LoadUIScenarioResultsData> scenarioResults = new ArrayList<>();

        public LoadUITestResultsData getTestResults()
        {
            return testResults;
        }

        public void setTestResults( LoadUITestResultsData testResults )
        {
            this.testResults = testResults;
        }

        public List<LoadUIScenarioResultsData> getScenarioResults()
        {
            // Returns the live list, not a copy, so changes made by a caller show up in every
            // later read.
            return scenarioResults;
        }
    }
}
