// Stand-in for the host framework's Property Transfer step editor: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

/**
 * Edits a property transfer step: a list of transfer names, filled in the step's order, drives two
 * text areas holding the selected transfer's source and target paths. A selected row is looked up
 * by index in the step, so both must keep the same order; Add appends a new, uniquely named
 * transfer to both and selects it. setSelectedTransfer raises the updating flag while filling the
 * areas, so that the path listeners don't write the loaded text back; with no selection the areas
 * are empty and disabled.
 */
public class PropertyTransfersDesktopPanel extends ModelItemDesktopPanel<PropertyTransfersTestStep>
{
    private final DefaultListModel<String> transferNames = new DefaultListModel<String>();
    private JList<String> transferList;
    private JTextArea sourceArea, targetArea;
    private PropertyTransfer currentTransfer;
    private boolean updating;

    public PropertyTransfersDesktopPanel( PropertyTransfersTestStep step )
    {
        super( step );
        buildUI();
    }

    protected void buildUI()
    {
        setLayout( new BorderLayout() );
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Add" )
        {
            public void actionPerformed( ActionEvent e )
            {
                String name = UISupport.prompt( "Specify name for value transfer", "Add Transfer", "" );
                if( name != null && name.trim().length() > 0 && getModelItem().getTransferByName( name ) == null )
                {
                    PropertyTransfer t = getModelItem().addTransfer( name );
                    transferNames.addElement( name );
                    selectTransfer( t );
                }
            }
        } ) );
        toolbar.add( UISupport.createToolbarButton( new AbstractAction( "Run" )
        {
            public void actionPerformed( ActionEvent e )
            {
                com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner runner = new com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner(
                        getModelItem().getTestCase() );
                getModelItem().run( runner, new com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext( runner,
                        getModelItem() ) );
            }
        } ) );
        add( toolbar, BorderLayout.NORTH );
        for( int i = 0; i < getModelItem().getTransferCount(); i++ )
            transferNames.addElement( getModelItem().getTransferAt( i ).getName() );
        transferList = new JList<String>( transferNames );
        transferList.addListSelectionListener( e -> {
            int ix = transferList.getSelectedIndex();
            setSelectedTransfer( ix < 0 ? null : getModelItem().getTransferAt( ix ) );
        } );
        sourceArea = new JTextArea( 5, 40 );
        targetArea = new JTextArea( 5, 40 );
        sourceArea.getDocument().addDocumentListener( new PathListener( true ) );
        targetArea.getDocument().addDocumentListener( new PathListener( false ) );
        JXToolBar sourceToolbar = createSourceToolbar();
        JXToolBar targetToolbar = createTargetToolbar();
        JPanel paths = new JPanel( new GridLayout( 2, 1 ) );
        JPanel source = new JPanel( new BorderLayout() );
        source.add( sourceToolbar, BorderLayout.NORTH );
        source.add( new JScrollPane( sourceArea ), BorderLayout.CENTER );
        JPanel target = new JPanel( new BorderLayout() );
        target.add( targetToolbar, BorderLayout.NORTH );
        target.add( new JScrollPane( targetArea ), BorderLayout.CENTER );
        paths.add( source );
        paths.add( target );
        add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( transferList ), paths ), BorderLayout.CENTER );
        setSelectedTransfer( null );
    }

    protected JXToolBar createSourceToolbar()
    {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        customizeSourceToolbar( toolbar );
        return toolbar;
    }

    protected JXToolBar createTargetToolbar()
    {
        JXToolBar toolbar = UISupport.createSmallToolbar();
        customizeTargetToolbar( toolbar );
        return toolbar;
    }

    protected void customizeSourceToolbar( JXToolBar toolbar )
    {
    }

    protected void customizeTargetToolbar( JXToolBar toolbar )
    {
    }

    public JTextArea getSourceArea()
    {
        return sourceArea;
    }

    public JTextArea getTargetArea()
    {
        return targetArea;
    }

    public PropertyTransfer getCurrentTransfer()
    {
        return currentTransfer;
    }

    public void selectTransfer( PropertyTransfer transfer )
    {
        for( int i = 0; i < getModelItem().getTransferCount(); i++ )
            if( getModelItem().getTransferAt( i ) == transfer )
                transferList.setSelectedIndex( i );
    }

    protected void setSelectedTransfer( PropertyTransfer transfer )
    {
        currentTransfer = transfer;
        updating = true;
        sourceArea.setText( transfer == null || transfer.getSourcePath() == null ? "" : transfer.getSourcePath() );
        targetArea.setText( transfer == null || transfer.getTargetPath() == null ? "" : transfer.getTargetPath() );
        sourceArea.setEnabled( transfer != null );
        targetArea.setEnabled( transfer != null );
        updating = false;
    }

    private class PathListener implements DocumentListener
    {
        private final boolean source;

        PathListener( boolean source )
        {
            this.source = source;
        }

        private void update()
        {
            if( updating || currentTransfer == null )
                return;
            if( source )
                currentTransfer.setSourcePath( sourceArea.getText() );
            else
                currentTransfer.setTargetPath( targetArea.getText() );
        }

        public void insertUpdate( DocumentEvent e )
        {
            update();
        }

        public void removeUpdate( DocumentEvent e )
        {
            update();
        }

        public void changedUpdate( DocumentEvent e )
        {
        }
    }
}
