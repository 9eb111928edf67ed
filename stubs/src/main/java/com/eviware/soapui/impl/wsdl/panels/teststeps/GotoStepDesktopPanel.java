// Stand-in for the host framework's Conditional Goto step editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

/**
 * Edits a goto step: the text area writes the condition back to the step on each insertion or
 * removal, and the combo lists every other step of the test case by name and stores the chosen one
 * as target. The initial selection is set before the listener is attached, so opening the panel
 * writes nothing back.
 */
public class GotoStepDesktopPanel extends ModelItemDesktopPanel<WsdlGotoTestStep>
{
    private final List<JComponent> componentEnabler = new ArrayList<JComponent>();
    private JTextArea expressionArea;
    private JComboBox<String> targetCombo;

    public GotoStepDesktopPanel( WsdlGotoTestStep step )
    {
        super( step );
        setLayout( new BorderLayout() );
        expressionArea = new JTextArea( step.getCondition() == null ? "" : step.getCondition(), 6, 60 );
        expressionArea.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate( DocumentEvent e )
            {
                getModelItem().setCondition( expressionArea.getText() );
            }

            public void removeUpdate( DocumentEvent e )
            {
                getModelItem().setCondition( expressionArea.getText() );
            }

            public void changedUpdate( DocumentEvent e )
            {
            }
        } );
        add( buildTargetToolbar(), BorderLayout.NORTH );
        add( new JScrollPane( expressionArea ), BorderLayout.CENTER );
        componentEnabler.add( expressionArea );
        componentEnabler.add( targetCombo );
    }

    protected JXToolBar buildTargetToolbar()
    {
        JXToolBar toolbar = UISupport.createToolbar();
        targetCombo = new JComboBox<String>();
        for( TestStep s : getModelItem().getTestCase().getTestStepList() )
            if( s != getModelItem() )
                targetCombo.addItem( s.getName() );
        targetCombo.setSelectedItem( getModelItem().getTargetStep() );
        targetCombo.addActionListener( e -> getModelItem().setTargetStep( ( String )targetCombo.getSelectedItem() ) );
        toolbar.add( new JLabel( "Target step: " ) );
        toolbar.addFixed( targetCombo );
        return toolbar;
    }

    public List<JComponent> getComponentEnabler()
    {
        return componentEnabler;
    }

    public WsdlGotoTestStep.GotoCondition getCurrentCondition()
    {
        return getModelItem().getGotoCondition();
    }

    public JTextArea getExpressionArea()
    {
        return expressionArea;
    }

    protected void enableEditComponents( boolean enabled )
    {
        for( JComponent c : componentEnabler )
            if( c != null )
                c.setEnabled( enabled );
    }
}
