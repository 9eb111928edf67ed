// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** The property names of a test step, read from the step each time they are shown. */
public class TestStepPropertyComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String>
{
    private WsdlTestStep testStep;
    private Object selectedItem;

    public TestStepPropertyComboBoxModel( WsdlTestStep testStep )
    {
        this.testStep = testStep;
    }

    public void setTestStep( WsdlTestStep testStep )
    {
        this.testStep = testStep;
        selectedItem = null;
        fireContentsChanged( this, -1, -1 );
    }

    public int getSize()
    {
        return testStep == null ? 0 : testStep.getPropertyNames().length;
    }

    public String getElementAt( int index )
    {
        return testStep.getPropertyNames()[index];
    }

    public void setSelectedItem( Object item )
    {
        selectedItem = item;
        fireContentsChanged( this, -1, -1 );
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public void release()
    {
        testStep = null;
    }
}
