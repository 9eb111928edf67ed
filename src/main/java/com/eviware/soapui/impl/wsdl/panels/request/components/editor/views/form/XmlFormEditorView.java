/*
 * Shows a message as a Swing form of per-part editors and keeps it in step with the XML text held
 * by the enclosing editor. getComponent builds the UI on first use: a form made from the model's
 * message parts (headers, then RPC or document body parts, then MIME attachments), a toolbar, and
 * a hidden validation list in a split pane, with one PartEditor per editable part kept in
 * partEditors. setXml parses incoming text into xmlDocument and hands it to every part editor on
 * the event thread, while saveDocument writes the editors' changes back as text, with the saving
 * flag stopping the echoed setXml from re-parsing. delayedSave batches quick edits through a
 * background Saver, and model property changes either rebuild the form or switch the view type.
 * Until buildComponent creates splitPane, setXml, activate, deactivate, saveDocument and validate
 * return early.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.wsdl.WsdlAttachmentPart;
import com.eviware.soapui.impl.wsdl.actions.support.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.AbstractEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel.ViewType;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.AttachmentPartEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.DocumentBodyPartEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.PartEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part.RpcBodyPartEditor;
import com.eviware.soapui.model.iface.Attachment.AttachmentType;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.MessagePart.ContentPart;
import com.eviware.soapui.model.iface.MessagePart.PartType;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.PreviewCorner;
import com.eviware.soapui.support.ProUISupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.swing.SoapUISplitPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public class XmlFormEditorView extends AbstractEditorView
{
	/**
	 * Supplies the message parts, operation, toolbar actions and view type; the view listens to it
	 * from construction until release.
	 */
	private final XmlFormEditorModel model;
	private JScrollPane scrollPane;
	private List<PartEditor> partEditors = new ArrayList<PartEditor>();
	/**
	 * Parsed copy of the editor text, shared by all part editors; it is null when the text is
	 * null, too long or unparsable, and then saveDocument writes nothing.
	 */
	private XmlObject xmlDocument;
	/**
	 * True while saveDocument pushes text into the editor, so the setXml call that this triggers
	 * is ignored rather than re-parsing the document mid-save.
	 */
	private boolean saving;
	private DefaultListModel validationModel;
	private JScrollPane errorScrollPane;
	private JSplitPane splitPane;
	private JPanel formPanel;
	private InternalPropertyChangeListener propertyListener = new InternalPropertyChangeListener();
	private JComboBox viewTypeBox;
	private JPanel rootPanel;
	private Saver saver = new Saver();
	private JXToolBar toolBar;
	private PreviewCorner previewCorner;

	public XmlFormEditorView( XmlFormEditorModel model, XmlEditor xmlEditor )
	{
		super( "Form", xmlEditor );
		this.model = model;

		// release removes this same listener instance again.
		this.model.addPropertyChangeListener( propertyListener );
	}

	@Override
	public void release()
	{
		super.release();
		model.removePropertyChangeListener( propertyListener );

		if( previewCorner != null )
			previewCorner.release();
	}

	protected void setXml( String xml )
	{
		// Before the UI exists there are no part editors to fill, and during a save the incoming
		// text is this view's own output.
		if( splitPane == null || saving )
			return;

		try
		{
			// The limit is read from settings with a default of 200000 characters; a
			// 250000-character message under the default gets a null document, so the form stays
			// empty.
			if( xml == null )
				xmlDocument = null;
			else if( xml.length() > SoapUI.getSettings().getLong( SoapUIProSettings.FORM_EDITOR_LIMIT, 200000L ) )
				xmlDocument = null;
			else
				xmlDocument = XmlObject.Factory.parse( xml );

			setToolbarEnabled( xml != null );

			// Part editors are Swing components, so they are filled on the event thread; the
			// runnable reads xmlDocument when it runs, so a later setXml may replace it first.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					for( PartEditor partEditor : partEditors )
						partEditor.setMessage( xmlDocument );

					clearErrors();
				}
			} );
		}
		catch( Throwable e )
		{
			// On a parse failure the parts are emptied, but earlier validation errors are left
			// visible because clearErrors is not called here.
			SoapUI.logError( e );
			xmlDocument = null;

			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					for( PartEditor partEditor : partEditors )
						partEditor.setMessage( xmlDocument );
				}
			} );
		}
	}

	/**
	 * Enables or disables every toolbar child, including the action buttons, view type box and
	 * help button.
	 */
	private void setToolbarEnabled( boolean b )
	{
		for( int c = 0; c < toolBar.getComponentCount(); c++ )
			toolBar.getComponentAtIndex( c ).setEnabled( b );
	}

	@Override
	public boolean activate( XmlLocation location )
	{
		// With no UI built (for example when the license panel is shown) there is nothing to
		// refresh, so activation always succeeds.
		if( splitPane == null )
			return true;

		boolean ok = super.activate( location );

		if( ok )
		{
			try
			{
				// The text is read only to warn about its size; the part editors receive the
				// document already parsed by setXml.
				final String xml = getXmlDocument().getXml();
				if( xml != null && xml.length() > SoapUI.getSettings().getLong( SoapUIProSettings.FORM_EDITOR_LIMIT, 200000L ) )
				{
					UISupport.showInfoMessage( "Message size exceeds Form Editor Limit (" + xml.length() + ")" );
				}

				for( PartEditor partEditor : partEditors )
				{
					partEditor.setMessage( xmlDocument );
					partEditor.activate();
				}
			}
			catch( Throwable e )
			{
				SoapUI.logError( e );
				// Any failure while filling the part editors is logged and reported as a failed
				// activation.
				ok = false;
			}
		}
		else if( ok )

		{
			for( PartEditor partEditor : partEditors )
				partEditor.activate();
		}

		return ok;
	}

	@Override
	public boolean deactivate()
	{
		// The superclass is deactivated even when the UI was never built, but saving happens only
		// once splitPane exists.
		boolean ok = super.deactivate();

		if( splitPane == null )
			return true;

		// Saved without validation, so leaving the view is never refused because of form errors.
		saveDocument( false );

		return ok;
	}

	/**
	 * Returns the validation result only when validate is true; otherwise it returns true,
	 * including when nothing was written.
	 */
	public boolean saveDocument( boolean validate )
	{
		boolean result = true;

		if( splitPane != null && !saving && getXmlDocument() != null && xmlDocument != null )
		{
			saving = true;

			// Each part editor tidies its piece of the shared document before it is serialized.
			for( PartEditor partEditor : partEditors )
				partEditor.cleanup();

			// Setting the text calls back into setXml, which the saving flag turns into a no-op.
			getXmlDocument().setXml( xmlDocument.xmlText() );

			if( validate )
			{
				result = validate();
			}

			saving = false;
		}

		return result;
	}

	/**
	 * Requests a save that the Saver thread performs once input has paused for about 500 ms.
	 */
	public void delayedSave()
	{
		saver.save();
	}

	/**
	 * Debounces saves: save calls at 0, 200 and 400 ms start one thread that sleeps 0–500 and
	 * 500–1000 ms, finds pending false at about 1000 ms, and then saves once.
	 */
	private class Saver implements Runnable
	{
		/**
		 * Volatile because save and run execute on different threads.
		 */
		private volatile boolean running;
		private volatile boolean pending;

		public void run()
		{
			running = true;

			while( pending )
			{
				try
				{
					pending = false;
					Thread.sleep( 500 );
				}
				catch( InterruptedException e )
				{
					SoapUI.logError( e );
				}
			}

			running = false;

			// The save runs on the Saver thread, not the event thread, and is skipped if another
			// save is already under way.
			if( !saving )
				saveDocument( false );
		}

		public void save()
		{
			pending = true;

			if( !running )
			{
				// Set before the thread starts, so a second save call arriving before run begins
				// does not start another thread.
				running = true;
				new Thread( this, "XmlFormEditorView Saver" ).start();
			}
		}

	}

	/**
	 * The view type is applied straight after building so the new part editors match the model.
	 */
	public JComponent getComponent()
	{
		if( rootPanel == null )
		{
			buildComponent();
			setViewType( model.getViewType() );
		}
		return rootPanel;
	}

	private void buildComponent()
	{
		rootPanel = new JPanel( new BorderLayout() );

		// Without license data, or with an expired license, only a button for entering one is
		// shown; splitPane stays null, so the view then does no work.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			rootPanel.add( new JButton( new EnterMissingLicenseAction() ) );
			return;
		}

		formPanel = createForm( model.getMessageParts() ).getPanel();
		formPanel.setBackground( Color.WHITE );
		formPanel.setOpaque( true );

		scrollPane = new JScrollPane( formPanel );
		scrollPane.getViewport().setBackground( Color.WHITE );
		scrollPane.getViewport().setOpaque( true );
		scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
		previewCorner = ProUISupport.addPreviewCorner( scrollPane, true );

		JPanel editorPanel = new JPanel( new BorderLayout() );
		editorPanel.add( scrollPane, BorderLayout.CENTER );
		editorPanel.add( createToolbar(), BorderLayout.NORTH );
		editorPanel.setBackground( Color.WHITE );
		editorPanel.setOpaque( true );

		validationModel = new DefaultListModel();
		JList validationList = new JList( validationModel );
		validationList.addMouseListener( new ValidationListMouseAdapter( validationList ) );

		errorScrollPane = new JScrollPane( validationList );
		// The error list stays hidden until validate finds errors.
		errorScrollPane.setVisible( false );

		splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		splitPane.setUI( new SoapUISplitPaneUI() );
		// A zero divider size hides the divider while no errors are shown.
		splitPane.setDividerSize( 0 );
		splitPane.setOneTouchExpandable( true );
		splitPane.setTopComponent( editorPanel );
		splitPane.setBottomComponent( errorScrollPane );
		splitPane.setDividerLocation( 300 );
		splitPane.setBorder( null );

		rootPanel.add( splitPane );

	}

	private JComponent createToolbar()
	{
		toolBar = UISupport.createToolbar();

		// One button per model action, in the list's order.
		ActionList actions = model.getActions( this );
		for( int c = 0; c < actions.getActionCount(); c++ )
		{
			toolBar.addFixed( new JButton( actions.getActionAt( c ) ) );
			toolBar.addRelatedGap();
		}

		toolBar.addGlue();

		// In OVERVIEW mode there is no view type selector, so viewTypeBox stays null.
		if( model.getViewType() != ViewType.OVERVIEW )
		{
			toolBar.addFixed( new JLabel( "View Type:" ) );
			toolBar.addRelatedGap();
			viewTypeBox = new JComboBox( new Object[] { ViewType.ALL, ViewType.MANDATORY, ViewType.DATA,
					ViewType.MANDATORY_AND_DATA } );
			viewTypeBox.setSelectedItem( model.getViewType() );
			viewTypeBox.setToolTipText( "Select which input fields to show" );
			toolBar.addFixed( viewTypeBox );
			viewTypeBox.addItemListener( new ItemListener()
			{
				public void itemStateChanged( ItemEvent e )
				{
					Object selectedItem = viewTypeBox.getSelectedItem();
					// An empty selection falls back to ALL; if the model reports the change as a
					// VIEWTYPE event, the listener below passes it to the part editors.
					model.setViewType( selectedItem == null ? ViewType.ALL : ( ViewType )selectedItem );
				}
			} );
			toolBar.addUnrelatedGap();
		}
		toolBar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction(
				"http://help.example/userguide/formeditor.html" ) ) );

		return toolBar;
	}

	/**
	 * Every part editor created here is appended to partEditors, so a rebuild must clear that list
	 * first to avoid keeping the old editors.
	 */
	private SimpleForm createForm( MessagePart[] messageParts )
	{
		SimpleForm form = new SimpleForm( 0 );
		form.getPanel().setBackground( Color.WHITE );
		form.getPanel().setOpaque( true );

		addPartsOfType( messageParts, form, PartType.HEADER );

		// RPC style puts all content parts into one shared RpcBodyPartEditor; other styles give
		// each content part its own DocumentBodyPartEditor.
		if( model.getOperation().getInterface().getStyle().equals( "RPC" ) )
			addRpcParts( messageParts, form );
		else
			addPartsOfType( messageParts, form, PartType.CONTENT );

		addMimeAttachments( messageParts, form );

		return form;
	}

	private void addRpcParts( MessagePart[] messageParts, SimpleForm form )
	{
		JXToolBar toolBar = UISupport.createToolbar();
		toolBar.setBorder( null );

		toolBar.addSpace( 10 );
		// A bold heading with the operation name sits above the RPC parameters.
		toolBar.addFixed( new JLabel( "<html><b>" + model.getOperation().getName() + "</b></html>" ) );

		form.addComponent( toolBar );
		form.addSpace();

		RpcBodyPartEditor rpcBodyPartEditor = new RpcBodyPartEditor( this );

		for( MessagePart part : messageParts )
		{
			try
			{
				if( part.getPartType() == PartType.CONTENT )
				{
					// A part that fails is logged and skipped, and the remaining parts are still
					// added.
					TypeEditor typeEditor = rpcBodyPartEditor.addPart( ( ContentPart )part );
					typeEditor.getContext().setContentPart( ( ContentPart )part );
					addTypeEditor( form, typeEditor );
				}
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}

		// The RPC editor is registered even when no content part was added to it.
		partEditors.add( rpcBodyPartEditor );
		form.addSpace();
	}

	private void addMimeAttachments( MessagePart[] messageParts, SimpleForm form )
	{
		for( MessagePart part : messageParts )
		{
			try
			{
				// Only attachments of MIME type get an editor in this pass.
				if( part.getPartType() == PartType.ATTACHMENT
						&& ( ( WsdlAttachmentPart )part ).getAttachmentType() == AttachmentType.MIME )
					addPart( part, form );
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}
	}

	private void addPartsOfType( MessagePart[] messageParts, SimpleForm form, MessagePart.PartType type )
	{
		for( MessagePart part : messageParts )
		{
			try
			{
				if( part.getPartType() == type )
					addPart( part, form );
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}
		}
	}

	private void addPart( MessagePart part, SimpleForm form ) throws Exception
	{
		// Anonymous attachments get no editor and no form row.
		if( part.getPartType() == PartType.ATTACHMENT )
		{
			MessagePart.AttachmentPart attachmentPart = ( MessagePart.AttachmentPart )part;
			if( attachmentPart.isAnonymous() )
				return;

			AttachmentPartEditor partEditor = new AttachmentPartEditor( model, attachmentPart, this );
			form.append( " " + part.getName(), partEditor );
			partEditors.add( partEditor );
		}
		else
		{
			SchemaType type = ( ( ContentPart )part ).getSchemaType();
			// Content parts without a schema type are left out of the form and of partEditors.
			if( type != null )
			{
				DocumentBodyPartEditor bodyPartEditor = new DocumentBodyPartEditor( part, this );
				TypeEditor typeEditor = TypeEditorFactory.get().createEditor( bodyPartEditor, ( ContentPart )part );
				bodyPartEditor.setContentEditor( typeEditor );
				addTypeEditor( form, typeEditor );
				partEditors.add( bodyPartEditor );
			}
		}
	}

	protected void dump( PartEditor partEditor )
	{
		System.out.println( "Dumping editor" );
		partEditor.dump( "", System.out );
	}

	/**
	 * Complex editors take a full, borderless row, while simple ones get a row labelled with their
	 * name.
	 */
	private static void addTypeEditor( SimpleForm form, TypeEditor typeEditor )
	{
		if( typeEditor != null )
		{
			JComponent component = typeEditor.getComponent();

			if( typeEditor.isComplex() )
			{
				component.setBorder( null );
				form.append( component );
			}
			else
			{
				form.append( typeEditor.getName(), component );
			}
		}
	}

	/**
	 * Collects errors from every part editor; with two errors, for example, the list shows both,
	 * the divider moves to 80% and gets a size of 10, and false is returned.
	 */
	public boolean validate()
	{
		if( splitPane == null )
			return false;

		List<EditorValidationError> validationErrors = new ArrayList<EditorValidationError>();
		for( PartEditor partEditor : partEditors )
			partEditor.validate( validationErrors );

		validationModel.clear();
		if( validationErrors.size() == 0 )
		{
			splitPane.setDividerLocation( 1.0d );
			splitPane.setDividerSize( 0 );
			errorScrollPane.setVisible( false );
		}
		else
		{
			for( int c = 0; c < validationErrors.size(); c++ )
				validationModel.addElement( validationErrors.get( c ) );

			errorScrollPane.setVisible( true );
			splitPane.setDividerLocation( 0.80d );
			splitPane.setDividerSize( 10 );
		}

		return validationErrors.isEmpty();
	}

	/**
	 * Needs the UI to exist; setXml calls it only after checking splitPane.
	 */
	public void clearErrors()
	{
		validationModel.clear();
		splitPane.setDividerLocation( 1.0d );
		splitPane.setDividerSize( 0 );
		errorScrollPane.setVisible( false );
	}

	/**
	 * MouseListener for focusing error fields
	 */

	private final static class ValidationListMouseAdapter extends MouseAdapter
	{
		private final JList list;

		public ValidationListMouseAdapter( JList list )
		{
			this.list = list;
		}

		@Override
		public final void mouseClicked( MouseEvent e )
		{
			// Only a double-click on a selected entry moves the focus.
			if( e.getClickCount() < 2 )
				return;

			int ix = list.getSelectedIndex();
			if( ix == -1 )
				return;

			Object element = list.getModel().getElementAt( ix );
			if( element instanceof EditorValidationError )
			{
				EditorValidationError error = ( EditorValidationError )element;
				// Focuses the field whose editor reported the selected error.
				error.getEditor().requestFocus();
			}
		}
	}

	public boolean isInspectable()
	{
		return false;
	}

	public XmlFormEditorModel getModel()
	{
		return model;
	}

	/**
	 * An OPERATION change rebuilds the whole form for the new message parts, and a VIEWTYPE change
	 * is passed on to the part editors.
	 */
	public class InternalPropertyChangeListener implements PropertyChangeListener
	{
		public void propertyChange( PropertyChangeEvent evt )
		{
			if( evt.getPropertyName().equals( XmlFormEditorModel.OPERATION ) )
			{
				// If the UI is not built yet, getComponent will later build the form from the new
				// operation.
				if( formPanel == null )
					return;

				// Deactivating first saves pending edits into the text before the old editors are
				// dropped; activate(null) then loads the document into the new ones.
				deactivate();
				partEditors.clear();

				MessagePart[] messageParts = model.getMessageParts();
				SimpleForm form = createForm( messageParts );

				formPanel.removeAll();
				formPanel.add( form.getPanel(), BorderLayout.CENTER );

				activate( null );
			}
			else if( evt.getPropertyName().equals( XmlFormEditorModel.VIEWTYPE ) )
			{
				setViewType( ( ViewType )evt.getNewValue() );
			}
		}
	}

	public void setEditable( boolean enabled )
	{
		for( PartEditor partEditor : partEditors )
			partEditor.setEditable( enabled );
	}

	public String getViewId()
	{
		return "Form";
	}

	@Override
	public String getTitle()
	{
		// OVERVIEW models are titled "Report" instead of the superclass title.
		if( model.getViewType() == ViewType.OVERVIEW )
			return "Report";

		return super.getTitle();
	}

	public void setViewType( ViewType viewType )
	{
		for( PartEditor partEditor : partEditors )
			partEditor.setViewType( viewType );

		// The box is set only when its selection differs from the new type, so it follows changes
		// made through the model.
		if( viewTypeBox != null && viewTypeBox.getSelectedItem() != viewType )
		{
			viewTypeBox.setSelectedItem( viewType );
		}
	}
}
