// Stand-in for the host framework's Swing forms toolkit: written from this project's callers.
package com.eviware.x.impl.swing;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.WizardPage;
import com.eviware.x.form.XForm;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog stepping through pages with Back, Next and Finish. Each page may have a controller:
 * init() when the page is entered, run() before leaving it forward and on the last page at Finish.
 */
public class JWizardDialog extends SwingXFormDialog
{
    private final CardLayout cards = new CardLayout();
    private final JPanel pagePanel = new JPanel( cards );
    private final JLabel pageTitle = new JLabel();
    private final List<WizardPage> controllers = new ArrayList<WizardPage>();
    private final List<String> titles = new ArrayList<String>();
    private final JButton backButton = new JButton( "< Back" );
    private final JButton nextButton = new JButton( "Next >" );
    private final JButton finishButton = new JButton( "Finish" );
    private int current;

    public JWizardDialog( String name, XForm[] forms, Action helpAction, String description, ImageIcon icon )
    {
        super( name, forms );
        JPanel top = new JPanel( new BorderLayout() );
        top.add( pageTitle, BorderLayout.CENTER );
        if( icon != null )
            top.add( new JLabel( icon ), BorderLayout.EAST );
        top.setBorder( javax.swing.BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        dialog.getContentPane().add( top, BorderLayout.NORTH );
        dialog.getContentPane().add( pagePanel, BorderLayout.CENTER );
        for( XForm form : forms )
            addPage( new JScrollPane( ( ( SwingXFormImpl )form ).getPanel() ), form.getName(), null );

        backButton.addActionListener( e -> showPage( current - 1, false ) );
        nextButton.addActionListener( e -> {
            if( runCurrent() )
                showPage( current + 1, true );
        } );
        finishButton.addActionListener( e -> finish() );
        JButton cancelButton = new JButton( "Cancel" );
        cancelButton.addActionListener( e -> {
            setReturnValue( CANCEL_OPTION );
            dialog.setVisible( false );
        } );
        buttons.add( backButton );
        buttons.add( nextButton );
        buttons.add( finishButton );
        buttons.add( cancelButton );
        if( helpAction != null )
            buttons.add( new JButton( helpAction ) );
    }

    private void addPage( JComponent component, String title, WizardPage controller )
    {
        pagePanel.add( component, String.valueOf( controllers.size() ) );
        controllers.add( controller );
        titles.add( title );
    }

    /** Gives the first page without a controller this controller. */
    public void addPageController( WizardPage controller )
    {
        int index = controllers.indexOf( null );
        if( index < 0 )
            throw new IllegalStateException( "No page without a controller" );
        controllers.set( index, controller );
        titles.set( index, controller.getName() );
    }

    public void addPageAndController( JComponent component, WizardPage controller )
    {
        addPage( component, controller.getName(), controller );
    }

    private boolean runCurrent()
    {
        WizardPage page = controllers.get( current );
        try
        {
            return page == null || page.run();
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
            UISupport.showErrorMessage( e.toString() );
            return false;
        }
    }

    private void showPage( int index, boolean init )
    {
        WizardPage page = controllers.get( index );
        try
        {
            if( init && page != null && !page.init() )
                return;
        }
        catch( Exception e )
        {
            SoapUI.logError( e );
            UISupport.showErrorMessage( e.toString() );
            return;
        }
        current = index;
        cards.show( pagePanel, String.valueOf( index ) );
        WizardPage controller = controllers.get( index );
        pageTitle.setText( "<html><b>" + titles.get( index ) + "</b>"
                + ( controller == null ? "" : "<br>" + controller.getDescription() ) + "</html>" );
        backButton.setEnabled( index > 0 && ( controller == null || controller.canGoBack() ) );
        nextButton.setEnabled( index < controllers.size() - 1 );
        finishButton.setEnabled( index == controllers.size() - 1 );
    }

    // the last page's run applies the wizard (its pages' finish steps are the caller's to call)
    private void finish()
    {
        if( !runCurrent() )
            return;
        setReturnValue( OK_OPTION );
        dialog.setVisible( false );
    }

    @Override
    public boolean show()
    {
        if( !controllers.isEmpty() )
            showPage( 0, true );
        return super.show();
    }
}
