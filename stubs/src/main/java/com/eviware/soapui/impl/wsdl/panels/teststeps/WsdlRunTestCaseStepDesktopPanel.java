// Stand-in for the host framework's Run TestCase step editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

public class WsdlRunTestCaseStepDesktopPanel extends ModelItemDesktopPanel<WsdlRunTestCaseTestStep>
{
    private PropertyHolderTable propertiesTable;

    public WsdlRunTestCaseStepDesktopPanel( WsdlRunTestCaseTestStep step )
    {
        super( step );
        setLayout( new BorderLayout() );
        JComboBox<String> target = new JComboBox<String>();
        for( TestCase tc : step.getTestCase().getTestSuite().getTestCaseList() )
            if( tc != step.getTestCase() )
                target.addItem( tc.getName() );
        target.setSelectedItem( step.getTargetTestCaseName() );
        target.addActionListener( e -> getModelItem().setTargetTestCaseName( ( String )target.getSelectedItem() ) );
        add( target, BorderLayout.NORTH );
        propertiesTable = createPropertiesTable();
        add( propertiesTable, BorderLayout.CENTER );
    }

    protected PropertyHolderTable createPropertiesTable()
    {
        return new PropertyHolderTable( getModelItem() );
    }

    public boolean onClose( boolean canCancel )
    {
        propertiesTable.release();
        return super.onClose( canCancel );
    }
}
