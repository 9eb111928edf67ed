/*
 * Presents an XML document as a generated form with a toolbar, a scrollable form area and a
 * validation error list that is shown only while errors exist. The view listens to its
 * FormEditorModel. Model changes rebuild the form, particle changes write the model's XML back to
 * the editor document, and document updates push new XML into the model and rebuild. The form is
 * built from the model's particles by EditorComponentFactory, optionally above an outline view of
 * the request body, and only while license data is valid. Deactivation saves the model XML without
 * validation, and release unregisters from the model and releases it.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.components.SequenceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModelListener;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.swing.SoapUISplitPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class FormEditorView extends AbstractXmlEditorView<XmlDocument> implements FormEditorModelListener
{
	private JPanel panel;
	private JPanel mainPanel;
	private FormEditorModel model;
	private FormEditorComponent rootComponent;
	private boolean autoValidate;
	private AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument;
	private JSplitPane splitPane;
	private DefaultListModel errorListModel;
	private JScrollPane errorScrollPane;
	private JScrollPane formScrollPane;
	/**
	 * Settings key under which the chosen view type is stored in the model's settings and read
	 * back when the toolbar is created.
	 */
	public static final String FORMEDITORVIEWTYPE_SETTING = FormEditorView.class.getName() + "@ViewType";
	private JComboBox viewTypeComboBox;
	/**
	 * Guards particleChanged against nested calls while a save is in progress.
	 */
	private boolean particleChangeInProgress;

	/**
	 * Filters which input fields the form shows; each constant's toString is both the combo box
	 * text and the value stored in settings.
	 */
	public enum ViewType
	{
		ALL
		{
			@Override
			public final String toString()
			{
				return "All";
			}
		},
		DATA
		{
			@Override
			public final String toString()
			{
				return "Data";
			}
		},

		MANDATORY
		{
			@Override
			public final String toString()
			{
				return "Mandatory";
			}
		},
		MANDATORY_AND_DATA
		{
			@Override
			final public String toString()
			{
				return "Mandatory and Data";
			}
		};

		/**
		 * Inverse of toString, used when reading the stored setting. Matching is case sensitive,
		 * so "Mandatory" gives MANDATORY, while "mandatory", null or any unknown value gives ALL.
		 */
		public static ViewType forString(Object s)
		{
			if("Data".equals(s))
				return DATA;

			if("Mandatory".equals(s))
				return MANDATORY;

			if("Mandatory and Data".equals(s))
				return MANDATORY_AND_DATA;

			return ALL;
		}
	};

	/**
	 * The listener registered here is removed in release. The form panel is built with onlyActive
	 * set, so if the view is not active yet only the empty scroll pane is placed, and activate
	 * fills it later.
	 */
	public FormEditorView(FormEditorModel model, XmlEditor<XmlDocument> xmlEditor)
	{
		super("Form", xmlEditor, "Form");
		this.model = model;
		this.model.addFormEditorModelListener( this );
		mainPanel = new JPanel( new BorderLayout() );
		mainPanel.setBackground( Color.WHITE );
		mainPanel.setOpaque( true );

		mainPanel.add( createToolbar(), BorderLayout.NORTH );

		errorListModel = new DefaultListModel();
		@SuppressWarnings("unchecked")
		JList errorList = new JList( errorListModel );
		errorList.addMouseListener( new ValidationListMouseAdapter( errorList ) );
		errorScrollPane = new JScrollPane( errorList );
		errorScrollPane.setVisible( false );

		// The error list sits below the form in a split pane whose divider starts with size 0;
		// validate and clearErrors show and hide it.
		splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		splitPane.setUI( new SoapUISplitPaneUI() );
		splitPane.setDividerSize( 0 );
		splitPane.setOneTouchExpandable( true );
		splitPane.setTopComponent( buildFormPanel( true ) );
		splitPane.setBottomComponent( errorScrollPane );
		splitPane.setDividerLocation( 300 );
		splitPane.setBorder( null );

		mainPanel.add( splitPane, BorderLayout.CENTER );

	}

	/**
	 * Double-clicking a validation error focuses the editor component that produced it. Single
	 * clicks, and clicks with nothing selected, do nothing.
	 */
	private static final class ValidationListMouseAdapter extends MouseAdapter
	{
		private final JList list;

		public ValidationListMouseAdapter(JList list)
		{
			this.list = list;
		}

		public final void mouseClicked(MouseEvent e)
		{
			if( e.getClickCount() < 2 )
				return;
			int selectedIndex = list.getSelectedIndex();
			if( selectedIndex == -1 )
				return;
			Object selectedValue = list.getModel().getElementAt( selectedIndex );
			if( selectedValue instanceof ComponentValidationError )
			{
				ComponentValidationError error = ( ComponentValidationError )selectedValue;
				error.getEditorComponent().requestFocus();
			}
		}
	}

	private JComponent createToolbar()
	{
		JXToolBar toolbar = UISupport.createToolbar();

		toolbar.addFixed( UISupport.createToolbarButton( new ValidateFormEditorAction() ) );
		toolbar.addSeparator();

		// Model-specific actions follow the fixed validate button, in the order of the model's
		// action list.
		ActionList extraActions = model.getToolbarActions();
		for( int c = 0; c < extraActions.getActionCount(); c++ )
		{
			Action toolbarAction = extraActions.getActionAt( c );
			toolbar.addFixed( UISupport.createToolbarButton( toolbarAction ) );
		}
		toolbar.addGlue();

		toolbar.addFixed(new JLabel("View Type:"));
		toolbar.addRelatedGap();
		viewTypeComboBox = new JComboBox(new Object[]{ViewType.ALL,ViewType.MANDATORY,ViewType.DATA,ViewType.MANDATORY_AND_DATA});
		// The saved view type is restored before the item listener is attached, so restoring it
		// triggers no rebuild and no settings write.
		viewTypeComboBox.setSelectedItem(ViewType.forString(model.getSettings().getString(FORMEDITORVIEWTYPE_SETTING, ViewType.ALL.toString())));
		viewTypeComboBox.setToolTipText("Select which input fields to show");
		toolbar.addFixed(viewTypeComboBox);

		// Each item event stores the selected type's text, or "All" if nothing is selected, and
		// rebuilds the form if the view is active.
		viewTypeComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				Object selectedItem = viewTypeComboBox.getSelectedItem();
				model.getSettings().setString(FORMEDITORVIEWTYPE_SETTING, selectedItem == null ? ViewType.ALL.toString() : selectedItem.toString());
				buildFormPanel(true);
			}});

		toolbar.addUnrelatedGap();

		toolbar.addFixed( UISupport.createToolbarButton( new ShowOnlineHelpAction( "http://www.soapui.org/formeditor.html" )) );
		return toolbar;
	}

	/**
	 * Rebuilds the form regardless of the active state, then delegates activation to the base
	 * class.
	 */
	@Override
	public boolean activate( EditorLocation<XmlDocument> location )
	{
		buildFormPanel( false );
		return super.activate( location );
	}

	public void rebuildEditor()
	{
		buildFormPanel( false );
	}

	/**
	 * Reuses one panel and scroll pane across calls, clearing the panel on each rebuild. With
	 * onlyActive set, the form is rebuilt only while the view is active; otherwise the scroll pane
	 * keeps its previous view. Returns the panel, or a license-entry button when license data is
	 * missing or expired, in which case the panel has been cleared and not refilled.
	 */
	private JComponent buildFormPanel( boolean onlyActive )
	{
		if( panel == null )
		{
			panel = new JPanel( new BorderLayout() );
			formScrollPane = new JScrollPane();
			formScrollPane.getViewport().setBackground( Color.WHITE );
			formScrollPane.getVerticalScrollBar().setUnitIncrement( 20 );
			formScrollPane.getViewport().setOpaque( true );
			formScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			formScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
			UISupport.addPreviewCorner( formScrollPane, false );
		}
		else
		{
			panel.removeAll();
		}

		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			return new JButton( new EnterMissingLicenseAction() );

		if( !onlyActive || this.isActive() )
		{
				try
				{
					UISupport.setHourglassCursor();
					// A new component tree is built from the model on each rebuild and replaces
					// the previous root.
					FormEditorComponent editorComponent = new EditorComponentFactory().buildEditorComponent(model);
					this.rootComponent = editorComponent;
					rootComponent.setFormEditorView(this);
					JComponent editorComponentPanel;
					// A single-content root is placed into a new SimpleForm through its own
					// startForm and addEditorToForm calls, while any other root supplies its
					// component directly.
					if( rootComponent instanceof SingleContentEditorComponent )
					{
						SingleContentEditorComponent sceComponent = ( SingleContentEditorComponent )rootComponent;
						SimpleForm simpleForm = sceComponent.startForm();
						sceComponent.addEditorToForm( simpleForm, sceComponent, false );
						editorComponentPanel = simpleForm.getPanel();
					}
					else
						editorComponentPanel = rootComponent.getComponent();
					JComponent editorPanel = UISupport.wrapInEmptyPanel( editorComponentPanel , BorderFactory.createEmptyBorder( 10, 0, 20, 0 ) );
					editorPanel.setBackground(Color.WHITE);

					// add request body
					JComponent finalEditorComponent = editorPanel;
					// The outline view of the request body appears only when a request document
					// was set and its request has a body. It sits beneath the form in a split pane
					// whose divider starts at 20% of the height.
					if( requestDocument != null && requestDocument.getRequest().hasRequestBody() )
					{
						XmlOutlineEditorFactory outlineEditorFactory = new XmlOutlineEditorFactory();
						XmlOutlineEditorView outlineEditorView = ( XmlOutlineEditorView )outlineEditorFactory.createRequestEditorView(
								getEditor(), requestDocument.getRequest() );
						// The outline view's component is requested before activation and again
						// after the document is set; the second result is the one shown.
						outlineEditorView.getComponent();
						outlineEditorView.activate( null );

						outlineEditorView.setDocument( requestDocument );

						JComponent treeEditorComponent = outlineEditorView.getComponent();
						JPanel p = new JPanel( new BorderLayout() );

						JLabel rlbl = new JLabel( "<html><b>Request body:</b></html>" );
						rlbl.setBorder( BorderFactory.createEmptyBorder( 5, 0, 10, 0 ) );
						p.add( rlbl, BorderLayout.NORTH );
						p.add( treeEditorComponent, BorderLayout.CENTER );

						JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, editorPanel, p );
						splitPane.setDividerLocation( 0.2 );
						splitPane.setDividerSize( 5 );
						finalEditorComponent = splitPane;
					}

					formScrollPane.getViewport().setView( finalEditorComponent );
				}
				finally
				{
					// Resetting the cursor in finally keeps the hourglass from staying visible if
					// building throws.
					UISupport.resetCursor();
				}
		}

		// Re-adding the scroll pane after removeAll restores it in every path that reaches here,
		// including when the form was not rebuilt.
		panel.add( formScrollPane, BorderLayout.CENTER );

		panel.revalidate();
		return panel;
	}

	/**
	 * Pulls the document's XML into the model only when it differs from the model's XML. For
	 * example, the same string written back by a save causes no rebuild, and null content is
	 * ignored.
	 */
	public void documentUpdated()
	{
		XmlDocument document = getDocument();
		String content = document.getDocumentContent(EditorDocument.Format.XML).getContentAsString();

		if( content != null && !content.equals( model.getXml() ) )
		{
			model.setXml( content );
			buildFormPanel( true );
			panel.revalidate();
		}
	}

	/**
	 * The active state is read before the base class deactivates, so only a view that was active
	 * writes the model's XML, unvalidated, back to the document.
	 */
	public boolean deactivate()
	{
		boolean wasActive = isActive();
		boolean deactivate = super.deactivate();
		if(wasActive)
			saveDocument(false);

		return deactivate;
	}

	/**
	 * With validate false the model XML is written without checking; with validate true it is
	 * written only if validate passes. Returns true even when the model's XML is null and nothing
	 * is written.
	 */
	public boolean saveDocument(boolean validate)
	{
		if(!validate || validate())
		{
			String xml = model.getXml();
			if( xml != null )
				getDocument().setDocumentContent(new DocumentContent(null, xml));
			return true;
		}

		return false;
	}

	public JComponent getComponent()
	{
		return mainPanel;
	}

	public void setEditable( boolean enabled )
	{
	}

	public boolean validate()
	{
		// Returns false before the split pane or the form exists.
		if(splitPane == null || rootComponent == null)
			return false;

		// The root component adds its validation errors to this list.
		List<ComponentValidationError> errors = new ArrayList<ComponentValidationError>();
		rootComponent.validate( errors );

		errorListModel.clear();

		// With no errors the divider moves to the bottom at size 0, which hides the list.
		// Otherwise the list is refilled and shown under a 10-pixel divider at 80% of the height.
		if (errors.size() == 0)
		{
			splitPane.setDividerLocation( 1.0 );
			splitPane.setDividerSize( 0);
			errorScrollPane.setVisible( false );
		}
		else
		{
			for (int i = 0; i < errors.size(); i++)
			{
				errorListModel.addElement( errors.get(i) );
			}

			errorScrollPane.setVisible( true );
			splitPane.setDividerLocation( 0.8 );
			splitPane.setDividerSize( 10 );
		}

		return errors.isEmpty();
	}

	/**
	 * Hides the error list the same way a successful validation does; it relies on the split pane
	 * created in the constructor.
	 */
	public void clearErrors()
	{
		errorListModel.clear();
		splitPane.setDividerLocation( 1.0 );
		splitPane.setDividerSize( 0 );
		errorScrollPane.setVisible( false );
	}

	public class ValidateFormEditorAction extends AbstractAction
	{
		private FormEditorView formEditorView;

		public ValidateFormEditorAction()
		{
			this.formEditorView = FormEditorView.this;
			putValue( SMALL_ICON, UISupport.createImageIcon( "/validate_request.gif" ) );
			putValue( SHORT_DESCRIPTION, "Validates the current form values" );
		}

		/**
		 * On success it shows a confirmation and then saves with validation on, so validate runs
		 * again before anything is written.
		 */
		public void actionPerformed( ActionEvent e )
		{
			if( formEditorView.validate() )
			{
				UISupport.showInfoMessage("Validation OK");
				formEditorView.saveDocument(true);
			}
		}

	}

	/**
	 * Pushes a parameter value into the form. Only a sequence root is searched, and only its
	 * direct single-content children whose particle name equals parameterName are updated; other
	 * roots are ignored.
	 */
	public void parameterValueChanged( String parameterName, String value )
	{
		if( rootComponent instanceof SequenceEditorComponent )
		{
			SequenceEditorComponent sceComponent = ( SequenceEditorComponent )rootComponent;
			for( FormEditorComponent component : sceComponent.getSubComponents() )
			{
				if (component instanceof SingleContentEditorComponent )
				{
					SingleContentEditorComponent sc = ( SingleContentEditorComponent )component;
					if( parameterName.equals( sc.getParticle().getName() ) )
					{
						sc.getEditorComponent().setFieldValue(value);
					}
				}
			}
		}
	}

	public void setRequestDocument( AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument )
	{
		this.requestDocument = requestDocument;
	}

	/**
	 * Unregisters this view from the model before releasing the model.
	 */
	@Override
	public void release()
	{
		super.release();
		model.removeFormEditorModelListener( this );
		model.release();
	}

	public FormEditorModel getEditorModel()
	{
		return model;
	}

	public void modelChanged()
	{
		buildFormPanel( true );
	}

	/**
	 * Writes the model's XML to the document on each particle change, validating first only when
	 * autoValidate is set. Notifications that arrive during that save are dropped.
	 */
	public void particleChanged( FormEditorParticle particle )
	{
		if(particleChangeInProgress)
			return;

		particleChangeInProgress = true;
		saveDocument(autoValidate);
		particleChangeInProgress = false;
	}

	/**
	 * autoValidate only affects saves triggered by particle changes; deactivation saves never
	 * validate.
	 */
	public boolean isAutoValidate()
	{
		return autoValidate;
	}

	public void setAutoValidate( boolean autoValidate )
	{
		this.autoValidate = autoValidate;
	}
}
