/*
 * Toolbar for a discovery session: a method selector, a record toggle, a Done button and a live
 * count of recorded requests. The selector and buttons forward the user's choices to the shared
 * controller. Controller events flow back through a discovered-request listener that refreshes the
 * count and enables Done, and through onMethodChange, which keeps the selector in step. An icon
 * animator on the count label blinks while recording. The constructor ends by clicking the record
 * toggle, so recording starts as soon as the panel is built.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.impl.wsdl.support.IconAnimator;
import com.eviware.soapui.model.support.AnimatableItem;
import com.eviware.soapui.support.UISupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class RestDiscoveryControlPanel extends JPanel implements RestDiscoveryMethodChangeListener {
	private final JButton doneButton = new JButton( "Done");
	private JToggleButton recordButton;
	private JLabel countLabel;
	private RestDiscoveryController controller;
	private JLabel recordedLabel;
	private IconAnimator<RecordingIndicator> recordingAnimator;
	private JComboBox methodComboBox;

	public RestDiscoveryControlPanel( final RestDiscoveryController controller) {
		super( new FlowLayout( FlowLayout.LEFT));
		this.controller = controller;
		// The animator drives recordedLabel's icon through the RecordingIndicator inner class,
		// switching between the two record images while started.
		recordingAnimator = new IconAnimator<RecordingIndicator>( new RecordingIndicator(), "/record_1.gif", "/record.gif", 2);
		add( new JLabel( "Discover using:"));
		methodComboBox = new JComboBox( RestDiscoveryMethod.values());
		// Picking an entry tells the controller to switch methods; the controller then notifies
		// method-change listeners, which can include this panel's own onMethodChange.
		methodComboBox.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				RestDiscoveryMethod method = (RestDiscoveryMethod)methodComboBox.getItemAt( methodComboBox.getSelectedIndex());
				controller.chooseDiscoveryMethod( method);
			}
		});
		add( methodComboBox);

		add( new JSeparator( JSeparator.VERTICAL));

		recordButton = new JToggleButton( new RecordHttpTrafficAction());
		recordButton.setName( "recordButton");
		add( recordButton);

		doneButton.setName( "doneButton");
		// Done stays disabled until the count updater sees at least one recorded request.
		doneButton.setEnabled( false);
		doneButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				controller.recordingDone();
			}
		});
		add( doneButton);

		// Dark strip with white text that holds the blinking record icon and the count.
		final JPanel recordedPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
		recordedPanel.setBackground( new Color( 0x66, 0x66, 0x66));

		recordedLabel = new JLabel( "Recorded requests: ");
		recordedLabel.setIcon( UISupport.createImageIcon( "/record_1.gif"));
		recordedLabel.setForeground( Color.WHITE);
		recordedPanel.add( recordedLabel);
		countLabel = new JLabel( "0");
		countLabel.setName( "requestCountLabel");
		countLabel.setForeground( Color.WHITE);
		recordedPanel.add( countLabel);

		// At construction the panel has not been laid out, so its size is read later on the event
		// thread and widened by 35 pixels; a panel 120 pixels wide gets a preferred width of 155.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				Dimension ps = new Dimension( recordedPanel.getWidth() + 35, recordedPanel.getHeight());
				recordedPanel.setPreferredSize( ps);
				recordedPanel.updateUI();
			}
		});
		add( recordedPanel);

		// Registered before the click below, so requests captured as soon as recording starts are
		// counted.
		controller.addDiscoveredRequestListener( new DiscoveredRequestCountUpdater());

		// The click flips the toggle to selected and runs RecordHttpTrafficAction, which starts
		// controller recording and the animator; it must come last, after the controller, animator
		// and labels exist.
		recordButton.doClick();
	}

	public void onMethodChange( RestDiscoveryMethod newMethod) {
		// Walks every entry and selects the one equal to the new method; nothing changes if no
		// entry matches.
		for( int i = 0; i < methodComboBox.getItemCount(); i++) {
			if( newMethod.equals( methodComboBox.getItemAt( i))) {
				methodComboBox.setSelectedIndex( i);
			}
		}
	}

	private class DiscoveredRequestCountUpdater implements DiscoveredRequestListener {
		public void requestDiscovered( DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder) {
			// The label shows the builder's running total rather than adding one per event, so a
			// missed or repeated event cannot make it drift.
			countLabel.setText( String.valueOf( modelBuilder.getNumberOfDiscoveredRequests()));
			doneButton.setEnabled( modelBuilder.getNumberOfDiscoveredRequests() > 0);
		}

		/**
		 * Only the animation stops here; the toggle's icon and selection are left as they are.
		 */
		public void recordingDone( ModelBuilder modelBuilder) {
			recordingAnimator.stop();
		}
	}

	private class RecordHttpTrafficAction extends AbstractAction {

		public RecordHttpTrafficAction() {
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/record_http_false.gif"));
			putValue( Action.SHORT_DESCRIPTION, "Start recording");
		}

		/**
		 * By the time this runs the toggle has already changed state, so isSelected gives the
		 * state the user asked for: selected means start, unselected means pause.
		 */
		public void actionPerformed( ActionEvent e) {
			if( recordButton.isSelected()) {
				recordButton.setIcon( UISupport.createImageIcon( "/record_http_true.gif"));
				recordButton.setToolTipText( "Stop recording");
				recordButton.setSelected( true);
				controller.startRecording();
				recordingAnimator.start();
			} else {
				controller.pauseRecording();
				recordButton.setIcon( UISupport.createImageIcon( "/record_http_false.gif"));
				recordButton.setToolTipText( "Start recording");
				recordButton.setSelected( false);
				recordingAnimator.stop();
			}
		}

	}

	/**
	 * Adapter that lets the animator set frames on recordedLabel; the returned name is only a
	 * label for the animated item.
	 */
	private class RecordingIndicator implements AnimatableItem {
		public void setIcon( ImageIcon icon) {
			recordedLabel.setIcon( icon);
		}

		public String getName() {
			return "REST Discovery Recording Indicator";
		}
	}
}
