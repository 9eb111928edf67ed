/*
 * Moves the selected REST methods to a chosen or newly created resource, reusing the copy dialog's
 * destination panel, name prompts and target creation. MoveDialog drops the settings panel and
 * replaces okClick, so every method is cloned whole under its unchanged name and then removed from
 * its old resource.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

/**
 * This class implement functionality for multiselection "Move" operation in
 * project Navigator tree for Top Method nodes.
 * 
 */
public class MultiRestMethodMoveAction extends MultiRestMethodCopyAction
{
	/**
	 * Separate bundle so the move dialog's caption, description and OK label are looked up for
	 * this class instead of the copy action.
	 */
	private static final MessageSupport moveMessages = MessageSupport.getMessages( MultiRestMethodMoveAction.class );

	public MultiRestMethodMoveAction()
	{
		super( MultiRestMethodMoveAction.class.toString(), moveMessages.get( CAPTION_ID ), moveMessages.get( DESCRIPTION_ID ) );
	}

	@Override
	protected void showDialog( Object param )
	{
		MoveDialog moveDlg = new MoveDialog();
		moveDlg.setDestinationObject( param );
		moveDlg.setSourceManagerCaption( moveMessages.get( DIALOG_SOURCE_DESCRIPTION_ID ) );
		moveDlg.setOkActionName( moveMessages.get( DIALOG_OK_ID ) );

		moveDlg.setVisible( true );
	}

	private class MoveDialog extends CopyDialog
	{
		public MoveDialog()
		{
			super( UISupport.getMainFrame(), moveMessages.get( CAPTION_ID ) );
		}

		@Override
		protected JPanel buildSettingPanel()
		{
			// No copy-depth choice applies to a move, so no settings panel is built and the
			// settingsPanel field that the copy okClick reads stays unset.
			return null;
		}

		@Override
		protected void okClick()
		{
			Analytics.trackAction( ReadyApiActions.NCM_MULTY_REST_METHOD_MOVE );

			if( !checkLicense() )
				return;

			if( !generateNewNodeNames( sourceMethods.get( 0 ).getProject().getWorkspace() ) )
				return;

			RestResource realTarget = getRealTargetResource();
			if( realTarget == null )
				return;

			for( RestMethod method : sourceMethods )
			{
				// The clone is made before the delete so the source still exists while it is
				// copied; the original name is kept instead of the generated copy name used by the
				// copy action.
				realTarget.cloneMethod( method, method.getName() );

				method.getResource().deleteMethod( method );
			}

			setVisible( false );
		}

		@Override
		protected String getHelpUrl()
		{
			return "/features/multiedit/method/move";
		}
	}
}
