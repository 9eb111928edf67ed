/*
 * Copies the selected REST methods into a chosen or newly created resource. showDialog opens a
 * CopyDialog whose destination panel picks the target and whose settings panel chooses between a
 * full clone and a copy of parameters only. On OK, generateNewNodeNames first asks for a name for
 * each missing project, service and resource level, then getRealTargetResource walks resource,
 * service and project, creating only what is missing, and each source method is copied under a
 * generated copy name. Cancelling a prompt or failing to create a node ends the operation before
 * any method is copied.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;

import javax.swing.JPanel;

public class MultiRestMethodCopyAction extends MultiRestMethodBaseAction
{
	public static final MessageSupport messages = MessageSupport.getMessages( MultiRestMethodCopyAction.class );

	private static final String newProjectNameCaptionKey = "MultiRestMethodCopyAction.dialog.new_project_name.caption";
	private static final String newServiceNameCaptionKey = "MultiRestMethodCopyAction.dialog.new_service_name.caption";
	private static final String newServiceNameDescriptionKey = "MultiRestMethodCopyAction.dialog.new_service_name.description";
	private static final String newServiceNameDefaultValueKey = "MultiRestMethodCopyAction.dialog.new_service_name.default_value";
	private static final String newResourceNameCaptionKey = "MultiRestMethodCopyAction.dialog.new_resource_name.caption";
	private static final String newResourceNameDescriptionKey = "MultiRestMethodCopyAction.dialog.new_resource_name.description";
	private static final String newResourceNameDefaultValueKey = "MultiRestMethodCopyAction.dialog.new_resource_name.default_value";

	public MultiRestMethodCopyAction()
	{
		this( MultiRestMethodCopyAction.class.toString(), messages.get( CAPTION_ID ), messages.get( DESCRIPTION_ID ) );
	}

	public MultiRestMethodCopyAction( String name, String description, String iconPath )
	{
		super( name, description, iconPath );
	}

	@Override
	protected void showDialog( Object param )
	{
		CopyDialog copyDlg = new CopyDialog();
		// Must follow construction, since the destination helper it forwards to is created while
		// the dialog builds its destination content.
		copyDlg.setDestinationObject( param );

		copyDlg.setSourceManagerCaption( messages.get( DIALOG_SOURCE_DESCRIPTION_ID ) );
		copyDlg.setOkActionName( messages.get( DIALOG_OK_ID ) );

		copyDlg.setVisible( true );
	}

	protected class CopyDialog extends BaseMethodDialog
	{
		/**
		 * Names typed by the user for levels that must be created; reset at the start of each
		 * generateNewNodeNames call so earlier answers are not reused.
		 */
		private String newProjectName = null;
		private String newServiceName = null;
		private String newResourceName = null;

		MultiCopyMoveRestInterfaceSettingsPanel settingsPanel;

		CopyDialog()
		{
			this( UISupport.getMainFrame(), messages.get( CAPTION_ID ) );
		}

		CopyDialog( Frame frame, String title )
		{
			super( frame, title );
		}

		@Override
		protected JPanel buildDestinationContent()
		{
			// Stored in the inherited field so setDestinationObject and the getOrCreate helpers
			// can read the selected project, service and resource.
			destinationHelper = new MultiRestDestinationPanel( false, false );
			return destinationHelper.createHelperDestinationPanel();
		}

		@Override
		protected JPanel buildSettingPanel()
		{
			// Created once and reused, so a repeated build returns the same panel and okClick
			// reads the choice made in the panel that was shown.
			if( settingsPanel == null )
			{
				settingsPanel = new MultiCopyMoveRestInterfaceSettingsPanel( true );
			}
			return settingsPanel.getSettingsPanel();
		}

		@Override
		protected void okClick()
		{
			Analytics.trackAction( ReadyApiActions.NCM_MULTY_REST_METHOD_COPY );

			if( !checkLicense() )
				return;

			// Only the first method's workspace is used, to check a new project name against it;
			// the whole operation stops if the user cancels any prompt.
			if( !generateNewNodeNames( sourceMethods.get( 0 ).getProject().getWorkspace() ) )
				return;

			RestResource realTarget = getRealTargetResource();
			if( realTarget == null )
				return;

			// When this flag is off each method is cloned whole; when on, a new method is created
			// and only its parameters are copied.
			boolean notUseDeep = settingsPanel.isDoNotUseDeepCopyValue();

			for( RestMethod method : sourceMethods )
			{
				// Each copy gets a name derived from its source, so a method copied into its own
				// resource does not reuse the same name.
				String methodName = SoapUITools.generateNameForCopyObject( method.getName() );

				if( !notUseDeep )
				{
					realTarget.cloneMethod( method, methodName );
				}
				else
				{
					RestMethod cloned = realTarget.addNewMethod( methodName );

					int cnt = method.getPropertyCount();

					// Copies only the name, value, style and type of each parameter, walking them
					// by index; nothing else on the source method is carried over.
					for( int i = 0; i < cnt; i++ )
					{
						RestParamProperty srcProp = method.getPropertyAt( i );
						RestParamProperty clonedProp = cloned.addProperty( srcProp.getName() );

						clonedProp.setValue( srcProp.getValue() );
						clonedProp.setStyle( srcProp.getStyle() );
						clonedProp.setType( srcProp.getType() );
					}
				}
			}

			setVisible( false );
		}

		/**
		 * Prompts run in the order project, service, resource, one for each level with no
		 * selection; the first null or empty answer returns false before later prompts and before
		 * anything is created. For example, with a project selected but no service, the user is
		 * asked for a service name and then a resource name.
		 */
		protected boolean generateNewNodeNames( Workspace workspace )
		{
			newProjectName = null;
			newServiceName = null;
			newResourceName = null;

			// Generate new Project
			if( destinationHelper.getSelectedProject() == null )
			{
				newProjectName = SoapUITools
						.askUserForNewProjectName( messages.get( newProjectNameCaptionKey ), workspace );
				if( StringUtils.isNullOrEmpty( newProjectName ) )
				{
					return false;
				}
			}
			// Generate new Service
			if( destinationHelper.getSelectedService() == null )
			{
				newServiceName = SoapUITools.askUserForNewObjectName( messages.get( newServiceNameDescriptionKey ),
						messages.get( newServiceNameCaptionKey ), messages.get( newServiceNameDefaultValueKey ) );
				if( StringUtils.isNullOrEmpty( newServiceName ) )
				{
					return false;
				}
			}
			// Generate new Resource
			if( destinationHelper.getSelectedResource() == null )
			{
				newResourceName = SoapUITools.askUserForNewObjectName( messages.get( newResourceNameDescriptionKey ),
						messages.get( newResourceNameCaptionKey ), messages.get( newResourceNameDefaultValueKey ) );
				if( StringUtils.isNullOrEmpty( newResourceName ) )
				{
					return false;
				}
			}

			return true;
		}

		private WsdlProject getOrCreateTargetProject()
		{
			WsdlProject target = destinationHelper.getSelectedProject();
			if( target != null )
			{
				return target;
			}

			// A failed creation shows the error and leaves target null, which
			// getOrCreateTargetService turns into null and okClick into an early return.
			WorkspaceImpl space = sourceMethods.get( 0 ).getProject().getWorkspace();
			try
			{
				target = space.createProject( newProjectName, null );
			}
			catch( SoapUIException ex )
			{
				UISupport.showErrorMessage( ex );
			}

			return target;
		}

		private RestService getOrCreateTargetService()
		{
			RestService target = destinationHelper.getSelectedService();
			if( target != null )
			{
				return target;
			}

			WsdlProject project = getOrCreateTargetProject();
			if( project == null )
			{
				return null;
			}
			// The new interface is created with the "rest" type string and cast to RestService.
			return ( RestService )project.addNewInterface( newServiceName, "rest" );
		}

		/**
		 * Falls back up the chain only when nothing lower is selected, so a selected resource is
		 * used as is and new nodes are made only for the missing levels; a new resource gets an
		 * empty path.
		 */
		protected RestResource getRealTargetResource()
		{
			RestResource target = destinationHelper.getSelectedResource();
			if( target != null )
			{
				return target;
			}

			RestService service = getOrCreateTargetService();
			if( service == null )
			{
				return null;
			}
			return service.addNewResource( newResourceName, "" );
		}

		@Override
		protected String getHelpUrl()
		{
			return "/features/multiedit/method/clone";
		}
	}
}
