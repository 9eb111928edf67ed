/*
 * Swing editor panel for a VirtRunnerTestStep that lets the user pick a virt URL, a virt name and
 * a Run or Stop action, and writes each choice straight into the test step. Data flows both ways:
 * widget listeners call the step's setters, and propertyChange pushes step changes back into the
 * widgets only when they differ, which keeps the two directions from looping. The URL list is
 * built from localhost, the project's configured virt servers and servers reported on the event
 * bus. Choosing a URL rebuilds the name list, either from local HTTP mock services or by asking
 * the bus for a remote server's names. Bus replies are applied on the Swing event thread, and the
 * suppressEvents flag gates the name editor's text listener while lists are rebuilt.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.VirtServerConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.messages.AvailableVirtServersMessage;
import com.welvitro.ready.messages.VirtInfoMessageRequest;
import com.welvitro.ready.messages.VirtInfoMessageResponse;
import com.welvitro.ready.messages.VirtServerInfoRequestMessage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.engio.mbassy.listener.Handler;

public class VirtRunnerTestStepDesktopPanel extends ModelItemDesktopPanel<VirtRunnerTestStep>{
	
	private final ReadyApiEventBus eventBus = ReadyApiCoreModule.getEventBus();
	private VirtRunnerTestStep teststep;
	private SimpleForm form;
	private static final String urlLabel = "Virt URL";
	private static final String urlTooltip = "Enter Virt URL";
	private JComboBox urlComboBox;
	private static final String nameLabel = "Virt name (title)";
	private static final String nameTooltip = "Enter Virt Name (Title)";
	private JComboBox nameComboBox;
	
	ButtonGroup actionGroup = new ButtonGroup();
	
	private static final String runLabel = "Run";
	private static final String runTooltip = "Select for Run Virt";
	private JRadioButton runButton;
	private static final String stopLabel = "Stop";
	private static final String stopTooltip = "Select for Stop Virt";
	private JRadioButton stopButton;
	private final int spacing = 5;
	
	private Dimension fieldSize = UISupport.isMac() ? new Dimension( 425, 22 ) : new Dimension( 400, 22 );
	/**
	 * True is the resting state that lets the name editor's removal listener write to the test
	 * step; list rebuilds set it to false for their duration and restore true in a finally block.
	 */
	private boolean suppressEvents;
	private List<AvailableVirtServersMessage.VirtServerInfo> discoveredServers = new ArrayList<AvailableVirtServersMessage.VirtServerInfo>();
	
	public VirtRunnerTestStepDesktopPanel( VirtRunnerTestStep teststep )
	{
		super(teststep);
		// Registering is what lets the @Handler methods below receive AvailableVirtServersMessage
		// and VirtInfoMessageResponse from the bus.
		eventBus.register( this );
		this.teststep = teststep;

		// Set before buildForm so the name editor's removal listener is active as soon as that
		// field exists.
		this.suppressEvents = true;		
		try {
			buildForm();
		} catch (Exception e) {
			SoapUI.logError( e );
		}		
	}
	
	/**
	 * The URL field is built first, and its initial selection already runs refreshNameItems while
	 * nameComboBox is still null; that method returns early in this case.
	 */
	private void buildForm() throws Exception
	{
		 form = new SimpleForm();
		 form.addSpace(10);
		 buildUrlField();
		 buildNameField();
		 buildActionField();
		 
		 add(form.getPanel());
	}
	
	private void buildUrlField()
	{
		urlComboBox = form.appendComboBox(urlLabel, new String[] {}, urlTooltip);
		// Posted asynchronously, so the list starts empty and is filled later by
		// handleDiscoveredServersMessage.
		eventBus.postAsync( new VirtServerInfoRequestMessage());		
		// Preferred, minimum and maximum are all set to the same size so the layout keeps the
		// width fixed: 425 on Mac, 400 elsewhere.
		urlComboBox.setPreferredSize( fieldSize ); 
		urlComboBox.setMinimumSize( fieldSize );
		urlComboBox.setMaximumSize( fieldSize );
		urlComboBox.setEditable( true );
		UrlSelectionHandler urlListener = new UrlSelectionHandler();
		urlComboBox.addActionListener( urlListener );
		urlComboBox.addItemListener( urlListener );
		
		// The combo box is editable, so a stored URL that is not in the still-empty list is shown
		// anyway. The selection fires UrlSelectionHandler, which writes the same URL back to the
		// step.
		urlComboBox.setSelectedItem( teststep.getUrl() );
		form.addSpace(spacing);
	}
	
	private void buildNameField()
	{
		nameComboBox = form.appendComboBox(nameLabel, new String[] { "" }, nameTooltip);
		nameComboBox.setPreferredSize( fieldSize );
		nameComboBox.setEditable( true );
		nameComboBox.setMinimumSize( fieldSize );
		nameComboBox.setMaximumSize( fieldSize );
		
		nameComboBox.addActionListener( new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if( nameComboBox.getSelectedItem() != null )
				{
					// Fires when a list entry is chosen or typed text is committed; of the typing
					// itself, only deletions are pushed, by the document listener below.
					teststep.setServer(nameComboBox.getSelectedItem().toString());
				}				
			}
		});
		
		JTextComponent editor = ( JTextComponent )nameComboBox.getEditor().getEditorComponent();
		editor.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Only removals write the editor text to the step, so deleting the last character
				// of "abc" stores "ab" at once. The flag is cleared around setServer so that the
				// resulting property change cannot re-enter this listener.
				if( suppressEvents )
				{
					suppressEvents = false;
					JTextComponent editor = ( JTextComponent )nameComboBox.getEditor().getEditorComponent();
					teststep.setServer(editor.getText());
					suppressEvents = true;
				}
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				
			}
		});
		nameComboBox.setSelectedItem( teststep.getServer() );
		form.addSpace(spacing);
	}
	
	private void buildActionField()
	{

		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
		
		runButton =  createRadioButton( runLabel, runTooltip );

		runButton.addChangeListener( new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Change events also fire on press and rollover, so setAction may be called
				// repeatedly with the same value; the guard keeps the deselected button from
				// writing.
				if( runButton.isSelected() )
				{
					teststep.setAction("run");
				}				
			}			
		});
		
		stopButton =  createRadioButton( stopLabel, stopTooltip );

		stopButton.addChangeListener( new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e)
			{
				if( stopButton.isSelected() )
				{
					teststep.setAction("stop");
				}				
			}			
		});
		
		// Only an exact "run" selects Run; any other value selects Stop.
		if( teststep.getAction().equals("run") )
		{
			runButton.setSelected( true );					
		}
		else
		{
			stopButton.setSelected( true );
		}
		
		panel.add( runButton);
		panel.add( Box.createRigidArea( new Dimension( 20, 0 )) );
		panel.add( stopButton );		
		form.append( "Action:", panel );
	}
	
	private JRadioButton createRadioButton( String label, String tooltip )
	{
		JRadioButton radioButton = new JRadioButton( label );
		radioButton.setToolTipText( tooltip );
		// Fixed width of 100 with the button's natural height; joining actionGroup makes Run and
		// Stop mutually exclusive.
		radioButton.setPreferredSize( new Dimension( 100, ( int )radioButton.getPreferredSize().getHeight() ) );
		actionGroup.add( radioButton );
		return radioButton;
	}
	
	/**
	 * The list is always localhost, then the project's configured servers, then the last
	 * discovered servers, with duplicates kept.
	 */
	private void refreshUrlItems()
	{
		int selectedIndex = urlComboBox.getSelectedIndex();
		String editorText = ( ( JTextComponent )urlComboBox.getEditor().getEditorComponent() ).getText();
		
		List<String> urlList = new ArrayList<String>();
		urlList.add("localhost");
		
		for ( VirtServerConfig virtServerConfig: (( WsdlProject )ModelSupport.getModelItemProject( getModelItem() )).getProjectDocument().getSoapuiProject().getVirtServerList() )
		{
			 urlList.add( virtServerConfig.getUrl());
		}
		
		for (AvailableVirtServersMessage.VirtServerInfo virtServerInfo : discoveredServers) {
			urlList.add( virtServerInfo.getUrl());
		}
		
		DefaultComboBoxModel comboBoxModel = ( DefaultComboBoxModel )urlComboBox.getModel();
		try
		{
			suppressEvents = false;
			// Adding into an emptied DefaultComboBoxModel selects the first entry, localhost,
			// which reaches UrlSelectionHandler. The index and text captured above are what the
			// user's choice is restored from.
			comboBoxModel.removeAllElements();
			for (String url : urlList)
			{
				comboBoxModel.addElement( url );
			}
		}
		finally
		{
			suppressEvents = true;
		} 
		
		int size = comboBoxModel.getSize();
		if( size > 0 )
		{
			// Restores by position. With index 2 selected, a new list of three entries reselects
			// its third entry; a new list of two falls back to the old editor text.
			if( selectedIndex >= 0 && selectedIndex < size )
			{
				urlComboBox.setSelectedIndex( selectedIndex );
			}
			else
			{
				urlComboBox.setSelectedItem(editorText);
			}
		}
		
	}
	
	private void refreshNameItems()
	{
		// Guards the initial call made while the URL field is built, before the name field exists.
		if (nameComboBox == null || urlComboBox.getModel().getSelectedItem() == null)
			return;

		int selectedIndex = nameComboBox.getSelectedIndex();
		String editorText = ( ( JTextComponent )nameComboBox.getEditor().getEditorComponent() ).getText();
				
		WsdlProject project = (( WsdlProject )ModelSupport.getModelItemProject( getModelItem() ));		
		DefaultComboBoxModel comboBoxModel = ( DefaultComboBoxModel )nameComboBox.getModel();
		Object selectedItem = urlComboBox.getModel().getSelectedItem();
		// The comparison ignores case, so "LocalHost" also lists the project's HTTP mock services.
		if (selectedItem.toString().toLowerCase().equals("localhost"))			
		{
			List<String> nameList = new ArrayList<String>();
			for ( Map.Entry<?, ?> entry :	project.getAllHttpMockServices().entrySet())
			{
				MockService mockService = ( MockService )entry.getValue();				
				nameList.add( mockService.getName());
			}
			try
			{
				suppressEvents = false;
				comboBoxModel.removeAllElements();
				for (String name : nameList)
				{
					comboBoxModel.addElement( name );
				}			
			}
			finally
			{
				suppressEvents = true;
			} 
		} 
		else
		{
			// remote servers answer asynchronously with a VirtInfoMessageResponse
			eventBus.post(new VirtInfoMessageRequest(1, (String)urlComboBox.getSelectedItem()));
		}   

		// In the remote case the list is not rebuilt here, so the selection is reapplied to the
		// current entries until the response handler replaces them.
		restoreNameSelection(selectedIndex, editorText, comboBoxModel);		
	}
		  		
	/**
	 * An index inside the new list is reselected by position; otherwise, and whenever the list is
	 * empty, the previous editor text is set, which the editable combo box shows even if it is not
	 * an entry.
	 */
	private void restoreNameSelection(int selectedIndex, String editorText, DefaultComboBoxModel comboBoxModel)
	{
		int size = comboBoxModel.getSize();
		if( size > 0 )
		{
			if( selectedIndex >= 0 && selectedIndex < size )
			{
				nameComboBox.setSelectedIndex( selectedIndex );
			}
			else
			{
				nameComboBox.setSelectedItem(editorText);
			} 
		}
		else
		{
			nameComboBox.setSelectedItem(editorText);
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		super.propertyChange(propertyChangeEvent);
		
		// The equality checks matter: setSelectedItem would fire the widget listeners, which call
		// the step's setters and raise this event again.
		if( propertyChangeEvent.getPropertyName().equals("url") )
		{
			String url = String.valueOf(propertyChangeEvent.getNewValue());
			if( !url.equals(urlComboBox.getSelectedItem()))
				urlComboBox.setSelectedItem(url);
		}
		else if(propertyChangeEvent.getPropertyName().equals("server") )
		{
			String server = String.valueOf(propertyChangeEvent.getNewValue());
			if( !server.equals(nameComboBox.getSelectedItem()))
				nameComboBox.setSelectedItem(server);
		}
		else if(propertyChangeEvent.getPropertyName().equals("action") )
		{
			// Lowercased, so "RUN" selects Run; any other value selects Stop.
			String actionChange = String.valueOf(propertyChangeEvent.getNewValue()).toLowerCase();
			if( actionChange.equals("run") )
			{
				runButton.setSelected(true);
			}
			else
			{
				stopButton.setSelected(true);
			}
		}		
	}
	
	@Handler
	public void handleDiscoveredServersMessage( AvailableVirtServersMessage message)
	{
		// The list is replaced on the EDT, where refreshUrlItems also reads it.
		final List<AvailableVirtServersMessage.VirtServerInfo> servers = new ArrayList<AvailableVirtServersMessage.VirtServerInfo>( message.getServerList() );
		SwingUtilities.invokeLater( new Runnable(){
			@Override
			public void run() {
				discoveredServers.clear();
				discoveredServers.addAll(servers);
				refreshUrlItems();					 
			}
		}); 
	}  
	
	@Handler
	public void handleResponseVirtInfoMessage(final VirtInfoMessageResponse response) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				int selectedIndex = nameComboBox.getSelectedIndex();
				String editorText = ((JTextComponent) nameComboBox.getEditor().getEditorComponent()).getText();

				// The response names replace the whole list; an exception during the rebuild is
				// logged, and the flag is still restored in the finally block.
				List<String> nameList = response.getVirtInfo();
				DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) nameComboBox.getModel();

				try {
					suppressEvents = false;
					comboBoxModel.removeAllElements();
					for (String name : nameList) {
						comboBoxModel.addElement(name);
					}
				} catch (Exception e) {
					SoapUI.log(e);
				} finally {
					suppressEvents = true;
				}

				restoreNameSelection(selectedIndex, editorText, comboBoxModel);

			}
		});		
	}
	
	/**
	 * Listens to both action and item events, so one selection can reach both methods and run
	 * setUrl and refreshNameItems twice. For a remote URL, that posts two name requests.
	 */
	private class UrlSelectionHandler implements ActionListener, ItemListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			if( urlComboBox.getSelectedItem() != null )
			{
				teststep.setUrl(urlComboBox.getSelectedItem().toString());
				refreshNameItems();
			}			
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			if( e.getStateChange() == ItemEvent.SELECTED && e.getItem() != null)
			{
				teststep.setUrl((String) e.getItem());
				refreshNameItems();
			}				 
		}
	}

}
