/*
 * Runs a four-page wizard that replaces an interface's definition and refactors the project to
 * match it. showDialog loads the current definition context, builds the dialog from this class's
 * annotations and registers the pages in the order they run. The pages share state through the
 * outer wizard's fields, and later pages read what earlier ones stored, such as bindingTuple from
 * the input page and operationPairs from the transfer page. The last page's run applies the result
 * by calling the input and transfer pages' finish and then its own.
 */
package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.refactoring.RefactoringData;
import com.eviware.soapui.impl.wsdl.refactoring.XPathModelItemData;
import com.eviware.soapui.impl.wsdl.refactoring.panels.messages.RefactorMessagesPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.OperationPairs;
import com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations.TransferOperationsPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.xpaths.RefactorXPathsPanel;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.WizardPage;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.APage;
import com.eviware.x.impl.swing.JWizardDialog;

import java.io.File;

import org.apache.log4j.Logger;

@AForm( description = "(not used)", helpUrl = "http://docs.example/refactoring.html", name = "Refactor Definition", icon = "/applications-system.png" )
class UpdateInterfaceWizard
{
	@AForm( name = "Input Form", description = "(not used)" )
	private class InputPage extends WizardPage
	{
		@AField( name = "Definition URL", description = "The URL or file for the updated definition", type = AField.AFieldType.FILE )
		public final static String DEFINITION_URL = "Definition URL";
		@AField( name = "Create New Requests", description = "Create default requests for new methods", type = AField.AFieldType.BOOLEAN )
		public final static String CREATE_REQUESTS = "Create New Requests";
		@AField( name = "Create Backup", description = "Create backup copy of the project", type = AField.AFieldType.BOOLEAN )
		public final static String CREATE_BACKUP = "Create Backup";

		private UpdateInterfaceWizard wizard;

		public InputPage()
		{
			super( "Select Definition", "Specify Update Definition Options" );
			wizard = UpdateInterfaceWizard.this;
		}

		public boolean init()
		{
			return true;
		}

		public boolean run()
		{
			// An empty field fails the page; the values read here are kept on the wizard for the
			// later pages and the finish steps.
			wizard.definitionUrl = wizard.dialog.getValue( DEFINITION_URL );

			if( !StringUtils.hasContent( wizard.definitionUrl ) )
				return false;

			// The raw value is expanded by PathUtils with the interface as context, and a result
			// that is blank after trimming fails the page like an empty field.
			wizard.definitionPath = PathUtils.expandPath( wizard.definitionUrl,
					( AbstractWsdlModelItem )wizard.wsdlInterface );
			if( wizard.definitionPath.trim().length() == 0 )
				return false;

			// A value naming an existing local file becomes a file URL string; anything else, such
			// as an http address, passes through unchanged.
			wizard.definitionPath = toFileUrl( wizard.definitionPath );

			wizard.createNewRequests = wizard.dialog.getBooleanValue( CREATE_REQUESTS );
			wizard.createBackup = wizard.dialog.getBooleanValue( CREATE_BACKUP );

			// The returned tuple carries the binding, port and context that the transfer and
			// refactor pages read, so a null result must stop the wizard at this page.
			wizard.bindingTuple = wizard.wsdlInterface.prepareUpdateDefinition( wizard.definitionPath );
			if( wizard.bindingTuple == null )
				return false;

			return true;
		}

		/**
		 * Conversion errors are logged and the original path is returned, so they never fail the
		 * page.
		 */
		private static String toFileUrl( String path )
		{
			try
			{
				File file = new File( path );
				if( file.exists() )
					path = file.toURL().toString();
			}
			catch( Exception e )
			{
				SoapUI.logError( e );
			}

			return path;
		}

		public void finish()
		{
			// The backup is written before any change to the interface, and only when requested
			// and the project has a saved path.
			if( wizard.createBackup && StringUtils.hasContent( wizard.wsdlInterface.getProject().getPath() ) )
				wizard.wsdlInterface.getProject().saveBackup();

			// The prepared tuple is applied first, then the path is recorded with false as the
			// second argument; TransferOperationsPage.finish sets it again with the one-argument
			// form.
			wizard.wsdlInterface.updateDefinition( wizard.bindingTuple );
			wizard.wsdlInterface.setDefinition( wizard.definitionPath, false );
		}
	}

	@AForm( name = "Transfer Operations Form", description = "(not used)" )
	private class TransferOperationsPage extends WizardPage
	{
		private UpdateInterfaceWizard wizard;
		private TransferOperationsPanel transferPanel;
		/**
		 * Makes init fill the panel only on the first visit, so the panel is not re-initialised
		 * when the user comes back to this page.
		 */
		private boolean initialized = false;

		public TransferOperationsPage()
		{
			super( "Transfer Operations", "Connect old and new operations." );
			wizard = UpdateInterfaceWizard.this;

			// Writes the outer wizard's operationPairs field during the wizard's own field
			// initialisation; the same object goes to the panel and later to RefactoringData and
			// the transfer finish.
			operationPairs = new OperationPairs();
			transferPanel = new TransferOperationsPanel( operationPairs );
		}

		public boolean init()
		{
			if( !initialized )
			{
				// Needs bindingTuple, which exists only after InputPage.run has succeeded, so this
				// page has to follow the input page.
				transferPanel.init( wizard.wsdlInterface, wizard.bindingTuple.binding );
				initialized = true;
			}

			return true;
		}

		public boolean run()
		{
			return true;
		}

		public void finish()
		{
			// Operations are transferred using the user's create-requests choice before the
			// definition and endpoints are set, and the project is notified last.
			wizard.operationPairs.transferOperations( wizard.wsdlInterface, wizard.createNewRequests );
			wizard.wsdlInterface.setDefinition( wizard.definitionPath );
			wizard.wsdlInterface.transferEndpoints( wizard.bindingTuple.port );

			wizard.wsdlInterface.getProject().fireInterfaceUpdated( wizard.wsdlInterface );
		}
	}

	@AForm( name = "Refactor", description = "(not used)" )
	private class RefactorPage extends WizardPage
	{
		private RefactorMessagesPanel messagesPanel;
		private UpdateInterfaceWizard wizard;

		public RefactorPage()
		{
			super( "Refactor Schema", "Map nodes in the old schema to the new schema." );

			wizard = UpdateInterfaceWizard.this;
			messagesPanel = new RefactorMessagesPanel();
		}

		public boolean init()
		{
			// Built once on the first visit from the context loaded in showDialog, the context and
			// binding name from bindingTuple, and the operation pairs; later visits reuse the same
			// data and panel.
			if( wizard.refactoringData == null )
			{
				wizard.refactoringData = new RefactoringData( wizard.wsdlInterface, wizard.wsdlContext,
						wizard.bindingTuple.context, wizard.bindingTuple.binding.getQName(), wizard.operationPairs );
				messagesPanel.setData( wizard.refactoringData );
			}

			return true;
		}

		public boolean canGoBack()
		{
			return true;
		}

		public boolean run()
		{
			return true;
		}
	}

	@AForm( name = "Update XPaths", description = "(not used)" )
	private class UpdateXPathsPage extends WizardPage
	{
		private RefactorXPathsPanel xPathsPanel;
		private XPathModelItemData modelItemData;
		private UpdateInterfaceWizard wizard;

		public UpdateXPathsPage()
		{
			super( "Update XPath Expressions", "Review and update XPath expressions. Red/empty XPaths will be left unchanged." );
			wizard = UpdateInterfaceWizard.this;
			xPathsPanel = new RefactorXPathsPanel();
		}

		public boolean init()
		{
			// Unlike RefactorPage, this recomputes the transformations from refactoringData on
			// every visit, so the panel is handed fresh data each time the page is entered.
			modelItemData = wizard.refactoringData.prepareXPathTransformations();
			xPathsPanel.setData( modelItemData );

			return true;
		}

		public boolean canGoBack()
		{
			return true;
		}

		/**
		 * The last page applies everything in order: backup and definition update, operation
		 * transfer, then the message and XPath refactoring.
		 */
		public boolean run()
		{
			wizard.inputPage.finish();
			wizard.transferOperationsPage.finish();
			finish();
			return true;
		}

		public void finish()
		{
			// Panel edits are stored first so the transformations use them. The messages are
			// written before the XPaths, so an XPath inside a message is changed in the new content.
			xPathsPanel.store();
			wizard.refactoringData.refactorMessages();
			wizard.refactoringData.performXPathTransformations();
		}
	}

	/**
	 * Page fields are initialised in textual order when the wizard is constructed, and each page
	 * constructor reaches into the outer instance.
	 */
	@APage( name = "Select Definition" )
	public final InputPage inputPage = new InputPage();

	@APage( name = "Transfer Operations" )
	public final TransferOperationsPage transferOperationsPage = new TransferOperationsPage();

	@APage( name = "Refactor Schema" )
	public final RefactorPage refactorPage = new RefactorPage();

	@APage( name = "Update XPath Expressions" )
	public final UpdateXPathsPage updateXPathsPage = new UpdateXPathsPage();

	private static final Logger logger = Logger.getLogger( UpdateInterfaceWizard.class );

	private WsdlInterface wsdlInterface;

	private String definitionUrl;

	private String definitionPath;

	private WsdlInterface.BindingTuple bindingTuple;

	private boolean createNewRequests;

	private boolean createBackup;

	/**
	 * Context of the current definition, loaded in showDialog and passed to RefactoringData
	 * alongside the context from bindingTuple.
	 */
	private WsdlContext wsdlContext;

	/**
	 * Declared without an initializer, so the value stored by the TransferOperationsPage
	 * constructor during the earlier field initialisation is kept; an initializer here would
	 * overwrite it.
	 */
	private OperationPairs operationPairs;

	private RefactoringData refactoringData;
	/**
	 * Built in showDialog from this class's annotations; InputPage reads its field values.
	 */
	private XFormDialog dialog;

	public UpdateInterfaceWizard( WsdlInterface wsdlInterface )
	{
		this.wsdlInterface = wsdlInterface;
	}

	public void showDialog()
	{
		try
		{
			// If the current definition can't be loaded, the error is shown and the wizard is
			// never built.
			wsdlContext = wsdlInterface.getWsdlContext();
			wsdlContext.loadIfNecessary();
		}
		catch( Exception e )
		{
			SoapUI.logError( e );
			wsdlContext = null;
			UISupport.showErrorMessage( e );
			return;
		}

		// A backup needs a saved project file and a project that is not remote; otherwise the
		// backup box starts unchecked and is disabled.
		boolean canBackup = wsdlInterface.getProject().getPath() != null && !wsdlInterface.getProject().isRemote();

		dialog = ADialogBuilder.buildWizard( getClass() );
		dialog.setBooleanValue( InputPage.CREATE_REQUESTS, true );
		dialog.setBooleanValue( InputPage.CREATE_BACKUP, canBackup );

		dialog.getFormField( InputPage.CREATE_BACKUP ).setEnabled( canBackup );
		dialog.setValue( InputPage.DEFINITION_URL, wsdlInterface.getDefinition() );

		JWizardDialog wizard = ( JWizardDialog )dialog;
		// Pages are registered in the order they run: the input page uses the dialog's own form,
		// and the other pages supply their panels.
		wizard.addPageController( inputPage );
		wizard.addPageAndController( transferOperationsPage.transferPanel, transferOperationsPage );
		wizard.addPageAndController( refactorPage.messagesPanel, refactorPage );
		wizard.addPageAndController( updateXPathsPage.xPathsPanel, updateXPathsPage );

		// The interface stays flagged as updating while the dialog is open; the finally block
		// clears the flag and disposes the window whether the wizard completed, was cancelled or
		// threw.
		wsdlInterface.setUpdating( true );

		try
		{
			wizard.setSize( 800, 600 );
			// The true and false results lead to the success and cancel messages, and exceptions
			// from the dialog are only logged.
			if( dialog.show() )
			{
				UISupport.showInfoMessage( "Update of interface successful", "Update Definition" );
			}
			else
			{
				UISupport.showInfoMessage( "Update of interface cancelled", "Update Definition" );
			}
		}
		catch( Exception e )
		{
			logger.error( "Error refactoring", e );
		}
		finally
		{
			wsdlInterface.setUpdating( false );
			wizard.dispose();
		}
	}
}
