// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressDialog;
import com.eviware.x.dialogs.XProgressMonitor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import java.awt.BorderLayout;
import java.awt.FlowLayout;

/** A modal dialog with a progress bar, shown while a worker runs in the background. */
public class ProgressDialog extends JDialog implements XProgressDialog, XProgressMonitor
{
    private final JProgressBar progressBar;
    private final JLabel progressLabel;

    public ProgressDialog( String title, String label, int length, String initialValue, boolean allowCancel )
    {
        super( UISupport.getMainFrame(), title, true );
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        progressBar = new JProgressBar( 0, length );
        progressBar.setIndeterminate( true );
        progressBar.setStringPainted( true );
        progressBar.setString( initialValue == null ? "" : initialValue );
        progressLabel = new JLabel( label );
        JPanel panel = new JPanel( new BorderLayout( 5, 5 ) );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        panel.add( progressLabel, BorderLayout.NORTH );
        panel.add( progressBar, BorderLayout.CENTER );
        getContentPane().add( panel, BorderLayout.CENTER );
        if( allowCancel )
        {
            JButton cancel = new JButton( "Cancel" );
            cancel.addActionListener( e -> cancel() );
            JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            buttons.add( cancel );
            getContentPane().add( buttons, BorderLayout.SOUTH );
        }
        setSize( 400, allowCancel ? 150 : 110 );
    }

    private Worker worker;

    private void cancel()
    {
        if( worker == null || worker.onCancel() )
            setVisible( false );
    }

    public void setDeterminate()
    {
        progressBar.setIndeterminate( false );
    }

    public void setProgress( final int value, final String string )
    {
        SwingUtilities.invokeLater( () -> {
            progressBar.setValue( value );
            progressBar.setString( string );
        } );
    }

    /** Runs the worker off the event thread while the dialog shows; finished() runs once it is done. */
    public void run( final Worker worker )
    {
        this.worker = worker;
        if( UISupport.isHeadless() )
        {
            worker.construct( this );
            worker.finished();
            return;
        }
        new SwingWorker<Object, Object>()
        {
            protected Object doInBackground()
            {
                try
                {
                    return worker.construct( ProgressDialog.this );
                }
                catch( Throwable e )
                {
                    SoapUI.logError( e );
                    return null;
                }
            }

            protected void done()
            {
                setVisible( false );
                worker.finished();
            }
        }.execute();
        UISupport.showDialog( this );
    }
}
