/*
 * Base class for editor inspectors that show a message with coverage highlighting; subclasses
 * decide what is computed and shown by implementing update(). The constructor builds one of two
 * panels: a license button, or a read-only coverage text area under a toolbar whose enable
 * checkbox gates activate(), delayedUpdate() and its own listener. Settings changes are copied
 * into the CoverageConfig through settingChanged and can trigger an update right away.
 * delayedUpdate instead debounces bursts of events through a single background Updater, whose
 * reference is shared under the inspector's monitor. Results come back through setTextAndCoverage
 * and setTitle.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.panels.CoverageOptionsAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.SettingsListener;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class CoverageInspector extends AbstractXmlInspector implements SettingsListener, PropertyChangeListener
{

	private JPanel panel;
	private CoverageConfig config;
	private JCoverageEditTextArea textArea;

	private Updater updater;
	private final ModelItem modelItem;
	private AbstractButton enableCheckBox;

	CoverageInspector( ModelItem modelItem )
	{
		super( "Coverage", "Displays Message Coverage for the current message", true , "Coverage" );
		this.modelItem = modelItem;
		config = new CoverageConfig( modelItem );
		config.setIgnoreFailures( true );
		// This listener stays registered until release() removes it, so release() must be called
		// or the settings keep a reference to this inspector.
		config.getSettings().addSettingsListener( this );

		panel = new JPanel( new BorderLayout() );
		// With no license data, or an expired license, only a license-entry button is shown.
		// textArea and enableCheckBox then stay null, which is why later methods test textArea
		// before touching them.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{

			panel.add( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{
			textArea = new JCoverageEditTextArea();
			textArea.setEditable( false );
			textArea.setBorder( null );
			textArea.setCaretVisible( true );

			JScrollPane pane = new JScrollPane( textArea );
			UISupport.addPreviewCorner( pane, true );

			panel.add( pane, BorderLayout.CENTER );

			JXToolBar toolbar = UISupport.createSmallToolbar();
			addToolbarButtons( toolbar );
			panel.add( toolbar, BorderLayout.NORTH );
		}
	}

	@Override
	public void release()
	{
		super.release();
		config.getSettings().removeSettingsListener( this );
	}

	public void activate()
	{
		super.activate();
		// The textArea test comes first and short-circuits, so enableCheckBox is never read in the
		// license-button case, where it is null.
		if( textArea != null && enableCheckBox.isSelected() )
			update();
	}

	protected void delayedUpdate()
	{
		if( !enableCheckBox.isSelected() )
		{
			return;
		}

		// The Updater thread clears the updater field under this same monitor. Each call therefore
		// either starts a new thread or resets the running one, and never resets a thread that has
		// already passed its countdown.
		synchronized( this )
		{
			if( updater == null )
			{
				// Example: a 500 ms countdown runs in 100 ms steps, and each further call resets
				// it to 500, so update() runs roughly 500 ms after the last call in a burst.
				updater = new Updater( 500 );
				new Thread( updater ).start();
			}
			else
			{
				updater.reset();
			}
		}
	}

	protected abstract void update();

	public JComponent getComponent()
	{
		return panel;
	}

	protected CoverageConfig getConfig()
	{
		return config;
	}

	public void locationChanged( XmlLocation location )
	{
	}

	protected void addToolbarButtons( JXToolBar toolbar )
	{
		enableCheckBox = new JCheckBox( "Enable Message Coverage" );
		enableCheckBox.setOpaque( false );
		toolbar.addFixed( UISupport.setFixedSize( enableCheckBox, 160, 20 ) );
		// The checkbox starts in the state of the model item's "Auto Prepare" setting.
		enableCheckBox.setSelected( modelItem.getSettings().getBoolean( "Auto Prepare" ) );
		enableCheckBox.addItemListener( new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent event )
			{
				if( enableCheckBox.isSelected() )
				{
					try
					{
						UISupport.setHourglassCursor();
						update();
					}
					catch( Exception e )
					{
						UISupport.showErrorMessage( e );
					}
					finally
					{
						UISupport.resetCursor();
					}
				}
				else
				{
					// Unchecking clears the shown text and resets the title to the plain label.
					textArea.setText( "" );
					CoverageInspector.this.setTitle( "Coverage" );
				}
			}
		} );
		toolbar.addFixed( UISupport.createToolbarButton( new CoverageOptionsAction( config ) ) );
	}

	protected void setTextAndCoverage( String text, Coverage coverage )
	{
		textArea.setText( text );
		textArea.setCoverage( coverage );
	}

	public void settingChanged( String name, String value, String oldValue )
	{
		// update() runs only when config.set returns true and the coverage text area exists.
		if( config.set( name, value ) && textArea != null )
			update();
	}

	public void settingsReloaded()
	{
	}

	/**
	 * Counts down a delay on its own thread and then calls update() once; reset() restarts the
	 * countdown from another thread.
	 */
	class Updater implements Runnable
	{
		private CoverageInspector inspector = CoverageInspector.this;
		private int initialDelay;
		private long delay;

		public Updater( int delay )
		{
			this.initialDelay = delay;
			this.delay = delay;
		}

		public void reset()
		{
			delay = initialDelay;
		}

		public void run()
		{
			// Example: with delay 500 the loop sleeps five times for 100 ms. A reset() during the
			// loop sets delay back to 500 and lengthens it. An interrupt is printed, and the
			// countdown carries on.
			while( delay > 0 )
			{
				delay -= 100;

				try
				{
					Thread.sleep( 100 );
				}
				catch( InterruptedException e )
				{
					e.printStackTrace();
				}
			}

			// The field is cleared before update() runs, so a delayedUpdate arriving during the
			// update starts a fresh thread instead of resetting this finished one.
			synchronized( CoverageInspector.this )
			{
				updater = null;
			}

			// update() is called here on the background thread, not the Swing event thread.
			if( inspector.isActive() && textArea != null )
				update();
		}
	}

	public boolean isEnabledFor( EditorView<XmlDocument> view )
	{
		// The inspector is offered only for the "Source" and "Outline" editor views.
		return view.getViewId().equals( "Source" ) || view.getViewId().equals( "Outline" );
	}
}
