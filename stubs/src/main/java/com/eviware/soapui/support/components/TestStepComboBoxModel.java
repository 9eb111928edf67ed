// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** The names of a test case's steps, read from the test case each time they are shown. */
public class TestStepComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String>
{
    private final WsdlTestCase testCase;
    private Object selectedItem;

    public TestStepComboBoxModel( WsdlTestCase testCase )
    {
        this.testCase = testCase;
    }

    public int getSize()
    {
        return testCase.getTestStepCount();
    }

    public String getElementAt( int index )
    {
        return testCase.getTestStepAt( index ).getName();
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
        selectedItem = null;
    }
}
